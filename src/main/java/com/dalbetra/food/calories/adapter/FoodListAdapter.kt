/*
 * Shows each FoodModel as one text row: its name, four spaces, then its kcal per 100 of its unit,
 * e.g. 豆腐    82 大卡/100克.
 */
package com.dalbetra.food.calories.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalbetra.food.calories.R
import com.dalbetra.food.calories.entity.FoodModel

class FoodListAdapter(foods: List<FoodModel>) :
    BaseQuickAdapter<FoodModel, BaseViewHolder>(R.layout.item_text, foods) {
    override fun convert(holder: BaseViewHolder, item: FoodModel) {
        holder.setText(R.id.tv_item, "${item.name}    ${item.kcal} 大卡/100${item.unit}")
    }
}
