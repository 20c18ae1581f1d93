/*
 * Shows each RecipesModel as a one-line text row of its title, in the same item_text layout the
 * category and food lists use.
 */
package com.dalbetra.food.calories.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalbetra.food.calories.R
import com.dalbetra.food.calories.entity.RecipesModel

class RecipesAdapter(recipes: List<RecipesModel>) :
    BaseQuickAdapter<RecipesModel, BaseViewHolder>(R.layout.item_text, recipes) {
    override fun convert(holder: BaseViewHolder, item: RecipesModel) {
        holder.setText(R.id.tv_item, item.title)
    }
}
