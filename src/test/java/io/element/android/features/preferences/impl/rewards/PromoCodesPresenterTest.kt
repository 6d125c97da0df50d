/*
 * Runs PromoCodesPresenter end to end against the local stub server, through the rewards
 * repository. Molecule turns each recomposition into a new state. Each step waits for a state that
 * matches a predicate, then sends an event through that state's eventSink. Because of that order,
 * Redeem only goes out after the history has loaded and after the typed code is visible in the
 * state. One test redeems a promo that an admin account created first, and the other tries a code
 * that does not exist.
 */
package io.element.android.features.preferences.impl.rewards

import android.database.sqlite.SQLiteDatabase
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.rewards.TuBodyPromoDraft
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.matrix.impl.rewards.DefaultTuBodyRewardsRepository
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ua.tubody.messenger.stubs.LocalServer
import ua.tubody.messenger.stubs.RewardsService

@RunWith(RobolectricTestRunner::class)
class PromoCodesPresenterTest {
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    /**
     * An in-memory SQLite store, shared by every repository this test class creates.
     */
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)

    /**
     * Each call signs in a new client under the given name. The admin flag decides whether that
     * account may create promos.
     */
    private fun repository(name: String, admin: Boolean = false): DefaultTuBodyRewardsRepository {
        val matrixClient = signedInClient(name, store, admin)
        return DefaultTuBodyRewardsRepository(matrixClient, store, dispatchers)
    }

    /** Runs the presenter, hands [block] the latest state, and stops it afterwards. */
    private fun withPresenter(presenter: PromoCodesPresenter, block: suspend (MutableStateFlow<PromoCodesState?>) -> Unit) = runBlocking {
        // Starts as null so await can skip everything until the first composed state arrives.
        val states = MutableStateFlow<PromoCodesState?>(null)
        // Immediate mode emits a state on every recomposition without needing a frame clock.
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states.value = it } }
        try {
            // The timeout stops an await that would otherwise hang. The finally block cancels
            // collection even when an assertion throws, so runBlocking can return.
            withTimeout(30_000) { block(states) }
        } finally {
            job.cancel()
        }
    }

    /**
     * Returns the first non-null state that matches. A StateFlow keeps only its latest value and
     * can skip states in between, so predicates should describe an end condition rather than a
     * single step.
     */
    private suspend fun MutableStateFlow<PromoCodesState?>.await(predicate: (PromoCodesState) -> Boolean) =
        filterNotNull().first(predicate)

    @Test
    fun `a redeemed code shows its reward and joins the history`() {
        LocalServer.start()
        RewardsService.putItem("frame.spring", exclusive = true, title = "Spring frame")
        // The nanoTime suffix makes each run's code unique on a server that outlives a single
        // test.
        val code = "SPRING${System.nanoTime()}"
        val draft = TuBodyPromoDraft("Spring", "", code, listOf("frame.spring"), false, null, null, null, null, true)
        // The promo must exist on the server before the user's presenter starts.
        runBlocking { repository("admin", admin = true).adminCreatePromo(draft).getOrThrow() }
        withPresenter(PromoCodesPresenter(repository("user"))) { states ->
            states.await { !it.isHistoryLoading }.eventSink(`PromoCodesEvent$UpdateCode`(" $code "))
            // Waits until the code is stored exactly as typed, with its surrounding spaces kept,
            // before redeeming it.
            states.await { it.code == " $code " }.eventSink(`PromoCodesEvent$Redeem`.INSTANCE)
            // Waits for the success status and for the refreshed history together, since they can
            // arrive in separate states.
            val done = states.await { it.status is PromoRedeemStatus.Success && it.history.isNotEmpty() && !it.isHistoryLoading }
            assertEquals("Spring", (done.status as PromoRedeemStatus.Success).result.promoTitle)
            assertEquals(listOf("Spring frame"), done.history.map { it.title })
            // After a successful redeem, the code field is cleared.
            assertEquals("", done.code)
        }
    }

    @Test
    fun `an unknown code fails as not found and stays in the field`() {
        LocalServer.start()
        withPresenter(PromoCodesPresenter(repository("user"))) { states ->
            states.await { !it.isHistoryLoading }.eventSink(`PromoCodesEvent$UpdateCode`("NOPE-${System.nanoTime()}"))
            states.await { it.code.startsWith("NOPE") }.eventSink(`PromoCodesEvent$Redeem`.INSTANCE)
            val failed = states.await { it.status is PromoRedeemStatus.Failure }
            assertEquals(PromoCodeError.NOT_FOUND, (failed.status as PromoRedeemStatus.Failure).error)
            // After a failure, the typed code stays in the field.
            assertEquals(true, failed.code.startsWith("NOPE"))
        }
    }
}
