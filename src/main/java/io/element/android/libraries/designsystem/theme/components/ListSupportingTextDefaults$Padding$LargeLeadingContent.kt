package io.element.android.libraries.designsystem.theme.components

/** Aligned with the text of rows that have a large leading avatar. */
object `ListSupportingTextDefaults$Padding$LargeLeadingContent` : `ListSupportingTextDefaults$Padding`
