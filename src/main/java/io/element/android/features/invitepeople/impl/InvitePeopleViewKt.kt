package io.element.android.features.invitepeople.impl

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import io.element.android.libraries.designsystem.theme.components.Text

/** The invite people view's parts by their compiled names, as a merged restart lambda (`CallTileLambda2` 6, 7) calls them. */
object InvitePeopleViewKt {
    /** The error the search failed with, by its message. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun InvitePeopleViewError(error: Throwable?, composer: Composer?, changed: Int) {
        ComposeUpdater.call(composer!!) { Text(text = error?.message ?: error.toString()) }
    }

    /** The search and the people found ([DefaultInvitePeopleRenderer]). */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun InvitePeopleContentView(state: DefaultInvitePeopleState?, composer: Composer?, changed: Int) {
        ComposeUpdater.call(composer!!) { DefaultInvitePeopleRenderer().Render(state!!) }
    }
}
