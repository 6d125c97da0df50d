/*
 * The accounts screen's rows and whether the add-account actions stay enabled.
 */
package io.element.android.features.preferences.impl.accounts

import kotlinx.collections.immutable.ImmutableList

data class AccountsManagementState(
    val accounts: ImmutableList<ManagedAccount>,
    val canAddMoreAccounts: Boolean,
)
