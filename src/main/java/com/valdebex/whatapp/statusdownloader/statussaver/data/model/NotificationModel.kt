/*
 * Row of status_notification; title is the primary key, so each title is stored once.
 */
package com.valdebex.whatapp.statusdownloader.statussaver.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "status_notification")
data class NotificationModel(
    @PrimaryKey
    val title: String = "",
    val body: String? = "",
    val imageUrl: String? = ""
)
