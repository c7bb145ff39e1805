/*
 * Gives process-wide access to the notification DAO through companion members, opening the shared
 * database on first use.
 */
package com.valdebex.whatapp.statusdownloader.statussaver.data.repository

import androidx.lifecycle.LiveData

import com.valdebex.whatapp.statusdownloader.statussaver.data.dao.NotificationDao
import com.valdebex.whatapp.statusdownloader.statussaver.data.model.NotificationModel
import com.valdebex.whatapp.statusdownloader.statussaver.data.remote.AppDatabase
import com.valdebex.whatapp.statusdownloader.statussaver.utils.AppController

class StatusRepository {
    companion object {

        val notificationDao: NotificationDao

        /**
         * Runs on first access to the companion, so AppController.getInstance() must already
         * return a live application then.
         */
        init {
            val database = AppDatabase.getDatabase(AppController.getInstance().applicationContext)
            notificationDao = database.notificationDao()
        }
        fun getAllNotifications(): LiveData<List<NotificationModel>> {
            return notificationDao.getAllNotification()
        }
    }
}
