package com.valdebex.whatapp.statusdownloader.statussaver.utils

class Utils {
    /**
     * One choice of the home pager: its icon resource and its app number.
     */
    class LibraryObject(val res: Int, val num: Int)
}
