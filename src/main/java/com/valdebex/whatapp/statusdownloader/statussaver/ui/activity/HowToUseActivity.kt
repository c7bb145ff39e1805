package com.valdebex.whatapp.statusdownloader.statussaver.ui.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.valdebex.whatapp.statusdownloader.statussaver.R

/**
 * Lists the steps of using the app; the back label closes it.
 */
class HowToUseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_how_to_use)
        findViewById<TextView>(R.id.backBtn).setOnClickListener { finish() }
    }
}
