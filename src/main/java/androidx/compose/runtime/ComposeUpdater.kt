package androidx.compose.runtime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Compose runtime functions that the minifier merged under Compose's own `Updater` name (the app's
 * decompiled composables call them with the composer passed by hand). Compose's `Updater` class is
 * a different thing, so Kotlin callers import this object as `Updater`.
 */
object ComposeUpdater {
    @JvmStatic
    fun updateChangedFlags(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)

    @JvmStatic
    fun invalidApplier(): Unit = androidx.compose.runtime.invalidApplier()

    @JvmStatic
    fun <T, V> set_impl(composer: Composer, value: V, block: T.(V) -> Unit) {
        Updater<T>(composer).set(value, block)
    }

    @JvmStatic
    fun reconcile_impl(composer: Composer) {
        Updater<Any?>(composer).reconcile {}
    }

    /** Runs [content] as a composable on the [composer] that the decompiled caller holds by hand. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> call(composer: Composer, content: @Composable () -> T): T =
        (content as Function2<Composer, Int, T>).invoke(composer, 0)

    @JvmStatic
    fun <T> snapshotFlow(block: () -> T): Flow<T> = androidx.compose.runtime.snapshotFlow(block)

    /** `LaunchedEffect(key) { block() }`, with the composer passed by hand. */
    @JvmStatic
    fun LaunchedEffect(composer: Composer, key: Any?, block: suspend CoroutineScope.() -> Unit) {
        val applyContext = composer.applyCoroutineContext
        val changed = composer.changed(key)
        val remembered = composer.rememberedValue()
        if (changed || remembered === Composer.Empty) {
            composer.updateRememberedValue(LaunchedEffectImpl(applyContext, block))
        }
    }

    /** `CompositionLocalProvider(value) { content() }`, with the composer passed by hand. */
    @JvmStatic
    fun CompositionLocalProvider(value: ProvidedValue<*>, content: Function2<Composer, Int, Unit>, composer: Composer, changed: Int) {
        composer.startProvider(value)
        content.invoke(composer, (changed shr 3) and 14)
        composer.endProvider()
    }
}

/** `shouldExecute` as the decompiled code calls it: the flags first, then whether parameters changed. */
fun Composer.shouldExecute(flags: Int, parametersChanged: Boolean): Boolean = shouldExecute(parametersChanged, flags)
