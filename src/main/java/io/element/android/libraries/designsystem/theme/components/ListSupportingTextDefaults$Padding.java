/*
 * Computes supporting-text padding from which of four singleton variants this instance equals.
 * None gives zero on every side. Default, SmallLeadingContent and LargeLeadingContent share end 24
 * and bottom 12 and differ only in start: 16, 56 and 84. Top is always 0. Any other implementor
 * reaches DecodeUtils$$ExternalSyntheticBUOutline0.m_2() and gets null.
 */
package io.element.android.libraries.designsystem.theme.components;

import androidx.compose.foundation.layout.PaddingValuesImpl;

import coil3.decode.DecodeUtils$$ExternalSyntheticBUOutline0;

public interface ListSupportingTextDefaults$Padding {
    default PaddingValuesImpl paddingValues() {
        float bottom;
        float start;
        float end;
        ListSupportingTextDefaults$Padding$None none = ListSupportingTextDefaults$Padding$None.INSTANCE;
        boolean equals = equals(none);
        ListSupportingTextDefaults$Padding$LargeLeadingContent largeLeadingContent = ListSupportingTextDefaults$Padding$LargeLeadingContent.INSTANCE;
        ListSupportingTextDefaults$Padding$SmallLeadingContent smallLeadingContent = ListSupportingTextDefaults$Padding$SmallLeadingContent.INSTANCE;
        ListSupportingTextDefaults$Padding$Default defaultPadding = ListSupportingTextDefaults$Padding$Default.INSTANCE;
        if (equals) {
            bottom = 0.0f;
        } else {
            // All three side checks repeat the same fallback, so an unknown variant reaches null
            // at the first one, here.
            if (!equals(defaultPadding) && !equals(smallLeadingContent) && !equals(largeLeadingContent)) {
                DecodeUtils$$ExternalSyntheticBUOutline0.m_2();
                return null;
            }
            bottom = 12.0f;
        }
        if (equals(none)) {
            start = 0.0f;
        } else if (equals(defaultPadding)) {
            start = 16.0f;
        } else if (equals(smallLeadingContent)) {
            start = 56.0f;
        } else if (equals(largeLeadingContent)) {
            start = 84.0f;
        } else {
            DecodeUtils$$ExternalSyntheticBUOutline0.m_2();
            return null;
        }
        if (equals(none)) {
            end = 0.0f;
        } else {
            if (!equals(defaultPadding) && !equals(smallLeadingContent) && !equals(largeLeadingContent)) {
                DecodeUtils$$ExternalSyntheticBUOutline0.m_2();
                return null;
            }
            end = 24.0f;
        }
        // Example: SmallLeadingContent gives paddingValues(56, 0, 24, 12), with the arguments
        // passed as start, top, end, bottom.
        return ListSupportingTextDefaults.paddingValues(start, 0.0f, end, bottom);
    }
}
