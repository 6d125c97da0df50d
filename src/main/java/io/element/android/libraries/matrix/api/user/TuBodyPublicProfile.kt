/*
 * Holds the public profile fields, and each one defaults to null.
 */
package io.element.android.libraries.matrix.api.user

data class TuBodyPublicProfile(
    val about: String? = null,
    val birthday: TuBodyPublicBirthday? = null,
    val status: TuBodyProfileStatus? = null,
    val profileStyle: TuBodyProfileStyle? = null,
    val username: String? = null,
)
