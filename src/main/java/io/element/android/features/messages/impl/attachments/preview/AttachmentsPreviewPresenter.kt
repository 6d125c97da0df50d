package io.element.android.features.messages.impl.attachments.preview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import io.element.android.features.messages.impl.attachments.Attachment
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.mediaupload.impl.DefaultMediaSenderFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.maplibre.compose.map.MapStyleState

/**
 * Shows the files chosen before they are sent and sends them, the caption on the first one. The
 * send runs in the session's scope, so it ends even when the screen closes; on success the
 * attachments are gone and the state says so.
 */
class AttachmentsPreviewPresenter(
    attachments: List<Attachment>,
    private val mediaSenderFactory: DefaultMediaSenderFactory,
    private val sessionCoroutineScope: CoroutineScope,
) : Presenter<AttachmentsPreviewState> {
    /** An attachment and the edits made to it on this screen (none but the caption yet). */
    data class AttachmentAndEdits(val attachment: Attachment, val caption: String? = null)

    private val initial = attachments.map { AttachmentAndEdits(it) }

    private var captionSent = false

    fun interface Factory {
        fun create(attachments: List<Attachment>): AttachmentsPreviewPresenter

        typealias Impl = `AttachmentsPreviewPresenter$Factory$Impl`
    }

    @Composable
    override fun present(): AttachmentsPreviewState {
        val attachments = remember { mutableStateOf(initial) }
        val caption = remember { mutableStateOf("") }
        val sendAction: MutableState<AsyncAction<Unit>> = remember { mutableStateOf(AsyncAction.Uninitialized) }
        return AttachmentsPreviewState(attachments.value, caption.value, sendAction.value) { event ->
            when (event) {
                is AttachmentsPreviewEvent.UpdateCaption -> caption.value = event.caption
                is AttachmentsPreviewEvent.Remove -> attachments.value = attachments.value.filterIndexed { i, _ -> i != event.index }
                AttachmentsPreviewEvent.Send -> if (sendAction.value !is AsyncAction.Loading && attachments.value.isNotEmpty()) {
                    send(attachments, caption.value, sendAction)
                }
                AttachmentsPreviewEvent.ClearError -> sendAction.value = AsyncAction.Uninitialized
            }
        }
    }

    private fun send(attachments: MutableState<List<AttachmentAndEdits>>, caption: String, sendAction: MutableState<AsyncAction<Unit>>) {
        sendAction.value = AsyncAction.Loading
        sessionCoroutineScope.launch {
            val sender = mediaSenderFactory.create()
            val toSend = attachments.value
            val result = runCatching {
                toSend.forEachIndexed { index, item ->
                    val text = item.caption ?: caption.takeIf { index == 0 && !captionSent }
                    sender.sendMedia(item.attachment.uri, item.attachment.mimeType, item.attachment.fileName, text).getOrThrow()
                    captionSent = true
                    attachments.value = attachments.value - item
                }
            }
            result.onSuccess { attachments.value = emptyList() }
            sendAction.value = result.fold({ AsyncAction.Success(Unit) }, { AsyncAction.Failure(it) })
        }
    }
}

/**
 * The graph's factory: its holder keeps, by position, the media sender factory, the permalink
 * builder, the temporary file deleter, the media processing, the optimisation selector's factory,
 * the video preset selector, the session's scope, the dispatchers and the optimisation config.
 */
class `AttachmentsPreviewPresenter$Factory$Impl`(
    @JvmField val delegateFactory: MapStyleState,
) : AttachmentsPreviewPresenter.Factory {
    override fun create(attachments: List<Attachment>) = AttachmentsPreviewPresenter(
        attachments = attachments,
        mediaSenderFactory = (delegateFactory.owner as dev.zacsweers.metro.Provider<*>).invoke() as DefaultMediaSenderFactory,
        sessionCoroutineScope = (delegateFactory.loadStateState as dev.zacsweers.metro.Provider<*>).invoke() as CoroutineScope,
    )
}
