package io.element.android.features.home.impl.components

import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

/** A bottom-bar tab label on one line, shrinking its font to fit; bolder when the tab is selected. */
@Composable
fun TuBodyAdaptiveTabLabel(label: String, color: Color, selected: Boolean) {
    Text(
        text = label,
        color = color,
        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
        maxLines = 1,
        softWrap = false,
        overflow = TextOverflow.Clip,
        autoSize = TextAutoSize.StepBased(minFontSize = 8.sp, maxFontSize = 12.sp),
    )
}
