package androidx.compose.runtime.internal

import androidx.compose.runtime.Composer

/**
 * `rememberComposableLambda`, which the minifier left under the name `Expect_jvmKt` (the app's
 * decompiled composables call it with the composer passed by hand); Kotlin callers import this
 * object as `Expect_jvmKt`.
 */
object MergedExpect_jvmKt {
    @JvmStatic
    fun rememberComposableLambda(key: Int, tracked: Boolean, block: Any, composer: Composer): ComposableLambda {
        var remembered = composer.rememberedValue()
        if (remembered === Composer.Empty) {
            remembered = ComposableLambdaImpl(key, tracked, block)
            composer.updateRememberedValue(remembered)
        }
        val lambda = remembered as ComposableLambdaImpl
        lambda.update(block)
        return lambda
    }
}
