/*
 * Two suspend helpers on MessageComposerPresenter set up the composer's markdown and rich text
 * editors. One fills both editors from a stored draft, and the other clears them.
 */
package io.element.android.features.messages.impl.messagecomposer

import io.element.android.features.joinroom.impl.di.DefaultKnockRoom
import io.element.android.libraries.textcomposer.model.MarkdownTextEditorState
import io.element.android.wysiwyg.compose.RichTextEditorState

/**
 * Loads the stored draft of this room or thread and, if there is one, applies it to the editors.
 */
internal suspend fun MessageComposerPresenter.applyComposerDraft(
    markdownTextEditorState: MarkdownTextEditorState,
    richTextEditorState: RichTextEditorState,
) {
    // The lookup key is the room id together with threadRoot, which may be null.
    val draft = (draftService.renderOptions as DefaultKnockRoom).loadDraft_5aQh5ik(
        room.baseRoom.roomId,
        threadRoot,
    )
    // With no stored draft, both editors keep whatever content they already hold.
    draft ?: return
    applyDraft(
        draft = draft,
        markdownTextEditorState = markdownTextEditorState,
        richTextEditorState = richTextEditorState,
    )
}

internal suspend fun MessageComposerPresenter.resetComposerState(
    markdownTextEditorState: MarkdownTextEditorState,
    richTextEditorState: RichTextEditorState,
) {
    // Focus is always requested after clearing.
    resetComposer(
        markdownTextEditorState = markdownTextEditorState,
        richTextEditorState = richTextEditorState,
        needsFocus = true,
    )
}
