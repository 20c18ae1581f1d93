/*
 * Builds the activity named by the package's launch intent under Robolectric, with native graphics
 * at 360x640dp xhdpi and the recipe and search servers running locally, then draws its window into
 * a PNG file. idleUntil { false } always runs the full ten seconds, so background loads can finish
 * before the drawing.
 */
package com.dalbetra.food.calories

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.StandInServers
import java.io.File

/** Starts the app with both stand-in servers and saves the screen to target/app.png (or -Dscreenshot=path). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchApp {
    @Test
    fun launch() {
        System.setProperty("detail.server", "127.0.0.1:${StandInServers.startDetailServer().address.port}")
        System.setProperty("http.proxyHost", "127.0.0.1")
        // The search requests reach the local server through these JVM HTTP proxy properties.
        System.setProperty("http.proxyPort", StandInServers.startSearchServer().address.port.toString())
        val context = RuntimeEnvironment.getApplication()
        // The launch intent names the launcher activity, so the class comes from the manifest
        // rather than a fixed name.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val root = Robolectric.buildActivity(cls, intent).setup().get().window.decorView
        idleUntil { false }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is made absolute and its folder created, so a relative path resolves from the
        // working directory.
        val file = File(System.getProperty("screenshot", "target/app.png")).absoluteFile
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("SCREENSHOT $file")
    }
}
