/*
 * Binds each map in the list to a one-line text row showing the string form of its "title" entry;
 * a map without that key shows "null".
 */
package com.dalbetra.food.calories.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalbetra.food.calories.R

class CategoryAdapter(types: List<Map<String, Any>>) :
    BaseQuickAdapter<Map<String, Any>, BaseViewHolder>(R.layout.item_text, types) {
    override fun convert(holder: BaseViewHolder, item: Map<String, Any>) {
        holder.setText(R.id.tv_item, item["title"].toString())
    }
}
