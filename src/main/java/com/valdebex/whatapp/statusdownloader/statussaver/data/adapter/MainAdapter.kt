package com.valdebex.whatapp.statusdownloader.statussaver.data.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.valdebex.whatapp.statusdownloader.statussaver.ui.fragment.ImageFragment
import com.valdebex.whatapp.statusdownloader.statussaver.ui.fragment.VideoFragment

/**
 * Position 0 gives images and 1 gives videos. Any other position also gives images. getCount
 * returns tabCount as passed in, and only the current page's fragment is resumed.
 */
class MainAdapter(fm: FragmentManager, private var tabCount: Int) : FragmentPagerAdapter(fm,
    BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            when (position) {
                0 -> return ImageFragment()
                1 -> return VideoFragment()
                else -> return ImageFragment()
            }
        }

        override fun getCount(): Int {
            return tabCount
        }
    }
