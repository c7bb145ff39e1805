/*
 * Room access to status_notification: all rows as LiveData, plus single-row inserts.
 */
package com.valdebex.whatapp.statusdownloader.statussaver.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.valdebex.whatapp.statusdownloader.statussaver.data.model.NotificationModel

@Dao
interface NotificationDao {
    @Query("SELECT * FROM status_notification")
    fun getAllNotification(): LiveData<List<NotificationModel>>

    /**
     * A row whose title key already exists is left unchanged and the new one is dropped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertNotification(notification: NotificationModel)
}
