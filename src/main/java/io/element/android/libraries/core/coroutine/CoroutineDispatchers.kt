package io.element.android.libraries.core.coroutine

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The dispatchers the app runs its work on: [io] for blocking input and output, [computation] for
 * work that keeps the processor busy.
 */
data class CoroutineDispatchers(
    @JvmField val io: CoroutineDispatcher,
    @JvmField val computation: CoroutineDispatcher,
)
