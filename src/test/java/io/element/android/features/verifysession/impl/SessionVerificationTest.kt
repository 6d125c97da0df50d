/*
 * Runs a full emoji verification between two sessions of one account on an in-memory homeserver,
 * driving both sides only through the presenters' eventSinks. requestAndAccept registers the
 * account and logs it in twice. It captures the request on the second session through a delegate
 * and walks both presenters up to the start of SAS. Each presenter runs under Molecule into a
 * StateFlow on a background scope, and await blocks on those flows until a state matches. tearDown
 * cancels that scope so no presenter keeps running after a test.
 */
package io.element.android.features.verifysession.impl

import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationPresenter
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationState
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationStateMachine
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationViewEvent
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationPresenter
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationState
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationStateMachine
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationViewEvent
import io.element.android.libraries.matrix.impl.verification.RustSessionVerificationService
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.Client
import org.gallarel.rustcomponents.sdk.ClientBuilder
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.gallarel.rustcomponents.sdk.SessionVerificationControllerDelegate
import org.gallarel.rustcomponents.sdk.SessionVerificationData
import org.gallarel.rustcomponents.sdk.SessionVerificationRequestDetails
import org.gallarel.rustcomponents.sdk.VerificationState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SessionVerificationTest {
    /**
     * SupervisorJob keeps a failure in one presenter's collection from cancelling the other, and
     * Dispatchers.Default lets both run while the test thread blocks in runBlocking.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @After
    fun tearDown() {
        // Cancelling the scope stops both Molecule collections; idling the main looper then runs
        // anything they posted there.
        scope.cancel()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Skips the null seed of stateIn and returns the first state the predicate accepts; after 30
     * 000 ms withTimeout throws, so a stuck step fails the test instead of hanging it.
     */
    private suspend fun <T : Any> StateFlow<T?>.await(predicate: (T) -> Boolean): T =
        withTimeout(30_000) { filterNotNull().first(predicate) }

    /**
     * Keeps the new session for the final verification-state check, along with both presenters'
     * state flows.
     */
    private class Sides(
        val newSession: Client,
        val outStates: StateFlow<OutgoingVerificationState?>,
        val inStates: StateFlow<IncomingVerificationState?>,
    )

    /** Two sessions of one account: the new one asks, the other one accepts; the emojis are shown on both. */
    private suspend fun requestAndAccept(): Sides {
        /**
         * The nanoTime suffix gives each call its own user name, so the two tests never register
         * the same account on the shared in-memory server.
         */
        val user = "verify${System.nanoTime()}"
        InMemoryHomeserver.forServer("homeserver.example").register(user, "secret")
        /**
         * Logging the same user in twice gives two sessions of one account; apply returns the
         * Client itself.
         */
        val newSession = ClientBuilder().serverNameOrHomeserverUrl("homeserver.example").build().apply { login(user, "secret", null, null) }
        val otherSession = ClientBuilder().serverNameOrHomeserverUrl("homeserver.example").build().apply { login(user, "secret", null, null) }
        // The other session hears the request as the app's request observer would.
        val request = CompletableFuture<SessionVerificationRequestDetails>()
        /**
         * Only the request callback matters here; the rest of the exchange is followed through the
         * incoming presenter's states, so the other callbacks do nothing.
         */
        otherSession.getSessionVerificationController().setDelegate(object : SessionVerificationControllerDelegate {
            override fun didReceiveVerificationRequest(details: SessionVerificationRequestDetails) {
                // The future completes once, and the incoming presenter below waits on it.
                request.complete(details)
            }
            override fun didAcceptVerificationRequest() = Unit
            override fun didStartSasVerification() = Unit
            override fun didReceiveVerificationData(data: SessionVerificationData) = Unit
            override fun didFail() = Unit
            override fun didCancel() = Unit
            override fun didFinish() = Unit
        })
        val outgoing = OutgoingVerificationPresenter(RustSessionVerificationService(newSession.getSessionVerificationController()))
        /**
         * SharingStarted.Eagerly starts collecting at once with null as the first value, so no
         * state is missed before the first await.
         */
        val outStates = moleculeFlow(RecompositionMode.Immediate) { outgoing.present() }.stateIn(scope, SharingStarted.Eagerly, null)
        /**
         * The event is sent through the eventSink of the state that reached Initial, which is the
         * point where a verification can be requested.
         */
        outStates.await { it.step == OutgoingVerificationStateMachine.State.Initial }.eventSink(OutgoingVerificationViewEvent.RequestVerification)
        /**
         * request.get blocks for up to 30 seconds until the delegate has seen the request, and
         * throws a TimeoutException if it never arrives.
         */
        val incoming = IncomingVerificationPresenter(
            request.get(30, TimeUnit.SECONDS),
            navigator = {},
            sessionVerificationService = RustSessionVerificationService(otherSession.getSessionVerificationController()),
        )
        val inStates = moleculeFlow(RecompositionMode.Immediate) { incoming.present() }.stateIn(scope, SharingStarted.Eagerly, null)
        /**
         * Starting verification on the other session accepts the request, which the next await
         * observes on the new session's side.
         */
        inStates.await { it.step == IncomingVerificationStateMachine.State.Initial }.eventSink(IncomingVerificationViewEvent.StartVerification)
        /**
         * Only after the request is accepted does the new session start SAS, which leads both
         * sides to the emoji challenge.
         */
        outStates.await { it.step == OutgoingVerificationStateMachine.State.VerificationRequestAccepted }
            .eventSink(OutgoingVerificationViewEvent.StartSasVerification)
        return Sides(newSession, outStates, inStates)
    }

    @Test
    fun `a new session is verified by another session of the account once both confirm the same emojis`() = runBlocking {
        val sides = requestAndAccept()
        // Both sides must reach their challenge states before the emojis can be compared.
        val outChallenge = sides.outStates.await { it.step is OutgoingVerificationStateMachine.State.SasVerificationStarted }
        val inChallenge = sides.inStates.await { it.step is IncomingVerificationStateMachine.State.ChallengeReceived }
        val outData = (outChallenge.step as OutgoingVerificationStateMachine.State.SasVerificationStarted).data
        val inData = (inChallenge.step as IncomingVerificationStateMachine.State.ChallengeReceived).data
        // Both sides are reduced to the same string form by describeForTest, so equal emoji
        // indices in the same order make the sides match.
        assertEquals(outData.describeForTest(), inData.describeForTest())

        // Both sides confirm, the new session first; verification completes only after both
        // confirmations.
        outChallenge.eventSink(OutgoingVerificationViewEvent.ConfirmVerification)
        inChallenge.eventSink(IncomingVerificationViewEvent.ConfirmVerification)
        sides.outStates.await { it.step == OutgoingVerificationStateMachine.State.Completed }
        sides.inStates.await { it.step == IncomingVerificationStateMachine.State.Completed }
        // Completion on both presenters should leave the new session's encryption state VERIFIED.
        assertEquals(VerificationState.VERIFIED, sides.newSession.encryption().verificationState())
    }

    @Test
    fun `emojis that do not match cancel the verification on both sides`() = runBlocking {
        val sides = requestAndAccept()
        // Declining the challenge on the receiving side is the path taken when the emojis do not
        // match.
        sides.inStates.await { it.step is IncomingVerificationStateMachine.State.ChallengeReceived }
            .eventSink(IncomingVerificationViewEvent.DeclineVerification)
        sides.outStates.await { it.step == OutgoingVerificationStateMachine.State.Canceled }
        // After the cancel, the new session's encryption state stays UNVERIFIED.
        assertEquals(VerificationState.UNVERIFIED, sides.newSession.encryption().verificationState())
    }
}

/**
 * Emoji data is reduced to its indices joined with ", ", so indices 3 and 17 give "3, 17"; any
 * other data falls back to toString.
 */
private fun SessionVerificationData.describeForTest(): String = when (this) {
    is org.gallarel.rustcomponents.sdk.`SessionVerificationData$Emojis` -> indices.joinToString()
    else -> toString()
}
