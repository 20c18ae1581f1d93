/*
 * Hosts four main pages behind a bottom tab bar and starts the privacy, permission and ad flow.
 * initView builds the four tabs first and then attaches a non-swipeable pager holding four
 * fragments in the same order, so tab index and page index match. It then shows the privacy
 * dialog, whose answer decides whether permissions are requested, and asks AdManager to load an ad
 * and a banner; onDestroy calls AdManager's destroy.
 */
package com.dalbetra.food.calories.activity

import android.Manifest
import android.graphics.Color
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITab
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.dalbetra.food.calories.R
import com.dalbetra.food.calories.R.id as ViewIds
import com.dalbetra.food.calories.ad.AdManager
import com.dalbetra.food.calories.ad.PermissionManager
import com.dalbetra.food.calories.adapter.MainPagerAdapter
import com.dalbetra.food.calories.base.BaseActivity
import com.dalbetra.food.calories.base.BaseFragment
import com.dalbetra.food.calories.entity.AdConfig
import com.dalbetra.food.calories.fragment.Main1Fragment
import com.dalbetra.food.calories.fragment.Main2Fragment
import com.dalbetra.food.calories.fragment.MineFragment
import com.dalbetra.food.calories.fragment.RecordFragment
import com.dalbetra.food.calories.view.PrivacyDialog
import g.c.a.g_2
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class MainActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * builder 设置 tab 的样式
     *
     * @param builder
     * @param unselectIcon 未选中的icon
     * @param selectIcon 选中的icon
     * @param text tab的text
     */
    private fun  buildTab(
        builder: QMUITabBuilder,
        unselectIcon: Int,
        selectIcon: Int,
        text: String
    ): QMUITab {
        // builder is shared by all four tabs, so each call sets the drawables, text and colors
        // anew, while the icon scale and text size set once in initTabSegment carry over to every
        // tab.
        builder.setNormalDrawable(ContextCompat.getDrawable(this, unselectIcon))
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, selectIcon))
        builder.setText(text)
        // The first color is the unselected text color and the second the selected one: gray
        // normally, green when selected.
        builder.setColor(Color.parseColor("#8A8A8A"), Color.parseColor("#6ACE8C"))
        builder.setDynamicChangeIconColor(false)
        builder.skinChangeWithTintColor(false)
        return builder.build(this)
    }

    private fun initViewPager() {
        val fragmentList = ArrayList<BaseFragment>()
        fragmentList.add(Main1Fragment())
        fragmentList.add(Main2Fragment())
        fragmentList.add(RecordFragment())
        fragmentList.add(MineFragment())

        findViewById<QMUIViewPager>(ViewIds.pager).adapter =
            MainPagerAdapter(supportFragmentManager, fragmentList)
        //设置缓存view的个数
        findViewById<QMUIViewPager>(ViewIds.pager).offscreenPageLimit = fragmentList.size
        //ViewPager和TabSegment关联起来
        findViewById<QMUITabSegment>(ViewIds.tab_segment).setupWithViewPager(
            findViewById<QMUIViewPager>(
                ViewIds.pager
            ), false
        )
    }

    /**
     * 设置tabSegment
     */
    private fun initTabSegment() {
        // With swiping off, the page changes only through tab selection.
        findViewById<QMUIViewPager>(ViewIds.pager).setSwipeable(false)
        val builder = findViewById<QMUITabSegment>(ViewIds.tab_segment).tabBuilder()
        builder.setSelectedIconScale(1.0f)
        builder.setTextSize(
            QMUIDisplayHelper.sp2px(
                this,
                13
            ), QMUIDisplayHelper.sp2px(this, 13)
        )
        builder.setDynamicChangeIconColor(false)

        findViewById<QMUITabSegment>(ViewIds.tab_segment).addTab(
            buildTab(
                builder,
                R.mipmap.ic_main1,
                R.mipmap.ic_main1_select,
                "首页"
            )
        )
        findViewById<QMUITabSegment>(ViewIds.tab_segment).addTab(
            buildTab(
                builder,
                R.mipmap.ic_main2,
                R.mipmap.ic_main2_select,
                "食谱"
            )
        )
        findViewById<QMUITabSegment>(ViewIds.tab_segment).addTab(
            buildTab(
                builder,
                R.mipmap.ic_main3,
                R.mipmap.ic_main3_select,
                "记录"
            )
        )
        findViewById<QMUITabSegment>(ViewIds.tab_segment)
            .addTab(
                buildTab(
                    builder,
                    R.mipmap.ic_main_mine,
                    R.mipmap.ic_main_mine_select,
                    "我的"
                )
            )
        findViewById<QMUITabSegment>(ViewIds.tab_segment).notifyDataChanged()
    }

    private fun requestPermissions() {
        // Asks for READ_PHONE_STATE through the request object. Both callbacks, a and b, run the
        // same two steps: onPermissionResult, then PermissionManager.requestPermissionIfNecessary
        // with mContext.
        val request = g_2.e(mActivity)
        request.c(Manifest.permission.READ_PHONE_STATE)
        request.d(object : g.c.a.b {
            override fun a(permissions: List<String>, all: Boolean) {
                onPermissionResult()
                PermissionManager.get().requestPermissionIfNecessary(mContext)
            }

            override fun b(permissions: List<String>, never: Boolean) {
                onPermissionResult()
                PermissionManager.get().requestPermissionIfNecessary(mContext)
            }
        })
    }

    override fun initView() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        initTabSegment()
        initViewPager()

        // showPrivacy reports whether the dialog was shown. If it was, permissions are requested
        // only from the positive button, and the negative button calls onPermissionResult without
        // requesting anything.
        val showPrivacy = PrivacyDialog.showPrivacy(this,
            object : PrivacyDialog.OnClickBottomListener {
                override fun onPositiveClick() {
                    requestPermissions()
                }

                override fun onNegtiveClick() {
                    onPermissionResult()
                }
            })
        // Ads load whatever the privacy dialog's outcome, and the activity is handed to AdManager
        // before each load call.
        val adManager = AdManager.getInstance()
        adManager.setActivity(this)
        adManager.loadAd()
        val bannerManager = AdManager.getInstance()
        bannerManager.setActivity(this)
        bannerManager.loadBanner(findViewById<FrameLayout>(ViewIds.banner_container))
        // With no dialog, permissions are requested at once unless AdConfig disables ads. With ads
        // disabled and no dialog, neither requestPermissions nor onPermissionResult runs here.
        if(!showPrivacy && !AdConfig.adDisable){
            requestPermissions()

        }

    }

    override fun onDestroy() {
        super.onDestroy()
        AdManager.getInstance().destroy()
    }

}
