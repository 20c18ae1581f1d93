package com.dalbetra.food.calories.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    private var visibleOnce = false

    abstract fun getLayoutId(): Int

    /** Runs the first time the page is shown. */
    open fun onFirstVisible() {
    }

    /** Runs once the page's view exists, to fill it. */
    open fun initRecycler() {
    }

    /** Opens the list of the page's selected entry. */
    open fun openList() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecycler()
    }

    override fun onResume() {
        super.onResume()
        if (!visibleOnce) {
            visibleOnce = true
            onFirstVisible()
        }
    }
}
