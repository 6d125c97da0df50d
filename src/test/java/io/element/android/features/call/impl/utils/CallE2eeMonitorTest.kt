/*
 * Exercises CallE2eeMonitor by feeding it CallFrameSnapshot values and reading its status after
 * each one. The monitor starts at Checking and moves to WaitingForParticipants once joined is set
 * and a snapshot arrives. It latches the first failure, whether that failure was set directly
 * through failure or derived from a snapshot, so later snapshots, including null, never clear it.
 */
package io.element.android.features.call.impl.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class CallE2eeMonitorTest {
    /**
     * Builds a snapshot in which every frame is protected and nothing is blocked or forced by
     * default, so each test changes only the counter it cares about; encryption is always marked
     * enabled.
     */
    private fun snapshot(
        senders: Int = 1,
        protectedSenders: Int = 1,
        receivers: Int = 1,
        protectedReceivers: Int = 1,
        blocked: Int = 0,
        forced: Int = 0,
    ) = CallFrameSnapshot(senders, protectedSenders, receivers, protectedReceivers, blocked, forced, encryptionEnabled = true)

    @Test
    fun `status moves from checking to waiting for participants once joined`() {
        val monitor = CallE2eeMonitor()
        assertEquals(CallE2eeStatus.Checking, monitor.status)
        monitor.joined = true
        monitor.onFrameSnapshot(snapshot())
        assertEquals(CallE2eeStatus.WaitingForParticipants, monitor.status)
    }

    @Test
    fun `a blocked attempt fails at once and the failure is never cleared`() {
        val monitor = CallE2eeMonitor()
        monitor.onFrameSnapshot(snapshot(blocked = 1))
        monitor.onFrameSnapshot(snapshot())
        monitor.onFrameSnapshot(null)
        assertEquals(CallE2eeStatus.Failed(CallSecurityError.FramesNotEncrypted), monitor.status)
    }

    @Test
    fun `the first failure is kept`() {
        val monitor = CallE2eeMonitor()
        monitor.failure = CallSecurityError.KeysSentInClear
        monitor.onFrameSnapshot(snapshot(forced = 2))
        assertEquals(CallE2eeStatus.Failed(CallSecurityError.KeysSentInClear), monitor.status)
    }

    @Test
    fun `unprotected frames fail only on the third snapshot in a row`() {
        val monitor = CallE2eeMonitor()
        monitor.joined = true
        monitor.onFrameSnapshot(snapshot(protectedReceivers = 0))
        monitor.onFrameSnapshot(snapshot(protectedReceivers = 0))
        // A fully protected snapshot starts the count again
        monitor.onFrameSnapshot(snapshot())
        // Counting from the protected snapshot just before, these are the first and second
        // unprotected snapshots in a row, so the status must still be waiting.
        monitor.onFrameSnapshot(snapshot(protectedSenders = 0))
        monitor.onFrameSnapshot(snapshot(protectedSenders = 0))
        assertEquals(CallE2eeStatus.WaitingForParticipants, monitor.status)

        // This is the third unprotected snapshot in a row, so the status turns to Failed.
        monitor.onFrameSnapshot(snapshot(protectedSenders = 0))
        assertEquals(CallE2eeStatus.Failed(CallSecurityError.FramesNotEncrypted), monitor.status)
    }
}
