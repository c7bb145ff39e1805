/*
 * Robolectric tests of the status screen opened from home's choices. Files are written into the
 * chosen app's status folders with set modification times, and each tab must list the root
 * folder's files newest first, then the media folder's, each file once. Other tests cover the
 * dialog for a missing app, saving images as JPEG and videos byte for byte with a media scan
 * broadcast, and the detail screen's delayed save, sharing, closing and video playback.
 */
package com.valdebex.whatapp.statusdownloader.statussaver

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valdebex.whatapp.statusdownloader.statussaver.AppRun.app
import com.valdebex.whatapp.statusdownloader.statussaver.AppRun.idle
import com.valdebex.whatapp.statusdownloader.statussaver.AppRun.item
import com.valdebex.whatapp.statusdownloader.statussaver.AppRun.nextStarted
import com.valdebex.whatapp.statusdownloader.statussaver.AppRun.paths
import com.valdebex.whatapp.statusdownloader.statussaver.AppRun.storeFile
import com.valdebex.whatapp.statusdownloader.statussaver.AppRun.tab
import com.valdebex.whatapp.statusdownloader.statussaver.ui.activity.DetailVideoView
import com.valdebex.whatapp.statusdownloader.statussaver.ui.activity.StatusActivity
import com.valdebex.whatapp.statusdownloader.statussaver.ui.fragment.ImageFragment
import com.valdebex.whatapp.statusdownloader.statussaver.ui.fragment.VideoFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StatusTest {
    /**
     * The two folders that choice 1 reads; the root folder's files come first in the lists.
     */
    private val root = "WhatsApp/Media/.Statuses"
    private val media = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses"

    private fun open(num: Int) = AppRun.open<StatusActivity>(num)

    private fun View.list() = findViewById<RecyclerView>(R.id.image_recyclerView)

    /**
     * Saved copies are written under WAStatusSaver, in Saved_Images or Saved_Videos.
     */
    private fun saved(path: String) = File(Environment.getExternalStorageDirectory(), "WAStatusSaver/$path")

    @Test
    fun chosenAppListsImagesAndVideosOfBothFoldersNewestFirstAndRefreshRescans() {
        // Expected order is per folder: root r3 (3 s) then r1 (1 s), then media m4 (4 s) then m2
        // (2 s), although m4 is the newest overall.
        val images = arrayOf(storeFile(root, "r3.jpg", 3), storeFile(root, "r1.jpg", 1),
            storeFile(media, "m4.jpg", 4), storeFile(media, "m2.jpg", 2))
        val videos = arrayOf(storeFile(root, "v2.mp4", 2), storeFile(root, "v1.mp4", 1), storeFile(media, "w.mp4", 5))
        val screen = open(1)
        assertEquals("WhatsApp Statuses", screen.findViewById<TextView>(R.id.s1).text)
        val imageTab = screen.tab<ImageFragment>()
        assertEquals(paths(*images), paths(imageTab.list()))
        // The empty image stays hidden while the tab has images.
        assertEquals(View.GONE, imageTab.findViewById<View>(R.id.emptyVisible).visibility)
        assertEquals(paths(*videos), paths(screen.tab<VideoFragment>().list()))

        // r5 has time 5, the newest in the root folder, so after the refresh rescans it comes
        // first.
        val added = storeFile(root, "r5.jpg", 5)
        AppRun.pullToRefresh(imageTab.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_button))
        assertEquals(paths(added, *images), paths(imageTab.list()))
    }

    @Test
    fun missingAppShowsADialogThatExitDismissesAnInstalledOneNoneAndNoStatusesTheEmptyImage() {
        // No package for choice 2's app is installed, so the screen shows the not-installed dialog
        // over an empty image tab.
        val screen = open(2)
        assertEquals("WhatsApp Business Statuses", screen.findViewById<TextView>(R.id.s1).text)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.exitBtn).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(View.VISIBLE, screen.tab<ImageFragment>().findViewById<View>(R.id.emptyVisible).visibility)

        // With com.whatsapp.w4b installed, a second open shows no new dialog, so the latest dialog
        // is still the old one.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp.w4b" })
        open(2)
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }

    @Test
    fun gbListsEachStatusOfItsTwoFoldersOnce() {
        // Each folder holds one video and the list must have exactly two entries, the root
        // folder's first.
        val old = storeFile("GBWhatsApp/Media/.Statuses", "a.mp4", 2)
        val new = storeFile("Android/media/com.gbwhatsapp/GBWhatsApp/Media/.Statuses", "b.mp4", 1)
        assertEquals(paths(old, new), paths(open(4).tab<VideoFragment>().list()))
    }

    @Test
    fun downloadButtonSavesImagesAsJpegAndVideosAsTheirBytesAndAsksForAScan() {
        // With invalid image data refused, bad.png cannot be decoded, so saving it fails.
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        storeFile(root, "s.jpg", 1)
        // bad.png (2 s) is newer than s.jpg (1 s), so it is item 0 and s.jpg item 1.
        storeFile(root, "bad.png", 2)
        val video = storeFile(root, "s.mp4", 1)
        val screen = open(1)
        item(screen.tab<ImageFragment>().list(), 0).findViewById<View>(R.id.download_btn_notify).performClick()
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast())
        assertFalse(saved("Saved_Images/bad.png").exists())
        item(screen.tab<ImageFragment>().list(), 1).findViewById<View>(R.id.download_btn_notify).performClick()
        val image = saved("Saved_Images/s.jpg")
        // The first two bytes FF D8 are the JPEG start-of-image marker, so the saved image was
        // encoded as JPEG.
        assertArrayEquals(byteArrayOf(0xFF.toByte(), 0xD8.toByte()), image.readBytes().copyOf(2))
        assertEquals("Image Save", ShadowToast.getTextOfLatestToast())
        // The last broadcast carries the saved file's Uri, asking the media scanner to index it.
        assertEquals(Uri.fromFile(image), shadowOf(app).broadcastIntents.last().data)

        item(screen.tab<VideoFragment>().list(), 0).findViewById<View>(R.id.download_btn_notify).performClick()
        // Videos are copied byte for byte rather than re-encoded.
        assertArrayEquals(video.readBytes(), saved("Saved_Videos/s.mp4").readBytes())
        assertEquals("Video Downloaded", ShadowToast.getTextOfLatestToast())
        shadowOf(app).broadcastIntents.last().let {
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, it.action)
            assertEquals(Uri.fromFile(saved("Saved_Videos/s.mp4")), it.data)
        }
    }

    @Test
    fun tappedImageOpensAfterTheAdErrorAndItsDetailSavesSharesAndCloses() {
        val image = storeFile(root, "d.jpg", 1)
        item(open(1).tab<ImageFragment>().list(), 0).findViewById<View>(R.id.image_view).performClick()
        // The tap shows a progress dialog and starts nothing until a second has passed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNull(nextStarted())
        idle(1000)
        val intent = nextStarted()!!
        assertEquals(image.absolutePath, intent.getStringExtra("URL"))
        val detail = AppRun.start<DetailVideoView>(intent)
        assertEquals("Image", detail.findViewById<TextView>(R.id.s1).text)
        assertEquals(View.VISIBLE, detail.findViewById<ImageView>(R.id.image_view).visibility)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.videoViewer).visibility)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.delete_btn).visibility)

        detail.findViewById<View>(R.id.download_btn).performClick()
        // The detail's save writes the file only after a one-second delay.
        assertFalse(saved("Saved_Images/d.jpg").exists())
        idle(1000)
        assertTrue(saved("Saved_Images/d.jpg").exists())

        detail.findViewById<View>(R.id.share_video).performClick()
        val chooser = nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        // The shared stream is Uri.parse of the bare path, with no file scheme.
        assertEquals(Uri.parse(image.absolutePath), share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        detail.findViewById<View>(R.id.share_whatsApp).performClick()
        assertEquals("com.whatsapp", nextStarted()!!.`package`)
        // With activity checking on, an intent no activity resolves fails to start, and the detail
        // shows the not-installed toast instead.
        shadowOf(app).checkActivities(true)
        detail.findViewById<View>(R.id.share_whatsApp).performClick()
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast())
        // The title text doubles as the back control.
        detail.findViewById<View>(R.id.s1).performClick()
        assertTrue(detail.isFinishing)
    }

    @Test
    fun tappedVideoOpensAtOnceAndPlays() {
        val video = storeFile(media, "p.mp4", 1)
        // A video tap starts the detail at once, without the one-second wait of an image tap.
        item(open(1).tab<VideoFragment>().list(), 0).findViewById<View>(R.id.image_view).performClick()
        val detail = AppRun.start<DetailVideoView>(nextStarted()!!)
        assertEquals("Video", detail.findViewById<TextView>(R.id.s1).text)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.download_btn).visibility)
        val player = shadowOf(detail.findViewById<VideoView>(R.id.videoViewer))
        assertEquals(video.absolutePath, player.videoURIString)
        // Preparing by hand runs the listener the detail set, which is expected to start playback.
        player.onPreparedListener.onPrepared(null)
        assertEquals(ShadowVideoView.START, player.currentVideoState)
    }
}
