/*
 * Converts between pixel and dp sizes using a shared Density and writes each result into a shared
 * state. For id 2 it instead builds a magnifier modifier whose size callback is another instance
 * of this class over the same density and state. Id 0 and any unmatched id store a measured height
 * in dp, and id 1 stores a dp size as whole pixels.
 */
package io.element.android.call.ui

import android.os.Build
import androidx.compose.foundation.MagnifierElement
import androidx.compose.foundation.PlatformMagnifierFactory
import androidx.compose.foundation.PlatformMagnifierFactoryApi28Impl
import androidx.compose.foundation.PlatformMagnifierFactoryApi29Impl
import androidx.compose.foundation.isPlatformMagnifierSupported
import androidx.compose.material3.`AppBarKt$$ExternalSyntheticLambda10`
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import com.sun.jna.`Union$$ExternalSyntheticBUOutline0`

// Size conversions between pixels and dp, plus the magnifier modifier factory.
class ElementCallScreenExternalSyntheticLambda30(
    val density: Density,
    val state: MutableState<Any?>,
    val classId: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                // Stores the height of the measured size in dp.
                val toDp = with(density) { (p1 as IntSize).height.toDp() }
                state.value = toDp
                return Unit
            }
            1 -> {
                val size = p1 as DpSize
                // roundToPx rounds each side separately; at density 2, a 10.5 dp by 4 dp size
                // becomes 21 by 8 pixels.
                val width = with(density) { size.width.roundToPx() }
                val height = with(density) { size.height.roundToPx() }
                state.value = IntSize(width, height)
                return Unit
            }
            2 -> {
                val function = p1 as Function0<*>
                val lambda = `AppBarKt$$ExternalSyntheticLambda10`(2, function)
                // Because lambda1 is an id 1 instance over the same density and state, the dp size
                // the magnifier reports lands in state as an IntSize.
                val lambda1 = ElementCallScreenExternalSyntheticLambda30(density, state, 1)
                val result: Any?
                if (isPlatformMagnifierSupported()) {
                    // API 28 gets its own factory; every other supported level uses the API 29
                    // one.
                    val factory: PlatformMagnifierFactory = if (Build.VERSION.SDK_INT == 28) {
                        PlatformMagnifierFactoryApi28Impl
                    } else {
                        PlatformMagnifierFactoryApi29Impl
                    }
                    result = if (isPlatformMagnifierSupported()) {
                        @Suppress("UNCHECKED_CAST")
                        MagnifierElement(lambda as Density.() -> Offset, onSizeChanged = lambda1 as (DpSize) -> Unit, platformMagnifierFactory = factory)
                    } else {
                        Modifier
                    }
                } else {
                    // On unsupported platforms the message is passed to m and the result is null.
                    `Union$$ExternalSyntheticBUOutline0`.m("Magnifier is only supported on API level 28 and higher.")
                    result = null
                }
                return result
            }
            else -> {
                val toDp = with(density) { (p1 as IntSize).height.toDp() }
                state.value = toDp
                return Unit
            }
        }
    }
}
