/*
 * Recipe tab that titles its top bar and lists the recipe categories from
 * DataProvider.getRecipeTypes in a vertical list. Tapping a row stores its position and opens
 * RecipesActivity with that position as the type extra. View lookups go through a per-fragment map
 * that is cleared when the view is destroyed.
 */
package com.dalbetra.food.calories.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.dalbetra.food.calories.R
import com.dalbetra.food.calories.R.id as ViewIds
import com.dalbetra.food.calories.activity.RecipesActivity
import com.dalbetra.food.calories.adapter.CategoryAdapter
import com.dalbetra.food.calories.base.BaseFragment
import com.dalbetra.food.calories.util.DataProvider
import org.jetbrains.anko.startActivity

class Main2Fragment : BaseFragment() {
    /**
     * Row index of the last tap, so its meaning follows the order of entries returned by
     * DataProvider.getRecipeTypes.
     */
    private var selectedType = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_main2
    }

    override fun onFirstVisible() {
    }

    override fun initRecycler() {
        (findViewCached(ViewIds.topBar) as QMUITopBarLayout).setTitle("食谱")
        val adapter: BaseQuickAdapter<Map<String, Any>, BaseViewHolder> = CategoryAdapter(DataProvider.getRecipeTypes())
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                selectedType = position
                openList()
            }
        })

        (findViewCached(ViewIds.recyclerMain2) as RecyclerView).layoutManager = LinearLayoutManager(context)
        (findViewCached(ViewIds.recyclerMain2) as RecyclerView).adapter = adapter
    }

    override fun openList() {
        (findViewCached(ViewIds.recyclerMain2) as RecyclerView).post {
            requireActivity().startActivity<RecipesActivity>("type" to selectedType)
        }
    }

    private var viewCache: HashMap<Int, View>? = null

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    /**
     * Returns null without caching anything when the fragment has no view; otherwise each id is
     * looked up once and then served from the map.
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
        // The map is cleared after the view is destroyed so that a later view hierarchy is never
        // served the old views.
        super.onDestroyView()
        clearViewCache()
    }
}
