/*
 * Checks the splash timing: the launcher intent opens the splash, which becomes current, starts
 * nothing before 2.9 s, and at 3 s starts home and finishes itself; the started home then becomes
 * current.
 */
package com.valdebex.whatapp.statusdownloader.statussaver

import com.valdebex.whatapp.statusdownloader.statussaver.AppRun.app
import com.valdebex.whatapp.statusdownloader.statussaver.AppRun.idle
import com.valdebex.whatapp.statusdownloader.statussaver.AppRun.nextStarted
import com.valdebex.whatapp.statusdownloader.statussaver.ui.activity.MainActivity
import com.valdebex.whatapp.statusdownloader.statussaver.ui.activity.SplashActivity
import com.valdebex.whatapp.statusdownloader.statussaver.utils.AppController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherShowsSplashThenHomeAfterThreeSeconds() {
        val splash = AppRun.start<SplashActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        assertSame(splash, AppController.currentActivity)
        // Idling 2900 then 100 ms splits the delay at its edge, so a start earlier or later than 3
        // s fails one of the two checks.
        idle(2900)
        assertNull(nextStarted())
        assertFalse(splash.isFinishing)
        idle(100)
        val home = nextStarted()!!
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        assertTrue(splash.isFinishing)
        assertSame(AppRun.start<MainActivity>(home), AppController.currentActivity)
    }
}
