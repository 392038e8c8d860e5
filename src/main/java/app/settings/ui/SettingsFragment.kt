/*
 * Builds the settings screen and gives each of its rows an action. onCreateView inflates the
 * layout and wraps the root and its switch in a binding. It sets the switch from the stored
 * alarm_enabled flag and gives each direct child of the root a click listener that runs
 * SettingsClickAction with that child's index. SettingsViewModel holds the PreferenceStore that
 * the screen and its dialogs edit.
 */
package app.settings.ui

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import binding.FragmentSettingsBinding
import com.ixvalia.app.wallpaper.R
import storage.PreferenceStore
import storage.SettingsRepositoryImpl

class SettingsViewModel(application: Application) : AndroidViewModel(application) {
    val preferences = PreferenceStore(application)
}

/** The settings screen: row i runs SettingsClickAction i. */
class SettingsFragment : Fragment() {
    /**
     * Set only in onCreateView, so binding() throws if it is called before the view exists.
     */
    private lateinit var views: FragmentSettingsBinding

    fun binding() = views

    // A factory of its own: the shared default one keeps the first Application it was given.
    fun viewModel() = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(requireActivity().application))
        .get(SettingsViewModel::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ViewGroup {
        val root = inflater.inflate(R.layout.fragment_settings, container, false) as ViewGroup
        // The !! makes inflation fail at once if the layout has no settingSwitch.
        views = FragmentSettingsBinding(root, root.findViewById(R.id.settingSwitch)!!)
        views.settingSwitch.isChecked = viewModel().preferences.prefs().getBoolean(SettingsRepositoryImpl.ALARM_ENABLED, false)
        // Each loop pass has its own action value, so child 0 runs action 0 and child 7 runs
        // action 7.
        for (action in 0 until root.childCount) root.getChildAt(action).setOnClickListener { SettingsClickAction(this, action)() }
        return root
    }
}
