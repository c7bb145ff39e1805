/*
 * ViewModel that hands the UI the repository's LiveData of all notifications; it keeps no state of
 * its own.
 */
package com.valdebex.whatapp.statusdownloader.statussaver.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.valdebex.whatapp.statusdownloader.statussaver.data.model.NotificationModel

class StatusViewModel : ViewModel() {

         fun allNotification(): LiveData<List<NotificationModel>> {
             return StatusRepository.getAllNotifications()
        }
}
