package io.element.android.features.messages.impl.attachments.preview

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.messages.impl.attachments.Attachment
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.mediaviewer.impl.local.DefaultLocalMediaRenderer
import ua.tubody.messenger.R

/**
 * The files chosen to send, each drawn by the local media renderer, with a caption; the screen closes once
 * they are sent. The session id and the enterprise service are the graph's, kept for the media views.
 */
@Suppress("unused")
class AttachmentsPreviewNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: AttachmentsPreviewPresenter.Factory,
    private val localMediaRenderer: DefaultLocalMediaRenderer,
    private val sessionId: String,
    private val enterpriseService: Any?,
) : Node(buildContext, plugins = plugins) {
    data class Inputs(val attachments: List<Attachment>) : NodeInputs

    private val presenter = presenterFactory.create(plugins.filterIsInstance<Inputs>().single().attachments)

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        LaunchedEffect(state.sendAction) { if (state.sendAction is AsyncAction.Success) navigateUp() }
        Column(modifier.padding(16.dp)) {
            TextButton(onClick = ::navigateUp) { Text(stringResource(R.string.action_cancel)) }
            state.attachments.forEachIndexed { index, item ->
                Row(Modifier.weight(1f, fill = false)) {
                    Box(Modifier.weight(1f)) { localMediaRenderer.Render(item.attachment.localMedia) }
                    TextButton(onClick = { state.eventSink(AttachmentsPreviewEvent.Remove(index)) }) { Text(stringResource(R.string.action_remove)) }
                }
            }
            OutlinedTextField(
                value = state.caption,
                onValueChange = { state.eventSink(AttachmentsPreviewEvent.UpdateCaption(it)) },
                modifier = Modifier.fillMaxWidth(),
            )
            Button(onClick = { state.eventSink(AttachmentsPreviewEvent.Send) }, enabled = state.sendAction !is AsyncAction.Loading) {
                Text(stringResource(R.string.action_send))
            }
            if (state.sendAction is AsyncAction.Failure) {
                TextButton(onClick = { state.eventSink(AttachmentsPreviewEvent.ClearError) }) { Text(stringResource(R.string.common_error)) }
            }
        }
    }
}
