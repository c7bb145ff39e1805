// Views of layout_not_installed, as the imports of the retired Kotlin Android Extensions name them.
package kotlinx.android.synthetic.main.layout_not_installed.view

import android.view.View
import android.widget.TextView
import com.valdebex.whatapp.statusdownloader.statussaver.R

val View.exitBtn: TextView get() = findViewById(R.id.exitBtn)
