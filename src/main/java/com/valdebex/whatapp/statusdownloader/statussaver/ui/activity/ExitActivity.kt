package com.valdebex.whatapp.statusdownloader.statussaver.ui.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.valdebex.whatapp.statusdownloader.statussaver.R

/**
 * Asks whether to leave: yes closes every screen of the app's task, no goes back home.
 */
class ExitActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exit)
        findViewById<TextView>(R.id.yesBtn).setOnClickListener { finishAffinity() }
        findViewById<TextView>(R.id.noBtn).setOnClickListener { finish() }
    }
}
