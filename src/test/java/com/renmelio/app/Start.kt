package com.renmelio.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream

/**
 * The app's start under Robolectric, its host here (not a test: `mvn -B test -Dtest=Start`).
 * Starts the backend stand-in, launches the manifest's launcher activity as the system would, follows it to
 * the next screen that opens, and for each screen prints its activity class and texts and saves a PNG in target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Start {

    @Test
    fun start() {
        val server = TestSupport.backend()
        try {
            var activity = TestSupport.launch()
            // Screen 1 is the launcher activity, and screen 2 is whatever it starts.
            for (screen in 1..2) {
                if (screen == 2) activity = TestSupport.follow()
                // let the screen load: network answers come on io threads, then the main looper runs them
                TestSupport.runUntil(2_000)
                show(activity, screen)
            }
        } finally {
            server.stop()
        }
    }

    private fun show(activity: Activity, screen: Int) {
        val root = activity.window.decorView
        println("Screen $screen: ${activity.javaClass.name}")
        texts(root).forEach { println("  text: $it") }
        // Only the latest dialog is printed, and only while it is still showing.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            texts(dialog.window!!.decorView).forEach { println("  dialog text: $it") }
        }
        // 720x1280 px is 360x640 dp at xhdpi (2x), matching the @Config qualifiers.
        val width = 720
        val height = 1280
        // Measured and laid out by hand, so the drawing does not depend on a layout pass having
        // run.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Relative to the working directory. A rerun overwrites the PNG of the same screen and
        // activity.
        val file = File("target/screen-$screen-${activity.javaClass.simpleName}.png")
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality argument has no effect.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  saved ${file.path}")
    }

    private fun texts(view: View): List<String> = when {
        // An invisible or gone view is dropped with its whole subtree, and blank texts are
        // skipped.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
