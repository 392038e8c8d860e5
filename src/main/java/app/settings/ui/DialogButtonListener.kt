package app.settings.ui

import android.app.Dialog
import android.view.View
import androidx.appcompat.app.AppCompatDelegate

/** A theme dialog option: code 0 light, 1 dark, 2 system. */
class DialogButtonListener(
    private val owner: SettingsFragment,
    private val code: Int,
    private val dialog: Dialog,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any code other than 0 or 1 falls back to following the system.
        val theme = when (code) {
            0 -> AppCompatDelegate.MODE_NIGHT_NO
            1 -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
        // This stores the delegate's mode constant itself, which App.onCreate passes straight back
        // on the next start.
        owner.viewModel().preferences.prefs().edit().putInt("theme", theme).apply()
        // Closed before the night mode recreates the activity.
        dialog.dismiss()
        AppCompatDelegate.setDefaultNightMode(theme)
    }
}
