/*
 * Describes one profile row: its shown value, label, copy-icon flag and optional click handler.
 */
package io.element.android.features.preferences.impl.user.profile

data class ProfileInfoRowData(
    val value: String,
    val label: String,
    val showCopyIcon: Boolean,
    val onClick: (() -> Unit)?,
)
