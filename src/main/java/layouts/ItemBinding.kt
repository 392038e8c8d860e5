/*
 * Holds an item's root view and its text view; the kind argument is accepted but not kept.
 */
package layouts

import android.view.View
import android.widget.TextView

class ItemBinding(val root: View, val text: TextView, @Suppress("UNUSED_PARAMETER") kind: Int)
