package io.element.android.features.signedout.impl

sealed interface SignedOutEvents {
    /** Forget the ended session, which sends the root flow back to the sign-in. */
    data object SignInAgain : SignedOutEvents
}
