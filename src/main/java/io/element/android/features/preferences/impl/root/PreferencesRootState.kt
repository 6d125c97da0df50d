package io.element.android.features.preferences.impl.root

import io.element.android.libraries.matrix.api.user.MatrixUser

/**
 * The settings root: who is signed in, the installed version, and which entries only some users
 * see (the admin panel for operators, developer options outside release builds).
 */
data class PreferencesRootState(
    val myUser: MatrixUser,
    val version: String,
    val showAdminPanel: Boolean,
    val showDeveloperSettings: Boolean,
)
