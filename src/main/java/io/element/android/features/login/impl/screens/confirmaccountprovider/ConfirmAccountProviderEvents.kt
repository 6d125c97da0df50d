/*
 * Actions the confirm-server screen sends to its presenter's event sink.
 */
package io.element.android.features.login.impl.screens.confirmaccountprovider

sealed interface ConfirmAccountProviderEvents {
    data object Continue : ConfirmAccountProviderEvents

    data object ClearError : ConfirmAccountProviderEvents
}
