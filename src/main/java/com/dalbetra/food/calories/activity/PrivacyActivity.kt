/*
 * Shows one of three bundled HTML pages in a WebView, chosen by the "type" extra, with a matching
 * title. After each page finishes loading, the app's company name and app name are pushed into the
 * page by calling the page's setCompany and textModify JavaScript functions. The start helper
 * builds the intent that carries the type.
 */
package com.dalbetra.food.calories.activity

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.dalbetra.food.calories.R
import com.dalbetra.food.calories.R.id as ViewIds
import com.dalbetra.food.calories.base.BaseActivity

class PrivacyActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_privacy

    override fun initView() {
        val type = intent.getIntExtra("type", 0)
        // JavaScript must be on for the evaluateJavascript calls in onPageFinished to run.
        findViewById<WebView>(ViewIds.webView).settings.javaScriptEnabled = true
        findViewById<WebView>(ViewIds.webView).webViewClient = object : WebViewClient() {
            // Runs after every finished load. The resource strings are wrapped in single quotes to
            // form JavaScript string literals.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                findViewById<WebView>(ViewIds.webView).evaluateJavascript(
                    "setCompany('" + getString(R.string.companyname) + "')"
                ) { }
                findViewById<WebView>(ViewIds.webView).evaluateJavascript(
                    "textModify('" + getString(R.string.app_name) + "')"
                ) { }
            }
        }
        // 0 shows the privacy policy and 2 shows the purchase notice. Every other value, including
        // 1, shows the user agreement. The client is set before loadUrl so that the first load
        // also triggers the injection.
        when (type) {
            0 -> {
                findViewById<QMUITopBarLayout>(ViewIds.topbar).setTitle("隐私政策")
                findViewById<WebView>(ViewIds.webView).loadUrl("file:///android_asset/privacy_policy.html")
            }
            2 -> {
                findViewById<QMUITopBarLayout>(ViewIds.topbar).setTitle("购买须知")
                findViewById<WebView>(ViewIds.webView).loadUrl("file:///android_asset/vip.html")
            }
            else -> {
                findViewById<QMUITopBarLayout>(ViewIds.topbar).setTitle("用户协议")
                findViewById<WebView>(ViewIds.webView).loadUrl("file:///android_asset/user_agreement.html")
            }
        }
        findViewById<QMUITopBarLayout>(ViewIds.topbar).addLeftBackImageButton().setOnClickListener { finish() }
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, type: Int) {
            // A null context makes this a no-op instead of throwing.
            context ?: return
            val intent = Intent(context, PrivacyActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }
}
