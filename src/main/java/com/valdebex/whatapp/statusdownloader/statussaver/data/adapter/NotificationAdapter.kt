/*
 * Displays NotificationModel items as rows with a title, a body and a circle-cropped image that
 * Glide loads behind a spinning placeholder. The list starts empty and is replaced whole by
 * setNotification, which redraws every row. getItemCount reads that same list. Tapping a row's
 * card opens DetailNotificationActivity with the row's title, imageUrl and body as extras.
 */
package com.valdebex.whatapp.statusdownloader.statussaver.data.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.valdebex.whatapp.statusdownloader.statussaver.R
import com.valdebex.whatapp.statusdownloader.statussaver.data.model.NotificationModel
import com.valdebex.whatapp.statusdownloader.statussaver.ui.activity.DetailNotificationActivity
import com.bumptech.glide.Glide

class NotificationAdapter(val context: Context) :
    RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Starts empty, so the list shows no rows until setNotification is called.
     */
    private var notifications = emptyList<NotificationModel>() // Cached copy of notifications

    inner class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Each lookup is asserted non-null, so a row layout missing one of these ids fails when
        // the holder is built, not later at bind time.
        val clickBtn = itemView.findViewById<CardView>(R.id.clickItem)!!
        val titleSet = itemView.findViewById<TextView>(R.id.titleSet)!!
        val detailSet = itemView.findViewById<TextView>(R.id.detailSet)!!
        val notificationImage = itemView.findViewById<ImageView>(R.id.img)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val itemView = inflater.inflate(R.layout.layout_notification_item, parent, false)
        return NotificationViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        val current = notifications[position]
        holder.detailSet.text = current.body
        holder.titleSet.text = current.title

        val imageUri = Uri.parse(current.imageUrl)

        // A new spinner is made for each bind and serves as the placeholder until Glide delivers
        // the image. It has to be started, or it draws as a still ring.
        val circularProgressDrawable = CircularProgressDrawable(context)
        circularProgressDrawable.strokeWidth = 5f
        circularProgressDrawable.centerRadius = 30f
        circularProgressDrawable.start()

        Glide.with(context)
            .load(imageUri)
            .placeholder(circularProgressDrawable)
            .circleCrop()
            .into(holder.notificationImage)


        // The listener captures this bind's item, so when the holder is reused it is replaced with
        // the new row's data.
        holder.clickBtn.setOnClickListener {
            val intent = Intent(holder.itemView.context, DetailNotificationActivity::class.java)
            intent.putExtra("title", current.title)
            intent.putExtra("imageUrl", current.imageUrl)
            intent.putExtra("body", current.body)
            holder.itemView.context.startActivity(intent)
        }
    }

    /**
     * Swaps in the given list and rebinds every row, because no per-item change set is computed.
     */
    internal fun setNotification(notifications: List<NotificationModel>) {
        this.notifications = notifications
        notifyDataSetChanged()
    }

    override fun getItemCount() = notifications.size
}
