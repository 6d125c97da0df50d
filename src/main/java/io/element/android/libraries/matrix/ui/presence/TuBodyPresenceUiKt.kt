package io.element.android.libraries.matrix.ui.presence

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.element.android.libraries.matrix.api.user.TuBodyPresence

/**
 * The presence pieces by their compiled names, for code that holds the composer (the composables
 * themselves are compiled under the facade name TuBodyPresenceUi); the default mask's bit N marks
 * parameter N as left to its default.
 */
object TuBodyPresenceUiKt {
    /** `TuBodyPresenceAvatar(presence, modifier, size) { content() }`, the size in dp. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun TuBodyPresenceAvatar_942rkJo(
        presence: TuBodyPresence?,
        modifier: Modifier?,
        size: Float,
        content: Any?,
        composer: Composer?,
        changed: Int,
        default: Int,
    ) {
        val body = content as androidx.compose.runtime.internal.ComposableLambda?
        ComposeUpdater.call(requireNotNull(composer)) {
            TuBodyPresenceAvatar(
                presence = presence,
                modifier = if (default and 2 != 0) Modifier else modifier ?: Modifier,
                size = if (default and 4 != 0) 14.dp else size.dp,
            ) {
                body?.invoke(currentComposer, 0)
            }
        }
    }

    /** `rememberTuBodyPresence(client, userId, refresh)`; the default mask's bit 2 leaves the refresh to its default. */
    @JvmStatic
    fun rememberTuBodyPresence_rtGqKNo(
        client: io.element.android.libraries.matrix.impl.RustMatrixClient,
        userId: String?,
        refresh: io.element.android.libraries.matrix.api.user.TuBodyPresenceRefresh?,
        composer: Composer,
        changed: Int,
        default: Int,
    ): androidx.compose.runtime.State<TuBodyPresence?> = ComposeUpdater.call(composer) {
        rememberTuBodyPresence(
            client = client,
            userId = userId?.let { io.element.android.libraries.matrix.api.core.UserId(it) },
            refresh = refresh.takeIf { default and 4 == 0 } ?: io.element.android.libraries.matrix.api.user.TuBodyPresenceRefresh.FOCUSED,
        )
    }
}
