package io.element.android.features.messages.impl.messagecomposer

import io.element.android.libraries.textcomposer.model.MessageComposerMode

/**
 * The composer's current mode, shared by the room's screens (one per room graph): the composer
 * sets it, and the screens it opens (a poll, a location) read whether a reply or an edit is under
 * way.
 */
class DefaultMessageComposerContext {
    var composerMode: MessageComposerMode = MessageComposerMode.Normal
}
