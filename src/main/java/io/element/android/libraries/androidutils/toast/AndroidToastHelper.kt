/*
 * Shows a toast from text or from a string resource, short by default.
 */
package io.element.android.libraries.androidutils.toast

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/** Shows short or long toasts from the application context. */
class AndroidToastHelper(
    private val context: Context,
) {
    fun showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(context, message, duration).show()
    }

    /**
     * The platform resolves the resource id when it makes the toast.
     */
    fun showToast(@StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(context, resId, duration).show()
    }
}
