package io.element.android.libraries.accountselect.impl

import io.element.android.libraries.matrix.api.user.MatrixUser

/** The accounts signed in on this device, in their stored order. */
data class AccountSelectState(
    val accounts: List<MatrixUser>,
)
