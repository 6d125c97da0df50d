/*
 * Checks how the share feature's assisted factory picks a node builder by an id paired with a
 * holder. With id 27 and a holder of the room-select node factory, create must produce a
 * RoomSelectNode. With id 0 and a holder wrapping a plain object, the factory is built without
 * error but create throws a ClassCastException. The first test wires real Metro factories around
 * fixed instances, with a client provider that returns the signed-in client for every session.
 */
package io.element.android.features.share.impl

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import com.bumble.appyx.core.modality.BuildContext
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.features.logout.impl.LogoutPresenter
import io.element.android.features.signedout.impl.SignedOutNode
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.roomselect.impl.RoomSelectMode
import io.element.android.libraries.roomselect.impl.RoomSelectNode
import io.element.android.libraries.roomselect.impl.RoomSelectPresenter
import io.element.android.libraries.roomselect.impl.RoomSelectSearchDataSource
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareNodeAssistedFactoryTest {
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)

    @Test
    fun `id 27 builds the room picker over the presenter factory its holder provides`() {
        val client = signedInClient("sharefactory", store)
        val clients = object : MatrixClientProvider {
            // Every session id yields the same client, wrapped in a successful Result.
            override suspend fun getOrRestore(sessionId: SessionId) = runCatching { client }
        }
        // InstanceFactory wraps each ready object so the generated factories can take it as a
        // provider.
        val presenterFactory = RoomSelectPresenter.Factory.Impl(
            LogoutPresenter.MetroFactory(
                InstanceFactory(clients),
                InstanceFactory(store),
                InstanceFactory(RoomSelectSearchDataSource.Factory.Impl(SignedOutNode.MetroFactory { dispatchers })),
            ),
        )
        val factory = ShareNodeAssistedFactory.Impl(27, RoomSelectNode.MetroFactory(InstanceFactory(presenterFactory)))

        // The inputs go in the list passed to create, together with a root build context that has
        // no saved state.
        val node = factory.create(BuildContext.root(null), listOf(RoomSelectNode.Inputs(RoomSelectMode.Forward, client.sessionId)))

        assertTrue(node is RoomSelectNode)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `an id read with a holder of another type fails when the node is asked for`() {
        val factory = ShareNodeAssistedFactory.Impl(0, SignedOutNode.MetroFactory(InstanceFactory(Any())))

        // Building Impl alone does not fail; the cast happens only inside create.
        assertThrows(ClassCastException::class.java) { factory.create(BuildContext.root(null), emptyList()) }
    }
}
