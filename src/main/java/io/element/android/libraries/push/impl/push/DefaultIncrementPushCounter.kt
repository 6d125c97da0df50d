package io.element.android.libraries.push.impl.push

import io.element.android.libraries.push.impl.store.DefaultPushDataStore

/** Counts one more push received (the push history screen shows the count). */
class DefaultIncrementPushCounter(
    private val pushDataStore: DefaultPushDataStore,
) {
    suspend operator fun invoke() = pushDataStore.incrementPushCounter()
}
