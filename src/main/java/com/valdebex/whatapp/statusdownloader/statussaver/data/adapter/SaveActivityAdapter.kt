/*
 * Supplies the pages of a tabbed pager: position 0 holds saved images, position 1 saved videos,
 * and any other position falls back to an ImageFragment. The page count comes from the
 * constructor's tabCount, not from the cases in getItem. A tabCount above 2 therefore adds
 * ImageFragment pages.
 */
package com.valdebex.whatapp.statusdownloader.statussaver.data.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.valdebex.whatapp.statusdownloader.statussaver.ui.fragment.ImageFragment
import com.valdebex.whatapp.statusdownloader.statussaver.ui.fragment.SavedImageFragment
import com.valdebex.whatapp.statusdownloader.statussaver.ui.fragment.SavedVideoFragment

/**
 * tabCount is returned as the page count; only the current page's fragment is resumed.
 */
class SaveActivityAdapter(
    fm: FragmentManager,
    private var tabCount: Int
) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * A new fragment is built on each call. FragmentPagerAdapter asks for one only when no
     * fragment exists yet for that position.
     */
    override fun getItem(position: Int): Fragment {
        when (position) {
            0 -> {
                return SavedImageFragment()
            }
            1 -> {
                return SavedVideoFragment()
            }
            else -> return ImageFragment()
        }
    }

    override fun getCount(): Int {
        return tabCount
    }

}
