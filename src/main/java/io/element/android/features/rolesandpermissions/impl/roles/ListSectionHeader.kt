package io.element.android.features.rolesandpermissions.impl.roles

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer

/** The design system's list section header (no divider), in its compiled form (composer and change flags last). */
fun ListSectionHeader(title: String, composer: Composer, @Suppress("UNUSED_PARAMETER") changed: Int) {
    ComposeUpdater.call(composer) {
        io.element.android.libraries.designsystem.theme.components.ListSectionHeader(title = title, hasDivider = false)
    }
}
