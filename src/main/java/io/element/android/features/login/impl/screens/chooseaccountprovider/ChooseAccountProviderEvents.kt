/*
 * Events the change server screen sends to its presenter: edit the address, submit it, dismiss
 * errors.
 */
package io.element.android.features.login.impl.screens.chooseaccountprovider

sealed interface ChooseAccountProviderEvents {
    data class SetServerUrl(val url: String) : ChooseAccountProviderEvents

    data object Continue : ChooseAccountProviderEvents

    data object ClearError : ChooseAccountProviderEvents
}
