/*
 * Robolectric test of the notification list and its detail screen. One row is written to the
 * database on a worker thread before launch, and the list must show it next to a seeded row. The
 * pushed row's detail shows and copies its body, queues a download of its image and closes; the
 * seeded row's detail answers a download with a toast.
 */
package com.valdebex.whatapp.statusdownloader.statussaver

import android.app.DownloadManager
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valdebex.whatapp.statusdownloader.statussaver.AppRun.app
import com.valdebex.whatapp.statusdownloader.statussaver.AppRun.idle
import com.valdebex.whatapp.statusdownloader.statussaver.AppRun.item
import com.valdebex.whatapp.statusdownloader.statussaver.AppRun.nextStarted
import com.valdebex.whatapp.statusdownloader.statussaver.data.model.NotificationModel
import com.valdebex.whatapp.statusdownloader.statussaver.data.remote.AppDatabase
import com.valdebex.whatapp.statusdownloader.statussaver.ui.activity.DetailNotificationActivity
import com.valdebex.whatapp.statusdownloader.statussaver.ui.activity.NotificationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    @Test
    fun listShowsSeededAndPushedRowsWhoseDetailCopiesDownloadsAndGoesBack() {
        val pushed = NotificationModel("New statuses", "Fresh statuses to save", "http://example.com/status.png?v=1.2")
        // The insert runs on its own joined thread, since Room by default rejects queries on the
        // main thread.
        thread { AppDatabase.getDatabase(app).notificationDao().insertNotification(pushed) }.join()
        val home = AppRun.launch().get()
        home.findViewById<View>(R.id.notifyBtn).performClick()
        val screen = AppRun.start<NotificationActivity>(nextStarted()!!)
        val list = screen.findViewById<RecyclerView>(R.id.notificationList)
        // Polls up to 200 times, sleeping and idling 10 ms each, about 4 s at most, until the
        // list's background load shows both rows.
        for (i in 0 until 200) if (list.adapter!!.itemCount < 2) { Thread.sleep(10); idle(10) }
        val rows = (0 until list.adapter!!.itemCount).map { item(list, it) }
        val texts = rows.map { row -> listOf(R.id.titleSet, R.id.detailSet).map { row.findViewById<TextView>(it).text.toString() } }
        val seeded = listOf("Notification", "Download Your Favourite statuses")
        assertTrue(texts.toString(), seeded in texts)
        // Rows are found by their title and body text, so the list's order does not matter.
        rows[texts.indexOf(listOf(pushed.title, pushed.body))].findViewById<View>(R.id.clickItem).performClick()

        val intent = nextStarted()!!
        // The detail receives its data as the extras title, body and imageUrl.
        assertEquals(listOf(pushed.title, pushed.body, pushed.imageUrl), listOf("title", "body", "imageUrl").map { intent.getStringExtra(it) })
        val detail = AppRun.start<DetailNotificationActivity>(intent)
        assertEquals(pushed.body, detail.findViewById<TextView>(R.id.descriptionTV).text.toString())
        detail.findViewById<View>(R.id.copyText).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(pushed.body, clipboard.primaryClip!!.getItemAt(0).text.toString())

        detail.findViewById<View>(R.id.download_btn_notify).performClick()
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        val request = shadowOf(downloads.getRequest(downloads.requestCount - 1L))
        assertEquals(pushed.imageUrl, request.uri.toString())
        // The file must go to a Download folder and be named status, digits, .png; a path ending
        // in /Download/status42.png matches.
        assertTrue(request.destination.path!!, Regex(".*/Download/status\\d+\\.png").matches(request.destination.path!!))
        detail.findViewById<View>(R.id.backBtn).performClick()
        assertTrue(detail.isFinishing)

        rows[texts.indexOf(seeded)].findViewById<View>(R.id.clickItem).performClick()
        AppRun.start<DetailNotificationActivity>(nextStarted()!!).findViewById<View>(R.id.download_btn_notify).performClick()
        // The seeded row's download queues nothing and shows this toast.
        assertEquals("This file can't be downloaded", ShadowToast.getTextOfLatestToast())
    }
}
