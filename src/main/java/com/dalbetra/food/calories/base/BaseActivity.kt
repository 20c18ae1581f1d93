/*
 * Gives subclassed screens a common start and a single loading tip. onCreate sets the layout from
 * getLayoutId and then calls initView, so subclasses can find their views there; mActivity and
 * mContext both hold this activity. At most one loading dialog is held at a time: showLoading
 * closes any previous one first, and onDestroy closes it so it does not outlive the window.
 */
package com.dalbetra.food.calories.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

abstract class BaseActivity : AppCompatActivity() {
    protected lateinit var mActivity: Activity
    protected lateinit var mContext: Context
    private var loadingDialog: QMUITipDialog? = null

    abstract fun getLayoutId(): Int

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = this
        mContext = this
        // The layout must be set before initView, which looks up views in it.
        setContentView(getLayoutId())
        initView()
    }

    /**
     * Called once the permission request has been answered, or refused at the privacy consent.
     */
    open fun onPermissionResult() {
    }

    fun showLoading(tip: String) {
        // Without this, a second call would replace the reference and the first dialog could no
        // longer be dismissed.
        hideLoading()
        loadingDialog = QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord(tip).create()
        loadingDialog!!.show()
    }

    fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * Shows a failure tip, closed again after two seconds through the given view's queue.
     */
    fun showErrorTip(view: View, tip: String) {
        val dialog = QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
            .setTipWord(tip).create()
        dialog.show()
        view.postDelayed({ dialog.dismiss() }, 2000)
    }

    override fun onDestroy() {
        hideLoading()
        super.onDestroy()
    }
}
