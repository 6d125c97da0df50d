package io.element.android.call.api

import kotlinx.coroutines.CoroutineDispatcher

/** The dispatchers the call runs its work on. */
class ElementCallDispatchers(
    val io: CoroutineDispatcher,
)
