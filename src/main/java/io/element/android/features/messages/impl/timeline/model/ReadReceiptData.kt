package io.element.android.features.messages.impl.timeline.model

import io.element.android.libraries.matrix.api.core.UserId

/**
 * A read receipt shown under an item: who read it, and when.
 */
data class ReadReceiptData(
    val userId: UserId,
    val timestampMillis: Long,
)
