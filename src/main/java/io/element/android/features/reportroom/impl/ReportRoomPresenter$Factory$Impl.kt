package io.element.android.features.reportroom.impl

import coil3.memory.MemoryCacheServiceMerged
import dev.zacsweers.metro.Provider
import io.element.android.libraries.matrix.api.core.RoomId

/**
 * Builds [ReportRoomPresenter] with the [DefaultReportRoom] that the provider held in
 * [delegateFactory]'s slot gives (the graph passes `DefaultReportRoom.MetroFactory(client, 0)`).
 */
class `ReportRoomPresenter$Factory$Impl`(
    private val delegateFactory: MemoryCacheServiceMerged,
) : ReportRoomPresenter.Factory {
    override fun create(roomId: RoomId): ReportRoomPresenter =
        ReportRoomPresenter(roomId, (delegateFactory.imageLoader as Provider<*>).invoke() as DefaultReportRoom)
}
