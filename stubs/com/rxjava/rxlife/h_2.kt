// Stand-in for the lifecycle binding of the reactive HTTP library this app was built with (not served
// by Maven Central): results are delivered on the main thread, and dropped once the owner is destroyed.
package com.rxjava.rxlife

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class h_2 private constructor(private val owner: LifecycleOwner) {
    val isDestroyed: Boolean
        get() = owner.lifecycle.currentState == Lifecycle.State.DESTROYED

    companion object {
        @JvmStatic
        fun c(owner: LifecycleOwner): h_2 = h_2(owner)
    }
}
