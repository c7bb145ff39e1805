package com.valdebex.whatapp.statusdownloader.statussaver.utils

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import java.io.File

class FileDownloader {
    companion object {
        fun downloadFile(
            context: Context,
            url: String?,
            title: String?
        ): Long {

            val folder = File(Environment.DIRECTORY_DOWNLOADS.toString())

            if (!folder.exists()) {
                //if directory not exist you can create it
                folder.mkdirs()
            }
            var extention: String? = null
            // The suffix from the last dot of the URL's file name, dot included, becomes the
            // extension, so ".../clip.mp4?s=1" saves as "status<millis>.mp4"; a name without a dot
            // gets none.
            if (url != null) {
                val name: String = Uri.parse(url).lastPathSegment ?: ""
                val index: Int = name.lastIndexOf(".")
                extention = if (index >= 0) name.substring(index) else ""
            }

            val downloadManager: DownloadManager =
                context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val downloadUri = Uri.parse(url)
            // DownloadManager takes only http and https links, and throws on any other.
            if (downloadUri.scheme != "http" && downloadUri.scheme != "https") {
                Toast.makeText(context, "This file can't be downloaded", Toast.LENGTH_SHORT).show()
                return -1
            }
            val request = DownloadManager.Request(
                downloadUri
            )

            // The millisecond timestamp keeps repeated downloads from colliding on one name.
            request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS.toString(), "status" + System.currentTimeMillis() + extention
            )
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            request.setTitle(title)

            // The toast shows before the download completes, because enqueue only queues it.
            Toast.makeText(context, "View File in Download Folder..", Toast.LENGTH_SHORT)
                .show()

            // Returns the DownloadManager id, which can be used to query or cancel this download.
            return downloadManager.enqueue(request)
        }


    }
}
