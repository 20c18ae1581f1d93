// Stand-in for the ad service (an ad SDK is not rebuilt): it takes the calls and never fills, so no ad shows.
package com.dalbetra.food.calories.ad

import android.app.Activity
import android.widget.FrameLayout

class AdManager private constructor() {
    fun setActivity(activity: Activity) {}

    fun loadAd() {}

    fun loadBanner(container: FrameLayout?) {}

    fun destroy() {}

    companion object {
        private val instance = AdManager()

        @JvmStatic
        fun getInstance(): AdManager = instance
    }
}
