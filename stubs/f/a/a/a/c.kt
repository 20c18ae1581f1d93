// Stand-in for the option picker library this app was built with (not served by Maven Central), under
// the names the app calls: a dialog listing the options, the given one selected; a pick is handed to
// the listener. The wheel's look (colours, line, text size) is not rebuilt: those setters only take the value.
package f.a.a.a

import android.app.Activity
import androidx.appcompat.app.AlertDialog

class c(private val activity: Activity, private val items: List<String>) {
    private var title: String? = null
    private var selected = 0
    private var listener: a? = null

    /** Gets the picked option's position and text. */
    abstract class a {
        abstract fun c(index: Int, item: String)
    }

    fun s(title: String) {
        this.title = title
    }

    /** Selects the option with this text, when there is one. */
    fun K(item: String) {
        selected = items.indexOf(item).coerceAtLeast(0)
    }

    fun L(listener: a) {
        this.listener = listener
    }

    fun j() {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setSingleChoiceItems(items.toTypedArray(), selected) { dialog, which ->
                dialog.dismiss()
                listener?.c(which, items[which])
            }
            .show()
    }

    fun w(cycle: Boolean) {}
    fun z(color: Int) {}
    fun x(color: Int) {}
    fun q(color: Int) {}
    fun r(color: Int) {}
    fun t(color: Int) {}
    fun y(ratio: Float) {}
    fun A(size: Int) {}
}
