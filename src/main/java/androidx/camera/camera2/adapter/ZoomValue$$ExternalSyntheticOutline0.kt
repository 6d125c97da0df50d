package androidx.camera.camera2.adapter

/** Outlined data-class hash steps and string-building helpers that the minifier left under this name. */
object `ZoomValue$$ExternalSyntheticOutline0` {
    /** One hash step: adds the hash of [value] to [hash] and multiplies by [factor]. */
    @JvmStatic
    fun m(value: Int, hash: Int, factor: Int): Int = (hash + Integer.hashCode(value)) * factor

    /** One hash step: adds the hash of [value] to [hash] and multiplies by [factor]. */
    @JvmStatic
    fun m(value: Float, hash: Int, factor: Int): Int = (hash + java.lang.Float.hashCode(value)) * factor

    /** One hash step: adds the hash of [value] to [hash] and multiplies by [factor]. */
    @JvmStatic
    fun m(hash: Int, factor: Int, value: Boolean): Int = (hash + java.lang.Boolean.hashCode(value)) * factor

    /** [prefix] followed by [value]. */
    @JvmStatic
    fun m(value: Int, prefix: String?): String = prefix + value

    /** [prefix], [value] and [suffix] as one string. */
    @JvmStatic
    fun m(value: Int, prefix: String?, suffix: String?): String = prefix + value + suffix

    /** Appends [value] and [end] to [builder] and returns its text. */
    @JvmStatic
    fun m(value: Int, end: String?, builder: StringBuilder): String = builder.append(value).append(end).toString()

    /** Starts a builder with [prefix], [first], [label], [second] and the [next] label. */
    @JvmStatic
    fun m(prefix: String?, first: Int, label: String?, second: Int, next: String?): StringBuilder =
        StringBuilder(prefix).append(first).append(label).append(second).append(next)

    /** [prefix], [first], [label], [second] and [suffix] as one string. */
    @JvmStatic
    fun m(prefix: String?, first: Any?, label: String?, second: Any?, suffix: String?): String =
        prefix + first + label + second + suffix

    /** Starts a builder with [prefix], [first], [label], [second] and the [next] label. */
    @JvmStatic
    fun m_3(prefix: String?, first: Any?, label: String?, second: Any?, next: String?): StringBuilder =
        StringBuilder(prefix).append(first).append(label).append(second).append(next)
}
