package com.dalbetra.food.calories.entity

/** A food of assets food/N.txt: its kcal per 100 of its unit (克 or 毫升). */
class FoodModel(val name: String = "", val kcal: Int = 0, val unit: String = "克")
