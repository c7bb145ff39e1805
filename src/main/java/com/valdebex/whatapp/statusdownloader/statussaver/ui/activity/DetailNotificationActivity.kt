/*
 * Screen showing one notification's image and body text, with a banner ad and buttons to go back,
 * copy the text or download the image. onCreate reads the intent extras into fields first, because
 * showData, the clipboard copy and the download click all use those fields afterwards. A single
 * onClick dispatches every button by view id.
 */
package com.valdebex.whatapp.statusdownloader.statussaver.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.valdebex.whatapp.statusdownloader.statussaver.R
import com.valdebex.whatapp.statusdownloader.statussaver.utils.AppController
import com.valdebex.whatapp.statusdownloader.statussaver.utils.FileDownloader
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.facebook.ads.AdSize
import com.facebook.ads.AdView

class DetailNotificationActivity : AppCompatActivity(),  View.OnClickListener {
    private var image: String = ""
    private var title: String = ""
    private var description: String = ""


    lateinit var mAdView: AdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_notification)

        // Each of the three extras must be present; a missing one makes !! throw and the screen
        // fails to open.
        image = intent.getStringExtra("imageUrl")!!
        title = intent.getStringExtra("title")!!
        description = intent.getStringExtra("body")!!

        showData(image, description)

        val downloadBtn = findViewById<ImageView>(R.id.download_btn_notify)
        downloadBtn.setOnClickListener(this)

        fbBanner()
        findViewById<TextView>(R.id.backBtn).setOnClickListener(this)
        findViewById<ImageView>(R.id.copyText).setOnClickListener(this)

    }

    /**
     * Loads a 90dp-high banner into banner_container each time the activity is created.
     */
    private fun fbBanner(){

        // A AdView Instance
        mAdView = AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_90)
        // banner_container must be a LinearLayout, or this throws ClassCastException.
        val adContainer = findViewById<LinearLayout>(R.id.banner_container)
        adContainer.addView(mAdView)
        mAdView.loadAd()

    }

    /**
     * The spinner is shown until the image loads; CenterCrop runs before RoundedCorners(16), so
     * corners are rounded on the already cropped bitmap.
     */
    private fun showData(imageUrl: String, description: String){

        findViewById<TextView>(R.id.descriptionTV).text = description
        val circularProgressDrawable = CircularProgressDrawable(this)
        circularProgressDrawable.strokeWidth = 5f
        circularProgressDrawable.centerRadius = 30f
        circularProgressDrawable.start()
        val requestOptions = RequestOptions()

        Glide.with(this)
            .load(imageUrl)
            .placeholder(circularProgressDrawable)
            .apply(requestOptions.transform(CenterCrop(), RoundedCorners(16)))
            .into(findViewById<ImageView>(R.id.image_view))

    }
    /**
     * Copies the body text, not the title, as plain text; the toast confirms it.
     */
    private fun copyToClipBoard() {
        val myClipboard: ClipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val myClip: ClipData = ClipData.newPlainText("Selected Text", description)
        myClipboard.setPrimaryClip(myClip)
        Toast.makeText(this, "text Copied", Toast.LENGTH_SHORT).show()
    }

    /**
     * Back closes the screen, copy fills the clipboard, download passes the image URL with an
     * empty third argument to FileDownloader; any other id does nothing.
     */
    override fun onClick(v: View?) {
        val id: Int = v!!.id
        if (id != R.id.backBtn) {
            if (id != R.id.copyText) {
                if (id == R.id.download_btn_notify) {
                    FileDownloader.downloadFile(AppController.getInstance().applicationContext, image, "")
                }
            } else {
                copyToClipBoard()
            }
        } else {
            onBackPressed()
        }
    }

    /**
     * Finishes directly instead of calling the superclass, so the system back key and the back
     * button both just close this activity.
     */
    override fun onBackPressed() {
        this.finish()
    }


}
