package io.element.android.features.messages.impl.messagecomposer

import android.Manifest
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import android.text.TextUtils
import androidx.compose.runtime.DisposableEffect
import coil3.svg.internal.AndroidSvgMerged
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.room.RoomMember
import io.element.android.libraries.matrix.api.room.draft.ComposerDraft
import io.element.android.libraries.textcomposer.model.MarkdownTextEditorState
import io.element.android.wysiwyg.compose.RichTextEditorState
import org.commonmark.parser.Parser
import org.commonmark.renderer.html.HtmlRenderer
import org.gallarel.rustcomponents.sdk.Membership
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import io.element.android.features.messages.impl.MessagesNavigator
import io.element.android.features.messages.impl.attachments.Attachment
import io.element.android.features.messages.impl.timeline.TimelineController
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarDispatcher
import io.element.android.libraries.emoji.api.recentemojis.GetRecentEmojis
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerPresenter
import io.element.android.libraries.emoji.impl.recentemojis.DefaultAddRecentEmoji
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.mediapickers.impl.DefaultPickerProvider
import io.element.android.libraries.permissions.api.PermissionsEvent
import io.element.android.libraries.permissions.impl.DefaultPermissionsPresenter
import io.element.android.libraries.slashcommands.impl.DefaultSlashCommandService
import io.element.android.libraries.textcomposer.model.MessageComposerMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber
import ua.tubody.messenger.R

/**
 * The composer of a room screen (of a thread when [threadRoot] is set): keeps the text typed and
 * the mode (new message, edit, reply), and sends the text on the timeline shown. The send runs in
 * the session's scope, so it ends even when the screen closes; a failure is shown as a snackbar.
 * It also opens and closes the attachment menu and the emoji picker (an emoji picked goes into the
 * text and to the account's recent emojis; the picker's presenter is made when it first opens);
 * a photo taken or a file picked from the menu goes to the attachments preview ([navigator]).
 * The text is kept as the room's (the thread's) draft ([draftService]) while the screen is closed, is
 * sent as HTML when its markdown formats it, and an `@` followed by a name suggests the members to
 * mention. The parameters typed [Any] are the graph's dependencies of the composer's features that are not
 * written here; the slash command service is cast where a text is sent, the media picker
 * where it is registered, the camera permission's factory and the emoji picker's three when first
 * used.
 */
@Suppress("unused", "LongParameterList")
class MessageComposerPresenter(
    private val navigator: MessagesNavigator,
    private val timelineController: TimelineController,
    val threadRoot: String?,
    private val sessionCoroutineScope: CoroutineScope,
    val room: JoinedRustRoom,
    private val mediaPickerProvider: Any?,
    private val sessionPreferencesStore: Any?,
    private val localMediaFactory: Any?,
    private val mediaSenderFactory: Any?,
    private val snackbarDispatcher: SnackbarDispatcher,
    private val analyticsService: Any?,
    private val locationService: Any?,
    private val messageComposerContext: DefaultMessageComposerContext,
    private val pathCompanion: Any?,
    private val roomAliasSuggestionsDataSource: Any?,
    private val permalinkParser: Any?,
    private val permalinkBuilder: Any?,
    private val permissionsPresenterFactory: Any?,
    val draftService: AndroidSvgMerged,
    private val mentionSpanProvider: Any?,
    private val pillificationHelper: Any?,
    val suggestionsProcessor: Any?,
    private val mediaOptimizationConfigProvider: Any?,
    private val notificationConversationService: Any?,
    private val slashCommandService: Any?,
    private val featureFlagService: Any?,
    private val contentScannerService: Any?,
    private val contentValidationCache: Any?,
    private val dispatchers: CoroutineDispatchers,
    private val emojiPickerPresenterFactory: Any?,
    private val getRecentEmojis: Any?,
    private val addRecentEmoji: Any?,
) : Presenter<MessageComposerState> {
    /** What the graph's node factories build a composer from ([Impl] holds the rest). */
    interface Factory {
        @Suppress("FunctionName")
        fun create_dCot7e0(timelineController: TimelineController, navigator: MessagesNavigator, threadRoot: String?): MessageComposerPresenter

        typealias Impl = `MessageComposerPresenter$Factory$Impl`
    }

    /** The holder of the composer's dependency providers, under the name the graph calls it. */
    typealias MetroFactory = `MessageComposerPresenter$MetroFactory`

    val isInThread: Boolean get() = threadRoot != null

    private val cameraPermissionPresenter by lazy {
        (permissionsPresenterFactory as DefaultPermissionsPresenter.Factory).create(Manifest.permission.CAMERA)
    }

    private val emojiPickerPresenter by lazy {
        (emojiPickerPresenterFactory as DefaultEmojiPickerPresenter.Factory).create(getRecentEmojis as GetRecentEmojis)
    }

    @Composable
    override fun present(): MessageComposerState {
        // The text typed, kept as the room's (the thread's) draft when the screen closes and put back when it opens.
        val markdownTextEditorState = remember { MarkdownTextEditorState(initialText = null, initialFocus = false) }
        val richTextEditorState = remember { RichTextEditorState() }
        var text by markdownTextEditorState::text
        LaunchedEffect(Unit) { applyComposerDraft(markdownTextEditorState, richTextEditorState) }
        DisposableEffect(Unit) {
            onDispose {
                val draft = markdownTextEditorState.text.takeIf { it.isNotBlank() }?.let { ComposerDraft(it, null) }
                sessionCoroutineScope.launch { draftStore().saveDraft(room.baseRoom.roomId, threadRoot, draft) }
            }
        }
        var mode by remember { mutableStateOf<MessageComposerMode>(MessageComposerMode.Normal) }
        var isSending by remember { mutableStateOf(false) }
        var showAttachmentSourcePicker by remember { mutableStateOf(false) }
        var showEmojiPicker by remember { mutableStateOf(false) }
        // A picked file goes to the attachments preview, where it is sent.
        val context = LocalContext.current
        val onPicked: (Uri?) -> Unit = { uri -> uri?.let { navigator.onPreviewAttachments(listOf(context.attachmentOf(it))) } }
        val galleryPicker = (mediaPickerProvider as DefaultPickerProvider).registerGalleryImagePicker(onPicked)
        val filePicker = mediaPickerProvider.registerFilePicker(onPicked)
        val cameraPicker = mediaPickerProvider.registerCameraPhotoPicker(onPicked)
        var cameraRequested by remember { mutableStateOf(false) }
        var cameraRequests by remember { mutableStateOf(0) }
        if (cameraRequested) {
            // Opens the camera once the permission is granted, asking for it first; a permission
            // refused before (a rationale is due) drops the request.
            val cameraPermission = cameraPermissionPresenter.present()
            LaunchedEffect(cameraPermission.permissionGranted, cameraPermission.shouldShowRationale, cameraRequests) {
                when {
                    cameraPermission.permissionGranted -> {
                        cameraRequested = false
                        cameraPicker.launch()
                    }
                    cameraPermission.shouldShowRationale -> cameraRequested = false
                    else -> cameraPermission.eventSink(PermissionsEvent.RequestPermissions)
                }
            }
        }
        // The picker's presenter runs only while the picker is open; it shows loading until its
        // emojis are read.
        val emojiPickerState = if (showEmojiPicker) {
            val pickerState = emojiPickerPresenter.present()
            if (pickerState.isReady) ComposerEmojiPickerState.Shown(pickerState) else ComposerEmojiPickerState.Loading
        } else {
            ComposerEmojiPickerState.Hidden
        }

        fun setMode(newMode: MessageComposerMode) {
            // An edit starts from the message's text; leaving an edit clears it.
            text = (newMode as? MessageComposerMode.Edit)?.content ?: if (mode is MessageComposerMode.Edit) "" else text
            mode = newMode
            messageComposerContext.composerMode = newMode
        }

        return MessageComposerState(
            text = text,
            mode = mode,
            canSend = text.isNotBlank() && !isSending,
            isSending = isSending,
            showAttachmentSourcePicker = showAttachmentSourcePicker,
            // The location sharing screen is built (the room flow opens it from the menu).
            canShareLocation = true,
            emojiPickerState = emojiPickerState,
            suggestions = mentionSuggestions(text),
        ) { event ->
            when (event) {
                is MessageComposerEvent.UpdateText -> text = event.text
                is MessageComposerEvent.SetMode -> setMode(event.mode)
                MessageComposerEvent.CloseSpecialMode -> setMode(MessageComposerMode.Normal)
                MessageComposerEvent.AddAttachment -> showAttachmentSourcePicker = true
                MessageComposerEvent.DismissAttachmentMenu -> showAttachmentSourcePicker = false
                is MessageComposerEvent.PickAttachmentSource -> {
                    showAttachmentSourcePicker = false
                    when (event) {
                        MessageComposerEvent.PickAttachmentSource.FromGallery -> galleryPicker.launch()
                        MessageComposerEvent.PickAttachmentSource.FromFiles -> filePicker.launch()
                        MessageComposerEvent.PickAttachmentSource.PhotoFromCamera -> {
                            cameraRequested = true
                            cameraRequests++
                        }
                        // The view opens the poll and location sharing screens; no file provider
                        // path lets the camera write a video.
                        MessageComposerEvent.PickAttachmentSource.VideoFromCamera,
                        MessageComposerEvent.PickAttachmentSource.Location,
                        MessageComposerEvent.PickAttachmentSource.Poll -> Unit
                    }
                }
                // No file shows the content of a surprise message, so nothing is sent.
                is MessageComposerEvent.SendSurprise -> Unit
                MessageComposerEvent.OpenEmojiPicker -> showEmojiPicker = true
                MessageComposerEvent.DismissEmojiPicker -> showEmojiPicker = false
                is MessageComposerEvent.InsertSuggestion -> text = text.replace(MENTION_QUERY, " ").trimStart() +
                    "[${event.member.displayName ?: event.member.userId.value}](https://matrix.to/#/${event.member.userId.value}) "
                is MessageComposerEvent.InsertEmoji -> {
                    text += event.emoji.unicode
                    sessionCoroutineScope.launch {
                        (addRecentEmoji as DefaultAddRecentEmoji)(event.emoji.unicode)
                            .onFailure { Timber.e(it, "Failed to add a recent emoji") }
                    }
                }
                MessageComposerEvent.SendMessage -> {
                    val body = text.trim()
                    if (body.isEmpty() || isSending) return@MessageComposerState
                    val sendMode = mode
                    isSending = true
                    sessionCoroutineScope.launch {
                        send(body, sendMode)
                            .onSuccess {
                                resetComposerState(markdownTextEditorState, richTextEditorState)
                                setMode(MessageComposerMode.Normal)
                            }
                            .onFailure {
                                Timber.e(it, "Failed to send message")
                                snackbarDispatcher.showSnackbar(R.string.common_error)
                            }
                        isSending = false
                    }
                }
            }
        }
    }

    /** The picked file as an attachment: its type and name as the content resolver gives them (else from the path). */
    private fun Context.attachmentOf(uri: Uri): Attachment {
        val name = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        } ?: uri.lastPathSegment ?: "attachment"
        val mimeType = contentResolver.getType(uri)
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast('.', "").lowercase())
            ?: "application/octet-stream"
        return Attachment(uri, mimeType, name)
    }

    /** The store of the room's drafts, as the draft service gives it. */
    private fun draftStore(): DefaultKnockRoom = draftService.renderOptions as DefaultKnockRoom

    /** Puts [draft] in the editor. */
    internal fun applyDraft(draft: ComposerDraft, markdownTextEditorState: MarkdownTextEditorState, richTextEditorState: RichTextEditorState) {
        if (markdownTextEditorState.text.isEmpty()) markdownTextEditorState.text = draft.plainText
    }

    /** Empties the editor (the draft is gone with the message sent), asking for the focus when [needsFocus]. */
    internal suspend fun resetComposer(markdownTextEditorState: MarkdownTextEditorState, richTextEditorState: RichTextEditorState, needsFocus: Boolean) {
        markdownTextEditorState.text = ""
        markdownTextEditorState.requestFocus = needsFocus
        draftStore().saveDraft(room.baseRoom.roomId, threadRoot, null)
    }

    /** The members of the room (the user aside) whose name or id holds the name typed after a last `@`. */
    private fun mentionSuggestions(text: String): List<RoomMember> {
        val query = MENTION_QUERY.find(text)?.groupValues?.get(1) ?: return emptyList()
        val own = room.baseRoom.sessionId.value
        return room.innerRoom.members()
            .filter { it.membership == Membership.JOINED && it.userId != own }
            .filter { it.userId.contains(query, ignoreCase = true) || it.displayName?.contains(query, ignoreCase = true) == true }
            .map { RoomMember(UserId(it.userId), it.displayName, it.avatarUrl, RoomMember.Role.User) }
    }

    /** The HTML of the markdown [body]; none when it has no formatting (a plain paragraph). */
    private fun htmlOf(body: String): String? {
        val html = HtmlRenderer.builder().build().render(Parser.builder().build().parse(body)).trim()
        return html.takeUnless { it == "<p>${TextUtils.htmlEncode(body).replace("&#39;", "'")}</p>" }
    }

    private suspend fun send(body: String, mode: MessageComposerMode): Result<Unit> {
        val timeline = timelineController.currentTimelineFlow.value
        return when (mode) {
            // A slash command runs on the room (in the thread shown); any other text is sent.
            MessageComposerMode.Normal -> (slashCommandService as DefaultSlashCommandService).proceed(body, threadRoot?.let(::EventId))
                ?: timeline.sendMessage(body, htmlOf(body))
            is MessageComposerMode.Reply -> timeline.sendMessage(body, htmlOf(body), inReplyToEventId = mode.eventId)
            is MessageComposerMode.Edit -> timeline.editMessage(mode.eventOrTransactionId, body, htmlOf(body))
        }
    }
}

/** The name being typed after a last `@`, at the end of the text. */
private val MENTION_QUERY = Regex("""(?:^|\s)@(\w*)$""")
