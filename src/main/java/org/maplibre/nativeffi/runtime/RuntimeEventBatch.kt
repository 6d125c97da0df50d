package org.maplibre.nativeffi.runtime

/** The events of one drain of a runtime's queue, and how many are still queued. */
public data class RuntimeEventBatch(public val events: List<RuntimeEvent>, public val remainingCount: Long)
