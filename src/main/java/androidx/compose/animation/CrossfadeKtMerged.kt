package androidx.compose.animation

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Animation composables that the minifier merged under Compose's `CrossfadeKt` name (the library
 * class of that name holds only `Crossfade`); decompiled callers import this object as
 * `CrossfadeKt`. Each member calls the library's composable.
 */
object CrossfadeKtMerged {
    /**
     * `AnimatedContent` with the composer passed by hand; a null modifier, alignment or content key
     * (or one marked in [default]) takes the library's default. [content] is the compiled
     * (scope, target, composer, changed) body.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <S> AnimatedContent(
        targetState: S,
        modifier: Modifier?,
        transitionSpec: Function1<*, *>?,
        contentAlignment: Alignment?,
        label: String?,
        contentKey: Function1<*, *>?,
        content: Any,
        composer: Composer,
        changed: Int,
        default: Int,
    ) = ComposeUpdater.call(composer) {
        val body = content as androidx.compose.runtime.internal.ComposableLambda
        val spec = transitionSpec as (AnimatedContentTransitionScope<S>.() -> ContentTransform)?
        AnimatedContent(
            targetState = targetState,
            modifier = modifier ?: Modifier,
            transitionSpec = spec ?: { (fadeIn() togetherWith fadeOut()) },
            contentAlignment = contentAlignment ?: Alignment.TopStart,
            label = label ?: "AnimatedContent",
            contentKey = (contentKey as ((S) -> Any?)?) ?: { it },
        ) { target -> body.invoke(this, target, currentComposer, 0) }
    }
}
