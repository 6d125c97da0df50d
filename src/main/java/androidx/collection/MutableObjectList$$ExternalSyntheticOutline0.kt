package androidx.collection

import java.util.Objects

/** Outlined string-building and data-class hash helpers that the minifier left under this name. */
object `MutableObjectList$$ExternalSyntheticOutline0` {
    /** Joins [prefix] and [value]. */
    @JvmStatic
    fun m(prefix: String?, value: String?): String = prefix + value

    /** [prefix], [value] and [suffix] as one string. */
    @JvmStatic
    fun m(prefix: String?, value: Any?, suffix: String?): String = prefix + value + suffix

    /** One hash step: adds the hash of [value] to [hash] and multiplies by [factor]. */
    @JvmStatic
    fun m(hash: Int, factor: Int, value: Any?): Int = (hash + Objects.hashCode(value)) * factor

    /** Appends [value] and [end] to [builder] and returns its text. */
    @JvmStatic
    fun m(builder: StringBuilder, value: Any?, end: String?): String = builder.append(value).append(end).toString()

    /** Appends [value] and [end] to [builder] and returns its text. */
    @JvmStatic
    fun m(builder: StringBuilder, value: Any?, end: Char): String = builder.append(value).append(end).toString()

    /** Appends [label], [value] and [end] to [builder] and returns its text. */
    @JvmStatic
    fun m(builder: StringBuilder, label: String?, value: Any?, end: String?): String =
        builder.append(label).append(value).append(end).toString()

    /** Appends [label], [value] and the [next] label to [builder]. */
    @JvmStatic
    fun m_6(builder: StringBuilder, label: String?, value: Any?, next: String?) {
        builder.append(label).append(value).append(next)
    }
}
