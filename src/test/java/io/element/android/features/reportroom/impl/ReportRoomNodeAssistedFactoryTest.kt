/*
 * Checks how ReportRoomNodeAssistedFactory.Impl, built from an id and a holder, creates nodes. Id
 * 0 with a holder around the report-room presenter factory yields a ReportRoomNode. A holder
 * around an unrelated object lets the factory be built and fails only at create. The presenter
 * factory is built from InstanceFactory wrappers around a DefaultReportRoom over a client signed
 * in with the in-memory session store.
 */
package io.element.android.features.reportroom.impl

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import coil3.memory.MemoryCacheServiceMerged
import com.bumble.appyx.core.modality.BuildContext
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.features.logout.impl.LogoutNode
import io.element.android.features.signedout.impl.SignedOutNode
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReportRoomNodeAssistedFactoryTest {
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    @Test
    fun `id 0 builds the report-room screen over the presenter factory its holder provides`() {
        val client = signedInClient("reportfactory", store)
        // Chain: the client feeds DefaultReportRoom, which is wrapped in InstanceFactory, then
        // MemoryCacheServiceMerged.create, then the presenter factory implementation.
        val presenterFactory = `ReportRoomPresenter$Factory$Impl`(MemoryCacheServiceMerged.create(InstanceFactory(DefaultReportRoom(client))))
        val factory = ReportRoomNodeAssistedFactory.Impl(0, LogoutNode.MetroFactory(InstanceFactory(presenterFactory)))

        // Inputs are passed as a list, here a single ReportRoomNode.Inputs carrying the room id.
        val node = factory.create(BuildContext.root(null), listOf(ReportRoomNode.Inputs(RoomId("!room:homeserver.example"))))

        assertTrue(node is ReportRoomNode)
        // Runs work the new node posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `a holder built for another node fails only when the node is asked for`() {
        // Building the factory around a plain Any succeeds; nothing is checked yet.
        val factory = ReportRoomNodeAssistedFactory.Impl(0, SignedOutNode.MetroFactory(InstanceFactory(Any())))

        // The cast fails only when create asks the holder for its object, even with an empty
        // inputs list.
        assertThrows(ClassCastException::class.java) { factory.create(BuildContext.root(null), emptyList<Any>()) }
    }
}
