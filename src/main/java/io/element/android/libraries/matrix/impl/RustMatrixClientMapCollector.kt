package io.element.android.libraries.matrix.impl

import io.element.android.libraries.matrix.impl.room.RoomInfoMapper
import kotlinx.coroutines.flow.FlowCollector
import org.gallarel.rustcomponents.sdk.RoomInfo

/**
 * Merged mapping collectors of the client; [classId] picks the mapping: 29 a room's info through
 * [mapper] (`RetryWhenFlow` 2); 23 (`ZoomableImageFilterFlow`'s last branch), whose mapping no file
 * shows, passes the values on as they come.
 */
class RustMatrixClientMapCollector(
    private val downstream: FlowCollector<Any?>,
    private val mapper: RoomInfoMapper?,
    private val classId: Int,
) : FlowCollector<Any?> {
    constructor(downstream: FlowCollector<Any?>, classId: Int) : this(downstream, null, classId)

    override suspend fun emit(value: Any?) {
        downstream.emit(if (classId == 29) mapper!!.map(value as RoomInfo) else value)
    }
}
