/*
 * Wraps the line-chart arguments in a private class whose composable invoke passes them unchanged,
 * in the same order, to AdminLineChart, so a chart can be set up once and drawn later.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

private class AdminLineChartContent(
    private val values: List<Float>,
    private val accent: AdminAccent,
    private val title: String?,
    private val content: @Composable ColumnScope.() -> Unit,
    private val modifier: Modifier,
    private val chartHeight: Dp,
    private val fixedMax: Float?,
) {
    @Composable
    operator fun invoke() {
        // Arguments are passed by position, so this order must match AdminLineChart's parameter
        // order.
        AdminLineChart(
            values,
            accent,
            title,
            content,
            modifier,
            chartHeight,
            fixedMax,
        )
    }
}
