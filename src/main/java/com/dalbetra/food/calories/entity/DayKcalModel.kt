package com.dalbetra.food.calories.entity

import org.litepal.crud.LitePalSupport
import java.io.Serializable

/** One day's personal info and kcal budget: total, consumed and remaining (surplus). */
class DayKcalModel : LitePalSupport(), Serializable {
    var id: Long = 0
    var day: String = ""
    var isMan: Int = 1
    var age: Int = 25
    var currentWeight: Int = 60
    var targetWeight: Int = 55
    var coefficient: Float = 1.2f
    var total: Int = 0
    var consume: Int = 0
    var surplus: Int = 0
}
