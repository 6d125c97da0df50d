package io.element.android.x.merged

import androidx.compose.foundation.OverscrollEffect
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Functions that the minifier merged under the name of the stdlib's `kotlin.math.MathKt` (a
 * class of that name would shadow the stdlib's): the decompiled code imports this object as
 * `MathKt`. Each member calls the real library function.
 */
object MathKtMerged {
    private fun Int.isDefault(bit: Int) = this and (1 shl bit) != 0

    /**
     * Compose's `LazyColumn` as the compiled callers call it: the composer, the changed mask and
     * the default mask (bit N: parameter N left to its default) after the parameters.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun LazyColumn(
        modifier: Modifier?,
        state: LazyListState?,
        contentPadding: PaddingValues?,
        reverseLayout: Boolean,
        verticalArrangement: Arrangement.Vertical?,
        horizontalAlignment: Alignment.Horizontal?,
        flingBehavior: FlingBehavior?,
        userScrollEnabled: Boolean,
        overscrollEffect: OverscrollEffect?,
        content: Function1<*, Unit>,
        composer: Composer,
        changed: Int,
        default: Int,
    ) = ComposeUpdater.call(composer) {
        val listState = if (default.isDefault(1) || state == null) {
            androidx.compose.foundation.lazy.rememberLazyListState()
        } else {
            state
        }
        val reverse = !default.isDefault(3) && reverseLayout
        val fling = if (default.isDefault(6) || flingBehavior == null) {
            androidx.compose.foundation.gestures.ScrollableDefaults.flingBehavior()
        } else {
            flingBehavior
        }
        val overscroll = if (default.isDefault(8)) {
            androidx.compose.foundation.rememberOverscrollEffect()
        } else {
            overscrollEffect
        }
        androidx.compose.foundation.lazy.LazyColumn(
            modifier = modifier ?: Modifier,
            state = listState,
            contentPadding = contentPadding ?: PaddingValues(0.0f.let { androidx.compose.ui.unit.Dp(it) }),
            reverseLayout = reverse,
            verticalArrangement = verticalArrangement ?: if (reverse) Arrangement.Bottom else Arrangement.Top,
            horizontalAlignment = horizontalAlignment ?: Alignment.Start,
            flingBehavior = fling,
            userScrollEnabled = default.isDefault(7) || userScrollEnabled,
            overscrollEffect = overscroll,
            content = content as LazyListScope.() -> Unit,
        )
    }
}
