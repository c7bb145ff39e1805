/*
 * Presents saved images and saved videos as two swipeable tabs, with a Facebook banner ad at the
 * bottom. The tabs are added first, and their count sizes SaveActivityAdapter. Two listeners keep
 * the ViewPager and the TabLayout on the same page whether the user swipes or taps. The banner is
 * created in onCreate and destroyed in onDestroy, while addViews separately loads a Google native
 * ad into a template view.
 */
package com.valdebex.whatapp.statusdownloader.statussaver.ui.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.valdebex.whatapp.statusdownloader.statussaver.R
import com.valdebex.whatapp.statusdownloader.statussaver.data.adapter.SaveActivityAdapter
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.tabs.TabLayout

class SavedStatusActivity : AppCompatActivity() {
    lateinit var mAdView: AdView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_saved_status)
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.saved_image)))
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.saved_videos)))
        findViewById<TextView>(R.id.s1).setOnClickListener {
            onBackPressed()
        }
        // Read after both addTab calls, so tabCount is 2 and the adapter gets one page per tab.
        val adapter = SaveActivityAdapter(supportFragmentManager, tabLayout.tabCount)
        val pager = findViewById<ViewPager>(R.id.pager)
        pager.adapter = adapter
        // Swiping the pager to page 1 selects tab 1.
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tapping a tab moves the pager to the same index; for example, tab 1 shows page
                // 1.
                pager.currentItem = tab.position
                when (tab.position) {
                    0 -> {
                    }
                    1 -> {
                    }
                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        fbBanner()
    }
    private fun fbBanner(){
        // Kept in mAdView so onDestroy can release the same instance.
        mAdView = AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50)
        findViewById<LinearLayout>(R.id.banner_container).addView(mAdView)
        mAdView.loadAd()
    }
    override fun onDestroy() {
        mAdView.destroy()
        super.onDestroy()
    }

    override fun onBackPressed() {
        finish()
    }

    private fun addViews() {
        // The colour resource is wrapped as a drawable because the template style takes a
        // background drawable.
        val colorDrawable = ColorDrawable(resources.getColor(R.color.gnt_test_background_color))

        // The completion callback is empty, so the ad request below does not wait for
        // initialization to finish.
        MobileAds.initialize(this) { }
        val builder = AdLoader.Builder(this, getString(R.string.nativeID))
        val adLoader = builder.forNativeAd { nativeAd: NativeAd ->
            val styles: NativeTemplateStyle =
                NativeTemplateStyle.Builder()
                    .withMainBackgroundColor(colorDrawable).build()
            // Looked up each time an ad arrives, so the current layout must contain
            // my_template_small.
            val template = findViewById<TemplateView>(R.id.my_template_small)
            template.setStyles(styles)
            template.setNativeAd(nativeAd)
        }.build()
        adLoader.loadAd(AdRequest.Builder().build())
    }
}
