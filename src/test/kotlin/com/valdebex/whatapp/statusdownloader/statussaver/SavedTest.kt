/*
 * Robolectric tests of the saved-status screen opened by home choice 5. Files are written under
 * WAStatusSaver with chosen modification times, and each tab must list them newest first. Deleting
 * from a grid button or from the detail screen must remove the file and its row, and a detail
 * opened from a saved item must offer delete and hide download.
 */
package com.valdebex.whatapp.statusdownloader.statussaver

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.valdebex.whatapp.statusdownloader.statussaver.AppRun.idle
import com.valdebex.whatapp.statusdownloader.statussaver.AppRun.item
import com.valdebex.whatapp.statusdownloader.statussaver.AppRun.nextStarted
import com.valdebex.whatapp.statusdownloader.statussaver.AppRun.paths
import com.valdebex.whatapp.statusdownloader.statussaver.AppRun.storeFile
import com.valdebex.whatapp.statusdownloader.statussaver.AppRun.tab
import com.valdebex.whatapp.statusdownloader.statussaver.ui.activity.DetailVideoView
import com.valdebex.whatapp.statusdownloader.statussaver.ui.activity.SavedStatusActivity
import com.valdebex.whatapp.statusdownloader.statussaver.ui.fragment.SavedImageFragment
import com.valdebex.whatapp.statusdownloader.statussaver.ui.fragment.SavedVideoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SavedTest {
    /**
     * Both saved tabs use this same list id.
     */
    private fun View.list() = findViewById<RecyclerView>(R.id.imageViewerRecyclerView)

    private fun RecyclerView.delete(position: Int) {
        // The grid's delete button shares the download button's id, so its label is checked before
        // the tap.
        val button = item(this, position).findViewById<TextView>(R.id.download_btn_notify)
        assertEquals("Delete", button.text)
        button.performClick()
    }

    /** Taps item [position] and opens the detail it asks for, which must offer delete only. */
    private fun RecyclerView.openDetail(position: Int): DetailVideoView {
        item(this, position).findViewById<View>(R.id.image_view).performClick()
        // The tap starts nothing until a second passes, so the queue is read only after idling.
        idle(1000)
        val detail = AppRun.start<DetailVideoView>(nextStarted()!!)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.delete_btn).visibility)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.download_btn).visibility)
        return detail
    }

    /** The saved videos tab, tapped as the user does: only the page in front is resumed and lists. */
    private fun SavedStatusActivity.videoTab(): View {
        // Selecting index 1 and idling lets the pager show the video page and create its view
        // before tab() looks it up.
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        idle()
        return tab<SavedVideoFragment>()
    }

    @Test
    fun savedImagesListNewestFirstAndDeleteFromGridOrDetailRemovesThem() {
        // The newer file is written first, so the expected order can only come from modification
        // times, 2 s before 1 s.
        val newer = storeFile("WAStatusSaver/Saved_Images", "b.jpg", 2)
        val older = storeFile("WAStatusSaver/Saved_Images", "a.jpg", 1)
        val screen = AppRun.open<SavedStatusActivity>(5)
        val images = screen.tab<SavedImageFragment>().list()
        assertEquals(paths(newer, older), paths(images))
        images.delete(0)
        assertFalse(newer.exists())
        // The grid drops the row at once, leaving the older file as item 0.
        assertEquals(1, images.adapter!!.itemCount)
        val detail = images.openDetail(0)
        detail.findViewById<View>(R.id.delete_btn).performClick()
        assertFalse(older.exists())
        assertTrue(detail.isFinishing)
        // With no saved videos, the video tab shows its empty layout.
        assertEquals(View.VISIBLE, screen.videoTab().findViewById<View>(R.id.emptyLibraryLayout).visibility)
    }

    @Test
    fun savedVideoDeleteLeavesTheGridAndItsDetailAfterTheAdErrorOffersDelete() {
        val newer = storeFile("WAStatusSaver/Saved_Videos", "y.mp4", 2)
        val older = storeFile("WAStatusSaver/Saved_Videos", "x.mp4", 1)
        val videos = AppRun.open<SavedStatusActivity>(5).videoTab().list()
        assertEquals(paths(newer, older), paths(videos))
        videos.delete(0)
        assertFalse(newer.exists())
        assertEquals(1, videos.adapter!!.itemCount)
        // openDetail itself checks that delete shows and download is hidden.
        videos.openDetail(0)
    }
}
