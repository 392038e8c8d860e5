package com.ixvalia.app.wallpaper

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

fun launch(): Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

/** Opens the settings screen and clicks the row of a SettingsClickAction constant. */
fun click(action: Int): Activity = launch().also { row(it, action).performClick(); idle() }

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun row(activity: Activity, action: Int) =
    (activity.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(action)

/** Waits for work on another thread. */
fun await(done: () -> Boolean) {
    repeat(250) { if (done()) return; Thread.sleep(20) }
    assertTrue(done())
}

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun appStartsAndShowsTheSettingsRows() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
        val activity = launch()
        assertEquals(activity.getString(R.string.theme), (row(activity, 2) as TextView).text)
        assertEquals(activity.getString(R.string.about), (row(activity, 7) as TextView).text)
    }
}
