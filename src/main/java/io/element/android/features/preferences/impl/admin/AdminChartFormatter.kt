package io.element.android.features.preferences.impl.admin

import kotlin.math.roundToInt

/**
 * The value label of an admin chart: kind 14 (the active users chart) reads a whole count, every
 * other kind (CPU and RAM charts, 0 to 100) a whole percentage.
 */
class AdminChartFormatter(private val kind: Int) : (Float) -> String {
    override fun invoke(value: Float): String = when (kind) {
        14 -> value.roundToInt().toString()
        else -> "${value.roundToInt()}%"
    }
}
