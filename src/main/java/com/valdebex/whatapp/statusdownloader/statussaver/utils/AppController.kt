/*
 * Application subclass that records itself as a process-wide singleton and, at startup,
 * initializes the Google Mobile Ads and Audience Network SDKs before creating an AppOpenManager
 * with this application.
 */
package com.valdebex.whatapp.statusdownloader.statussaver.utils

import android.app.Activity
import android.app.Application
import com.valdebex.whatapp.statusdownloader.statussaver.utils.openAd.AppOpenManager
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds

class AppController : Application() {
    private lateinit var appOpenManager: AppOpenManager
    companion object {
        private var cInstance: AppController? = null

        @Synchronized
        fun getInstance(): AppController {
            // Throws NullPointerException if called before the Application object has been
            // constructed.
            return cInstance!!
        }

        var currentActivity: Activity? = null
    }

    init {
        cInstance = this
    }

    override fun onCreate() {
        super.onCreate()

        MobileAds.initialize(
            this
        ) { }
        AudienceNetworkAds.initialize(this)
        appOpenManager= AppOpenManager(this)
    }
}
