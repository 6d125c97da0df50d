package androidx.compose.material

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import java.util.Objects

/**
 * Outlined helpers that the minifier left under this name: data-class hash steps, string
 * building, and two composer steps of inlined layouts.
 */
object `SurfaceKt$$ExternalSyntheticOutline0` {
    /** One hash step: adds the hash of [value] to [hash] and multiplies by [factor]. */
    @JvmStatic
    fun m(hash: Int, factor: Int, value: Any?): Int = (hash + Objects.hashCode(value)) * factor

    /** Joins [first], [separator] and [second]. */
    @JvmStatic
    fun m(first: String?, separator: String?, second: String?): String = first + separator + second

    /** Starts a builder with [prefix], [value] and [label]. */
    @JvmStatic
    fun m(value: Long, prefix: String?, label: String?): StringBuilder = StringBuilder(prefix).append(value).append(label)

    /** Appends the four parts to [builder] and returns its text. */
    @JvmStatic
    fun m(builder: StringBuilder, first: Any?, second: String?, third: Any?, fourth: String?): String =
        builder.append(first).append(second).append(third).append(fourth).toString()

    /** Stores [hash] as the node's composite key hash when it is new or has changed. */
    @JvmStatic
    fun m(hash: Int, composer: Composer, setCompositeKeyHash: Function2<*, Int, Unit>, applier: Composer) {
        if (composer.inserting || composer.rememberedValue() != hash) {
            composer.updateRememberedValue(hash)
            @Suppress("UNCHECKED_CAST")
            applier.apply(hash, setCompositeKeyHash as Function2<Any?, Int, Unit>)
        }
    }

    /** Creates the interaction source and remembers it in the current slot. */
    @JvmStatic
    fun m(composer: Composer): MutableInteractionSource {
        val source = MutableInteractionSource()
        composer.updateRememberedValue(source)
        return source
    }

    /** One float step of the drawing code: ([a] * [b] + [c]) * [d]. */
    @JvmStatic
    fun `m$1`(a: Float, b: Float, c: Float, d: Float): Float = (a * b + c) * d

    /** One float step of the drawing code: [a] * [b] * [c] + [d]. */
    @JvmStatic
    fun `m$2`(a: Float, b: Float, c: Float, d: Float): Float = a * b * c + d
}
