/*
 * Finds status media of several WhatsApp variants on external storage, saves chosen items into the
 * app's own image and video folders, and lists, shares or deletes them. getAllFiles and
 * getAllAndroidMediaFiles each map an app-type code to a storage root and a relative folder, then
 * list that folder. saveFile sorts a path by extension, writes it under IMAGE_URL or VIDEO_URL and
 * asks the media scanner to index it; getImageStatus and getVideoStatus list those same folders
 * back. Shared state lives in the companion: destinationPath and directoryName are overwritten by
 * each call that uses them, and hud holds the progress dialog between showProgress and
 * dismissProgress.
 */
package com.valdebex.whatapp.statusdownloader.statussaver.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.valdebex.whatapp.statusdownloader.statussaver.R
import com.kaopiz.kprogresshud.KProgressHUD
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class CommonClass {
    companion object {

        const val AppID =""

        /**
         * Constants use in all activities
         * for whatsApp status files
         */
        private const val BASE_URL_11 =
            "Android/media/com.whatsapp/WhatsApp/Media/.Statuses"
        /**
         * These root-relative folders, like the ..._11 variants under Android/media, are joined to
         * a storage root by the two listing methods.
         */
        private const val BASE_URL = "WhatsApp/Media/.Statuses"
        private const val BASE_URL_GB11 =
            "Android/media/com.gbwhatsapp/GBWhatsApp/Media/.Statuses"
        private const val BASE_URL_GB = "GBWhatsApp/Media/.Statuses"
        private const val BASE_URL_BUSINESS11 =
            "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses"
        private const val BASE_URL_BUSINESS = "WhatsApp Business/Media/.Statuses"
        private const val DUAL_BASE_URL = "Dual WhatsApp/WhatsApp/Media/.Statuses"
        const val SIMPLE_TEMPLATE_ID = "10104090"
        /**
         * saveFile assigns this before reading it. Being lateinit, any read before the first
         * assignment would throw.
         */
        private lateinit var directoryName: File
        /**
         * Each listing call overwrites this, and it only carries the folder for that call.
         */
        private lateinit var destinationPath: String
        var ChooseCurrentSaved = 0
        var chooseWhatApp = 0
            private set
        fun setChooseWhatApp(num: Int) { chooseWhatApp = num }
        const val ChooseImageVideo = 0
        /**
         * App-type codes passed to the listing methods. Codes without a branch there, such as
         * SavedStatus or ChooseImageVideo, fall to the else case.
         */
        const val WhatsApp = 1
        const val BusinessWhatsApp = 2
        const val DualWhatsApp = 3
        const val GBWhatsApp = 4
        const val SavedStatus = 5
        const val MY_REQUEST_CODE = 1
        var notifyTitle = ""
        var notifyImage = ""
        var notifyDescription = ""

        /**
         * Both paths are relative to the external storage root. saveFile writes here and
         * getImageStatus and getVideoStatus read here, so changing these vars moves both.
         */
        var IMAGE_URL = "WAStatusSaver/Saved_Images/"
        var VIDEO_URL = "WAStatusSaver/Saved_Videos/"


        /**
         * Function use to common launching of activity
         * @receiver Activity that starts the activity of type T
         */
        inline fun <reified T : Activity> Activity.launchActivity() {
            // Because the function is inline, T stays reified, so T::class.java names the target
            // activity chosen at the call site, as in launchActivity<X>().
            startActivity(Intent(this, T::class.java))
        }

        const val banner_id = "YOUR_FB_BANNER_PLACEMENT_ID"
        const val appOpen = "YOUR_ADMOB_APP_OPEN_AD_UNIT_ID"
        const val fbintersital = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID"
        const val fbnative = "YOUR_FB_NATIVE_PLACEMENT_ID"
        const val AD_MANAGER_AD_UNIT_ID = "/6499/example/native"

        /**
         *Function use to get WhatsApp files
         *@param chooseWhatApp: whatsApp type
         *@return Array of files
         */
        fun getAllFiles(chooseWhatApp: Int): Array<File> {
            var path = Environment.getExternalStorageDirectory()
                .absolutePath
            // For DualWhatsApp the relative folder is the plain one and only the root changes
            // below. Any unlisted code yields the folder name "1".
            destinationPath = when (chooseWhatApp) {
                WhatsApp -> BASE_URL
                BusinessWhatsApp -> BASE_URL_BUSINESS
                DualWhatsApp -> BASE_URL
                GBWhatsApp -> BASE_URL_GB
                else -> "1"
            }
            // The WhatsApp and Business branches reassign the same root already set above. Codes
            // without a branch keep that root.
            when (chooseWhatApp) {
                WhatsApp -> {
                    path = Environment.getExternalStorageDirectory().absolutePath
                }

                BusinessWhatsApp -> {
                    path = Environment.getExternalStorageDirectory().absolutePath
                }

                // Only Dual changes the root. GB stays on the external storage root set
                // above.
                DualWhatsApp -> {
                    // storage of the dual-app user profile
                    path = "/storage/emulated/999"
                }
            }
            val directoryStatus = File(
                path + File.separator + destinationPath
            )
            // listFiles returns null when the folder is missing or unreadable, and that becomes an
            // empty array, so callers never get null. For example, BusinessWhatsApp lists
            // <root>/WhatsApp Business/Media/.Statuses.
            return directoryStatus.listFiles() ?: arrayOf()
        }

        /**
         * Follows the same flow as getAllFiles, but each folder sits under
         * Android/media/<package>/. For example, WhatsApp gives
         * <root>/Android/media/com.whatsapp/WhatsApp/Media/.Statuses.
         */
        fun getAllAndroidMediaFiles(chooseWhatApp: Int): Array<File> {
            var path = Environment.getExternalStorageDirectory()
                .absolutePath
            destinationPath = when (chooseWhatApp) {
                WhatsApp -> BASE_URL_11
                BusinessWhatsApp -> BASE_URL_BUSINESS11
                DualWhatsApp -> BASE_URL_11
                GBWhatsApp -> BASE_URL_GB11
                else -> "1"
            }
            when (chooseWhatApp) {
                WhatsApp -> {
                    path = Environment.getExternalStorageDirectory().absolutePath
                }

                BusinessWhatsApp -> {
                    path = Environment.getExternalStorageDirectory().absolutePath
                }

                DualWhatsApp -> {
                    // storage of the dual-app user profile
                    path = "/storage/emulated/999"
                }
            }
            val directoryStatus = File(
                path + File.separator + destinationPath
            )
            return directoryStatus.listFiles() ?: arrayOf()
        }


        /**
         * Function use for checking whether App is installed or not
         */
        fun appInstalledOrNot(uri: String, context: Context): Boolean {
            val pm: PackageManager = context.packageManager
            return try {
                // uri is used as a package name. Only the exception matters: getPackageInfo throws
                // NameNotFoundException when no such package is found, and the returned info is
                // discarded.
                pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }

        private var hud: KProgressHUD? = null

        /**
         * Function use to show custom progress bar
         * which is external library
         * KProgressHud
         */
        fun showProgress(context: Context) {

            // Each call replaces hud, so dismissProgress closes only the most recent dialog.
            // setCancellable lets the user close it with back.
            hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setDetailsLabel("")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setBackgroundColor(ContextCompat.getColor(context, R.color.front))
                .setDimAmount(0.5f)
                .show()
        }

        /**
         * Function use to dismiss progress bar
         */
        fun dismissProgress() {
            // Does nothing when showProgress has not run yet.
            hud?.dismiss()
        }

        /**
         * Function use for save file into phone
         */
        fun saveFile(url: String, mContext: Context) {
            val file = File(url)
            val fileName = file.name
            // Decoding runs for every path before the type check. For videos the result goes
            // unused, and decodeFile returns null for data it cannot decode.
            val bm = BitmapFactory.decodeFile(url)
            // The type is chosen by a substring anywhere in the path, with images checked first. A
            // path containing both .jpg and .mp4 is therefore treated as an image.
            if (url.contains(".jpg") || url.contains(".png") ||
                url.contains(".jpeg")
            ) {
                // An image that does not decode is not saved.
                if (bm == null) {
                    Toast.makeText(mContext, "Image not saved", Toast.LENGTH_SHORT).show()
                    return
                }
                val folder = Environment.getExternalStorageDirectory()
                    .absolutePath +
                        File.separator + IMAGE_URL
                directoryName = File(folder)
            } else if (url.contains(".mp4") || url.contains(".avi") || url.contains(
                    ".mkv"
                )
            ) {
                val folder = Environment.getExternalStorageDirectory()
                    .absolutePath +
                        File.separator + VIDEO_URL
                directoryName = File(folder)
            } else {
                // Other types have no folder, so nothing is saved.
                return
            }
            // mkdirs also creates missing parent folders. Its result is not checked, so a failure
            // shows up as the FileNotFoundException below.
            if (!directoryName.exists()) {
                directoryName.mkdirs()
            }
            // The copy keeps the source's name, so saving the same status twice overwrites the
            // earlier copy.
            val savedFile = File(directoryName, fileName)
            try {
                val fOut = FileOutputStream(
                    savedFile
                )
                if (url.contains(".jpg") || url.contains(".png") ||
                    url.contains(".jpeg")
                ) {
                    // Every image, .png included, is re-encoded as JPEG at quality 100 under its
                    // original name.
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
                    Toast.makeText(mContext, "Image Save", Toast.LENGTH_SHORT)
                        .show()
                    fOut.flush()
                    fOut.close()
                } else if (url.contains(".mp4") || url.contains(".avi") || url.contains(
                        ".mkv"
                    )
                ) {
                    // Videos are copied byte for byte rather than decoded, through saveVideo's own
                    // stream.
                    fOut.close()
                    saveVideo(
                        file, savedFile,
                        mContext
                    )
                }
            } catch (e: FileNotFoundException) {
                // Reached when the output file cannot be opened. The method returns here, so no
                // gallery scan follows.
                e.printStackTrace()
                Toast.makeText(mContext, "Not saved", Toast.LENGTH_SHORT).show()
                return
            }
            // The scan is requested only once the file is written. An IOException from saveVideo
            // is not caught and skips it.
            insertInToGallery(savedFile, mContext)
        }

        /**
         * Sends a scanner broadcast for the saved file so the gallery indexes it.
         */
        private fun insertInToGallery(outputFile: File, mContext: Context) {
            val media = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val contentUri = Uri.fromFile(outputFile)
            media.data = contentUri
            mContext.sendBroadcast(media)
        }

        @Throws(IOException::class)
        private fun saveVideo(sourceFile: File, destinationFile: File, mContext: Context) {
            // use closes both streams even if copyTo throws, and the exception still propagates to
            // saveFile.
            FileInputStream(sourceFile).use { source ->
                FileOutputStream(destinationFile).use { destination ->
                    source.copyTo(destination)
                }
            }
            Toast.makeText(mContext, "Video Downloaded", Toast.LENGTH_SHORT)
                .show()
        }

        fun getImageStatus(): Array<File> {
            val sdCard = Environment.getExternalStorageDirectory().absolutePath
            val directoryShots = File(
                sdCard + File.separator
                        + IMAGE_URL
            )
            // Lists the folder saveFile writes images to. The result is empty when that folder
            // does not exist yet.
            return directoryShots.listFiles() ?: arrayOf()
        }

        fun getVideoStatus(): Array<File> {
            val sdCard = Environment.getExternalStorageDirectory().absolutePath
            val directoryShots = File(
                sdCard + File.separator
                        + VIDEO_URL
            )
            return directoryShots.listFiles() ?: arrayOf()
        }

        fun shareStatus(mContext: Activity, stringURL: String) {

            val uri: Uri = Uri.parse(stringURL)
            val share: Intent = Intent()
            share.setAction(Intent.ACTION_SEND)
            share.putExtra(Intent.EXTRA_STREAM, uri)
            share.setType("image/*")
            // The chooser lets the user pick any app that accepts the stream.
            mContext.startActivity(Intent.createChooser(share, "Share images to.."))


        }

        fun shareOnlyWhatsApp(mContext: Activity, stringURL: String) {

            val uri: Uri = Uri.parse(stringURL)
            val share: Intent = Intent()
            share.setAction(Intent.ACTION_SEND)
            share.type = "image/*"
            share.putExtra(Intent.EXTRA_STREAM, uri)
            // Limits the intent to the com.whatsapp package. When it is not installed the user is
            // told so.
            share.setPackage("com.whatsapp")
            try {
                mContext.startActivity(share)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(mContext, "WhatsApp is not installed", Toast.LENGTH_SHORT).show()
            }


        }

        /**
         * A missing file is skipped, but the broadcast below still runs for its path.
         */
        fun deleteItem(mContext: Context, stringURL: String) {
            val imgFile = File(stringURL)
            if (imgFile.exists()) {
                if (imgFile.delete()) {
                    println("file Deleted $stringURL")
                } else {
                    println("file not Deleted $stringURL")
                }
            }
            // From KitKat on, scanning the deleted path lets the media store drop its entry. Older
            // versions get a mounted broadcast for the path instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = Uri.fromFile(File(stringURL))
                mContext.sendBroadcast(intent)
            } else {
                mContext.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse(stringURL)
                    )
                )

            }
        }
    }
}
