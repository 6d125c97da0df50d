/*
 * Builds an EditUserProfilePresenter for the given profile, asking the untyped provider for a
 * client on every create call.
 */
package io.element.android.features.preferences.impl.user.editprofile

import dev.zacsweers.metro.Provider
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.matrix.impl.RustMatrixClient

/** The profile editor presenter's factory, over the session's client provider. */
class `EditUserProfilePresenter$Factory$Impl`(
    private val matrixClient: Provider<*>,
) : EditUserProfilePresenter.Factory {
    /**
     * Whatever the provider yields is cast to RustMatrixClient, so any other object makes the cast
     * throw.
     */
    override fun create(matrixUser: MatrixUser?): EditUserProfilePresenter =
        EditUserProfilePresenter(matrixUser, matrixClient.invoke() as RustMatrixClient)
}
