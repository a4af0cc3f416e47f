/*
 * Starts the app from its splash activity, advances the clock until the splash starts the next
 * activity, then builds that activity from the recorded intent and checks that it is MainActivity.
 * Every activity reached is printed and drawn to a PNG file, at a fixed screen size so the
 * screenshots are comparable.
 */
package com.weldator.valentineframe

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper

import com.weldator.valentineframe.activity.MainActivity
import com.weldator.valentineframe.activity.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.io.File
import java.time.Duration

/**
 * The host's part of starting the app: Robolectric creates the Application, this launches the
 * launcher activity, follows each activity it starts, prints it and saves a screenshot of it to
 * target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // AsyncTasks run at once on the calling thread, so their work finishes inside setup() and
        // idle calls.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        var activity: Activity = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        reached(activity)
        // Moves the paused clock three seconds ahead so the splash's delayed work runs.
        // Robolectric records the resulting startActivity instead of carrying it out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

        // The recorded intent both names the class and is handed to the new activity, so any
        // extras reach it.
        activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        reached(activity)
        assertEquals(MainActivity::class.java, activity.javaClass)
    }

    companion object {
        /** Prints the activity reached and saves its screenshot; the editor and frame tests use it too. */
        fun reached(activity: Activity) {
            println("Reached ${activity.javaClass.simpleName}")
            val view = activity.window.decorView
            // createBitmap throws when the width or height is zero, so the decor view must already
            // be laid out, which setup() does.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File("target/screens").mkdirs()
            File("target/screens/${activity.javaClass.simpleName}.png").outputStream().use {
                // PNG is lossless, so the quality of 100 has no effect. A file with the same
                // activity name is overwritten.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            }
        }
    }
}
