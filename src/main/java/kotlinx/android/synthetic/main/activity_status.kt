// Views of activity_status, as the imports of the retired Kotlin Android Extensions name them.
package kotlinx.android.synthetic.main.activity_status

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.valdebex.whatapp.statusdownloader.statussaver.R

val Activity.s1: TextView get() = findViewById(R.id.s1)
val Activity.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
val Activity.pager: ViewPager get() = findViewById(R.id.pager)
val Activity.banner_container: LinearLayout get() = findViewById(R.id.banner_container)
