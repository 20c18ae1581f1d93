/*
 * Lists the foods of one category. initView reads the integer "type" extra, titles the top bar
 * from it, and fills a vertical RecyclerView with FoodModel items parsed from a JSON asset named
 * after that type. A missing extra closes the screen before anything is loaded.
 */
package com.dalbetra.food.calories.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.dalbetra.food.calories.R
import com.dalbetra.food.calories.R.id as ViewIds
import com.dalbetra.food.calories.adapter.FoodListAdapter
import com.dalbetra.food.calories.base.BaseActivity
import com.dalbetra.food.calories.entity.FoodModel
import com.dalbetra.food.calories.util.FileUtils

class FoodListActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_food_list
    }

    private fun loadFoodList(type: Int): List<FoodModel> {
        // The path is built from the raw number, so type 3 reads food/3.txt; a null or empty
        // result gives an empty list, so the adapter still gets a list.
        val json = FileUtils.readAssetFile(this, "food/$type.txt")
        if (json.isNullOrEmpty()) {
            return ArrayList()
        }
        // The anonymous TypeToken subclass carries the full List<FoodModel> type to Gson, which a
        // plain class literal cannot express.
        return Gson().fromJson<List<FoodModel>>(
            json, object : TypeToken<List<FoodModel>>() {}.type
        )
    }

    override fun initView() {
        findViewById<QMUITopBarLayout>(ViewIds.topbar).addLeftBackImageButton().setOnClickListener {
            finish()
        }
        val type = intent.getIntExtra("type", -1)
        if (type == -1) {
            finish()
            return
        }
        findViewById<QMUITopBarLayout>(ViewIds.topbar).setTitle(getTypeTitle(type))
        findViewById<RecyclerView>(ViewIds.recycler_food_list).setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(ViewIds.recycler_food_list).setAdapter(FoodListAdapter(loadFoodList(type)))
    }

    /**
     * Types 1 to 11 have their own titles; every other value, including 0, falls to the else
     * title.
     */
    private fun getTypeTitle(type: Int): String {
        return when (type) {
            1 -> "肉蛋类"
            2 -> "大豆类"
            3 -> "蔬菜类"
            4 -> "水果类"
            5 -> "奶类"
            6 -> "油脂类"
            7 -> "坚果类"
            8 -> "调味品"
            9 -> "饮料类"
            10 -> "零食类"
            11 -> "其它"
            else -> "主食类"
        }
    }
}
