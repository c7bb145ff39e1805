/*
 * Shows the notification list from StatusViewModel in a vertical RecyclerView, with a Facebook
 * banner ad below it. onCreate builds the adapter, then showNotify subscribes it to the view
 * model's LiveData, and then fbBanner adds the banner that onDestroy releases. The on-screen back
 * text and the system back both close the screen.
 */
package com.valdebex.whatapp.statusdownloader.statussaver.ui.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valdebex.whatapp.statusdownloader.statussaver.R
import com.valdebex.whatapp.statusdownloader.statussaver.data.adapter.NotificationAdapter
import com.valdebex.whatapp.statusdownloader.statussaver.data.model.NotificationModel
import com.valdebex.whatapp.statusdownloader.statussaver.data.repository.StatusViewModel
import com.valdebex.whatapp.statusdownloader.statussaver.utils.SharedPreference
import com.facebook.ads.AdSize
import com.facebook.ads.AdView

@Suppress("DEPRECATION")
class NotificationActivity : AppCompatActivity() {
    private lateinit var statusViewModel: StatusViewModel
    lateinit var adapter: NotificationAdapter
    lateinit var mAdView : AdView
    lateinit var sharedPreference:SharedPreference
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        // Must be assigned before showNotify, because the observer writes into adapter, and
        // reading a lateinit property before assignment throws.
        adapter = NotificationAdapter(this@NotificationActivity)
        findViewById<RecyclerView>(R.id.notificationList).adapter = adapter
        findViewById<RecyclerView>(R.id.notificationList).layoutManager = LinearLayoutManager(this@NotificationActivity)
        showNotify()
        findViewById<TextView>(R.id.backBtn).setOnClickListener{
            onBackPressed()
        }
        fbBanner()
    }
    private fun showNotify() {
        // Scoped to this activity, so after a configuration change the provider returns the same
        // StatusViewModel instead of building a new one.
        statusViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application)).get(StatusViewModel::class.java)
        // With this activity as lifecycle owner, updates arrive only while it is started, and the
        // observer is dropped when it is destroyed.
        statusViewModel.allNotification().observe(this, Observer<List<NotificationModel>> {
            // The !! throws if the LiveData emits null; otherwise the full list goes to the
            // adapter on every change.
            adapter.setNotification(it!!)
        })
    }
    private fun fbBanner(){
        mAdView = AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50)
        findViewById<LinearLayout>(R.id.banner_container).addView(mAdView)
        mAdView.loadAd()
    }
    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Relies on fbBanner having set mAdView during onCreate.
        mAdView.destroy()
    }
}
