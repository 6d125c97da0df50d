/*
 * Carries an address change outcome: the current and previous email, an optional status, and the
 * earlier addresses.
 */
package io.element.android.libraries.tubodymail

data class TuBodyMailAddressChangeResult(
    val email: String,
    val previousEmail: String,
    val addressChange: TuBodyMailAddressChangeStatus?,
    val previousAddresses: ArrayList<Any>,
)
