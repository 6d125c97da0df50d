/*
 * Reports whether an address is available, with its normalized form and an optional error code and
 * message.
 */
package io.element.android.libraries.tubodymail

data class TuBodyMailAvailability(
    val available: Boolean,
    val normalized: String,
    val email: String?,
    val errcode: String?,
    val error: String?,
)
