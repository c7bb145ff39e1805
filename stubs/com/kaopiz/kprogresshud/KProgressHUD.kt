// Replacement for the KProgressHUD library (not served): a dialog with a spinner and its labels.
// Called members only.
package com.kaopiz.kprogresshud

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class KProgressHUD private constructor(context: Context) {
    enum class Style { SPIN_INDETERMINATE }

    private val dialog = Dialog(context)
    private val label = TextView(context)
    private val detailsLabel = TextView(context)
    private val panel = LinearLayout(context)

    init {
        panel.orientation = LinearLayout.VERTICAL
        panel.gravity = Gravity.CENTER
        panel.setPadding(48, 48, 48, 48)
        panel.addView(ProgressBar(context))
        label.setTextColor(Color.WHITE)
        detailsLabel.setTextColor(Color.WHITE)
        panel.addView(label)
        panel.addView(detailsLabel)
        panel.setBackgroundColor(Color.DKGRAY)
        dialog.setContentView(panel)
    }

    /**
     * Ignores the style, since the spinner is always a plain ProgressBar, whereas the library
     * swaps its indicator view.
     */
    fun setStyle(style: Style) = this

    fun setLabel(text: String) = apply { label.text = text }

    fun setDetailsLabel(text: String) = apply { detailsLabel.text = text }

    fun setCancellable(cancellable: Boolean) = apply { dialog.setCancelable(cancellable) }

    /**
     * Ignored here; the library scales its spinner's speed by this value.
     */
    fun setAnimationSpeed(scale: Int) = this

    fun setBackgroundColor(color: Int) = apply { panel.setBackgroundColor(color) }

    fun setDimAmount(dimAmount: Float) = apply { dialog.window?.setDimAmount(dimAmount) }

    fun show() = apply {
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    fun dismiss() = dialog.dismiss()

    companion object {
        @JvmStatic
        fun create(context: Context) = KProgressHUD(context)
    }
}
