package io.element.android.features.space.impl.settings

/**
 * The space's settings screen: its name and topic, and which settings the user may change (those
 * of a space are its owners' to change).
 */
data class SpaceSettingsState(
    val name: String?,
    val topic: String?,
    val canEditDetails: Boolean,
    val canEditSecurityAndPrivacy: Boolean,
    val canEditRolesAndPermissions: Boolean,
)
