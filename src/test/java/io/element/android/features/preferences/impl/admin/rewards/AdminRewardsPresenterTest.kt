/*
 * Drives the admin rewards presenter against a local stub server, with each client backed by an
 * in-memory session store. One test creates a promo and reloads, then switches to the audit tab
 * and loads again. Another loads as a non-admin and expects an error. A third sends events to the
 * area's event sink and then runs the loading step by hand. Loading writes its results into a
 * bundle of Compose states, which the tests read afterwards.
 */
package io.element.android.features.preferences.impl.admin.rewards

import android.database.sqlite.SQLiteDatabase
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.rewards.TuBodyCatalogItem
import io.element.android.libraries.matrix.api.rewards.TuBodyCreatedPromo
import io.element.android.libraries.matrix.api.rewards.TuBodyPromoDraft
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardsAuditEntry
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardsStats
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.matrix.impl.rewards.DefaultTuBodyRewardsRepository
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ua.tubody.messenger.stubs.LocalServer
import ua.tubody.messenger.stubs.RewardsService

@RunWith(RobolectricTestRunner::class)
class AdminRewardsPresenterTest {
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    /**
     * The database is created with no path, so it lives in memory; the same store backs both the
     * signed-in client and the repository.
     */
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)

    /**
     * The admin flag sets the rights of the signed-in client that the repository uses.
     */
    private fun presenter(name: String, admin: Boolean): AdminRewardsPresenter {
        val matrixClient = signedInClient(name, store, admin)
        return AdminRewardsPresenter(DefaultTuBodyRewardsRepository(matrixClient, store, dispatchers))
    }

    /**
     * These states are the outputs of loadRewards. Keeping them together lets a test reload, for
     * example after changing tab, and then read every list.
     */
    private class Holders {
        val loading = mutableStateOf(false)
        val error = mutableStateOf<String?>(null)
        val stats = mutableStateOf<TuBodyRewardsStats?>(null)
        val catalog = mutableStateOf<List<TuBodyCatalogItem>>(emptyList())
        val tab = mutableStateOf(AdminRewardsTab.PROMOS)
        val showArchived = mutableStateOf(false)
        val promos = mutableStateOf<List<TuBodyRewardsPromo>>(emptyList())
        val grantsUserId = mutableStateOf("")
        val grants = mutableStateOf<List<TuBodyRewardsGrant>>(emptyList())
        val activationsPromoId = mutableStateOf<Long?>(null)
        val activations = mutableStateOf<List<TuBodyRewardsActivation>>(emptyList())
        val audit = mutableStateOf<List<TuBodyRewardsAuditEntry>>(emptyList())

        suspend fun load(presenter: AdminRewardsPresenter) = presenter.loadRewards(
            true, loading, error, stats, catalog, tab, showArchived, promos, grantsUserId, grants, activationsPromoId, activations, audit,
        )
    }

    @Test
    fun `an admin creates a promo, sees it in the promo list with its code, and in the audit`() = runBlocking {
        // Each test starts the stub server itself instead of relying on another test having done
        // so.
        LocalServer.start()
        // The catalog item is seeded first so that the draft's item list can refer to it.
        RewardsService.putItem("frame.gold", exclusive = true, title = "Gold frame")
        val presenter = presenter("admin", admin = true)
        val created: MutableState<TuBodyCreatedPromo?> = mutableStateOf(null)
        val reloadTick = mutableIntStateOf(0)
        val holders = Holders()
        // The nanoTime suffix gives each run a different code, for example SPRING followed by the
        // current nanosecond count.
        val code = "SPRING${System.nanoTime()}"
        val draft = TuBodyPromoDraft("Spring", "", code, listOf("frame.gold"), false, null, null, null, null, true)

        // On success, createPromo stores the returned promo and raises reloadTick once, so the
        // tick goes from 0 to 1.
        AdminRewardsPresenter.createPromo(AdminRewardsEvent.CreatePromo(draft), presenter, created, holders.error, reloadTick, mutableStateOf(true))
        assertEquals(code, created.value?.code)
        assertEquals(1, reloadTick.intValue)

        // After a successful load, loading is back to false and error stays null.
        holders.load(presenter)
        assertFalse(holders.loading.value)
        assertNull(holders.error.value)
        assertNotNull(holders.stats.value)
        assertEquals(true, holders.catalog.value.any { it.id == "frame.gold" })
        assertEquals(true, holders.promos.value.any { it.id == created.value?.promo?.id })

        // The first load filled the promo list; the audit list is read only after switching tab
        // and loading a second time.
        holders.tab.value = AdminRewardsTab.AUDIT
        holders.load(presenter)
        assertEquals(true, holders.audit.value.any { it.action == "promo.create" })
    }

    @Test
    fun `a user who is not an admin gets the failure as the area's error and nothing loaded`() = runBlocking {
        LocalServer.start()
        val holders = Holders()
        // Loading as a non-admin fails. The failure ends up in the error state, loading is reset,
        // and the promo list stays empty.
        holders.load(presenter("user", admin = false))
        assertFalse(holders.loading.value)
        assertNotNull(holders.error.value)
        assertTrue(holders.promos.value.isEmpty())
    }
    @Test
    fun `the area's event sink looks up a user's grants and reloads`() = runBlocking {
        LocalServer.start()
        val presenter = presenter("admin", admin = true)
        val holders = Holders()
        val reloadTick = mutableIntStateOf(0)
        // The sink is built from the test's states plus throwaway ones; the picker launcher does
        // nothing.
        val sink = `AdminRewardsPresenter$present$2$1`(
            this, object : io.element.android.libraries.mediapickers.api.PickerLauncher { override fun launch() = Unit },
            holders.tab, reloadTick, holders.showArchived, mutableStateOf(false), presenter, mutableStateOf(null), holders.error,
            mutableStateOf(null), holders.activationsPromoId, holders.grantsUserId, holders.grants, mutableStateOf(null), mutableStateOf(false),
        )
        sink(AdminRewardsEvent.SelectTab(AdminRewardsTab.GRANTS))
        val userId = signedInClient("user", store, false).sessionId.value
        // The id is sent with extra spaces and stored trimmed. After both events, the tick reads
        // 1.
        sink(AdminRewardsEvent.LookupGrants("  $userId "))
        assertEquals(userId, holders.grantsUserId.value)
        assertEquals(1, reloadTick.intValue)
        // The loading step is then run directly with the grants tab set. That user has no grants,
        // so the result is an empty list and no error.
        `AdminRewardsPresenter$present$1$1`(
            true, presenter, holders.loading, holders.error, holders.stats, holders.catalog, holders.tab, holders.showArchived, holders.promos,
            holders.grantsUserId, holders.grants, holders.activationsPromoId, holders.activations, holders.audit, null,
        ).invoke(this)
        assertNull(holders.error.value)
        assertTrue(holders.grants.value.isEmpty())
    }
}
