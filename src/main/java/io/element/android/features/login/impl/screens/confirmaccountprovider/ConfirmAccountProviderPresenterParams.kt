/*
 * Carries the account-creation flag used to set up a presenter, with a short string form.
 */
package io.element.android.features.login.impl.screens.confirmaccountprovider

data class ConfirmAccountProviderPresenterParams(
    val isAccountCreation: Boolean,
) {
    override fun toString(): String = "Params(isAccountCreation=$isAccountCreation)"
}
