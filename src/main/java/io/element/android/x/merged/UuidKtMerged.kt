package io.element.android.x.merged

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import io.element.android.features.preferences.impl.mail.MailInitialAvatar

/**
 * Functions that the minifier merged under the name of the stdlib's `kotlin.uuid.UuidKt` (a class
 * of that name would shadow the stdlib's): the decompiled code imports this object as `UuidKt`.
 */
object UuidKtMerged {
    /**
     * The mail's initial avatars of [names] side by side, each [size] dp, every one covering a
     * third of the one before it, the first on top; [muted] fades them as it does one avatar.
     * Called with the composer, its changed mask and the default mask (bit 1: default modifier,
     * bit 3: not muted).
     */
    @JvmStatic
    fun AvatarRow(
        names: List<*>?,
        modifier: Modifier?,
        size: Float,
        muted: Boolean,
        composer: Composer,
        changed: Int,
        default: Int,
    ) = ComposeUpdater.call(composer) {
        val all = names.orEmpty()
        Box(modifier = if (default and 0b10 != 0 || modifier == null) Modifier else modifier) {
            all.forEachIndexed { index, name ->
                MailInitialAvatar(
                    name = name?.toString().orEmpty(),
                    modifier = Modifier
                        .padding(start = (size * 2f / 3f * index).dp)
                        .zIndex((all.size - index).toFloat()),
                    size = size.dp,
                    muted = default and 0b1000 == 0 && muted,
                )
            }
        }
    }

    /** A button of [shape] around [content], clickable while [enabled]. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun SuperButton(
        onClick: Function0<Unit>,
        modifier: Modifier,
        shape: androidx.compose.ui.graphics.Shape,
        enabled: Boolean,
        content: androidx.compose.runtime.internal.ComposableLambda,
        composer: Composer,
        changed: Int,
    ) = ComposeUpdater.call(composer) {
        androidx.compose.material3.Button(onClick = onClick, modifier = modifier, enabled = enabled, shape = shape) {
            content.invoke(androidx.compose.runtime.currentComposer, 0)
        }
    }
}
