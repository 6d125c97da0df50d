package com.caverock.androidsvg

/** Outlined helpers that the minifier left under this name. */
object `SVG$Unit$EnumUnboxingLocalUtility` {
    /** Appends [value] and [end] to [builder] and returns its text. */
    @JvmStatic
    fun m(builder: StringBuilder, value: Any?, end: Char): String = builder.append(value).append(end).toString()

    /**
     * The changed flags of a restart lambda, as an Int, once its two parameters are known to be
     * there (the checks the minifier outlined into this helper).
     */
    @JvmStatic
    fun m(changed: Number, first: Any, second: Any): Int = changed.toInt()
}
