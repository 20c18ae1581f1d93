// Stand-in for the observer type of the reactive HTTP library this app was built with (not served by
// Maven Central), under the names the app calls.
package h.a.a.g

abstract class a<T> {
    /** The result. */
    abstract fun f(t: T)

    /** The request failed. */
    abstract fun b(e: Throwable)

    /** Done, after f. */
    abstract fun a()
}
