/*
 * Shows saved status images as tiles that Glide loads with a centre crop and 8-pixel rounded
 * corners, under a spinner. The adapter works on the caller's mutable ArrayList of paths. Delete
 * removes the file through CommonClass, then removes the entry from that same list and redraws.
 * Tapping a thumbnail opens DetailVideoView with the path and savedStatus set to true.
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

class SavedImageStatusAdapter(
    private val mContext: Context,
    private val fileList: ArrayList<String>
) :
    RecyclerView.Adapter<SavedImageStatusAdapter.ViewHolder>() {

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
     * The lint suppression allows the click listeners below to capture position directly instead
     * of reading the holder's current adapter position.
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


        // The shared item layout's button is relabelled here, because in this list it deletes.
        holder.downloadBtn.text = "Delete"
        holder.downloadBtn.setOnClickListener {
            CommonClass.deleteItem(mContext, url)
            // Removes the entry at the position captured at bind time. notifyDataSetChanged then
            // rebinds every row, so the remaining rows get their shifted indices. For example,
            // after deleting index 1 of 3, the old index 2 is rebound as index 1.
            fileList.removeAt(position)
            notifyDataSetChanged()
        }


        holder.imageView.setOnClickListener {
            val intent = Intent(mContext, DetailVideoView::class.java)
            intent.putExtra("URL", url)
            intent.putExtra("savedStatus", true)
            mContext.startActivity(intent)
        }
    }


}
