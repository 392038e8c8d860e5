/*
 * Plain holders that pair a root view with the child views that code reads: the theme dialog's
 * three options and the settings screen's switch.
 */
package binding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat

class SettingsDialogBinding(val root: View, val darkOption: TextView, val lightOption: TextView, val systemOption: TextView)

class FragmentSettingsBinding(val root: View, val settingSwitch: SwitchCompat)
