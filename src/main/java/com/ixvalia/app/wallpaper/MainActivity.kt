package com.ixvalia.app.wallpaper

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.rating.RatePrompt
import app.settings.ui.SettingsFragment

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity gets its fragment back and is no new launch.
        if (savedInstanceState != null) return
        // Only a fresh start adds the fragment, so a single settings screen exists.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, SettingsFragment()).commit()
        // Each fresh start counts as one launch.
        RatePrompt(this).launch()
    }
}
