/*
 * Asks for consent to the user agreement and privacy policy in a non-cancelable dialog until the
 * user agrees. Agreeing stores a flag in the privacy preferences before calling the listener;
 * refusing stores nothing, so the dialog comes back on the next start. The message carries two
 * clickable spans that open PrivacyActivity with type 1 and type 0.
 */
package com.dalbetra.food.calories.view

import android.app.Activity
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dalbetra.food.calories.R
import com.dalbetra.food.calories.activity.PrivacyActivity

/** The consent to the user agreement and privacy policy, asked until the user agrees. */
object PrivacyDialog {
    /**
     * The tests preset consent with these same literal names.
     */
    private const val PREFS = "privacy"
    private const val KEY_AGREED = "agreed"

    interface OnClickBottomListener {
        fun onPositiveClick()
        fun onNegtiveClick()
    }

    /** Shows the consent unless it was given before; returns whether it showed. */
    fun showPrivacy(activity: Activity, listener: OnClickBottomListener): Boolean {
        val prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // No listener call follows in this case, so the caller must go on from the false result.
        if (prefs.getBoolean(KEY_AGREED, false)) {
            return false
        }
        val text = SpannableStringBuilder("欢迎使用" + activity.getString(R.string.app_name) + "！请您仔细阅读")
        appendLink(text, "《用户协议》", activity, 1)
        text.append("和")
        appendLink(text, "《隐私政策》", activity, 0)
        text.append("，同意后开始使用我们的服务。")
        val dialog = AlertDialog.Builder(activity)
            .setTitle("用户协议和隐私政策")
            .setMessage(text)
            .setCancelable(false)
            .setPositiveButton("同意") { _, _ ->
                prefs.edit().putBoolean(KEY_AGREED, true).apply()
                listener.onPositiveClick()
            }
            .setNegativeButton("不同意") { _, _ -> listener.onNegtiveClick() }
            .show()
        // Spans only react to taps once LinkMovementMethod is set on the message view, which
        // exists only after show().
        dialog.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
        return true
    }

    private fun appendLink(text: SpannableStringBuilder, label: String, activity: Activity, type: Int) {
        text.append(label, object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyActivity.start(activity, type)
            }
        }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
