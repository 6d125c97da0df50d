package io.element.android.x.merged

import android.content.res.Resources
import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext

/**
 * The resource-string calls that the minifier merged under stdlib's `kotlin.reflect.TypesJVMKt`
 * (whose own class stays the library's; callers import this one under that name). Like Compose's
 * `stringResource`, each reads the resources of the composition's context and follows changes of
 * its configuration.
 */
object TypesJVMMerged {
    @JvmStatic
    fun stringResource(id: Int, composer: Composer): String = composer.resources().getString(id)

    @JvmStatic
    fun stringResource(id: Int, formatArgs: Array<out Any?>, composer: Composer): String =
        composer.resources().getString(id, *formatArgs)

    @JvmStatic
    fun pluralStringResource(id: Int, count: Int, formatArgs: Array<out Any?>, composer: Composer): String =
        composer.resources().getQuantityString(id, count, *formatArgs)

    @JvmStatic
    fun pluralStringResource(id: Int, count: Int, composer: Composer): String =
        composer.resources().getQuantityString(id, count)

    private fun Composer.resources(): Resources {
        consume(LocalConfiguration)
        return consume(LocalContext).resources
    }

    /**
     * A map of [location] with its pin, loaded in the box's constraints, as a merged restart lambda
     * (`ElementCallWindowLambda14` 1) calls it: no file shows the pin's variants or what the text and flag are, and it refuses.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun LoadableMapContent(
        constraints: androidx.compose.foundation.layout.BoxWithConstraintsScope,
        location: io.element.android.features.location.api.Location,
        pinVariant: io.element.android.libraries.designsystem.components.PinVariant,
        text: String,
        flag: Boolean,
        composer: Composer,
        changed: Int,
    ): Unit = throw UnsupportedOperationException("no file shows the loadable map content")
}
