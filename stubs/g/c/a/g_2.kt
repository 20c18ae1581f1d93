// Stand-in for the runtime-permission helper this app was built with (not served by Maven Central),
// under the names the app calls: g_2.e(activity).c(permission).d(callback) asks Android for the
// permissions and reports the real answer to the callback.
package g.c.a

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat

class g_2 private constructor(private val activity: Activity) {
    private val permissions = ArrayList<String>()

    fun c(vararg permission: String): g_2 {
        permissions.addAll(permission)
        return this
    }

    /** Asks for the permissions: granted ones go to callback.a, denied ones to callback.b. */
    fun d(callback: b) {
        val registry = (activity as ComponentActivity).activityResultRegistry
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = registry.register("g_2#" + requests++, ActivityResultContracts.RequestMultiplePermissions()) { result ->
            launcher?.unregister()
            val granted = result.filterValues { it }.keys.toList()
            val denied = result.filterValues { !it }.keys.toList()
            if (granted.isNotEmpty()) callback.a(granted, denied.isEmpty())
            if (denied.isNotEmpty()) {
                callback.b(denied, denied.any { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) })
            }
        }
        launcher.launch(permissions.toTypedArray())
    }

    companion object {
        private var requests = 0

        @JvmStatic
        fun e(activity: Activity): g_2 = g_2(activity)
    }
}

/** The permission's answer: a(granted, all granted) and b(denied, never asked again). */
interface b {
    fun a(permissions: List<String>, all: Boolean)
    fun b(permissions: List<String>, never: Boolean)
}
