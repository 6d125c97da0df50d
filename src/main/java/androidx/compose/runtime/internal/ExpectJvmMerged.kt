package androidx.compose.runtime.internal

import androidx.compose.runtime.Composable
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
        val content: @Composable () -> ComposableLambda = { rememberComposableLambda(key, tracked, block) }
        return (content as (Composer, Int) -> ComposableLambda).invoke(composer, 0)
    }
}
