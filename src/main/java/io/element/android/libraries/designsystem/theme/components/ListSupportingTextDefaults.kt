package io.element.android.libraries.designsystem.theme.components

/** The paddings of [ListSupportingText], by name: `ListSupportingTextDefaults.Padding.Default`. */
object ListSupportingTextDefaults {
    val Padding = Paddings

    object Paddings {
        val None: `ListSupportingTextDefaults$Padding` = `ListSupportingTextDefaults$Padding$None`
        val Default: `ListSupportingTextDefaults$Padding` = `ListSupportingTextDefaults$Padding$Default`
        val SmallLeadingContent: `ListSupportingTextDefaults$Padding` = `ListSupportingTextDefaults$Padding$SmallLeadingContent`
        val LargeLeadingContent: `ListSupportingTextDefaults$Padding` = `ListSupportingTextDefaults$Padding$LargeLeadingContent`
    }
}
