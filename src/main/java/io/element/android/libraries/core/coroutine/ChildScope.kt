package io.element.android.libraries.core.coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.job

/**
 * A scope that is cancelled with this one, runs on [dispatcher], and whose children fail alone.
 */
fun CoroutineScope.childScope(dispatcher: CoroutineDispatcher, name: String): CoroutineScope =
    CoroutineScope(coroutineContext + SupervisorJob(coroutineContext.job) + dispatcher + CoroutineName(name))
