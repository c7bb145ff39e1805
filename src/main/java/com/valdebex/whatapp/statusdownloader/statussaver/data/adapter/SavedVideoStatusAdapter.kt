/*
 * Lists saved status videos as rounded, centre-cropped Glide thumbnails with a Delete button, like
 * the saved-image adapter. Opening a video, though, goes through a Facebook Audience Network
 * interstitial first. A thumbnail tap shows CommonClass's progress indicator and starts loading a
 * new interstitial. DetailVideoView opens after the ad is dismissed, or right away if loading
 * fails, and onAdLoaded and onError both dismiss the progress indicator. One interstitial at a
 * time is held in a shared field, so a later tap destroys and replaces the earlier one.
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

class SavedVideoStatusAdapter(
    private val mContext: Context,
    private val fileList: ArrayList<String>
) :
    RecyclerView.Adapter<SavedVideoStatusAdapter.ViewHolder>() {

    /**
     * Reassigned on every tap, after the previous ad is destroyed. onAdLoaded shows whichever ad
     * this field holds at that moment.
     */
    private lateinit var interstitialAd: InterstitialAd

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView = itemView.findViewById(R.id.image_view)
        var downloadBtn: TextView = itemView.findViewById(R.id.download_btn_notify)
        var cardViewPlayButton: CardView = itemView.findViewById(R.id.cardViewPlayButton)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return fileList.size
    }

    /**
     * Position is captured by the listeners below, which is why the lint warning about stale
     * positions is suppressed.
     */
    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {

        val url: String = fileList[position]

        val circularProgressDrawable = CircularProgressDrawable(mContext)
        circularProgressDrawable.strokeWidth = 5f
        circularProgressDrawable.centerRadius = 30f
        circularProgressDrawable.start()

        val options = RequestOptions()

        Glide.with(mContext)
            .load(url)
            .placeholder(circularProgressDrawable)
            .apply(
                options.transform(CenterCrop(), RoundedCorners(8))
            )
            .into(holder.imageView)


        // The shared item layout's button is relabelled, because in this list it deletes the saved
        // file.
        holder.downloadBtn.text = "Delete"
        holder.downloadBtn.setOnClickListener {
            CommonClass.deleteItem(mContext, url)
            // Deletes by the bind-time position. The full rebind that follows gives the remaining
            // rows their new indices, so each later tap removes the entry actually shown.
            fileList.removeAt(position)
            notifyDataSetChanged()
        }


        holder.imageView.setOnClickListener {
            // The progress indicator covers the wait for the ad request and is cleared in
            // onAdLoaded or onError.
            CommonClass.showProgress(mContext)
            fbInstertitial(url, true)
        }
    }

    /**
     * Builds and starts loading a fresh interstitial for this tap. The method returns as soon as
     * the load begins, and navigation to the detail screen happens only in the listener callbacks.
     */
    private fun fbInstertitial(url: String, savedStatus: Boolean) {

        val id = "YOUR_PLACEMENT_ID"

        // The isInitialized check is needed because the lateinit field is unset before the first
        // tap. Reading it then would throw.
        if (::interstitialAd.isInitialized) interstitialAd.destroy()
        interstitialAd = InterstitialAd(
            mContext,
            id
        )
        // Create listeners for the Interstitial Ad
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial displayed callback
            }

            // Runs when the user closes an ad that was shown, so a loaded ad is always seen before
            // the video opens.
            override fun onInterstitialDismissed(ad: Ad) {
                val intent = Intent(mContext, DetailVideoView::class.java)
                intent.putExtra("URL", url)
                intent.putExtra("savedStatus", savedStatus)
                mContext.startActivity(intent)
            }

            // On failure the detail screen still opens, with the savedStatus passed in.
            override fun onError(ad: Ad?, adError: AdError) {
                CommonClass.dismissProgress()
                val intent = Intent(mContext, DetailVideoView::class.java)
                intent.putExtra("URL", url)
                intent.putExtra("savedStatus", savedStatus)
                mContext.startActivity(intent)
            }

            override fun onAdLoaded(ad: Ad) {
                // Interstitial ad is loaded and ready to be displayed
                CommonClass.dismissProgress()
                interstitialAd.show()
            }

            override fun onAdClicked(ad: Ad) {
                // Ad clicked callback
            }

            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
            }
        }

        // Loading is asynchronous, and every outcome arrives through the listener attached here.
        interstitialAd.loadAd(
            interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build()
        )

        if (!interstitialAd.isAdLoaded) {
            return
        }
        if (interstitialAd.isAdInvalidated) {
            return
        }

    }

}
