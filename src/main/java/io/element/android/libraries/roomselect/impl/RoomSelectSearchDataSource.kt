package io.element.android.libraries.roomselect.impl

import io.element.android.features.signedout.impl.SignedOutNode
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.coroutines.withContext
import org.gallarel.rustcomponents.sdk.Membership

/**
 * The rooms of [client]'s user that a share or a forward can go to: joined rooms, spaces left out,
 * by name; with a query, those whose name or id holds it.
 */
class RoomSelectSearchDataSource(
    private val client: RustMatrixClient,
    private val dispatchers: CoroutineDispatchers,
) {
    fun interface Factory {
        fun create(client: RustMatrixClient): RoomSelectSearchDataSource

        /** Built by the graph over the merged one-slot holder it fills with the dispatchers. */
        class Impl(private val slots: SignedOutNode.MetroFactory) : Factory {
            override fun create(client: RustMatrixClient) = RoomSelectSearchDataSource(client, slots.presenterFactory.invoke() as CoroutineDispatchers)
        }
    }

    suspend fun search(query: String): List<SelectRoomInfo> = withContext(dispatchers.io) {
        val term = query.trim()
        client.innerClient.rooms()
            .map { it.roomInfo() }
            .filter { it.membership == Membership.JOINED && !it.isSpace }
            .map { SelectRoomInfo(RoomId(it.id), it.displayName?.takeIf(String::isNotBlank) ?: it.id, it.isDirect) }
            .filter { term.isEmpty() || it.name.contains(term, ignoreCase = true) || it.roomId.value.contains(term, ignoreCase = true) }
            .sortedBy { it.name.lowercase() }
    }
}
