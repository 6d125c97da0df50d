package io.element.android.libraries.matrix.ui.components.switchaccount

import io.element.android.libraries.matrix.api.user.MatrixUser

/**
 * An account signed in on this device besides the current one, as the account switch section
 * lists it (the latest values of several accounts are combined into one list).
 */
data class OtherAccount(
    val user: MatrixUser,
)
