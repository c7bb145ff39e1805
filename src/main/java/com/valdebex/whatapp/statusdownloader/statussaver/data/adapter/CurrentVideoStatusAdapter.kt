/*
 * Shows status video paths in the same thumbnail grid as the image adapter, using the same row
 * layout, spinner placeholder and save button. A tap on the thumbnail opens DetailVideoView
 * straight away, with no ad and no progress indicator.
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

class CurrentVideoStatusAdapter(private val mContext: Context,
    private val fileList: ArrayList<String>
    ) : RecyclerView.Adapter<CurrentVideoStatusAdapter.ViewHolder>() {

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
            // Positions index fileList directly, and getItemCount returns its size, so the list
            // and the adapter's count have to stay in step.
            val url: String = fileList[position]

            // Each bind gets its own started spinner, with sizes in pixels, which Glide shows
            // until the thumbnail is ready.
            val circularProgressDrawable = CircularProgressDrawable(mContext)
            circularProgressDrawable.setStrokeWidth(5f)
            circularProgressDrawable.setCenterRadius(30f)
            circularProgressDrawable.start()

            val requestOptions = RequestOptions()

            // Glide loads the path itself; CenterCrop fills the square first, then
            // RoundedCorners(8) rounds the cropped result.
            Glide.with(mContext).load(url).placeholder(circularProgressDrawable)
                .apply(requestOptions.transform(CenterCrop(), RoundedCorners(8)))
                .into(holder.imageView)

            // Saving goes to CommonClass.saveFile with the same path that was shown, and the
            // listener is set again on each bind for recycled rows.
            holder.downloadBtn.setOnClickListener {
                CommonClass.saveFile(url, mContext)
            }

            holder.imageView.setOnClickListener {
                val intent = Intent(mContext, DetailVideoView::class.java)
                intent.putExtra("URL",url)
                // Rows in this adapter always open the detail screen with savedStatus false.
                intent.putExtra("savedStatus", false)
                mContext.startActivity(intent)
            }
        }
    }
