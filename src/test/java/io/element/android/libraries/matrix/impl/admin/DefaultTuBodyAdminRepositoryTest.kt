package io.element.android.libraries.matrix.impl.admin

import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAccessState
import io.element.android.libraries.matrix.api.admin.TuBodyAdminException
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

@RunWith(RobolectricTestRunner::class)
class DefaultTuBodyAdminRepositoryTest {
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)

    private fun repository(name: String, admin: Boolean = false): Pair<String, DefaultTuBodyAdminRepository> {
        val matrixClient = signedInClient(name, store, admin)
        return matrixClient.sessionId.value to DefaultTuBodyAdminRepository(matrixClient, store, dispatchers)
    }

    @Test
    fun `an operator locks a user, sees it in the user list and the audit, and unlocks it`() = runBlocking {
        LocalServer.start()
        val (_, admin) = repository("admin", admin = true)
        val (userId, _) = repository("user")
        assertTrue(admin.checkAccess() is TuBodyAdminAccessState.Authorized)

        admin.lockUser(userId, "spam").getOrThrow()
        val locked = admin.listUsers(userId, "locked").getOrThrow().items.single()
        assertEquals(true to "spam", locked.locked to locked.lockReason)
        assertTrue(admin.getOverview().getOrThrow().lockedUsers!! >= 1)
        assertEquals("lock", admin.getAuditLog("lock").getOrThrow().items.first { it.targetUserId == userId }.actionType)

        admin.unlockUser(userId).getOrThrow()
        assertTrue(admin.listUsers(userId, "locked").getOrThrow().items.isEmpty())
        assertEquals(1, admin.getUserDevices(userId).getOrThrow().size)
        assertEquals(1, admin.logoutAllDevices(userId).getOrThrow())
    }

    @Test
    fun `an account that is not an operator is denied and its admin calls fail`() = runBlocking {
        LocalServer.start()
        val (_, user) = repository("user")
        assertEquals(TuBodyAdminAccessState.Denied, user.checkAccess())
        assertTrue(user.getOverview().exceptionOrNull() is TuBodyAdminException.Forbidden)
        assertEquals(TuBodyAdminAccessState.Denied, user.accessStateFlow.value)
    }

    @Test
    fun `a password reset by hand is not echoed back and a short one is refused`() = runBlocking {
        LocalServer.start()
        val (_, admin) = repository("admin", admin = true)
        val (userId, _) = repository("user")
        assertTrue(admin.resetPassword(userId, "short", generate = false, logoutDevices = false).exceptionOrNull() is TuBodyAdminException.Conflict)
        val manual = admin.resetPassword(userId, "long enough 1", generate = false, logoutDevices = true).getOrThrow()
        assertEquals(null, manual.temporaryPassword)
        assertTrue(admin.getUserDevices(userId).getOrThrow().isEmpty())
        assertEquals(16, admin.resetPassword(userId, null, generate = true, logoutDevices = false).getOrThrow().temporaryPassword!!.length)
    }
}
