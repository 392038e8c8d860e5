/*
 * Turns a tap on a settings row into one of eight actions, chosen by an integer code fixed when
 * the object is built, so each row can hold its handler as a plain no-argument function. invoke
 * sends every code to perform, which branches again on the same code. Each branch reads views, the
 * view model, the context or the activity from the owning fragment at tap time. Most branches end
 * quietly when the fragment has no context or activity. Codes outside the companion constants fall
 * through to the about dialog.
 */
package app.settings.ui

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import binding.SettingsDialogBinding
import com.ixvalia.app.wallpaper.R
import com.ixvalia.app.wallpaper.ui.auto.activity.AutoWallpaperChangerActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textview.MaterialTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import layouts.ItemBinding
import reporting.AppLog
import settingtasks.ToggleSettingCoroutine

/**
 * Tek sınıf - tüm tıklama aksiyonlarını mod-bazlı yönetir.
 */
class SettingsClickAction(
    @JvmField val owner: SettingsFragment,
    @JvmField val action: Int,
) : () -> Unit {

    override fun invoke() {
        when (action) {
            CHECKBOX      -> perform()
            AUTO_CHANGER   -> perform()
            THEME          -> perform()
            RATE_US        -> perform()
            SHARE_WITH     -> perform()
            OTHER_APPS     -> perform()
            PRIVACY        -> perform()
            else           -> perform()
        }
    }

    private fun perform() {
        when (action) {
            CHECKBOX -> {
                // The switch is flipped first, so the isChecked read just below already holds the
                // new value that gets saved.
                owner.binding().settingSwitch.toggle()
                owner.viewModel().let { vm ->
                    val v = owner.binding().settingSwitch.isChecked
                    // Saving runs on the IO dispatcher in the view model's scope, so it is
                    // cancelled along with the view model rather than with the fragment.
                    vm.viewModelScope.launch(
                        Dispatchers.IO,
                        block = ToggleSettingCoroutine(vm, v, null)
                    )
                }
            }
            AUTO_CHANGER -> {
                // Without an attached activity nothing opens and no transition is applied.
                owner.activity?.let { a ->
                    owner.startActivity(
                        Intent(a, AutoWallpaperChangerActivity::class.java)
                    )
                    // From API 34 the opened activity sets its own overrideActivityTransition;
                    // older versions use overridePendingTransition after startActivity.
                    if (Build.VERSION.SDK_INT < 34)
                        @Suppress("DEPRECATION")
                        a.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
                }
            }
            THEME -> {
                val view = owner.layoutInflater.inflate(R.layout.dialog_theme, null, false)
                // Each option row is looked up by id, and a missing one throws at once rather than
                // failing later on a click.
                fun findRequired(id: Int): MaterialTextView =
                    ViewBindings.findChildViewById<MaterialTextView>(view, id)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
                val darkOption = findRequired(R.id.dark_option)
                val lightOption = findRequired(R.id.light_option)
                val systemOption = findRequired(R.id.system_option)
                val binding = SettingsDialogBinding(view, darkOption, lightOption, systemOption)
                // The dialog needs an activity; without one the branch ends before anything is
                // shown.
                val activity = owner.activity ?: return
                // The current choice is shown in bold: stored -1 marks system, 1 light and 2 dark.
                // Any other stored value leaves all three plain.
                when (owner.viewModel().preferences.prefs().getInt("theme", -1)) {
                    -1 -> binding.systemOption.let { it.setTypeface(it.typeface, Typeface.BOLD) }
                    1  -> binding.lightOption.let { it.setTypeface(it.typeface, Typeface.BOLD) }
                    2  -> binding.darkOption.let { it.setTypeface(it.typeface, Typeface.BOLD) }
                }
                val d: Dialog = MaterialAlertDialogBuilder(activity)
                    .setView(binding.root)
                    .create()
                d.show()
                // Click codes use a different numbering from the stored values read above: light
                // gets 0, dark 1 and system 2. Each listener also receives the dialog.
                binding.lightOption.setOnClickListener(DialogButtonListener(owner, 0, d))
                binding.darkOption.setOnClickListener(DialogButtonListener(owner, 1, d))
                binding.systemOption.setOnClickListener(DialogButtonListener(owner, 2, d))
            }
            RATE_US -> {
                val c = owner.context ?: return
                // The view intent is tied to a single store package. If that app is absent,
                // startActivity throws ActivityNotFoundException and a short toast is shown
                // instead. Any other failure is only logged.
                val i = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("https://play.google.com/store/apps/details?id=com.sample.app.wallpaper.spring3")
                    setPackage("com.android.vending")
                }
                try { c.startActivity(i) }
                catch (e: ActivityNotFoundException) {
                    Toast.makeText(c, c.getString(R.string.rate_me_snack_bar_text_0), Toast.LENGTH_SHORT).show()
                }
                catch (e: Exception) { AppLog.error() }
            }
            SHARE_WITH -> {
                val c = owner.context ?: return
                try {
                    // A plain-text share with the app name as subject and the share text followed
                    // by the store listing address as body, offered through a chooser so the user
                    // picks the target app.
                    val i = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_SUBJECT, c.getString(R.string.app_name))
                        putExtra(Intent.EXTRA_TEXT, "${c.getString(R.string.share_text)} https://play.google.com/store/apps/details?id=com.sample.app.wallpaper.spring3")
                    }
                    c.startActivity(Intent.createChooser(i, c.getString(R.string.share_with)))
                } catch (e: Exception) { AppLog.error() }
            }
            OTHER_APPS -> {
                val c = owner.context ?: return
                // Same pattern as rating, but the address is built from the developer name
                // resource. The same toast text is shown when the store app is missing.
                val i = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("https://play.google.com/store/apps/developer?id=${c.getString(R.string.developer_name)}")
                    setPackage("com.android.vending")
                }
                try { c.startActivity(i) }
                catch (e: ActivityNotFoundException) {
                    Toast.makeText(c, c.getString(R.string.rate_me_snack_bar_text_0), Toast.LENGTH_SHORT).show()
                }
                catch (e: Exception) { AppLog.error() }
            }
            PRIVACY -> {
                val c = owner.context ?: return
                try {
                    val url = c.getString(R.string.privacy_url)
                    // Unlike the store links, this intent sets no package, so any app that can
                    // view the URL may open it. Every failure, including a missing handler, is
                    // only logged.
                    owner.startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) })
                } catch (e: Exception) { AppLog.error() }
            }
            else -> {
                // ABOUT_APP and any other action
                val activity = owner.activity ?: return
                val d = MaterialAlertDialogBuilder(activity)
                val view = owner.layoutInflater.inflate(R.layout.dialog_about, null, false)
                val versionText: TextView = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.version_text)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.version_text))
                val binding = ItemBinding(view, versionText, 3)
                // The version shown is the literal passed into the format string here.
                versionText.text = owner.resources.getString(R.string.setting_about_app_version_text, "1.0.0")
                d.setView(binding.root)
                d.create().show()
            }
        }
    }

    /**
     * Codes 0 to 7 for the action parameter. invoke and perform both match on these same values.
     */
    companion object {
        const val CHECKBOX     = 0
        const val AUTO_CHANGER = 1
        const val THEME        = 2
        const val RATE_US      = 3
        const val SHARE_WITH   = 4
        const val OTHER_APPS   = 5
        const val PRIVACY      = 6
        const val ABOUT_APP    = 7
    }
}
