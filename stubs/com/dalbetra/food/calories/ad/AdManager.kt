// Stand-in for the ad service (an ad SDK is not rebuilt): it takes the calls and never fills, so no ad shows.
package com.dalbetra.food.calories.ad

import android.app.Activity
import android.widget.FrameLayout

class AdManager private constructor() {
    private var activity: Activity? = null

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    fun loadAd() {}

    fun loadBanner(container: FrameLayout?) {}

    fun destroy() {
        activity = null
    }

    companion object {
        private val instance = AdManager()

        @JvmStatic
        fun getInstance(): AdManager = instance
    }
}
