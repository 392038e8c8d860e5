package reporting

import androidx.fragment.app.n_2

/** The receiver's reporter is the app's one logger. */
object ErrorReporter {
    val instance = n_2
}
