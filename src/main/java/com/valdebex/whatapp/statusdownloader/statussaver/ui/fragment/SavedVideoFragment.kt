/*
 * Lists saved video statuses as absolute paths in a two-column grid, newest first, and rebuilds
 * that grid on each resume. onCreateView inflates the layout and hooks up pull-to-refresh.
 * initializeControls, reached only through onResume, reads the files, toggles the empty-state
 * image and installs a new adapter. Because it uses requireView, it depends on onCreateView having
 * run first. A refresh gesture reuses this same path, then hides the spinner after a delay.
 */
package com.valdebex.whatapp.statusdownloader.statussaver.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valdebex.whatapp.statusdownloader.statussaver.R
import com.valdebex.whatapp.statusdownloader.statussaver.data.adapter.SavedVideoStatusAdapter
import com.valdebex.whatapp.statusdownloader.statussaver.utils.CommonClass
import java.util.ArrayList

class SavedVideoFragment : Fragment() {
    private lateinit var imageViewerRecyclerView: RecyclerView
    private lateinit var adapter: SavedVideoStatusAdapter
    private lateinit var emptyLibraryLayout: ImageView
    lateinit var swipeRefreshButton: SwipeRefreshLayout

    companion object {
        fun newInstance(): SavedVideoFragment {
            return SavedVideoFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.saved_video_fragment, container, false)

        // Swipe referesh button
        swipeRefreshButton = rootView.findViewById(R.id.swipe_refresh_button)
        swipeRefreshButton.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Calling onResume here reloads the video list immediately, on the main thread.
                onResume()
                // The refresh indicator is turned off after a fixed 3000 ms, however long the
                // reload took.
                Handler(Looper.getMainLooper()).postDelayed({
                    swipeRefreshButton.isRefreshing = false
                } , 3000)
            }
        })

        return rootView
    }

    private fun initializeControls(view: View) {
        imageViewerRecyclerView = view.findViewById(R.id.imageViewerRecyclerView)
        emptyLibraryLayout = view.findViewById(R.id.emptyLibraryLayout)

        val videoStatusList = ArrayList<String>()
        val files = CommonClass.getVideoStatus()
        if (files.size > 1)
            // Orders by lastModified ascending. The reverse then makes modification times 5, 15,
            // 10 come out as 15, 10, 5.
            files.sortBy { file -> file.lastModified() }
        // Applies whether or not the sort ran, and an empty or single-item list is unchanged by
        // it.
        files.reverse()
        for (item in files) {
            videoStatusList.add(item.absolutePath)
        }

        // An empty list hides the grid and shows the empty-library image; otherwise the reverse.
        if (videoStatusList.size > 0) {
            imageViewerRecyclerView.visibility = View.VISIBLE
            emptyLibraryLayout.visibility = View.GONE
        } else {
            imageViewerRecyclerView.visibility = View.GONE
            emptyLibraryLayout.visibility = View.VISIBLE
        }

        // The adapter is replaced on each resume rather than updated, so files removed since the
        // last visit disappear.
        adapter = SavedVideoStatusAdapter(requireContext(), videoStatusList)
        view.findViewById<RecyclerView>(R.id.imageViewerRecyclerView).adapter = adapter
        view.findViewById<RecyclerView>(R.id.imageViewerRecyclerView).layoutManager =
            GridLayoutManager(requireContext(), 2)
    }

    override fun onResume() {
        super.onResume()
        initializeControls(requireView())
    }
}
