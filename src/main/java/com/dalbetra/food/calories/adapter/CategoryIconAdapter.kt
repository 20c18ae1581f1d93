/*
 * Fills each item_category_icon cell with the drawable whose resource id is at that position, so
 * the list holds resource ids, not images.
 */
package com.dalbetra.food.calories.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalbetra.food.calories.R

class CategoryIconAdapter(iconResIds: List<Int>) :
    BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_category_icon, iconResIds) {
    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setImageResource(R.id.iv_category_icon, item)
    }
}
