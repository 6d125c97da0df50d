package io.element.android.features.preferences.impl.update

import android.content.Context

/**
 * The process's one [UpdateClient]: made by the first screen that needs it, read by
 * [UpdateInstallReceiver] (null until then: no install can be under way without it).
 */
object UpdateClientHolder {
    @Volatile
    var client: UpdateClient? = null
        private set

    @Synchronized
    fun get(context: Context): UpdateClient =
        client ?: UpdateClient(context.applicationContext).also { client = it }
}
