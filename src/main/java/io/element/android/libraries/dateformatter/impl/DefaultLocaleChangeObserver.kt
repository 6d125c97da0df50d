/*
 * Turns the system's locale-changed broadcast into listener calls. The first addListener call
 * registers one receiver and later calls reuse it. Each broadcast then calls all listeners added
 * so far, in the order they were added.
 */
package io.element.android.libraries.dateformatter.impl

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Listens for the system's locale-changed broadcast (registered on the first listener) and
 * passes it on to every listener.
 */
class DefaultLocaleChangeObserver(private val context: Context) : LocaleChangeObserver {
    /**
     * A copy-on-write list lets the receiver loop over listeners while another thread adds one.
     * Adding the same listener twice makes it run twice per change.
     */
    private val listeners = CopyOnWriteArrayList<LocaleChangeObserver.Listener>()
    /**
     * Guarded by the lock of addListener, so only one receiver is ever registered.
     */
    private var registered = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Any intent with another action, or a null intent, is ignored.
            if (intent?.action == Intent.ACTION_LOCALE_CHANGED) {
                listeners.forEach { it.onLocaleChange() }
            }
        }
    }

    @Synchronized
    override fun addListener(listener: LocaleChangeObserver.Listener) {
        listeners.add(listener)
        // Only the first listener triggers registration.
        if (!registered) {
            context.registerReceiver(receiver, IntentFilter(Intent.ACTION_LOCALE_CHANGED))
            registered = true
        }
    }
}
