package io.element.android.libraries.matrix.impl.rewards

import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.rewards.TuBodyPromoDraft
import io.element.android.libraries.matrix.api.rewards.`TuBodyRewardsException$PromoAlreadyUsed`
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.session.SessionData
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.gallarel.rustcomponents.sdk.ClientBuilder
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ua.tubody.messenger.stubs.LocalServer
import ua.tubody.messenger.stubs.RewardsService

@RunWith(RobolectricTestRunner::class)
class DefaultTuBodyRewardsRepositoryTest {
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)

    private fun repository(name: String, admin: Boolean = false): DefaultTuBodyRewardsRepository {
        val server = InMemoryHomeserver.forServer("homeserver.example")
        val user = "$name${System.nanoTime()}"
        server.register(user, "secret")
        val client = ClientBuilder().serverNameOrHomeserverUrl("homeserver.example").build().apply { login(user, "secret", null, null) }
        val session = client.session()
        val directory = Files.createTempDirectory("session").toFile()
        runBlocking {
            store.addSession(
                SessionData(
                    session.userId, session.deviceId, session.accessToken, null, session.homeserverUrl, 0L, null, 1L, "password", null,
                    directory.path, directory.path, 0L, 0L, null, null, null,
                )
            )
        }
        LocalServer.addUser(session.userId, admin = admin, token = session.accessToken)
        val matrixClient = RustMatrixClient(client, store, CoroutineScope(SupervisorJob()), Dispatchers.IO, directory)
        return DefaultTuBodyRewardsRepository(matrixClient, store, dispatchers)
    }

    @Test
    fun `an admin creates a promo code that a user redeems once`() = runBlocking {
        LocalServer.start()
        RewardsService.putItem("frame.gold", exclusive = true, title = "Gold frame")
        val admin = repository("admin", admin = true)
        val draft = TuBodyPromoDraft("Launch", "", "LAUNCH${System.nanoTime()}", listOf("frame.gold"), false, null, null, null, null, true)
        val promo = admin.adminCreatePromo(draft).getOrThrow()
        assertEquals("Launch", promo.title)

        val user = repository("user")
        val result = user.redeem(draft.code!!).getOrThrow()
        assertEquals(listOf("frame.gold"), result.rewards.map { (it as io.element.android.libraries.matrix.api.rewards.TuBodyRedeemedReward).itemId })
        assertTrue(user.redeem(draft.code!!).exceptionOrNull() is `TuBodyRewardsException$PromoAlreadyUsed`)
        assertEquals(1, admin.adminActivations(promo.id).getOrThrow().size)
        assertTrue(admin.adminAudit().getOrThrow().any { it.action == "promo.create" })
    }

    @Test
    fun `admin calls of a user who is not an admin fail`() = runBlocking {
        LocalServer.start()
        assertTrue(repository("user").adminListPromos(includeDisabled = true).isFailure)
    }
}
