/*
 * Tests LinkPresenter through molecule: states are collected into a flow, link clicks go in
 * through the event sink, and the test waits for the linkClick each one leads to. A link whose
 * shown text names another host must stop at a confirmation step. A plain label, or a text naming
 * the same address, is expected to succeed at once.
 */
package io.element.android.features.messages.impl.link

import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import app.cash.molecule.RecompositionMode
import app.cash.molecule.SnapshotNotifier
import app.cash.molecule.moleculeFlow
import io.element.android.libraries.architecture.AsyncAction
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LinkPresenterTest {
    @Test
    fun `a link that shows another host is opened only once confirmed, a plain one at once`() = runBlocking {
        withTimeout(10_000) {
            val latest = MutableStateFlow<LinkState?>(null)
            val job = launch {
                // SnapshotNotifier.WhileActive makes molecule watch global snapshot writes only
                // while the flow is collected, so cancelling the job also stops the watching.
                LinkPresenter().let { p -> moleculeFlow(RecompositionMode.Immediate, SnapshotNotifier.WhileActive) { p.present() } }.collect { latest.value = it }
            }
            val misleading = Link("https://evil.example/login", "www.bank.example")
            latest.filterNotNull().first().eventSink(LinkEvent.OnLinkClick(misleading))
            // Pushes pending snapshot writes out now, so the presenter recomposes after the event
            // without waiting for a frame.
            Snapshot.sendApplyNotifications()
            // Confirm is sent only from a state already in ConfirmingLinkClick; sent any earlier,
            // it would find nothing to confirm.
            latest.filterNotNull().first { it.linkClick is ConfirmingLinkClick }.eventSink(LinkEvent.Confirm)
            Snapshot.sendApplyNotifications()
            assertEquals(AsyncAction.Success(misleading), latest.filterNotNull().first { it.linkClick is AsyncAction.Success }.linkClick)

            // The shown text here is no address, so no host can differ and no confirmation is
            // expected.
            val plain = Link("https://www.bank.example/help", "our help page")
            latest.value!!.eventSink(LinkEvent.OnLinkClick(plain))
            Snapshot.sendApplyNotifications()
            assertEquals(AsyncAction.Success(plain), latest.filterNotNull().first { it.linkClick == AsyncAction.Success(plain) }.linkClick)

            // Shown text and target differ only by the www prefix, and the test expects the link
            // to open at once.
            val sameHost = Link("https://bank.example/a", "https://www.bank.example/a")
            latest.value!!.eventSink(LinkEvent.OnLinkClick(sameHost))
            Snapshot.sendApplyNotifications()
            latest.filterNotNull().first { it.linkClick == AsyncAction.Success(sameHost) }
            job.cancel()
        }
        // Runs after the timeout block, so main-thread work queued by the cancelled job is
        // flushed.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
