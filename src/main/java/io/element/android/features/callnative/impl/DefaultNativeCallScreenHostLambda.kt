/*
 * Draws the call screen. The supplied content fills a full-size box using the remembered call
 * style. An end-to-end encryption overlay is stacked on top when a call is running. Controller and
 * session are captured once, on first composition.
 */
package io.element.android.features.callnative.impl

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import coil3.util.CallE2eeOverlay
import io.element.android.call.ui.CallStyle

@Composable
internal fun NativeCallScreenContent(content: @Composable (CallStyle) -> Unit, host: DefaultNativeCallScreenHost) {
    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        // Drawn first so the overlay added below sits above it in the Box.
        content(rememberElementXCallStyle())

        val controller = remember { host.controllers.withRunningCall() }
        // Session of the first call stack that currently has a call state
        val sessionId = remember {
            // With several stacks holding a state, the map's iteration order decides which one
            // wins.
            host.controllers.stacks.value.entries
                .firstOrNull { it.value.controller.state.value != null }
                ?.key
        }
        if (controller != null) {
            CallE2eeOverlay(
                controller,
                remember(host) {
                    { _ ->
                        sessionId?.let { host.matrixClientProvider.getOrRestore(it).getOrNull() }
                    }
                },
            )
        }
    }
}
