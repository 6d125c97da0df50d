package io.element.android.features.messages.impl.report

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.NodeInputs
import ua.tubody.messenger.R

/** The screen that reports one message: a reason, whether to block the sender, and the send. */
class ReportMessageNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: ReportMessagePresenter.Factory,
) : Node(buildContext, plugins = plugins) {
    data class Inputs(val inputs: ReportMessagePresenter.Inputs) : NodeInputs

    private val presenter = presenterFactory.create(plugins.filterIsInstance<Inputs>().single().inputs)

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        LaunchedEffect(state.result) { if (state.result is AsyncAction.Success) navigateUp() }
        var reason by remember { mutableStateOf("") }
        var blockUser by remember { mutableStateOf(false) }
        Column(modifier.padding(16.dp)) {
            TextButton(onClick = ::navigateUp) { Text(stringResource(R.string.action_back)) }
            OutlinedTextField(
                value = reason,
                onValueChange = { reason = it; state.eventSink(`ReportMessageEvent$UpdateReason`(it)) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.screen_report_content_hint)) },
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(checked = blockUser, onCheckedChange = { blockUser = it; state.eventSink(`ReportMessageEvent$ToggleBlockUser`) })
                Text(stringResource(R.string.screen_report_content_block_user))
            }
            Button(onClick = { state.eventSink(`ReportMessageEvent$Report`) }, enabled = state.result !is AsyncAction.Loading) {
                Text(stringResource(R.string.action_send))
            }
            (state.result as? AsyncAction.Failure)?.let {
                Text(stringResource(R.string.common_error))
                TextButton(onClick = { state.eventSink(`ReportMessageEvent$ClearError`) }) { Text(stringResource(R.string.action_ok)) }
            }
        }
    }
}
