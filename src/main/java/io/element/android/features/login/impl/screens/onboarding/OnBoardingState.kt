package io.element.android.features.login.impl.screens.onboarding

import io.element.android.features.login.impl.login.LoginMode
import io.element.android.libraries.architecture.AsyncData

/** The welcome screen of the sign-in flow. */
data class OnBoardingState(
    val applicationName: String,
    /** Another account is added to the ones already signed in. */
    val isAddingAccount: Boolean,
    val canCreateAccount: Boolean,
    val canReportBug: Boolean,
    /** The sign-in server can't be chosen by the app: the user picks it first. */
    val mustChooseAccountProvider: Boolean,
    val loginMode: AsyncData<LoginMode>,
    val eventSink: (OnBoardingEvents) -> Unit,
)
