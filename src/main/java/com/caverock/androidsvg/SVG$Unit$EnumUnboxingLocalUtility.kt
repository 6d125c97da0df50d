package com.caverock.androidsvg

/** Outlined string-building helper that the minifier left under this name. */
object `SVG$Unit$EnumUnboxingLocalUtility` {
    /** Appends [value] and [end] to [builder] and returns its text. */
    @JvmStatic
    fun m(builder: StringBuilder, value: Any?, end: Char): String = builder.append(value).append(end).toString()
}
