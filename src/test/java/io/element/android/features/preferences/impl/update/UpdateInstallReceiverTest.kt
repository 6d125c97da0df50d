/*
 * Feeds UpdateInstallReceiver the status intents that PackageInstaller sends, and checks the
 * update state on the shared client. The client tracks install session 7. A success for session 8
 * changes nothing. A pending user action moves the phase to Confirm and stores the confirmation
 * intent. An abort moves it to InstallError and clears both the confirmation and the session.
 */
package io.element.android.features.preferences.impl.update

import android.content.Intent
import android.content.pm.PackageInstaller
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UpdateInstallReceiverTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Builds the same extras PackageInstaller puts on its result: the session id, the status and,
     * when given, the confirmation intent under EXTRA_INTENT.
     */
    private fun status(session: Int, status: Int, confirmation: Intent? = null) =
        Intent().putExtra(PackageInstaller.EXTRA_SESSION_ID, session)
            .putExtra(PackageInstaller.EXTRA_STATUS, status)
            .also { if (confirmation != null) it.putExtra(Intent.EXTRA_INTENT, confirmation) }

    @Test
    fun `the install session's confirmation and result reach the update state, other sessions are ignored`() {
        // The receiver's changes show up on this same instance, as the assertions below rely on.
        val client = UpdateClientHolder.get(context)
        client.installSession = 7
        client.mutableState.value = UpdateState(phase = UpdatePhase.Installing)
        val receiver = UpdateInstallReceiver()

        // The status is for another session, so the phase stays Installing.
        receiver.onReceive(context, status(8, PackageInstaller.STATUS_SUCCESS))
        assertEquals(UpdatePhase.Installing, client.state.value.phase)

        val confirm = Intent("confirm.install")
        receiver.onReceive(context, status(7, PackageInstaller.STATUS_PENDING_USER_ACTION, confirm))
        assertEquals(UpdatePhase.Confirm, client.state.value.phase)
        assertEquals("confirm.install", client.state.value.confirmation?.action)
        // The session is kept while the install waits for the user's confirmation.
        assertEquals(7, client.installSession)

        receiver.onReceive(context, status(7, PackageInstaller.STATUS_FAILURE_ABORTED))
        assertEquals(UpdatePhase.InstallError, client.state.value.phase)
        assertNull(client.state.value.confirmation)
        assertNull(client.installSession)
    }
}
