package okio

import android.content.Context
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import io.element.android.libraries.designsystem.components.tubody.drawStars as drawCoverStars
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList as toImmutable

/**
 * Library and app calls that the minifier merged under okio's `-SegmentedByteString` facade
 * (imported under the name `_SegmentedByteString`; okio's own class stays as it is).
 */
object SegmentedByteStringMerged {
    /** kotlinx.collections.immutable's `toImmutableList`. */
    @JvmStatic
    fun <T> toImmutableList(list: Iterable<T>): ImmutableList<T> = list.toImmutable()

    /** The cover's stars, drawn with [alpha]. */
    @JvmStatic
    fun drawStars(drawScope: DrawScope, stars: List<Offset>, alpha: Float) {
        drawScope.drawCoverStars(stars, alpha)
    }

    /**
     * Metro's `bindings`: the dependency graph of type [graphClass] that the application holds
     * (read through the application's getter of that type), for the services and receivers that
     * inject themselves.
     */
    @JvmStatic
    fun bindings(context: Context, graphClass: Class<*>): Any {
        val application = context.applicationContext
        val getter = application.javaClass.methods.first { it.parameterCount == 0 && graphClass.isAssignableFrom(it.returnType) }
        return requireNotNull(getter.invoke(application)) { "The application holds no ${graphClass.name} yet" }
    }
}
