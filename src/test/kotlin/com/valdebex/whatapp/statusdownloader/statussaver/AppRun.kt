package com.valdebex.whatapp.statusdownloader.statussaver

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.karumi.dexter.DexterActivity
import com.valdebex.whatapp.statusdownloader.statussaver.ui.activity.MainActivity
import com.valdebex.whatapp.statusdownloader.statussaver.ui.activity.SplashActivity
import com.valdebex.whatapp.statusdownloader.statussaver.utils.AppController
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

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

    /** Taps choice [num] of home's pager and returns the screen it asked for. */
    fun choose(home: MainActivity, num: Int): Intent {
        val pager = home.findViewById<ViewPager>(R.id.hicvp)
        (pager.adapter!!.instantiateItem(pager, num - 1) as View).findViewById<View>(R.id.whats_item).performClick()
        return nextStarted()!!
    }

    /** Home's choice [num], as the screen it opens. */
    fun <T : Activity> open(num: Int): T = start(choose(launch().get(), num))

    /** The view of the screen's tab of type [T]. */
    inline fun <reified T : Fragment> FragmentActivity.tab(): View =
        supportFragmentManager.fragments.filterIsInstance<T>().single().requireView()

    /** Writes a status file under external storage, last modified at [modified] (s). */
    fun storeFile(dir: String, name: String, modified: Long): File {
        val file = File(Environment.getExternalStorageDirectory(), "$dir/$name")
        file.parentFile!!.mkdirs()
        if (name.endsWith(".jpg")) ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file)
        else file.writeText("video $name")
        file.setLastModified(modified * 1000)
        return file
    }

    /** Item [position] of a list, made and bound by its adapter as the list does. */
    fun item(list: RecyclerView, position: Int): View {
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, position) }.itemView
    }

    /** Every item's path, as the item's tap hands it to the detail screen. */
    fun paths(list: RecyclerView) = (0 until list.adapter!!.itemCount).map {
        item(list, it).findViewById<View>(R.id.image_view).performClick()
        idle(1000)
        nextStarted()!!.getStringExtra("URL")!!
    }

    /** The files' paths, as the lists hold them. */
    fun paths(vararg files: File) = files.map { it.absolutePath }

    /** A pull to refresh, as the layout hands it to its listener. */
    fun pullToRefresh(swipe: SwipeRefreshLayout) {
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle()
    }
}
