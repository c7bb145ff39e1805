package com.valdebex.whatapp.statusdownloader.statussaver

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import com.karumi.dexter.DexterActivity
import com.valdebex.whatapp.statusdownloader.statussaver.ui.activity.MainActivity
import com.valdebex.whatapp.statusdownloader.statussaver.ui.activity.SplashActivity
import com.valdebex.whatapp.statusdownloader.statussaver.utils.AppController
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Drives the app as the launcher and the system would, for the tests and the start command. */
object AppRun {
    val app: AppController get() = RuntimeEnvironment.getApplication() as AppController

    /** The permissions that home's Dexter request last asked the system for. */
    var permissionsAsked: List<String> = emptyList()

    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The activity the app asked the system to start last, or null. */
    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /** Starts [intent]'s activity the way the system would, and brings it to the front. */
    fun <T : Activity> start(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /** The manifest's launcher activity, then the 3 s splash, then home with its permissions granted. */
    fun launch(): ActivityController<MainActivity> {
        start<SplashActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        idle(3000)
        val home = Robolectric.buildActivity(MainActivity::class.java, nextStarted()).setup()
        idle()
        val dexter = Robolectric.buildActivity(DexterActivity::class.java, nextStarted()).setup()
        val asked = shadowOf(dexter.get()).lastRequestedPermission
        permissionsAsked = asked.requestedPermissions.toList()
        dexter.get().onRequestPermissionsResult(
            asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }
        )
        dexter.pause().stop().destroy()
        shadowOf(app).clearNextStartedActivities()
        home.pause().resume()
        idle()
        return home
    }
}
