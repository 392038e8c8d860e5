package layouts

import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat

/** The about dialog's views (layout dialog_about). */
class ItemBinding(val root: LinearLayoutCompat, val text: TextView, @Suppress("UNUSED_PARAMETER") kind: Int)
