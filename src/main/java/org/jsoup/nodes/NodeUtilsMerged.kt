package org.jsoup.nodes

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.platform.LocalDensity

/** App calls that the minifier merged under jsoup's `NodeUtils`. */
object NodeUtilsMerged {
    /** The Java class of [kClass]. */
    @JvmStatic
    fun <T : Any> getJavaClass(kClass: kotlin.reflect.KClass<T>): Class<T> = kClass.java

    /** [dp] (a `Dp` value) in pixels at the density of the composition that [composer] builds. */
    @OptIn(InternalComposeApi::class)
    @JvmStatic
    fun toPx_8Feqmps(dp: Float, composer: Composer): Float = composer.consume(LocalDensity).density * dp
}
