// Stand-in for the request builder of the reactive HTTP library this app was built with (not served by
// Maven Central), under the names the app calls: r.k(url) a GET, e() its body as text, g(scope) bound
// to a lifecycle, a(observer) sent off the main thread with its outcome delivered on the main thread.
package l.f.i

import android.os.Handler
import android.os.Looper
import com.rxjava.rxlife.h_2
import io.reactivex.rxjava3.observers.DisposableObserver
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class r private constructor(private val url: String) {
    private var scope: h_2? = null

    fun e(): r = this

    fun g(scope: h_2): r {
        this.scope = scope
        return this
    }

    fun a(observer: DisposableObserver<String>) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            var body: String? = null
            var error: IOException? = null
            try {
                body = get()
            } catch (e: IOException) {
                error = e
            }
            main.post {
                if (scope?.isDestroyed == true) return@post
                if (error != null) {
                    observer.onError(error)
                } else {
                    observer.onNext(body!!)
                    observer.onComplete()
                }
            }
        }.start()
    }

    private fun get(): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("HTTP ${connection.responseCode} for $url")
            }
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        @JvmStatic
        fun k(url: String): r = r(url)
    }
}
