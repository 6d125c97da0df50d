package io.element.android.libraries.architecture

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import timber.log.Timber

/** Logs each lifecycle event of the node named [name] as it happens. */
fun logLifecycle(lifecycle: Lifecycle, name: String) {
    lifecycle.addObserver(LifecycleEventObserver { _, event -> Timber.tag("Lifecycle").d("%s: %s", name, event) })
}
