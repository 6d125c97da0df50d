package androidx.compose.runtime.internal

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer

/**
 * `rememberComposableLambda` as the decompiled lambda holders call it, with the composer last
 * (imported under the name `Expect_jvmKt`, the library class that the minifier named): the
 * runtime's own function, run in the composition that [composer] builds.
 */
object ExpectJvmMerged {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun rememberComposableLambda(key: Int, tracked: Boolean, block: Any, composer: Composer): ComposableLambda {
        return ComposeUpdater.call(composer) { rememberComposableLambda(key, tracked, block) }
    }
}
