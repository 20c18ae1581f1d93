package com.dalbetra.food.calories.util

import android.content.Context
import java.io.IOException

object FileUtils {
    /** The asset's text, or null when it can't be read. */
    fun readAssetFile(context: Context, fileName: String): String? {
        return try {
            context.assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            null
        }
    }
}
