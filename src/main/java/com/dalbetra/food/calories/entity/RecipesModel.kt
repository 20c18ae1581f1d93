package com.dalbetra.food.calories.entity

import java.io.Serializable

/** A recipe of assets recipes/N.json; its page is fetched from the detail server by id. */
class RecipesModel(val id: Int = 0, val title: String = "") : Serializable
