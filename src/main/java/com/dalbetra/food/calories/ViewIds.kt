package com.dalbetra.food.calories

/** The ids of the views the screens look up, each the R.id of the same name. */
object ViewIds {
    const val banner_container = R.id.banner_container
    const val btn_add = R.id.btn_add
    const val btn_submit = R.id.btn_submit
    const val et_meal_records1 = R.id.et_meal_records1
    const val et_meal_records2 = R.id.et_meal_records2
    const val et_meal_records3 = R.id.et_meal_records3
    const val iv_app_icon = R.id.iv_app_icon
    const val pager = R.id.pager
    const val rb_personal_info1 = R.id.rb_personal_info1
    const val rb_personal_info3 = R.id.rb_personal_info3
    const val rb_personal_info4 = R.id.rb_personal_info4
    const val rb_personal_info5 = R.id.rb_personal_info5
    const val rb_personal_info6 = R.id.rb_personal_info6
    const val recyclerMain1 = R.id.recyclerMain1
    const val recyclerMain2 = R.id.recyclerMain2
    const val recycler_food_list = R.id.recycler_food_list
    const val recycler_recipes = R.id.recycler_recipes
    const val rg_activity = R.id.rg_activity
    const val rg_gender = R.id.rg_gender
    const val tab_segment = R.id.tab_segment
    const val topBar = R.id.topBar
    const val topbar = R.id.topbar
    const val tv_app_version = R.id.tv_app_version
    const val tv_meal_records = R.id.tv_meal_records
    const val tv_personal_info1 = R.id.tv_personal_info1
    const val tv_personal_info2 = R.id.tv_personal_info2
    const val tv_personal_info3 = R.id.tv_personal_info3
    const val webView = R.id.webView
    const val wvRecipesDetails = R.id.wvRecipesDetails
}
