/*
 * Adapts TuBodyMailState for the mail screens. Read-only properties rename state fields, and each
 * action function wraps its arguments in one TuBodyMailEvent and passes it to eventSink. Two
 * actions do more than forward: clearing the cache sends a refresh, and a picked attachment is
 * first read from its content URI. A few extensions on other mail types rename or derive values
 * the same way.
 */
package io.element.android.features.preferences.impl.mail

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import io.element.android.libraries.tubodymail.TuBodyMailAccessibleMailbox
import io.element.android.libraries.tubodymail.TuBodyMailLocalSettings
import io.element.android.libraries.tubodymail.TuBodyMailMessageDetail
import io.element.android.libraries.tubodymail.TuBodyMailMessageSummary
import io.element.android.libraries.tubodymail.TuBodyMailOutgoingAttachment

// The names under which the mail screens read TuBodyMailState and hand their actions to its
// eventSink.

internal val TuBodyMailState.viewedMessage: TuBodyMailMessageDetail? get() = openMessage
internal val TuBodyMailState.loadError: String? get() = errorMessage
/**
 * Mirrors isBusy, which the open-message task sets as well as list loading.
 */
internal val TuBodyMailState.isLoading: Boolean get() = isBusy

/** A reload while messages are already listed. */
internal val TuBodyMailState.isLoadingMore: Boolean get() = isRefreshing && messages.isNotEmpty()
/**
 * The open-message task resets this from the saved setting each time a message is opened.
 */
internal val TuBodyMailState.remoteImagesAllowed: Boolean get() = showRemoteImages

/**
 * Each of these forwards one event and does no other work; the presenter handles the effect.
 */
internal fun TuBodyMailState.onOpenAddressChange() = eventSink(TuBodyMailEvent.OpenAddressChange)
internal fun TuBodyMailState.onCloseAddressChange() = eventSink(TuBodyMailEvent.CloseAddressChange)
internal fun TuBodyMailState.onSubmitAddressChange() = eventSink(TuBodyMailEvent.ConfirmAddressChange)
internal fun TuBodyMailState.onAddressLocalPartChanged(value: String) = eventSink(TuBodyMailEvent.UpdateAddressChangeInput(value))
internal fun TuBodyMailState.onSwitchMailbox(email: String) = eventSink(TuBodyMailEvent.SwitchMailbox(email))
internal fun TuBodyMailState.onLogout() = eventSink(TuBodyMailEvent.SignOutOfMail)
internal fun TuBodyMailState.onToChanged(value: String) = eventSink(TuBodyMailEvent.UpdateComposeTo(value))
internal fun TuBodyMailState.onCcChanged(value: String) = eventSink(TuBodyMailEvent.UpdateComposeCc(value))
internal fun TuBodyMailState.onBccChanged(value: String) = eventSink(TuBodyMailEvent.UpdateComposeBcc(value))
internal fun TuBodyMailState.onSubjectChanged(value: String) = eventSink(TuBodyMailEvent.UpdateComposeSubject(value))
internal fun TuBodyMailState.onBodyChanged(value: String) = eventSink(TuBodyMailEvent.UpdateComposeBody(value))
internal fun TuBodyMailState.onSend() = eventSink(TuBodyMailEvent.SendMessage)
/**
 * Sends the inverse of the current flag, so a flagged message gets false and an unflagged one
 * true.
 */
internal fun TuBodyMailState.onToggleFlag(summary: TuBodyMailMessageSummary) =
    eventSink(TuBodyMailEvent.ToggleFlagged(summary.id, !summary.isFlagged))
internal fun TuBodyMailState.onDeleteMessage(summary: TuBodyMailMessageSummary) = eventSink(TuBodyMailEvent.DeleteMessage(summary.id))
internal fun TuBodyMailState.onAllowRemoteImages() = eventSink(TuBodyMailEvent.AllowRemoteImagesForOpenMessage)
internal fun TuBodyMailState.onUpdateLocalSettings(settings: TuBodyMailLocalSettings) = eventSink(TuBodyMailEvent.SaveLocalSettings(settings))

/** The app keeps no message cache of its own: the messages are read from the server again. */
@Suppress("UNUSED_PARAMETER")
internal fun TuBodyMailState.onClearCache(context: Context) = eventSink(TuBodyMailEvent.Refresh)

/** Reads the picked document (name, type, bytes) and adds it to the compose form's attachments. */
internal fun TuBodyMailState.onAttachmentPicked(context: Context, uri: Uri) {
    val resolver = context.contentResolver
    // The name comes from the provider's DISPLAY_NAME column. If the query returns null, has no
    // row or holds a null name, the last URI path segment is used, and failing that "attachment".
    val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) cursor.getString(0) else null
    } ?: uri.lastPathSegment ?: "attachment"
    // If openInputStream returns null, no attachment is added and no event is sent.
    val bytes = resolver.openInputStream(uri)?.use { it.readBytes() } ?: return
    // The whole file is held in memory as bytes. A type the resolver cannot tell is sent as
    // application/octet-stream.
    eventSink(TuBodyMailEvent.AddAttachment(TuBodyMailOutgoingAttachment(bytes, name, resolver.getType(uri) ?: "application/octet-stream")))
}

internal val TuBodyMailAddressChangeUiState.localPart: String get() = input

/** The form can be sent once it names a recipient. */
internal val TuBodyMailComposeState.canSend: Boolean get() = to.isNotBlank()

internal val TuBodyMailMessageDetail.bodyText: String get() = textBody

internal val TuBodyMailAccessibleMailbox.address: String get() = email
internal val TuBodyMailAccessibleMailbox.official: Boolean get() = isOfficial
