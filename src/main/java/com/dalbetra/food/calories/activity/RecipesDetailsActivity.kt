/*
 * Shows the web page for one recipe. It reads a RecipesModel from the launching intent and uses
 * its title for the top bar. It then fetches HTML for that recipe's id and renders it in a WebView
 * with JavaScript turned off. The loading indicator is shown before the request and hidden in both
 * onNext and onError, so either outcome clears it. If there is no usable RecipesModel extra, the
 * activity closes at once. Views are looked up through findViewCached, which keeps them in a map
 * keyed by view id.
 */
package com.dalbetra.food.calories.activity

import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.h_2
import com.dalbetra.food.calories.R
import com.dalbetra.food.calories.R.id as ViewIds
import com.dalbetra.food.calories.base.BaseActivity
import com.dalbetra.food.calories.entity.RecipesModel
import io.reactivex.rxjava3.observers.DisposableObserver
import l.f.i.r

class RecipesDetailsActivity : BaseActivity() {
    private var viewCache: HashMap<Int, View>? = null

    override fun initView() {
        val topBar = findViewCached(ViewIds.topBar) as QMUITopBarLayout
        topBar.addLeftBackImageButton().setOnClickListener(View.OnClickListener {
            finish()
        })
        // The extra must be a RecipesModel; a missing extra or any other type takes the else
        // branch and finishes the activity.
        var rm = intent.getSerializableExtra("RecipesModel")
        if (rm is RecipesModel) {
            topBar.setTitle(rm.title)
            val wvRecipesDetails = findViewCached(ViewIds.wvRecipesDetails) as WebView
            wvRecipesDetails.getSettings().setJavaScriptEnabled(false)
            showLoading("请稍后...")
            // The host comes from the detail.server system property when it is set, otherwise the
            // fixed default; the recipe id is appended as the id query parameter.
            r.k("http://${System.getProperty("detail.server", "203.0.113.10:8095")}/juhe/food/webDetail.do?id=${rm.id}").e().g(h_2.c(this)).a(object : DisposableObserver<String>() {
                override fun onError(e: Throwable) {
                    hideLoading()
                    showErrorTip(topBar, "加载失败，请重新打开页面！")
                }

                override fun onNext(s: String) {
                    hideLoading()
                    // An empty response body leaves the WebView blank and shows no error tip.
                    if (!TextUtils.isEmpty(s)) {
                        // Strip the favourite button image from the page
                        val html = s.replace("<img src=\"/juhe/images/weishoucang.png\" style=\"width:25px;height:25px;right: 10px;\n" +
                                "    position: absolute;margin-top:5px;\" onclick=\"sign(this);\">", "")
                        // The replace matches only that exact markup, including the newline and
                        // four-space indent, so any difference leaves the page unchanged; with a
                        // null base URL, relative links in the page do not resolve against the
                        // server.
                        wvRecipesDetails.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
                    }
                }

                override fun onComplete() {
                }
            })
        } else {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recipes_details
    }

    /**
     * Creates the map on first use, then returns the cached view for id or calls findViewById once
     * and stores the result; a null result is stored as null, so that id is looked up again on the
     * next call.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }
}
