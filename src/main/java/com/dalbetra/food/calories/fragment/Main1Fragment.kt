/*
 * Main tab that shows twelve category icons in a three-column grid; tapping an icon opens
 * FoodListActivity with the tapped position as its type extra. The click handler stores the
 * position in selectedType before openList reads it, so those two steps must stay in that order.
 * Views come from findViewCached, whose map is emptied in onDestroyView so that a recreated view
 * hierarchy is looked up afresh.
 */
package com.dalbetra.food.calories.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalbetra.food.calories.R
import com.dalbetra.food.calories.R.id as ViewIds
import com.dalbetra.food.calories.activity.FoodListActivity
import com.dalbetra.food.calories.adapter.CategoryIconAdapter
import com.dalbetra.food.calories.base.BaseFragment
import org.jetbrains.anko.startActivity

class Main1Fragment : BaseFragment() {
    /**
     * Index of the last tapped icon, from 0 to 11 for the list in getIconResIds; it is passed
     * unchanged as the type extra.
     */
    private var selectedType = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_main1
    }

    override fun onFirstVisible() {
    }

    override fun initRecycler() {
        val adapter: BaseQuickAdapter<Int, BaseViewHolder> = CategoryIconAdapter(getIconResIds())
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                selectedType = position
                openList()
            }
        })

        (findViewCached(ViewIds.recyclerMain1) as RecyclerView).layoutManager = GridLayoutManager(context, 3)
        (findViewCached(ViewIds.recyclerMain1) as RecyclerView).adapter = adapter
    }

    override fun openList() {
        (findViewCached(ViewIds.recyclerMain1) as RecyclerView).post {
            requireActivity().startActivity<FoodListActivity>("type" to selectedType)
        }
    }

    private var viewCache: HashMap<Int, View>? = null

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    /**
     * Returns null without caching anything when the fragment has no view, for example before
     * onCreateView or after onDestroyView.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var view = viewCache!![id]
        if (view == null) {
            val root = this.view ?: return null
            view = root.findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }

    override fun onDestroyView() {
        // Clearing the map here drops references to the destroyed views; without it, the next view
        // hierarchy would be handed the old views from the map.
        super.onDestroyView()
        clearViewCache()
    }

    private fun getIconResIds(): ArrayList<Int> {
        // Order matters: an icon's index in this list is the type number that FoodListActivity
        // receives.
        return arrayListOf(
                R.mipmap.ic_main1_item01, R.mipmap.ic_main1_item02, R.mipmap.ic_main1_item03, R.mipmap.ic_main1_item04,
                R.mipmap.ic_main1_item05, R.mipmap.ic_main1_item06, R.mipmap.ic_main1_item07, R.mipmap.ic_main1_item08,
                R.mipmap.ic_main1_item09, R.mipmap.ic_main1_item10, R.mipmap.ic_main1_item11, R.mipmap.ic_main1_item12
        )
    }
}
