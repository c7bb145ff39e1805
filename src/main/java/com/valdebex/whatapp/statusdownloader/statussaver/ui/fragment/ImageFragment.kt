/*
 * Lists image statuses for the selected app in a two-column grid. Each onResume runs getStatus,
 * which merges two file arrays from CommonClass, keeps image extensions, toggles the empty-state
 * image and installs a new CurrentImageStatusAdapter. Swipe-to-refresh calls onResume directly to
 * reload. getStatus uses views bound in onCreateView, so it depends on that having run first.
 */
package com.valdebex.whatapp.statusdownloader.statussaver.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.valdebex.whatapp.statusdownloader.statussaver.R
import com.valdebex.whatapp.statusdownloader.statussaver.data.adapter.CurrentImageStatusAdapter
import com.valdebex.whatapp.statusdownloader.statussaver.utils.CommonClass

class ImageFragment : Fragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: CurrentImageStatusAdapter
    lateinit var swipeRefreshButton: SwipeRefreshLayout
    private lateinit var emptyBox: ImageView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.image_fragment, container, false)
        recyclerView = view.findViewById(R.id.image_recyclerView)
        emptyBox = view.findViewById(R.id.emptyVisible)
        swipeRefreshButton = view.findViewById(R.id.swipe_refresh_button)

        // The reload inside onResume runs synchronously. The spinner is cleared after a fixed 3000
        // ms on the thread's looper, no matter how long the reload took.
        swipeRefreshButton.setOnRefreshListener {
            onResume()
            Handler().postDelayed({ swipeRefreshButton.isRefreshing = false }, 3000)
        }

        return view
    }

    override fun onResume() {
        super.onResume()

        getStatus(CommonClass.chooseWhatApp)
    }

    /**
     * Receives CommonClass.chooseWhatApp, an Int from 1 to 4.
     */
    private fun getStatus(chooseWhatApp: Int) {

        val list = ArrayList<String>()

        val fileArray = CommonClass.getAllFiles(chooseWhatApp)
        val androidMediaFileArray = CommonClass.getAllAndroidMediaFiles(chooseWhatApp)


        // Each array is sorted oldest first by lastModified and reversed below. They are ordered
        // separately, so every fileArray entry comes before any androidMediaFileArray entry in the list.
        if (fileArray.size > 1)
            // sortBy orders by ascending lastModified; the size check skips sorting when there are
            // 0 or 1 files.
            fileArray.sortBy { it.lastModified() }

        if (androidMediaFileArray.size > 1)
            androidMediaFileArray.sortBy { it.lastModified() }


        fileArray.reverse() //bring newest to top
        androidMediaFileArray.reverse() //bring newest to top

        for (i in fileArray) {
            val filepath = i.name
            // The match is case-sensitive: "a.jpg" is kept but "a.JPG" is skipped, and ".webp" or
            // video files never enter the list.
            if (filepath.endsWith(".jpg") || filepath.endsWith(".png") || filepath.endsWith(".jpeg") ||
                filepath.endsWith(".gif")
            ) {
                list.add(i.absolutePath)
            }
        }

        for (i in androidMediaFileArray) {
            val filepath = i.name
            if (filepath.endsWith(".jpg") || filepath.endsWith(".png") || filepath.endsWith(".jpeg") ||
                filepath.endsWith(".gif")
            ) {
                list.add(i.absolutePath)
            }
        }

        // The empty-state image shows only when neither array produced a matching file.
        if (list.size > 0) {
            emptyBox.visibility = View.GONE
        } else {
            emptyBox.visibility = View.VISIBLE
        }

        // Each call builds a fresh adapter and layout manager, replacing the previous ones rather
        // than updating them.
        adapter =
            CurrentImageStatusAdapter(requireContext(), list)
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerView.adapter = adapter
        Log.w("FileName", list.size.toString())
    }

    companion object {
        /**
         * Factory used to create a new fragment with no arguments.
         */
        fun newInstance() = ImageFragment()
    }
}
