package io.element.android.libraries.matrix.impl.friends

import io.element.android.libraries.matrix.api.user.TuBodyProfileStatus
import io.element.android.libraries.matrix.api.user.TuBodyStatusDuration
import org.json.JSONObject

/**
 * Reads a profile status as the profile editor writes it: `emoji`, `text`, `duration_hours` and
 * `expires_at` (absent or null when the status never lapses).
 */
fun JSONObject.toTuBodyProfileStatus(): TuBodyProfileStatus = TuBodyProfileStatus(
    emoji = optString("emoji"),
    text = optString("text"),
    duration = when (optInt("duration_hours", 0)) {
        1 -> TuBodyStatusDuration.ONE_HOUR
        8 -> TuBodyStatusDuration.EIGHT_HOURS
        24 -> TuBodyStatusDuration.ONE_DAY
        else -> TuBodyStatusDuration.MANUAL
    },
    expiresAtMillis = if (has("expires_at") && !isNull("expires_at")) optLong("expires_at") else null,
)
