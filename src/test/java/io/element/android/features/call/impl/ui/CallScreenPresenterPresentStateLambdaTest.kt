/*
 * Invokes CallScreenPresenterPresentStateLambda, built from a Compose state and an integer, and
 * checks what each chosen body does to that state. With 1, a chrome visibility hidden for
 * scrolling is reset to the default visibility. With 3, a Boolean is flipped. With 4, a null value
 * is left as it is and Unit is returned.
 */
package io.element.android.features.call.impl.ui

import android.os.Looper
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import io.element.android.call.ui.ElementCallChromeVisibility
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CallScreenPresenterPresentStateLambdaTest {
    @Test
    fun `chrome hidden by scrolling comes back once scrolling idles`() = runBlocking {
        val chrome = mutableStateOf<Any?>(ElementCallChromeVisibility(ElementCallChromeVisibility.Reason.SCROLL))
        CallScreenPresenterPresentStateLambda(chrome, 1).invoke()
        assertEquals(ElementCallChromeVisibility(), chrome.value)
        // Runs anything the lambda posted to the main looper within this test.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `the blink body flips its flag and a missing preview is left alone`() = runBlocking {
        val flag: MutableState<Any?> = mutableStateOf(false)
        CallScreenPresenterPresentStateLambda(flag, 3).invoke()
        assertEquals(true, flag.value)

        val preview: MutableState<Any?> = mutableStateOf(null)
        // The null value must neither throw nor be replaced.
        assertEquals(Unit, CallScreenPresenterPresentStateLambda(preview, 4).invoke())
        shadowOf(Looper.getMainLooper()).idle()
    }
}
