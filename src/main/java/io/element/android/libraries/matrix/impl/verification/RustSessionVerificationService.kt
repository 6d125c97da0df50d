package io.element.android.libraries.matrix.impl.verification

import org.gallarel.rustcomponents.sdk.SessionVerificationController

/** The session verification of a signed-in client, over the SDK's verification controller. */
class RustSessionVerificationService(
    val verificationController: SessionVerificationController,
)
