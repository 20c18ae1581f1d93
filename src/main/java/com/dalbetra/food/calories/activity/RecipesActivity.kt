/*
 * Lists bundled recipes for one meal type given by the "type" extra. The type picks both the title
 * and the asset file read from "recipes/<type>.json". Gson turns that file into RecipesModel items
 * for a RecipesAdapter. Tapping an item opens RecipesDetailsActivity with that item as the
 * "RecipesModel" extra.
 */
package com.dalbetra.food.calories.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.dalbetra.food.calories.R
import com.dalbetra.food.calories.R.id as ViewIds
import com.dalbetra.food.calories.adapter.RecipesAdapter
import com.dalbetra.food.calories.base.BaseActivity
import com.dalbetra.food.calories.entity.RecipesModel
import com.dalbetra.food.calories.util.FileUtils
import org.jetbrains.anko.startActivity

class RecipesActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_recipes

    override fun initView() {
        // The back button is added first so it is set up even on the path that finishes early.
        findViewById<QMUITopBarLayout>(ViewIds.topbar).addLeftBackImageButton().setOnClickListener { finish() }
        // -1 marks a missing extra; the real types start at 0.
        val type = intent.getIntExtra("type", -1)
        if (type == -1) {
            finish()
            return
        }
        findViewById<QMUITopBarLayout>(ViewIds.topbar).setTitle(getMealName(type))
        val adapter = RecipesAdapter(loadRecipes(type))
        adapter.setOnItemClickListener { _, _, position ->
            startActivity<RecipesDetailsActivity>("RecipesModel" to adapter.getItem(position))
        }
        findViewById<RecyclerView>(ViewIds.recycler_recipes).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.recycler_recipes).adapter = adapter
    }
    
    /**
     * Types 0, 1 and 2 map to breakfast, lunch and dinner labels. Any other type gets a generic
     * label, but loadRecipes still reads the file for that number.
     */
    private fun getMealName(type: Int): String {
        return when (type) {
            0 -> "早餐"
            1 -> "午餐"
            2 -> "晚餐"
            else -> "其他"
        }
    }

    /**
     * For example, type 2 reads "recipes/2.json". A null or empty file gives an empty list, and
     * malformed JSON makes Gson throw.
     */
    private fun loadRecipes(type: Int): MutableList<RecipesModel> {
        val json = FileUtils.readAssetFile(this, "recipes/$type.json")
        if (json.isNullOrEmpty()) {
            return mutableListOf()
        }

        return Gson().fromJson(json, object : TypeToken<List<RecipesModel>>() {}.type)
    }
}
