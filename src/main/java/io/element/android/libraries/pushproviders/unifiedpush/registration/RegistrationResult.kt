package io.element.android.libraries.pushproviders.unifiedpush.registration

/** The answer of the push distributor to the registration made with [clientSecret]. */
data class RegistrationResult(
    val clientSecret: String,
)
