package io.element.android.features.reportroom.impl

/**
 * The assisted node factory shared by the report-room, bug report and other screens that the graph
 * builds through it. [Impl] is the shared implementation: its class id picks the node.
 */
interface ReportRoomNodeAssistedFactory {
    typealias Impl = `ReportRoomNodeAssistedFactory$Impl`
}
