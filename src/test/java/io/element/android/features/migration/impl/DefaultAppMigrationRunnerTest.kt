/*
 * Runs DefaultAppMigrationRunner over small recording steps and a real preferences-backed
 * migration store. It checks the run order, the fresh-install flag, the recorded last version and
 * what happens when a step throws.
 */
package io.element.android.features.migration.impl

import io.element.android.features.migration.impl.migrations.AppMigration
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DefaultAppMigrationRunnerTest {
    private val ran = mutableListOf<Pair<Int, Boolean>>()

    /**
     * Inner, so it can append its order and the fresh-install flag to ran.
     */
    private inner class Step(override val order: Int) : AppMigration {
        override suspend fun migrate(isFreshInstall: Boolean) {
            ran += order to isFreshInstall
        }
    }

    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    private val store = DefaultMigrationStore(DefaultPreferencesDataStoreFactory(RuntimeEnvironment.getApplication()))

    @Test
    fun `pending migrations run once, in order, and only newer ones run later`() = runBlocking {
        // The set is unordered, yet steps run by ascending order, and with no recorded version
        // they run as a fresh install.
        DefaultAppMigrationRunner(store, setOf(Step(2), Step(1)), dispatchers).run()
        assertEquals(listOf(1 to true, 2 to true), ran)
        assertEquals(2, store.lastMigrationVersion())

        ran.clear()
        // Orders 1 and 2 are already recorded, so only 3 runs, and no longer as a fresh install.
        DefaultAppMigrationRunner(store, setOf(Step(2), Step(1), Step(3)), dispatchers).run()
        assertEquals(listOf(3 to false), ran)
        assertEquals(3, store.lastMigrationVersion())
    }

    @Test
    fun `a failing migration stops the run and is tried again next time`() = runBlocking {
        val failing = object : AppMigration {
            override val order = 2
            override suspend fun migrate(isFreshInstall: Boolean) = error("disk full")
        }
        // runCatching swallows the thrown error, so the state left after the failure can be
        // checked.
        runCatching { DefaultAppMigrationRunner(store, setOf(Step(1), failing, Step(3)), dispatchers).run() }
        assertEquals(listOf(1 to true), ran)
        // The version stays at 1: step 3 never runs, and 2 is still pending for the next run.
        assertEquals(1, store.lastMigrationVersion())
    }
}
