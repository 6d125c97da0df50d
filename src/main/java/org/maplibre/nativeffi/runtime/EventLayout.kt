package org.maplibre.nativeffi.runtime

/**
 * The binary layout of the native runtime's event records, as this binding reads them (byte
 * offsets within a record; a record may be longer than [EVENT_SIZE]), and the size of the batch
 * struct the events are drained into.
 */
internal object EventLayout {
    const val TYPE = 0
    const val SOURCE_TYPE = 4
    const val SOURCE = 8
    const val CODE = 16
    const val PAYLOAD_TYPE = 20
    const val MESSAGE_OFFSET = 24
    const val MESSAGE_SIZE = 28
    /** The payload: up to four 8-byte fields. */
    const val PAYLOAD = 32
    const val EVENT_SIZE = 64
    const val BATCH_SIZE = 64
}
