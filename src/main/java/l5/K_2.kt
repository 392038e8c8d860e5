package l5

import kotlinx.coroutines.Dispatchers

/** The context that the settings tasks run on. */
object K_2 {
    val b = Dispatchers.IO
}
