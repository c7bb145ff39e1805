/*
 * Runs the app's home screen. On create it shows an interstitial through AddsManager, asks for
 * storage permissions through Dexter, sets up a side drawer that slides and shrinks the content,
 * and lets the header pager scroll by itself for three seconds. Each onResume builds a new
 * Facebook interstitial, loads a banner and checks for a flexible Play update. The update result
 * comes back through onActivityResult, which swaps the shared install listener. Clicks open
 * rating, sharing and more-apps links, the notification screen, or the how-to screen behind an
 * interstitial.
 */
package com.valdebex.whatapp.statusdownloader.statussaver.ui.activity

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import com.valdebex.whatapp.statusdownloader.statussaver.R
import com.valdebex.whatapp.statusdownloader.statussaver.data.adapter.HorizontalPagerAdapter
import com.valdebex.whatapp.statusdownloader.statussaver.utils.AddsManager
import com.valdebex.whatapp.statusdownloader.statussaver.utils.CommonClass
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AppCompatActivity(),
    MultiplePermissionsListener,
    View.OnClickListener{

    lateinit var list: ArrayList<String>
    // A new instance is built on every onResume, so fbInstertitial and onDestroy always use the
    // one from the latest resume.
    private lateinit var interstitialAd: InterstitialAd
    lateinit var mAdView: AdView
    // Created in onCreate, which runs before the first onResume, so checkUpdate always finds it
    // set.
    lateinit var appUpdateManager: AppUpdateManager
    // Holds at most one registered install-state listener: checkUpdate and onActivityResult
    // unregister the old one before assigning a new one, and the isInitialized check covers the
    // first assignment.
    lateinit var listener : InstallStateUpdatedListener


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        appUpdateManager = AppUpdateManagerFactory.create(this)
        AddsManager.showInterstitial(this)

        checkInternalPermission()
        list = ArrayList()
        drawerBar()

        // Auto-scroll lasts only until the delayed post below stops it, 3000 ms later on the main
        // looper.
        hicvp.adapter = HorizontalPagerAdapter(this, false)
        hicvp.startAutoScroll(true)

        Handler(Looper.getMainLooper()).postDelayed({
            hicvp.stopAutoScroll()
        }, 3000)

        im_main_menuBtn.setOnClickListener(this)
        rateAppBtn.setOnClickListener(this)
        shareAppBtn.setOnClickListener(this)
        moreAppsBtn.setOnClickListener(this)
        Ht_useBtn.setOnClickListener(this)
        notifyBtn.setOnClickListener(this)

    }

    // The update info arrives asynchronously, so nothing below runs until Play answers. The flow's
    // result reaches onActivityResult. The method runs on every resume and again after a cancel or
    // failure, so a declined update is offered again right away.
    private fun checkUpdate() {
        val info = appUpdateManager.appUpdateInfo
        Log.d(
            "TAG",
            "Checking for updates"
        )
        info.addOnSuccessListener {
            if (it.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && it.isUpdateTypeAllowed(
                    AppUpdateType.FLEXIBLE
                )
            ) {
                // This listener only reacts to DOWNLOADED. It is registered before the flow starts
                // so that progress from that flow reaches it, and replaces the one registered before.
                if (::listener.isInitialized) appUpdateManager.unregisterListener(listener)
                listener = InstallStateUpdatedListener { state ->
                    if (state.installStatus() == InstallStatus.DOWNLOADED) {
                        Log.d(
                            "TAG",
                            "An update has been downloaded"
                        )
                        Toast.makeText(this@MainActivity, "Completed", Toast.LENGTH_SHORT).show()

                    }
                }
                appUpdateManager.registerListener(listener)

                // The request code must match the value checked in onActivityResult.
                appUpdateManager.startUpdateFlowForResult(
                    it,
                    AppUpdateType.FLEXIBLE,
                    this@MainActivity, CommonClass.MY_REQUEST_CODE
                )
            } else{
                Log.d("TAG",
                    "No Update available"
                )
            }
        }
    }

    // Each resume sends a fresh ad request to the layout's adView.
    private fun gBanner() {
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }


    override fun onResume() {
        super.onResume()

        // This must run before any tap on the how-to button, because fbInstertitial loads and
        // shows this field.
        interstitialAd = InterstitialAd(this, "YOUR_PLACEMENT_ID");
        gBanner()
        checkUpdate()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // MY_REQUEST_CODE is the request code passed to startUpdateFlowForResult in checkUpdate.
        if(requestCode == CommonClass.MY_REQUEST_CODE){
            // Result codes other than the three handled here are ignored.
            when(resultCode){
                // An accepted flow swaps in a listener that restarts the app once the update is
                // downloaded.
                RESULT_OK -> {
                    if (::listener.isInitialized) appUpdateManager.unregisterListener(listener)
                    listener = InstallStateUpdatedListener { state ->
                        if (state.installStatus() == InstallStatus.DOWNLOADED) {
                            Toast.makeText(this@MainActivity, "Completed", Toast.LENGTH_SHORT).show()
                            // The splash screen is started before finishAffinity closes this
                            // task's activities, so the app comes back from its entry screen once
                            // the downloaded update is in place.
                            startActivity(Intent(this, SplashActivity::class.java))
                            this.finishAffinity()
                        }
                    }
                    appUpdateManager.registerListener(listener)
                }
                // Cancel and failure both call checkUpdate again, which queries Play and may start
                // the flow once more.
                RESULT_CANCELED ->{
                    checkUpdate()
                }
                ActivityResult.RESULT_IN_APP_UPDATE_FAILED ->{
                    checkUpdate()
                }
            }
        }
    }

    // The toggle is used only as a drawer listener, for its slide callback. It is not tied to an
    // action bar here.
    private fun drawerBar(){
        val toggle = object : ActionBarDrawerToggle(
            this@MainActivity,
            drawerLayout,
            R.string.open,
            R.string.close
        ) {
            private val scaleFactor = 3f
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                super.onDrawerSlide(drawerView, slideOffset)
                // Content moves right by the visible drawer width and shrinks by a third of the
                // offset. For a 300 px drawer at offset 0.5 it moves 150 px and scales to about
                // 0.833. Fully open, at offset 1, it moves 300 px and scales to about 0.667.
                val slideX = drawerView.width * slideOffset
                homeContent.translationX = slideX
                homeContent.scaleX = 1 - slideOffset / scaleFactor
                homeContent.scaleY = 1 - slideOffset / scaleFactor
            }
        }

        // With a transparent scrim and zero elevation, the shrunken content stays visible beside
        // the drawer without shading.
        drawerLayout.setScrimColor(Color.TRANSPARENT)
        drawerLayout.drawerElevation = 0f
        drawerLayout.addDrawerListener(toggle)
    }

    // Dexter reports the outcome for both storage permissions to this activity's listener
    // callbacks.
    private fun checkInternalPermission() {
        val permissions = listOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        Dexter.withContext(this)
            .withPermissions(permissions)
            .withListener(this)
            .check()
    }


    override fun onPermissionsChecked(multiplePermissionsReport: MultiplePermissionsReport?) {
        multiplePermissionsReport!!.areAllPermissionsGranted()
    }


    override fun onPermissionRationaleShouldBeShown(
        list: List<PermissionRequest?>?,
        permissionToken: PermissionToken?
    ) {
        // Continuing the token goes straight on to the system permission dialog without showing
        // any rationale first.
        permissionToken?.continuePermissionRequest()
    }


    // Opens the RATE_APP string resource as a URI. If no activity handles it, the same intent goes
    // through a chooser.
    private fun rateApp() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.RATE_APP))))
        } catch (anfe: ActivityNotFoundException) {
            // The chooser tells the user that no app can open the link instead of throwing again.
            startActivity(Intent.createChooser(Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.RATE_APP))), null))
        }

    }

    // The app name is sent as the subject and the RATE_APP link as the text. Any exception from
    // building or starting the chooser is caught and dropped, so nothing is shown to the user.
    private fun shareApp() {
        try{
            val shareintent = Intent(Intent.ACTION_SEND)
            shareintent.type ="text/plain"
            shareintent.putExtra(Intent.EXTRA_SUBJECT,resources.getString(R.string.app_name))
            shareintent.putExtra(Intent.EXTRA_TEXT,resources.getString(R.string.RATE_APP))
            startActivity(Intent.createChooser(shareintent,"choose one"))
        }catch (e: Exception){
        }
    }

    // Follows the same pattern as rateApp, using the MORE_APPS string resource.
    private fun moreApp() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.MORE_APPS))))
        } catch (anfe: ActivityNotFoundException) {
            startActivity(Intent.createChooser(Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.MORE_APPS))), null))
        }

    }

    // Dispatches on the clicked view's id. Ids not listed here do nothing.
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.im_main_menuBtn -> {
                drawerBar()
                drawerLayout.openDrawer(GravityCompat.START);
            }

            R.id.notifyBtn -> startActivity(Intent(this, NotificationActivity::class.java))

            R.id.rateAppBtn -> rateApp()

            R.id.shareAppBtn -> shareApp()

            R.id.moreAppsBtn -> moreApp()

            // The progress indicator covers the wait for the interstitial. It is dismissed when
            // the ad is closed or fails to load.
            R.id.Ht_useBtn -> {
                CommonClass.showProgress(this)
                fbInstertitial(this)
            }
        }
    }

    // Back opens ExitActivity instead of finishing, because super is not called. This activity
    // stays in the stack below it.
    override fun onBackPressed() {
        startActivity(Intent(this@MainActivity, ExitActivity::class.java))
    }

    // The banner and interstitial are released before the activity is torn down.
    override fun onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        if (interstitialAd!=null) {
            interstitialAd.destroy();
        }

        super.onDestroy()
    }


    // Both dismissal and load error close the progress indicator and open HowToUseActivity, so the
    // how-to screen opens whether or not the ad is seen. Display, click and impression events are
    // ignored.
    private fun fbInstertitial(context: Context){
        val interstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {}

            override fun onInterstitialDismissed(ad: Ad) {
                CommonClass.dismissProgress()
                startActivity(Intent(this@MainActivity, HowToUseActivity::class.java))
            }

            override fun onError(ad: Ad?, adError: AdError) {
                CommonClass.dismissProgress()
                startActivity(Intent(this@MainActivity, HowToUseActivity::class.java))
            }

            override fun onAdLoaded(ad: Ad) { // Interstitial ad is loaded and ready to be displayed
                // Showing here waits for the asynchronous load to finish.
                interstitialAd.show();
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }

        // Loading is asynchronous. The checks below run at once, before the load completes, and
        // only return, so the ad is shown from onAdLoaded.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
        if (!interstitialAd.isAdLoaded()) {
            return;
        }

        if (interstitialAd.isAdInvalidated()) {
            return;
        }
    }

}
