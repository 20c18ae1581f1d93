/*
 * Wires the four entries of the 我的 page once its view exists. About and feedback open their
 * screens by class; agreement and privacy open PrivacyActivity with type 1 and 0.
 */
package com.dalbetra.food.calories.fragment

import android.view.View
import com.dalbetra.food.calories.R
import com.dalbetra.food.calories.activity.AboutUsActivity
import com.dalbetra.food.calories.activity.FeedbackActivity
import com.dalbetra.food.calories.activity.PrivacyActivity
import com.dalbetra.food.calories.base.BaseFragment
import org.jetbrains.anko.startActivity

class MineFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_mine

    /**
     * Called from onViewCreated, so requireView already has a view here.
     */
    override fun initRecycler() {
        val root = requireView()
        root.findViewById<View>(R.id.tv_mine_about).setOnClickListener {
            requireActivity().startActivity<AboutUsActivity>()
        }
        root.findViewById<View>(R.id.tv_mine_feedback).setOnClickListener {
            requireActivity().startActivity<FeedbackActivity>()
        }
        root.findViewById<View>(R.id.tv_mine_agreement).setOnClickListener { PrivacyActivity.start(context, 1) }
        root.findViewById<View>(R.id.tv_mine_privacy).setOnClickListener { PrivacyActivity.start(context, 0) }
    }
}
