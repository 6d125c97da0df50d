package io.element.android.features.callnative.impl

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ua.tubody.messenger.R

/**
 * Hosts the logged-in screens: while a native call runs, a bar above them brings the call screen
 * back to the front.
 */
class DefaultNativeCallHost(
    private val controllers: DefaultElementCallControllers,
    private val entryPoint: DefaultNativeCallEntryPoint,
) {
    /** True while a call runs on this device. */
    fun hasRunningCall(): Boolean = controllers.withRunningCall() != null

    @Composable
    fun Render(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
        // A call's stack stays in the controllers until the call has ended.
        val stacks by controllers.stacks.collectAsState()
        Column(modifier = modifier) {
            if (stacks.isNotEmpty()) {
                Text(
                    text = stringResource(R.string.common_call_in_progress),
                    color = MaterialTheme.colorScheme.onPrimary,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.primary)
                        .clickable { entryPoint.openCallScreen() }
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                )
            }
            Box { content() }
        }
    }
}
