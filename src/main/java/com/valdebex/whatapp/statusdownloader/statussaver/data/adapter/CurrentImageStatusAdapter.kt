/*
 * Shows status image paths as a grid of rounded thumbnails, each with a save button and a tap that
 * first shows an interstitial ad and then opens DetailVideoView. onBindViewHolder loads each
 * thumbnail with Glide behind a spinning placeholder and sends the save button to
 * CommonClass.saveFile. A tap shows CommonClass's progress indicator, then calls fbInstertitial,
 * which puts a new ad into the interstitialAd field that all rows share. The listener callbacks
 * then finish the job: onAdLoaded or onError closes the indicator, and onInterstitialDismissed or
 * onError starts the detail screen with the path, so the indicator has to be up before the ad
 * request starts.
 */
package com.valdebex.whatapp.statusdownloader.statussaver.data.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.valdebex.whatapp.statusdownloader.statussaver.R
import com.valdebex.whatapp.statusdownloader.statussaver.ui.activity.DetailVideoView
import com.valdebex.whatapp.statusdownloader.statussaver.utils.CommonClass
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener

class CurrentImageStatusAdapter(

    private val mContext: Context, private val fileList: ArrayList<String>
) : RecyclerView.Adapter<CurrentImageStatusAdapter.ViewHolder>() {

    /**
     * A new ad replaces this on every thumbnail tap, and the previous one is destroyed. onAdLoaded
     * calls show() on whatever instance the field holds at that moment.
     */
    private lateinit var interstitialAd: InterstitialAd

    /**
     * Looks up the row's views once when the row is inflated, so rebinding a recycled row does no
     * further findViewById calls.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView = itemView.findViewById(R.id.image_view)
        var downloadBtn: TextView = itemView.findViewById(R.id.download_btn_notify)
        var cardViewPlayButton: CardView = itemView.findViewById(R.id.cardViewPlayButton)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return fileList.size
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The entry goes unchanged to Glide, to saveFile and to the "URL" extra, so it must be a
        // path or URL that all three accept.
        val url: String = fileList[position]

        // Each bind builds and starts its own spinner; Glide shows it until the image is ready,
        // and both sizes are given in pixels.
        val circularProgressDrawable = CircularProgressDrawable(mContext)
        circularProgressDrawable.setStrokeWidth(5f)
        circularProgressDrawable.setCenterRadius(30f)
        circularProgressDrawable.start()

        val requestOptions = RequestOptions()
        // CenterCrop runs before RoundedCorners(8), so the corners are rounded on the cropped
        // square; in the other order, cropping would cut the rounded corners away.
        Glide.with(mContext).load(url).placeholder(circularProgressDrawable)
            .apply(requestOptions.transform(CenterCrop(), RoundedCorners(8)))
            .into(holder.imageView)

        // Listeners are set again on every bind, so a recycled holder always captures the path at
        // its current position.
        holder.downloadBtn.setOnClickListener {
            CommonClass.saveFile(url, mContext)
        }

        holder.imageView.setOnClickListener {
            CommonClass.showProgress(mContext)
            fbInstertitial(url, false)
        }
    }

    // Shows an interstitial ad; the detail screen opens once the ad is dismissed or fails to load.
    private fun fbInstertitial(url: String, save: Boolean) {
        // The previous ad is released before the field points at the new one, so taps in quick
        // succession leave only the newest ad alive.
        if (::interstitialAd.isInitialized) interstitialAd.destroy()
        interstitialAd = InterstitialAd(mContext, "YOUR_PLACEMENT_ID")

        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {}
            // By now onAdLoaded has already closed the indicator, and the save argument is passed
            // through unchanged.
            override fun onInterstitialDismissed(ad: Ad) {

                val intent = Intent(mContext, DetailVideoView::class.java)
                intent.putExtra("URL", url)
                intent.putExtra("savedStatus", save)
                mContext.startActivity(intent)
            }

            // On a load failure the detail screen still opens, with savedStatus set to false
            // whatever save was.
            override fun onError(ad: Ad, adError: AdError) {
                CommonClass.dismissProgress()
                val intent = Intent(mContext, DetailVideoView::class.java)
                intent.putExtra("URL", url)
                intent.putExtra("savedStatus", false)
                mContext.startActivity(intent)
            }

            // Loading is asynchronous, so the ad is shown as soon as it arrives and the detail
            // screen waits until the user dismisses it.
            override fun onAdLoaded(ad: Ad) {
                CommonClass.dismissProgress()
                interstitialAd.show()
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }
        // The listener is attached through a config built from this same ad, and loadAd starts the
        // request that leads to the callbacks above.
        val loadAdConfig =
            interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build()
        interstitialAd.loadAd(loadAdConfig)
        if (!interstitialAd.isAdLoaded) return

        if (interstitialAd.isAdInvalidated) return
    }
}
