/*
 * Checks the promo code flow of the rewards repository. An admin creates a promo for an exclusive
 * catalog item, and a normal user redeems it once. A second redemption fails with
 * PromoAlreadyUsed. The admin then sees a single activation and a "promo.create" audit entry.
 * Admin calls made by a user who is not an admin fail.
 */
package io.element.android.libraries.matrix.impl.rewards

import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.rewards.TuBodyPromoDraft
import io.element.android.libraries.matrix.api.rewards.`TuBodyRewardsException$PromoAlreadyUsed`
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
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
        // The admin flag is passed to signedInClient, which decides whether the signed-in user has
        // admin rights on the stub server.
        val matrixClient = signedInClient(name, store, admin)
        return DefaultTuBodyRewardsRepository(matrixClient, store, dispatchers)
    }

    @Test
    fun `an admin creates a promo code that a user redeems once`() = runBlocking {
        LocalServer.start()
        // The item must exist in the stub catalog before a promo can grant it.
        RewardsService.putItem("frame.gold", exclusive = true, title = "Gold frame")
        val admin = repository("admin", admin = true)
        // The code carries a nanoTime suffix, so each run creates a code that has never been used.
        val draft = TuBodyPromoDraft("Launch", "", "LAUNCH${System.nanoTime()}", listOf("frame.gold"), false, null, null, null, null, true)
        val promo = admin.adminCreatePromo(draft).getOrThrow()
        assertEquals("Launch", promo.title)

        val user = repository("user")
        // code is nullable in the draft, hence the !!, which also lets the next line use it
        // without a second check.
        val result = user.redeem(draft.code!!).getOrThrow()
        assertEquals(listOf("frame.gold"), result.rewards.map { (it as io.element.android.libraries.matrix.api.rewards.TuBodyRedeemedReward).itemId })
        // The same user redeeming the same code again gets PromoAlreadyUsed.
        assertTrue(user.redeem(draft.code).exceptionOrNull() is `TuBodyRewardsException$PromoAlreadyUsed`)
        // Only the first redemption counts as an activation.
        assertEquals(1, admin.adminActivations(promo.id).getOrThrow().size)
        assertTrue(admin.adminAudit().getOrThrow().any { it.action == "promo.create" })
    }

    @Test
    fun `admin calls of a user who is not an admin fail`() = runBlocking {
        LocalServer.start()
        // The plain user's admin call returns a failed Result and does not throw.
        assertTrue(repository("user").adminListPromos(includeDisabled = true).isFailure)
    }
}
