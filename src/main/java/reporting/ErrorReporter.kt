package reporting

/** The receiver's reporter is the app's one logger. */
object ErrorReporter {
    /**
     * Reporting through instance writes under the wallpaper log tag.
     */
    val instance = AppLog
}
