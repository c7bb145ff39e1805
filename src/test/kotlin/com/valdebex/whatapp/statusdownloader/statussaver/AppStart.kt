/*
 * Launches the app the way the tests do, then prints the window's view tree. Each view with a
 * resource name or text gets one line, indented two more spaces per level.
 */
package com.valdebex.whatapp.statusdownloader.statussaver

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The README's start command (not part of the test run): starts the app and prints its screen. */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val screen = AppRun.launch().get()
        println("Showing: ${screen.javaClass.name}")
        print(screen.window.decorView, "  ")
    }

    private fun print(view: View, indent: String) {
        // Ids of 0 or below print no name, and runCatching turns a failed name lookup into no
        // name.
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        if (id != null || text.isNotEmpty()) println("$indent${view.javaClass.simpleName} ${id ?: ""}$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
