package app.settings.ui

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import binding.FragmentSettingsBinding
import com.google.android.material.switchmaterial.SwitchMaterial
import com.ixvalia.app.wallpaper.R
import storage.PreferenceStore
import storage.SettingsRepositoryImpl

class SettingsViewModel(application: Application) : AndroidViewModel(application) {
    val preferences = PreferenceStore(application)
}

/** The settings screen: row i runs SettingsClickAction i. */
class SettingsFragment : Fragment() {
    private lateinit var views: FragmentSettingsBinding

    fun binding() = views

    // A factory of its own: the shared default one keeps the first Application that it was given.
    fun viewModel() =
        ViewModelProvider(this, AndroidViewModelFactory(requireActivity().application))[SettingsViewModel::class.java]

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_settings, container, false) as ViewGroup
        views = FragmentSettingsBinding(root, root.findViewById<SwitchMaterial>(R.id.settingSwitch)!!)
        views.settingSwitch.isChecked =
            viewModel().preferences.prefs().getBoolean(SettingsRepositoryImpl.ALARM_ENABLED, false)
        for (action in 0 until root.childCount) {
            root.getChildAt(action).setOnClickListener { SettingsClickAction(this, action)() }
        }
        return root
    }
}
