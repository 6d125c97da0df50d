package io.element.android.services.appnavstate.impl

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Whether the app is in the foreground (from the process lifecycle) and whether a call runs.
 */
class DefaultAppForegroundStateService : DefaultLifecycleObserver {
    private val _isInForeground = MutableStateFlow(false)
    val isInForeground: StateFlow<Boolean> = _isInForeground

    private val _isInCall = MutableStateFlow(false)
    val isInCall: StateFlow<Boolean> = _isInCall

    init {
        // Follows the process lifecycle, whose observers are added on the main thread: a service built
        // elsewhere (a worker's dependencies, built on WorkManager's thread) is added from there.
        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        if (Looper.myLooper() == Looper.getMainLooper()) {
            lifecycle.addObserver(this)
        } else {
            Handler(Looper.getMainLooper()).post { lifecycle.addObserver(this) }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        _isInForeground.value = true
    }

    override fun onStop(owner: LifecycleOwner) {
        _isInForeground.value = false
    }

    fun updateIsInCallState(isInCall: Boolean) {
        _isInCall.value = isInCall
    }
}
