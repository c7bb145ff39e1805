/*
 * Robolectric tests of the home screen, each starting from AppRun.launch, which passes the splash
 * and grants the storage permissions home asks for. They cover the permission request, the
 * auto-turning pager and its choices, the in-app update flow, the drawer and its links, the how-to
 * screen, the exit prompt, and which activity counts as current. Starts are read from the shadow
 * application's queue of started intents, one per check in order.
 */
package com.valdebex.whatapp.statusdownloader.statussaver

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.valdebex.whatapp.statusdownloader.statussaver.AppRun.idle
import com.valdebex.whatapp.statusdownloader.statussaver.AppRun.nextStarted
import com.valdebex.whatapp.statusdownloader.statussaver.data.adapter.HorizontalPagerAdapter
import com.valdebex.whatapp.statusdownloader.statussaver.ui.activity.ExitActivity
import com.valdebex.whatapp.statusdownloader.statussaver.ui.activity.HowToUseActivity
import com.valdebex.whatapp.statusdownloader.statussaver.ui.activity.MainActivity
import com.valdebex.whatapp.statusdownloader.statussaver.ui.activity.NotificationActivity
import com.valdebex.whatapp.statusdownloader.statussaver.ui.activity.SavedStatusActivity
import com.valdebex.whatapp.statusdownloader.statussaver.ui.activity.SplashActivity
import com.valdebex.whatapp.statusdownloader.statussaver.ui.activity.StatusActivity
import com.valdebex.whatapp.statusdownloader.statussaver.utils.AddsManager
import com.valdebex.whatapp.statusdownloader.statussaver.utils.AppController
import com.valdebex.whatapp.statusdownloader.statussaver.utils.CommonClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Kept so a test can drive home's lifecycle after setUp, for example pause then resume to
     * rerun resume checks.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var home: MainActivity

    @Before
    fun setUp() {
        controller = AppRun.launch()
        home = controller.get()
    }

    private fun click(id: Int, on: Activity = home) = on.findViewById<View>(id).performClick()

    /**
     * A null intent fails with NullPointerException; otherwise the target class name is compared
     * and the intent returned so its extras can be read.
     */
    private fun assertStarted(intent: Intent?, type: Class<*>): Intent =
        intent!!.also { assertEquals(type.name, it.component!!.className) }

    @Test
    fun homeAsksStorageAndItsPagerTurnsForThreeSecondsThenOpensTheChoice() {
        // launch recorded these from Dexter's request, so comparing as sets ignores their order.
        assertEquals(
            setOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            AppRun.permissionsAsked.toSet()
        )
        val pager = home.findViewById<ViewPager>(R.id.hicvp)
        assertEquals(5, pager.adapter!!.count)
        val first = pager.currentItem
        // The pager moves within the first second and stops by three: the item seen at 3 s is
        // still the item at 6 s.
        idle(1000)
        assertNotEquals(first, pager.currentItem)
        idle(2000)
        val stopped = pager.currentItem
        idle(3000)
        assertEquals(stopped, pager.currentItem)

        // Choice 2 opens the status list and choice 5 the saved screen; each passes its number as
        // the extra "number" and stores it in CommonClass.chooseWhatApp.
        assertEquals(2, assertStarted(AppRun.choose(home, 2), StatusActivity::class.java).getIntExtra("number", 0))
        assertEquals(2, CommonClass.chooseWhatApp)
        assertEquals(5, assertStarted(AppRun.choose(home, 5), SavedStatusActivity::class.java).getIntExtra("number", 0))
        assertEquals(5, CommonClass.chooseWhatApp)

        // An adapter built with true has 6 pages, and page index 5 opens choice 1, so the last
        // page wraps to the first.
        val twoWay = HorizontalPagerAdapter(home, true)
        assertEquals(6, twoWay.count)
        (twoWay.instantiateItem(pager, 5) as View).findViewById<View>(R.id.whats_item).performClick()
        assertEquals(1, assertStarted(nextStarted(), StatusActivity::class.java).getIntExtra("number", 0))
    }

    @Test
    fun offeredUpdateStartsItsFlowOnResumeACancelledFlowChecksAgainAndADownloadedOneRestarts() {
        // The fake reports an update with version code 2 and replaces home's manager, so the next
        // resume queries it.
        val updates = FakeAppUpdateManager(home)
        updates.setUpdateAvailable(2)
        home.appUpdateManager = updates
        controller.pause().resume()
        idle()
        assertTrue(updates.isConfirmationDialogVisible)
        updates.userRejectsUpdate()
        // After the user rejects, a cancel result for request code 2 brings no dialog, while a
        // cancel for request code 1 shows the confirmation again.
        shadowOf(home).callOnActivityResult(2, Activity.RESULT_CANCELED, null)
        idle()
        assertFalse(updates.isConfirmationDialogVisible)
        shadowOf(home).callOnActivityResult(1, Activity.RESULT_CANCELED, null)
        idle()
        assertTrue(updates.isConfirmationDialogVisible)

        updates.userAcceptsUpdate()
        shadowOf(home).callOnActivityResult(1, Activity.RESULT_OK, null)
        controller.pause().resume()
        idle()
        // Once the accepted update has downloaded, home starts the splash and finishes itself.
        updates.downloadStarts()
        updates.downloadCompletes()
        idle()
        assertStarted(nextStarted(), SplashActivity::class.java)
        assertTrue(home.isFinishing)
    }

    @Test
    fun drawerOpensOverShrunkContentAndItsButtonsOpenTheirTargets() {
        click(R.id.im_main_menuBtn)
        val frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        // Drawing the window after each 50 ms idle lets the drawer's slide run to its end, about
        // one second in all.
        repeat(20) {
            idle(50)
            home.window.decorView.draw(Canvas(frame))
        }
        val drawer = home.findViewById<DrawerLayout>(R.id.drawerLayout)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        val content = home.findViewById<View>(R.id.homeContent)
        // The content is expected to slide right by the width of drawer child 1 and shrink to two
        // thirds, within small tolerances.
        assertEquals(drawer.getChildAt(1).width.toFloat(), content.translationX, 0.5f)
        assertEquals(2 / 3f, content.scaleX, 0.01f)

        click(R.id.rateAppBtn)
        // Rate opens the RATE_APP string as a link, and share sends the same string as its text
        // inside a chooser.
        assertEquals(home.getString(R.string.RATE_APP), nextStarted()!!.dataString)
        click(R.id.moreAppsBtn)
        nextStarted()!!.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals(home.getString(R.string.MORE_APPS), it.dataString)
        }
        click(R.id.shareAppBtn)
        nextStarted()!!.let {
            assertEquals(Intent.ACTION_CHOOSER, it.action)
            val share = it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(home.getString(R.string.RATE_APP), share.getStringExtra(Intent.EXTRA_TEXT))
        }
        click(R.id.notifyBtn)
        assertStarted(nextStarted(), NotificationActivity::class.java)
    }

    @Test
    fun howToUseShowsProgressThenOpensWhenTheAdFailsAndClearsTheProgress() {
        // The tap shows a progress dialog and starts nothing yet; after one second how-to is
        // started and the dialog is closed.
        click(R.id.Ht_useBtn)
        val progress = ShadowDialog.getLatestDialog()
        assertTrue(progress.isShowing)
        assertNull(nextStarted())
        idle(1000)
        val howTo = AppRun.start<HowToUseActivity>(assertStarted(nextStarted(), HowToUseActivity::class.java))
        assertFalse(progress.isShowing)
        assertTrue(howTo.findViewById<TextView>(R.id.backBtn).performClick())
        assertTrue(howTo.isFinishing)
    }

    @Test
    fun backAsksToExitWhereNoReturnsHomeAndYesEndsTheTask() {
        // Back does not finish home; it starts the exit prompt.
        home.onBackPressed()
        val ask = assertStarted(nextStarted(), ExitActivity::class.java)
        // The same intent is started twice, giving one prompt instance for each answer.
        val stay = AppRun.start<ExitActivity>(ask)
        click(R.id.noBtn, stay)
        assertTrue(stay.isFinishing)
        // No finishes only the prompt and leaves home running.
        assertFalse(home.isFinishing)
        val leave = AppRun.start<ExitActivity>(ask)
        click(R.id.yesBtn, leave)
        assertTrue(leave.isFinishing)
    }

    @Test
    fun adsRunAgainstStandInsAndCurrentActivityFollowsTheFront() {
        // launch ends with home resumed, so the resume hook has made it current.
        assertSame(home, AppController.currentActivity)
        AddsManager.showInterstitial(home)
        // After showInterstitial on home the held interstitial is expected to be null.
        assertNull(AddsManager.mInterstitialAd)
        val over = Robolectric.buildActivity(ExitActivity::class.java).setup()
        // A newly resumed activity becomes current; destroying it sets the field to null rather
        // than back to home.
        assertSame(over.get(), AppController.currentActivity)
        over.pause().stop().destroy()
        assertNull(AppController.currentActivity)
        // Only a new resume of home makes it current again.
        controller.pause().stop().restart().start().resume()
        idle()
        assertSame(home, AppController.currentActivity)
    }
}
