/*
 * Feedback screen with a titled top bar. Its back button finishes the activity, and the submit
 * button shows a long thank-you toast and then finishes too, without reading any of the layout's
 * other views.
 */
package com.dalbetra.food.calories.activity

import android.widget.Button
import android.widget.Toast
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.dalbetra.food.calories.R
import com.dalbetra.food.calories.R.id as ViewIds
import com.dalbetra.food.calories.base.BaseActivity

class FeedbackActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun initView() {
        findViewById<QMUITopBarLayout>(ViewIds.topbar).setTitle("给点意见")
        findViewById<QMUITopBarLayout>(ViewIds.topbar).addLeftBackImageButton().setOnClickListener {
            finish()
        }
        findViewById<Button>(ViewIds.btn_submit).setOnClickListener {
            Toast.makeText(this, "谢谢您的宝贵意见~", Toast.LENGTH_LONG).show()
            finish()
        }
    }
}
