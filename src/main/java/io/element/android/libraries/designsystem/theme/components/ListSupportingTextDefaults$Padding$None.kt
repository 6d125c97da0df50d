package io.element.android.libraries.designsystem.theme.components

/** No padding. */
object `ListSupportingTextDefaults$Padding$None` : `ListSupportingTextDefaults$Padding`
