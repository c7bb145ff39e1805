/*
 * Shows video statuses in a two-column grid, read each time from two file sources in CommonClass
 * keyed by CommonClass.chooseWhatApp. onCreateView finds the views and builds the grid, onResume
 * builds it again, and a swipe-to-refresh gesture calls onResume directly, so every path ends in
 * getStatus. getStatus needs recyclerView and emptyBox set first, which is why onCreateView
 * assigns them before its own call.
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
import com.valdebex.whatapp.statusdownloader.statussaver.data.adapter.CurrentVideoStatusAdapter
import com.valdebex.whatapp.statusdownloader.statussaver.utils.CommonClass
import java.io.File
import java.util.Arrays

class VideoFragment : Fragment() {
    companion object {
        fun newInstance(): VideoFragment {
            return VideoFragment()
        }
    }

    private lateinit var adapter: CurrentVideoStatusAdapter
    private lateinit var recyclerView: RecyclerView
    lateinit var swipeRefreshButton : SwipeRefreshLayout
    private lateinit var emptyBox : ImageView
    override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.video_fragment, container, false)
        recyclerView = view.findViewById(R.id.image_recyclerView)
        emptyBox = view.findViewById(R.id.emptyVisible)
        // Runs before swipeRefreshButton is found, which works because getStatus touches only
        // recyclerView and emptyBox.
        getStatus(CommonClass.chooseWhatApp)
        swipeRefreshButton=view.findViewById(R.id.swipe_refresh_button)
        swipeRefreshButton.setOnRefreshListener({
            // Calls the lifecycle method by hand to reload the list; getStatus finishes
            // synchronously inside it, so the spinner is simply cleared after a fixed 3000 ms.
            onResume()
            Handler().postDelayed({
                swipeRefreshButton.setRefreshing(false)
            }, 3000)
        })


        return view
    }

    override fun onResume() {
        super.onResume()
        getStatus(CommonClass.chooseWhatApp);

    }

    /**
     * Rebuilds the grid from scratch: videos from getAllFiles come first, newest first, then those
     * from getAllAndroidMediaFiles, newest first. The two groups are never merged by date.
     */
    private fun getStatus(chooseWhatApp: Int) {


        val statusFile: ArrayList<String> = ArrayList()
        var files: Array<File> = CommonClass.getAllFiles(chooseWhatApp)
        var androidMediaFiles: Array<File> = CommonClass.getAllAndroidMediaFiles(chooseWhatApp)


        if (files.size > 1) {
            // Sorts ascending by lastModified, and the reverse below turns this into newest first;
            // arrays of zero or one file skip the sort and reverse leaves them unchanged.
            Arrays.sort(files) { o1, o2 -> o1.lastModified().compareTo(o2.lastModified()) }
        }
        if (androidMediaFiles.size > 1) {
            Arrays.sort(androidMediaFiles) { o1, o2 -> o1.lastModified().compareTo(o2.lastModified()) }
        }

        files.reverse()
        androidMediaFiles.reverse()
        for (f in files) {
            // The suffix match is case-sensitive: clip.mp4 is kept, while CLIP.MP4 and photo.jpg
            // are skipped.
            if (f.name.endsWith(".mp4") || f.name.endsWith(".avi") || f.name.endsWith(".mkv")) {
            statusFile.add(f.absolutePath)
        }

    }
        for (f in androidMediaFiles) {
            if (f.name.endsWith(".mp4") || f.name.endsWith(".avi") || f.name.endsWith(".mkv")) {
                statusFile.add(f.absolutePath)
            }
        }

        if (statusFile.size > 0) {
            emptyBox.setVisibility(View.GONE)
        } else {
            emptyBox.setVisibility(View.VISIBLE)
        }
        // A new adapter and layout manager replace the old ones on every call, so nothing from the
        // previous grid carries over.
        adapter = CurrentVideoStatusAdapter(requireContext(), statusFile)
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerView.adapter = adapter

        Log.w("FileName", statusFile.size.toString())

    }

}
