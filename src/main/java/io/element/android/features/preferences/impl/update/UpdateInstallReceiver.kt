/*
 * Receives PackageInstaller status broadcasts for the session that installSelected started and
 * maps them onto UpdateClient state. A broadcast is ignored when no client exists or when its
 * session id differs from installSession. Pending user action moves to Confirm with the system's
 * confirmation intent, and any other status ends the session.
 */
package io.element.android.features.preferences.impl.update

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import androidx.core.content.IntentCompat
import kotlinx.coroutines.launch

class UpdateInstallReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val client = UpdateClientHolder.client ?: return
        val session = intent.getIntExtra(PackageInstaller.EXTRA_SESSION_ID, -1)
        if (client.installSession == null || session != client.installSession) return
        // A missing status is treated as a failure.
        val status = intent.getIntExtra(
            PackageInstaller.EXTRA_STATUS,
            PackageInstaller.STATUS_FAILURE,
        )
        val confirm = IntentCompat.getParcelableExtra(intent, Intent.EXTRA_INTENT, Intent::class.java)
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION && confirm != null) {
            client.mutableState.value = client.state.value.copy(
                phase = UpdatePhase.Confirm,
                confirmation = confirm,
            )
            // installSession is kept so that the final status after confirmation is still
            // accepted.
            return
        }
        client.installSession = null
        client.mutableState.value =
            if (status == PackageInstaller.STATUS_SUCCESS) UpdateState(phase = UpdatePhase.Current)
            else client.state.value.copy(phase = UpdatePhase.InstallError, confirmation = null)
        // An incompatible install of a release whose version code ends in 2 falls back to a fresh download.
        if (
            status == PackageInstaller.STATUS_FAILURE_INCOMPATIBLE &&
            client.state.value.release?.versionCode?.rem(10L) == 2L
        ) {
            // The redownload waits for any running work to finish first.
            client.scope.launch {
                client.work?.join()
                client.download(true)
            }
        }
    }
}
