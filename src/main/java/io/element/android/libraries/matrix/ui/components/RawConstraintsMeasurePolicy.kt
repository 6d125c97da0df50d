@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.element.android.libraries.matrix.ui.components

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

/**
 * A [MeasurePolicy] that Java code can extend: Compose's `measure` takes its constraints as a value
 * class, under a mangled JVM name (`measure-3p2s80s`) that Java can neither override nor call. The
 * Java policy implements [measure_3p2s80s], which gets the raw constraints, and measures its
 * children through [measure_BRTryo0].
 */
abstract class RawConstraintsMeasurePolicy : MeasurePolicy {
    @Suppress("FunctionName")
    abstract fun measure_3p2s80s(measureScope: MeasureScope, list: List<*>, constraints: Long): MeasureResult

    final override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult =
        measure_3p2s80s(this, measurables, constraints.value)

    companion object {
        /** [Measurable.measure] with the raw [constraints]. */
        @Suppress("FunctionName")
        @JvmStatic
        fun measure_BRTryo0(measurable: Measurable, constraints: Long): Placeable = measurable.measure(Constraints(constraints))
    }
}
