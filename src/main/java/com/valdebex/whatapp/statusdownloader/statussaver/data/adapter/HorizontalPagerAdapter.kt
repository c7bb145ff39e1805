/*
 * A ViewPager adapter that shows the app choices, one image per page; tapping a page stores the
 * choice in CommonClass and starts a screen with it as the "number" extra. instantiateItem
 * inflates a page, binds it through setupItem and adds it to the container. The page view itself
 * is the key object, so isViewFromObject compares by identity and destroyItem removes that same
 * view. The constructor accepts a null context, but taps dereference it with !!.
 */
package com.valdebex.whatapp.statusdownloader.statussaver.data.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.valdebex.whatapp.statusdownloader.statussaver.R
import com.valdebex.whatapp.statusdownloader.statussaver.ui.activity.SavedStatusActivity
import com.valdebex.whatapp.statusdownloader.statussaver.ui.activity.StatusActivity
import com.valdebex.whatapp.statusdownloader.statussaver.utils.CommonClass
import com.valdebex.whatapp.statusdownloader.statussaver.utils.Utils

class HorizontalPagerAdapter(
    private val context: Context?, private val isTwoWay: Boolean
) : PagerAdapter() {

    /**
     * The array order is the page order; each entry pairs a drawable with the CommonClass constant
     * stored when that page is tapped.
     */
    private val LIBRARIES = arrayOf(
        Utils.LibraryObject(R.drawable.ic_whatspp, CommonClass.WhatsApp),
        Utils.LibraryObject(R.drawable.ic_whatss_b, CommonClass.BusinessWhatsApp),
        Utils.LibraryObject(R.drawable.ic_dual_whatsapp, CommonClass.DualWhatsApp),
        Utils.LibraryObject(R.drawable.ic_gb_whatsapp, CommonClass.GBWhatsApp),
        Utils.LibraryObject(R.drawable.ic_saved, CommonClass.SavedStatus)
    )

    override fun getCount(): Int {
        return if (isTwoWay) {
            // With isTwoWay the count is 6 instead of 5, and the sixth page wraps to the first choice.
            LIBRARIES.size+1
        } else LIBRARIES.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.layout_select, container, false)
        // The modulo maps the extra two-way page back onto the array: position 5 gives 5 % 5 = 0,
        // the first entry, while positions 0 to 4 map to themselves.
        setupItem(layout, LIBRARIES[position % LIBRARIES.size])
        container.addView(layout)
        // The inflated view is returned as the page key that isViewFromObject and destroyItem
        // later receive.
        return layout
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean { return view === `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The key is the view that instantiateItem added, so it can be cast and removed directly.
        container.removeView(`object` as View)
    }

    // Item 5 opens the saved statuses, the others open the status screen for the chosen app.
    private fun setupItem(view: View, libraryObject: Utils.LibraryObject) {
        val whatsImage: ImageView = view.findViewById(R.id.whats_item)
        whatsImage.setImageResource(libraryObject.res)
        whatsImage.setOnClickListener {
            // Only the saved-status constant goes to SavedStatusActivity; any other constant opens
            // StatusActivity.
            if (libraryObject.num == CommonClass.SavedStatus) {
                val intent = Intent(context, SavedStatusActivity::class.java)
                intent.putExtra("number", libraryObject.num)
                // The choice is both stored in CommonClass and sent as the "number" extra before
                // the activity starts.
                CommonClass.setChooseWhatApp(libraryObject.num)
                context!!.startActivity(intent)
            } else {
                val intent = Intent(context, StatusActivity::class.java)
                intent.putExtra("number", libraryObject.num)
                CommonClass.setChooseWhatApp(libraryObject.num)
                context!!.startActivity(intent)
            }
        }
    }

    // Forces pages to be recreated whenever the data set changes.
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
