package com.valdebex.whatapp.statusdownloader.statussaver.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.valdebex.whatapp.statusdownloader.statussaver.R
import com.valdebex.whatapp.statusdownloader.statussaver.utils.AddsManager
import com.google.android.gms.ads.MobileAds
import com.google.firebase.messaging.FirebaseMessaging

class SplashActivity : AppCompatActivity() {
    private val handler = Handler(Looper.getMainLooper())
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        MobileAds.initialize(this)
        AddsManager.loadAd(this)
        onTokenRefresh()
        openMainAfterDelay()
    }
    private fun openMainAfterDelay() {
        // This posts to the main looper, so the activity starts on the UI thread after 3000 ms.
        // finish() takes the splash off the back stack. A splash left before then opens nothing.
        handler.postDelayed({
                startActivity(Intent(this, MainActivity::class.java))
                finish()
        }, 3000)
    }
    private fun onTokenRefresh() {
        val firebaseMessaging = FirebaseMessaging.getInstance()
        // The token fetch is asynchronous. A failure is ignored, and a success is only logged
        // without being stored.
        firebaseMessaging.token.addOnCompleteListener {
            if (!it.isSuccessful) {
                return@addOnCompleteListener
            } else {
                // The token itself is not written to the log
                Log.d("tok", "onTokenRefresh: token received")
            }
        }
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
