// Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder (not served by Maven Central).
package com.chad.library.adapter.base.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Looks the view up on each call; the library caches it.
     */
    fun setText(viewId: Int, text: CharSequence?): BaseViewHolder {
        itemView.findViewById<TextView>(viewId).text = text
        return this
    }

    fun setImageResource(viewId: Int, imageResId: Int): BaseViewHolder {
        itemView.findViewById<ImageView>(viewId).setImageResource(imageResId)
        return this
    }
}
