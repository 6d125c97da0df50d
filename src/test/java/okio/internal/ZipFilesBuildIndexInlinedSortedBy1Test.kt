/*
 * Checks that the comparator ZipFilesBuildIndexInlinedSortedBy1 picks its sort key from its
 * constructor argument: with 3 it must rank troubleshoot tests by their order, with 8 it must rank
 * map entries by key.
 */
package okio.internal

import io.element.android.libraries.troubleshoot.api.test.NotificationTroubleshootTest
import io.element.android.libraries.troubleshoot.api.test.NotificationTroubleshootTestState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import org.junit.Assert.assertEquals
import org.junit.Test

class ZipFilesBuildIndexInlinedSortedBy1Test {
    private class OrderedTest(override val order: Int) : NotificationTroubleshootTest {
        /**
         * Sorting must not touch the state; reading it would throw and fail the test.
         */
        override val state: StateFlow<NotificationTroubleshootTestState> get() = error("not read")
        override fun run(coroutineScope: CoroutineScope) = Unit
        override fun reset() = Unit
    }

    @Test
    fun `troubleshoot tests sort by their order, other ids by map key`() {
        val tests = listOf(OrderedTest(30), OrderedTest(10), OrderedTest(20))
        // With argument 3 the comparator must rank by order, turning 30, 10, 20 into 10, 20, 30.
        assertEquals(listOf(10, 20, 30), tests.sortedWith(ZipFilesBuildIndexInlinedSortedBy1(3)).map { it.order })

        val entries = mapOf("b" to 1, "a" to 2).entries.toList()
        // With argument 8 the same comparator must compare map entries by their string key, so b
        // before a becomes a, b.
        assertEquals(listOf("a", "b"), entries.sortedWith(ZipFilesBuildIndexInlinedSortedBy1(8)).map { it.key })
    }
}
