/*
 * Wraps a click callback so that delegate runs only when the FirstThrottler's canHandle() allows
 * it.
 */
package io.element.android.features.home.impl

import io.element.android.libraries.androidutils.throttler.FirstThrottler

internal class ThrottledHomeViewClick(
    private val throttler: FirstThrottler,
    delegate: () -> Unit,
) : () -> Unit by (
        {
            if (throttler.canHandle()) delegate()
        }
        )
