/*
 * Both overloads hand the id to the held Resources, so the strings follow the locale of its
 * configuration.
 */
package io.element.android.services.toolbox.impl.strings

import android.content.res.Resources
import androidx.annotation.StringRes

/**
 * Reads the app's strings from its resources.
 */
class AndroidStringProvider(private val resources: Resources) {
    fun getString(@StringRes resId: Int): String = resources.getString(resId)

    /**
     * The spread passes each argument to one of the string's format placeholders.
     */
    fun getString(@StringRes resId: Int, vararg formatArgs: Any?): String = resources.getString(resId, *formatArgs)
}
