package kotlin.reflect

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource

/**
 * Compose resource functions that the minifier merged under the name `kotlin.reflect.TypesJVMKt`
 * (the app's decompiled composables call them with the composer passed by hand); Kotlin callers
 * import this object as `TypesJVMKt`.
 */
object MergedTypesJVMKt {
    @JvmStatic
    fun stringResource(@StringRes id: Int, composer: Composer): String =
        ComposeUpdater.call(composer) { stringResource(id) }

    @JvmStatic
    fun stringResource(@StringRes id: Int, formatArgs: Array<Any>, composer: Composer): String =
        ComposeUpdater.call(composer) { stringResource(id, *formatArgs) }

    @JvmStatic
    fun pluralStringResource(@PluralsRes id: Int, count: Int, formatArgs: Array<Any>, composer: Composer): String =
        ComposeUpdater.call(composer) { pluralStringResource(id, count, *formatArgs) }
}
