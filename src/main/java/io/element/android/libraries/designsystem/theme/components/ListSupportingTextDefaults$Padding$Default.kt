package io.element.android.libraries.designsystem.theme.components

/** Aligned with rows that have no leading content. */
object `ListSupportingTextDefaults$Padding$Default` : `ListSupportingTextDefaults$Padding`
