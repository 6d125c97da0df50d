package io.element.android.features.messages.impl.timeline.debug

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.androidutils.clipboard.ClipboardHelper
import io.element.android.libraries.androidutils.toast.AndroidToastHelper
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.matrix.api.core.EventId
import ua.tubody.messenger.R

/**
 * The "view source" screen of a timeline event: its id, how the app models it, and its JSON as
 * received and as last edited; each part can be copied.
 */
class EventDebugInfoNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val clipboardHelper: ClipboardHelper,
    private val toastHelper: AndroidToastHelper,
) : Node(buildContext, plugins = plugins) {
    data class Inputs(
        val eventId: EventId?,
        val model: String,
        val originalJson: String?,
        val latestEditedJson: String?,
    ) : NodeInputs

    private val inputs = plugins.filterIsInstance<Inputs>().firstOrNull()
        ?: error("Make sure to actually pass NodeInputs plugin to your node")

    @Composable
    override fun View(modifier: Modifier) {
        EventDebugInfoView(
            eventId = inputs.eventId,
            model = inputs.model,
            originalJson = inputs.originalJson,
            latestEditedJson = inputs.latestEditedJson,
            onCopy = ::copy,
            onBackClick = ::navigateUp,
            modifier = modifier,
        )
    }

    /** Copies [text] and says so. */
    fun copy(text: String) {
        clipboardHelper.copyPlainText(text)
        toastHelper.showToast(R.string.common_copied_to_clipboard)
    }
}
