package io.element.android.features.messages.impl.messagecomposer

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.Modifier

/** [DisabledComposerView] as decompiled code calls it (JoinRoomViewKtExternalSyntheticLambda38 id 7), with the composer in hand. */
@Suppress("UNUSED_PARAMETER")
fun DisabledComposerView(modifier: Modifier, composer: Composer, changed: Int) {
    ComposeUpdater.call(composer) { DisabledComposerView(modifier) }
}
