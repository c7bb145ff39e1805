/*
 * Registers itself for every activity's lifecycle events when constructed and starts loading one
 * app-open ad at once. A count of started activities detects the app coming to the front: the
 * start that lifts the count from zero shows the held ad, or begins a load if none is held.
 * Dismissing the ad, or failing to show it, drops it and loads the next.
 */
package com.valdebex.whatapp.statusdownloader.statussaver.utils.openAd

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.valdebex.whatapp.statusdownloader.statussaver.utils.AppController
import com.valdebex.whatapp.statusdownloader.statussaver.utils.CommonClass

/**
 * Keeps AppController.currentActivity on the activity in front, and shows an app-open ad over it
 * when the app comes to the front, then loads the next one.
 */
class AppOpenManager(private val application: Application) : Application.ActivityLifecycleCallbacks {
    /**
     * Holds at most one loaded ad; null means none is ready.
     */
    private var appOpenAd: AppOpenAd? = null
    private var isLoading = false
    private var startedActivities = 0

    init {
        application.registerActivityLifecycleCallbacks(this)
        fetchAd()
    }

    private fun fetchAd() {
        // Skips the load while one is in flight or an unshown ad is held, so loads never overlap.
        if (isLoading || appOpenAd != null) return
        isLoading = true
        val callback = object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                appOpenAd = ad
                isLoading = false
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                isLoading = false
            }
        }
        AppOpenAd.load(application, CommonClass.appOpen, AdRequest.Builder().build(), callback)
    }

    private fun showAdIfAvailable(activity: Activity) {
        // With no ad held, this start shows nothing and only begins a load.
        val ad = appOpenAd ?: return fetchAd()
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                appOpenAd = null
                fetchAd()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
                appOpenAd = null
                fetchAd()
            }
        }
        ad.show(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        // The post-increment compares the old count, so only the start from 0 to 1 shows an ad;
        // starting A then B gives counts 1 and 2 and shows once.
        if (startedActivities++ == 0) showAdIfAvailable(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        // The current activity follows the last activity resumed, not the last one started.
        AppController.currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Clears the field only when it still holds this activity, so a newer front activity is
        // kept.
        if (AppController.currentActivity === activity) AppController.currentActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
