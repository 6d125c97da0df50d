package kotlin.reflect

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource

/**
 * The resource-string calls that the minifier merged under stdlib's `kotlin.reflect.TypesJVMKt`
 * (whose own class stays the library's; callers import this one under that name). Each runs the
 * Compose resource function in the composition that [composer] builds.
 */
object TypesJVMMerged {
    @JvmStatic
    fun stringResource(id: Int, composer: Composer): String =
        composer.call { stringResource(id) }

    @JvmStatic
    fun stringResource(id: Int, formatArgs: Array<out Any?>, composer: Composer): String =
        composer.call { stringResource(id, *formatArgs.requireNoNulls()) }

    @JvmStatic
    fun pluralStringResource(id: Int, count: Int, formatArgs: Array<out Any?>, composer: Composer): String =
        composer.call { pluralStringResource(id, count, *formatArgs.requireNoNulls()) }

    @JvmStatic
    fun pluralStringResource(id: Int, count: Int, composer: Composer): String =
        composer.call { pluralStringResource(id, count) }

    /** A compiled composable lambda takes the composer and the changed flags. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> Composer.call(content: @Composable () -> T): T =
        (content as (Composer, Int) -> T).invoke(this, 0)
}
