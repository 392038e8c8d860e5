package binding

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textview.MaterialTextView

/** The theme dialog's views (layout dialog_theme). */
class SettingsDialogBinding(
    val root: LinearLayoutCompat,
    val darkOption: MaterialTextView,
    val lightOption: MaterialTextView,
    val systemOption: MaterialTextView,
)

/** The settings screen's views (layout fragment_settings). */
class FragmentSettingsBinding(val root: View, val settingSwitch: SwitchMaterial)
