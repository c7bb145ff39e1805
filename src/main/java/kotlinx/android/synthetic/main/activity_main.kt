// Views of activity_main, as the imports of the retired Kotlin Android Extensions name them.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager
import com.google.android.gms.ads.AdView
import com.valdebex.whatapp.statusdownloader.statussaver.R

/**
 * Each property calls findViewById on every read and caches nothing, so it only works on an
 * activity whose content view holds that id; the declared type is checked when the value is read,
 * so a view of another class fails with ClassCastException.
 */
val Activity.drawerLayout: DrawerLayout get() = findViewById(R.id.drawerLayout)
val Activity.homeContent: View get() = findViewById(R.id.homeContent)
val Activity.im_main_menuBtn: ImageView get() = findViewById(R.id.im_main_menuBtn)
val Activity.hicvp: HorizontalInfiniteCycleViewPager get() = findViewById(R.id.hicvp)
val Activity.adView: AdView get() = findViewById(R.id.adView)
val Activity.rateAppBtn: TextView get() = findViewById(R.id.rateAppBtn)
val Activity.shareAppBtn: TextView get() = findViewById(R.id.shareAppBtn)
val Activity.moreAppsBtn: TextView get() = findViewById(R.id.moreAppsBtn)
val Activity.Ht_useBtn: TextView get() = findViewById(R.id.Ht_useBtn)
val Activity.notifyBtn: TextView get() = findViewById(R.id.notifyBtn)
