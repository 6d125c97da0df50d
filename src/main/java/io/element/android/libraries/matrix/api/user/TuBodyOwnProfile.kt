/*
 * Pairs a public profile with a full birthday date, which may be null.
 */
package io.element.android.libraries.matrix.api.user

import java.time.LocalDate

data class TuBodyOwnProfile(
    val publicProfile: TuBodyPublicProfile,
    val birthday: LocalDate?,
)
