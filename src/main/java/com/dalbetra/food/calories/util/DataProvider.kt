package com.dalbetra.food.calories.util

import com.dalbetra.food.calories.entity.DayKcalModel

object DataProvider {
    /** The recipe lists of the 食谱 tab; position p opens recipes/p.json. */
    fun getRecipeTypes(): List<Map<String, Any>> =
        listOf(mapOf("title" to "早餐"), mapOf("title" to "午餐"), mapOf("title" to "晚餐"))

    /**
     * The day's kcal budget: the basal metabolic rate from gender, age and weight (Schofield's
     * equations, as the WHO gives them) times the activity coefficient.
     */
    fun calculateTotal(model: DayKcalModel): Int {
        val w = model.currentWeight.toFloat()
        val bmr = if (model.isMan == 1) {
            when {
                model.age < 18 -> 17.5f * w + 651
                model.age < 30 -> 15.3f * w + 679
                model.age < 60 -> 11.6f * w + 879
                else -> 13.5f * w + 487
            }
        } else {
            when {
                model.age < 18 -> 12.2f * w + 746
                model.age < 30 -> 14.7f * w + 496
                model.age < 60 -> 8.7f * w + 829
                else -> 10.5f * w + 596
            }
        }
        return (bmr * model.coefficient + 0.5f).toInt()
    }
}
