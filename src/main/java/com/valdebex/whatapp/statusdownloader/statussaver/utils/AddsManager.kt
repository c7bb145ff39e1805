/*
 * Keeps one shared interstitial ad in companion state and shows it on demand. loadAd requests an
 * ad and stores it in mInterstitialAd, retrying at once whenever loading fails. showInterstitial
 * shows the stored ad if there is one; otherwise it only starts a load, so a call made before any
 * ad has loaded shows nothing.
 */
package com.valdebex.whatapp.statusdownloader.statussaver.utils

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AddsManager {
    companion object {
         var mInterstitialAd: InterstitialAd? = null
         var INTERSTITIAL_UNIT_ID ="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        private var mAdIsLoading: Boolean = false
        fun loadAd(context: Context?) {
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(context, INTERSTITIAL_UNIT_ID, adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d(ContentValues.TAG, "Ad was loaded.")
                    mInterstitialAd = interstitialAd
                    mAdIsLoading = false
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(ContentValues.TAG, adError.message)
                    mInterstitialAd = null
                    mAdIsLoading = false

                    // Retries immediately with the same context, with no delay or limit, so
                    // repeated failures keep issuing new requests.
                    loadAd(context)
                }
            })
        }

        fun showInterstitial(context: Context?) {
            if (mInterstitialAd != null) {
                mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        Log.d(ContentValues.TAG, "Ad was dismissed.")
                        mInterstitialAd = null
                        loadAd(context)
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
                        Log.d(ContentValues.TAG, "Ad failed to show.")
                        // Starts no reload here; the next showInterstitial call finds null and
                        // starts one.
                        mInterstitialAd = null
                    }

                    override fun onAdShowedFullScreenContent() {
                        Log.d(ContentValues.TAG, "Ad showed fullscreen content.")
                        // A new load starts as soon as the ad appears, and
                        // onAdDismissedFullScreenContent starts another after it closes.
                        loadAd(context)
                    }
                }

                // The context must be an Activity; any other Context makes this cast throw
                // ClassCastException.
                mInterstitialAd?.show(context as Activity)
            } else {
                loadAd(context)
            }
        }
    }
}
