package kotlinx.coroutines.flow

import io.element.android.libraries.matrix.impl.spaces.SpaceRoomMapper
import org.gallarel.rustcomponents.sdk.SpaceRoom as SdkSpaceRoom

/**
 * Downstream collectors of several parts merged under one name (`RetryWhenFlow` 1, 3, 4, 8 and its
 * last branch); [classId] picks the mapping: 6 maps the SDK's space rooms through [SpaceRoomMapper];
 * 4 (a room), 7 (the media gallery), 8 and 11, whose mappings no file shows, pass the values on.
 */
class StartedLazilyCommandCollector(
    private val downstream: FlowCollector<Any?>,
    private val owner: Any?,
    private val classId: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit(if (classId == 6) (value as List<*>).map { (owner as SpaceRoomMapper).map(it as SdkSpaceRoom) } else value)
    }
}
