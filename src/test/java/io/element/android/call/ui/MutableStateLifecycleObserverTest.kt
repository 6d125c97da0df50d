/*
 * Drives MutableStateLifecycleObserver by hand and checks what it writes into the Compose state it
 * was built with. It is built from an integer and a state. With 3 the state is used as a resumed
 * flag. With 0 the state holds a handler that is given stage events. Each test calls
 * onStateChanged directly instead of running real lifecycle transitions, so events arrive in
 * exactly the order written.
 */
package io.element.android.call.ui

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Test

class MutableStateLifecycleObserverTest {
    /**
     * A bare owner that is only passed through to onStateChanged; createUnsafe skips
     * LifecycleRegistry's main-thread checks, so it can be built in a plain JVM test.
     */
    private val owner = object : LifecycleOwner {
        override val lifecycle = LifecycleRegistry.createUnsafe(this)
    }

    @Test
    fun `the resumed flag follows resume, pause and stop and ignores the other events`() {
        // Starts at null so the first assertion shows that ON_START leaves the value untouched
        // rather than writing false.
        val resumed = mutableStateOf<Any?>(null)
        val observer = MutableStateLifecycleObserver(3, resumed)
        observer.onStateChanged(owner, Lifecycle.Event.ON_START)
        assertEquals(null, resumed.value)
        observer.onStateChanged(owner, Lifecycle.Event.ON_RESUME)
        assertEquals(true, resumed.value)
        observer.onStateChanged(owner, Lifecycle.Event.ON_PAUSE)
        assertEquals(false, resumed.value)
        observer.onStateChanged(owner, Lifecycle.Event.ON_RESUME)
        // ON_STOP after a resume must clear the flag just as ON_PAUSE does.
        observer.onStateChanged(owner, Lifecycle.Event.ON_STOP)
        assertEquals(false, resumed.value)
    }

    @Test
    fun `only a stop reaches the stage as ScreenStopped`() {
        val events = mutableListOf<Any?>()
        // Records every value handed to the handler, so the final assertion also proves that
        // ON_PAUSE delivered nothing.
        val handler: (Any?) -> Any? = { events += it }
        val observer = MutableStateLifecycleObserver(0, mutableStateOf<Any?>(handler))
        observer.onStateChanged(owner, Lifecycle.Event.ON_PAUSE)
        observer.onStateChanged(owner, Lifecycle.Event.ON_STOP)
        assertEquals(listOf<Any?>(StageChromeEvent.ScreenStopped), events)
    }
}
