/*
 * Shows a fixed about screen: the top bar gets a title and a back button that defers to
 * onBackPressed, Glide loads the launcher icon with rounded corners into the icon view, and the
 * version label is set to a literal string.
 */
package com.dalbetra.food.calories.activity

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.dalbetra.food.calories.R
import com.dalbetra.food.calories.R.id as ViewIds
import com.dalbetra.food.calories.base.BaseActivity

class AboutUsActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        findViewById<QMUITopBarLayout>(ViewIds.topbar).setTitle("关于我们")
        findViewById<QMUITopBarLayout>(ViewIds.topbar).addLeftBackImageButton().setOnClickListener {
            onBackPressed()
        }
        // RoundedCorners takes its radius in pixels, so the 15 does not scale with screen density.
        Glide.with(this).
        load(R.mipmap.ic_launcher).apply(RequestOptions.bitmapTransform(RoundedCorners(15))).into(findViewById<ImageView>(ViewIds.iv_app_icon))
        findViewById<TextView>(ViewIds.tv_app_version).text = "V1.1"
    }
}
