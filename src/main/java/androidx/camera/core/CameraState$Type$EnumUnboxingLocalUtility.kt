package androidx.camera.core

/** Outlined string-building helper that the minifier left under this name. */
object `CameraState$Type$EnumUnboxingLocalUtility` {
    /** Appends [first], [label], [second] and the [next] label to [builder]. */
    @JvmStatic
    fun m(builder: StringBuilder, first: Any?, label: String?, second: Any?, next: String?) {
        builder.append(first).append(label).append(second).append(next)
    }
}
