// Stand-in for the ad service's permission manager (an ad SDK is not rebuilt): it asks for nothing more.
package com.dalbetra.food.calories.ad

import android.content.Context

class PermissionManager private constructor() {
    fun requestPermissionIfNecessary(context: Context) {}

    companion object {
        private val instance = PermissionManager()

        @JvmStatic
        fun get(): PermissionManager = instance
    }
}
