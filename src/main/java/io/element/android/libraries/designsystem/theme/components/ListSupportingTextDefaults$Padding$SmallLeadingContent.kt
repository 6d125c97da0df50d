package io.element.android.libraries.designsystem.theme.components

/** Aligned with the text of rows that have a small leading icon. */
object `ListSupportingTextDefaults$Padding$SmallLeadingContent` : `ListSupportingTextDefaults$Padding`
