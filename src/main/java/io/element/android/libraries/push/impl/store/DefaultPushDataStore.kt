package io.element.android.libraries.push.impl.store

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.dateformatter.impl.DefaultDateFormatter
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.push.impl.history.PushHistoryItem
import io.element.android.libraries.pushstore.impl.db.PushDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * What the push side keeps for the app: the number of pushes received, the push history (read from
 * the push database, each with its date formatted) and the state of the battery optimization banner.
 */
class DefaultPushDataStore(
    private val pushDatabase: PushDatabase,
    private val dateFormatter: DefaultDateFormatter,
    private val dispatchers: CoroutineDispatchers,
    preferencesDataStoreFactory: DefaultPreferencesDataStoreFactory,
) {
    private val store = preferencesDataStoreFactory.create("push_store")

    val pushCounterFlow: Flow<Int> = store.data.map { it[PUSH_COUNTER] ?: 0 }

    /** Whether the banner asking to lift the battery optimization is to be shown. */
    val shouldDisplayBatteryOptimizationBannerFlow: Flow<Boolean> =
        store.data.map { it[BATTERY_OPTIMIZATION_BANNER] == BANNER_SHOW }

    suspend fun incrementPushCounter() {
        store.edit { it[PUSH_COUNTER] = (it[PUSH_COUNTER] ?: 0) + 1 }
    }

    fun getPushHistoryItemsFlow(): Flow<List<PushHistoryItem>> = pushDatabase.changes
        .map { pushDatabase.selectPushHistory().map(::formatted) }
        .flowOn(dispatchers.io)

    /** [item] with its date formatted in full. */
    fun formatted(item: PushHistoryItem) = item.copy(formattedDate = dateFormatter.dateFormatterFull.format(item.pushDate, false))

    /** Clears the history and the counter. */
    suspend fun reset() {
        store.edit { it[PUSH_COUNTER] = 0 }
        pushDatabase.removeAllPushHistory()
    }

    /**
     * Sets the banner's state: [BANNER_SHOW] asks to show it; once dismissed ([BANNER_DISMISSED]) it
     * is not shown again until [BANNER_INIT] resets it.
     */
    suspend fun setBatteryOptimizationBannerState(state: Int) {
        store.edit {
            if (state != BANNER_SHOW || it[BATTERY_OPTIMIZATION_BANNER] != BANNER_DISMISSED) it[BATTERY_OPTIMIZATION_BANNER] = state
        }
    }

    companion object {
        const val BANNER_INIT = 0
        const val BANNER_SHOW = 1
        const val BANNER_DISMISSED = 2
        private val PUSH_COUNTER = intPreferencesKey("push_counter")
        private val BATTERY_OPTIMIZATION_BANNER = intPreferencesKey("battery_optimization_banner_state")
    }
}
