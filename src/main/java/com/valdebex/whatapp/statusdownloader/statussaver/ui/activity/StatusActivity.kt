/*
 * Shows the status screen for the app variant selected in CommonClass.chooseWhatApp. It sets the
 * title from that choice and checks whether the matching package is installed, showing a
 * dismissable dialog if it is not. It then builds two tabs over a ViewPager fed by MainAdapter and
 * keeps the two in step through a listener on each side. Last, it adds a banner ad to
 * banner_container. Tapping the title or pressing back closes the activity.
 */
package com.valdebex.whatapp.statusdownloader.statussaver.ui.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.valdebex.whatapp.statusdownloader.statussaver.R
import com.valdebex.whatapp.statusdownloader.statussaver.data.adapter.MainAdapter
import com.valdebex.whatapp.statusdownloader.statussaver.utils.CommonClass
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_status.*
import kotlinx.android.synthetic.main.layout_not_installed.view.*

class StatusActivity : AppCompatActivity() {

    lateinit var mAdView: AdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_status)


        // If chooseWhatApp matches none of the four branches, the title text is left unset and
        // packageName keeps its initial value for the install check.
        var packageName = ""
        when (CommonClass.chooseWhatApp) {
            CommonClass.WhatsApp -> {
                s1.text = "${getString(R.string.whatsapp)} " + "Statuses"
                packageName = "com.whatsapp"
            }
            CommonClass.BusinessWhatsApp -> {
                s1.text = "${getString(R.string.businesWhatsApp)} " + "Statuses"
                packageName = "com.whatsapp.w4b"
            }
            // Dual checks the same package as WhatsApp.
            CommonClass.DualWhatsApp -> {
                s1.text = "${getString(R.string.dualWhatsApp)} " + "Statuses"
                packageName = "com.whatsapp"
            }
            CommonClass.GBWhatsApp -> {
                s1.text = "${getString(R.string.gb_whatsapp)} " + "Statuses"
                packageName = "com.gbwhatsapp"
            }
        }
        // A missing app only raises the dialog; the tabs, pager and banner below are still set up
        // behind it.
        if (CommonClass.appInstalledOrNot(packageName, this)) {
            Log.d("TAG", "onCreate: ok")
        } else {
            showNotInstalledDialog()
        }

        // The title text doubles as a back button and goes through the same onBackPressed path.
        s1.setOnClickListener {
            onBackPressed()
        }

        tabLayout.addTab(tabLayout.newTab().setText("IMAGES"))
        tabLayout.addTab(tabLayout.newTab().setText("VIDEOS"))

        // tabCount is read after both addTab calls, so the adapter is built with 2.
        val adapter =
            MainAdapter(
                supportFragmentManager,
                tabLayout.tabCount
            )
        pager.adapter = adapter

        // This listener and the tab listener below form a two-way link: swiping moves the tab
        // indicator, and tapping a tab moves the pager.
        pager.addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(
                tabLayout
            )
        )
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                pager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        fbBanner()
    }

    private fun showNotInstalledDialog() {
        // It inflates with no parent because the AlertDialog supplies the container through
        // setView.
        val mDialogView = LayoutInflater.from(this).inflate(R.layout.layout_not_installed, null)

        val mBuilder = AlertDialog.Builder(this)
            .setView(mDialogView)
            .setCancelable(true)
        val mAlertDialog = mBuilder.create()
        mDialogView.exitBtn.setOnClickListener {
            mAlertDialog.dismiss()
        }
        mAlertDialog.show()
        // The transparent drawable replaces the default dialog background, so only the inflated
        // layout is visible; it runs after show(), once the dialog has a window.
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    }

    // It always finishes the activity directly and does not call super.
    override fun onBackPressed() {
        finish()
    }

    // It creates a 50dp-high banner, attaches it to banner_container before loading, and is the
    // only place that assigns the lateinit mAdView.
    private fun fbBanner() {
        mAdView = AdView(
            this@StatusActivity, "FACEBOOK_BANNER_PLACEMENT_ID",
            AdSize.BANNER_HEIGHT_50
        )
        banner_container.addView(mAdView)
        mAdView.loadAd()
    }

    // It initialises Mobile Ads and then requests a native ad. The load callback builds a style
    // with the test background colour and hands both to the TemplateView my_template_small.
    private fun addViews() {
        val colorDrawable = ColorDrawable(resources.getColor(R.color.gnt_test_background_color))

        MobileAds.initialize(this) {}

        val adLoader = AdLoader.Builder(this, getString(R.string.nativeID))
            .forNativeAd { ad: NativeAd ->
                val styles = NativeTemplateStyle.Builder().withMainBackgroundColor(colorDrawable).build()
                val template = findViewById<TemplateView>(R.id.my_template_small)
                template.setStyles(styles)
                template.setNativeAd(ad)
            }
            .build()

        val adRequest = AdRequest.Builder().build()
        adLoader.loadAd(adRequest)

    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
