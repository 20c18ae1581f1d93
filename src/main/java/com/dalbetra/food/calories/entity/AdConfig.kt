package com.dalbetra.food.calories.entity

object AdConfig {
    /** When true, the app skips the ad permission request at start. */
    var adDisable = false
}
