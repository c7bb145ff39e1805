/*
 * Builds one process-wide Room database for the notification table and seeds it with a default
 * row. getDatabase creates it lazily under a lock and stores it in INSTANCE, which the open
 * callback reads back to reach the DAO. Seeding runs on the IO dispatcher because the DAO insert
 * blocks.
 */
package com.valdebex.whatapp.statusdownloader.statussaver.data.remote

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

import com.valdebex.whatapp.statusdownloader.statussaver.data.dao.NotificationDao
import com.valdebex.whatapp.statusdownloader.statussaver.data.model.NotificationModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Database(entities = [NotificationModel::class], version = 2, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun notificationDao(): NotificationDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * Uses the application context so the database does not keep an activity alive; a schema
         * version other than 2 with no migration drops and recreates the table.
         */
        fun getDatabase(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                // A thread that waited for the lock takes the instance the first one built.
                INSTANCE?.let { return it }
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "status_notification_database"
                )
                    .fallbackToDestructiveMigration()
                    .addCallback(NotificationDatabaseCallback(CoroutineScope(Dispatchers.IO)))
                    .build()
                INSTANCE = instance
                instance
            }
        }

        fun populateDatabase(notificationDao: NotificationDao) {
            val notification = NotificationModel("Notification", "Download Your Favourite statuses", "bbb")
            notificationDao.insertNotification(notification)
        }

        // Seeds the database with a default notification whenever it is opened
        private class NotificationDatabaseCallback(
            private val scope: CoroutineScope
        ) : RoomDatabase.Callback() {
            /**
             * If INSTANCE is still null here, this open adds no row; otherwise the fixed row
             * titled Notification is inserted, and on later opens the IGNORE conflict rule keeps
             * the existing row.
             */
            override fun onOpen(db: SupportSQLiteDatabase) {
                super.onOpen(db)
                INSTANCE?.let { database ->
                    scope.launch(Dispatchers.IO) {
                        populateDatabase(database.notificationDao())
                    }
                }
            }
        }
    }
}
