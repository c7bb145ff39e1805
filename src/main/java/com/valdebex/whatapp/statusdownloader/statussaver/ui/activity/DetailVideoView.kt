/*
 * Shows one status item full-screen and offers save, delete, share and WhatsApp-share actions
 * through a single click handler. onCreate reads the item's URL and saved flag from the launching
 * intent, picks an image or video viewer from the extension text in that URL, and attaches a
 * banner ad. onResume creates the interstitial ad object that the save action and onDestroy both
 * use. Saving is not done directly: the download button loads that interstitial, and the file is
 * saved only from its listener, after the ad is dismissed or fails to load.
 */
package com.valdebex.whatapp.statusdownloader.statussaver.ui.activity

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.valdebex.whatapp.statusdownloader.statussaver.R
import com.valdebex.whatapp.statusdownloader.statussaver.utils.CommonClass
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.nativead.NativeAd

class DetailVideoView : AppCompatActivity(), View.OnClickListener {
    var url = ""
    var savedCheck = false
    lateinit var mAdView: AdView
    private lateinit var interstitialAd: InterstitialAd
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_video_view)
        // If the extra is absent, getStringExtra returns null and toString turns it into the text
        // "null". That text matches none of the extensions below, so neither viewer's visibility
        // is changed.
        url = intent.getStringExtra("URL").toString()
        savedCheck = intent.getBooleanExtra("savedStatus", false)
        findViewById<ImageView>(R.id.download_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.delete_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.share_video).setOnClickListener(this)
        findViewById<TextView>(R.id.s1).setOnClickListener(this)
        findViewById<ImageView>(R.id.share_whatsApp).setOnClickListener(this)

        // The type is chosen by a substring match anywhere in the URL, not only at the end, and
        // images are tested first. For example, "a.png.mp4" contains ".png", so it is shown as an
        // image.
        if (url.contains(".jpg") || url.contains(".png") || url.contains(".gif")) {
            findViewById<ImageView>(R.id.image_view).visibility = View.VISIBLE
            findViewById<VideoView>(R.id.videoViewer).visibility = View.GONE
            findViewById<TextView>(R.id.s1).text = "Image"
            // This spinner is Glide's placeholder, so it shows until the image has loaded.
            val circularProgressDrawable = CircularProgressDrawable(this)
            circularProgressDrawable.strokeWidth = 5f
            circularProgressDrawable.centerRadius = 30f
            circularProgressDrawable.start()

            val requestOptions = RequestOptions()
            Glide.with(this)
                .load(url)
                .placeholder(circularProgressDrawable)
                .apply(requestOptions.transform(CenterCrop(), RoundedCorners(16)))
                .into(findViewById(R.id.image_view))
        } else if (url.contains(".mp4") || url.contains(".avi") || url.contains(".mkv")) {
            findViewById<ImageView>(R.id.image_view).visibility = View.GONE
            findViewById<VideoView>(R.id.videoViewer).visibility = View.VISIBLE
            findViewById<TextView>(R.id.s1).text = "Video"
            findViewById<VideoView>(R.id.videoViewer).setVideoURI(Uri.parse(url))
            // Playback starts only after the VideoView reports the source as prepared, so start is
            // never called on an unprepared player.
            findViewById<VideoView>(R.id.videoViewer).setOnPreparedListener {
                findViewById<VideoView>(R.id.videoViewer).start()
            }
        }
        // Items that are already saved offer delete instead of download, so exactly one of the two
        // buttons is visible.
        if (savedCheck) {
            findViewById<ImageView>(R.id.delete_btn).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.download_btn).visibility = View.GONE
        } else if (!savedCheck) {
            findViewById<ImageView>(R.id.delete_btn).visibility = View.GONE
            findViewById<ImageView>(R.id.download_btn).visibility = View.VISIBLE
        }
        fbBanner()
    }

    private fun fbBanner() {
        // A new banner is built and added to banner_container each time onCreate runs.
        mAdView = AdView(
            this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50
        )
        val adContainer = findViewById<LinearLayout>(R.id.banner_container)
        adContainer.addView(mAdView)
        mAdView.loadAd()

    }

    override fun onClick(v: View?) {
        // The non-null assertion throws if onClick is ever called with a null view.
        when (v!!.id) {
            R.id.s1 -> {
                onBackPressed()
            }
            R.id.delete_btn -> {
                // The activity closes right after deleting, so the deleted item is not left on
                // screen.
                CommonClass.deleteItem(this, url)
                finish()
            }
            R.id.download_btn -> {
                // The progress dialog stays up until the interstitial listener dismisses it when
                // the ad loads or fails.
                CommonClass.showProgress(this)
                fbInstertitial(this)
            }
            R.id.share_video -> {
                CommonClass.shareStatus(this, url)
            }
            R.id.share_whatsApp -> {
                CommonClass.shareOnlyWhatsApp(this, url)
            }
        }
    }

    /**
     * Back simply finishes this screen, and tapping the s1 label takes the same path.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onResume() {
        // The interstitial is created here rather than in onCreate, and a fresh instance is made
        // on every resume. onResume runs before the user can click and before onDestroy, so the
        // lateinit field is set by the time either uses it.
        interstitialAd = InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID")
        super.onResume()
    }

    private fun addViews() {
        val colorDrawable = ColorDrawable(resources.getColor(R.color.gnt_test_background_color))
        MobileAds.initialize(this) {}
        val adLoader = AdLoader.Builder(this, getString(R.string.nativeID))
            .forNativeAd { nativeAd ->
                val styles =
                    NativeTemplateStyle.Builder().withMainBackgroundColor(colorDrawable).build()
                val adView: TemplateView = this.findViewById(R.id.my_template_small)
                adView.setStyles(styles)
                adView.setNativeAd(nativeAd)
            }.build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    override fun onDestroy() {
        // Only the instance created on the most recent resume is destroyed here.
        interstitialAd.destroy()
        super.onDestroy()
    }

    private fun fbInstertitial(context: Context) {
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {}
            // The file is saved only after the user closes the ad.
            override fun onInterstitialDismissed(ad: Ad) {
                CommonClass.saveFile(url, context)
            }

            // When the ad fails to load, the progress dialog is closed and the file is saved
            // anyway, so a save still happens without an ad.
            override fun onError(ad: Ad, adError: AdError) {
                CommonClass.dismissProgress()
                CommonClass.saveFile(url, context)
            }

            // The progress dialog closes before the ad is shown, and saving then waits for
            // onInterstitialDismissed.
            override fun onAdLoaded(ad: Ad) {
                CommonClass.dismissProgress()
                interstitialAd.show()
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }

        val loadAdConfig =
            interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build()
        // The ad loads asynchronously, and the result arrives through the listener callbacks above
        // rather than through the return value of this call.
        interstitialAd.loadAd(loadAdConfig)
        if (!interstitialAd.isAdLoaded) {
            return
        }
        // Skip an ad that is already expired or invalidated
        if (interstitialAd.isAdInvalidated) {
            return
        }
    }
}
