/*
 * Tears down a client session and animates a progress value for logout. Local cleanup runs only
 * after the server logout succeeds or its error is ignored: the client is destroyed, then its
 * session directory is deleted on the session dispatcher.
 */
package io.element.android.libraries.matrix.impl

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import timber.log.Timber

suspend fun RustMatrixClient.logoutClient(userInitiated: Boolean, ignoreSdkError: Boolean) {
    val client = innerClient
    if (userInitiated) {
        try {
            client.logout()
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Throwable) {
            if (!ignoreSdkError) {
                // The client is left undestroyed here, so its delegate handle is restored before
                // the error propagates.
                clientDelegateTaskHandle = client.setDelegate(sessionDelegate)
                Timber.e(exception, "Fail to call logout on HS.")
                throw exception
            }
            Timber.e(exception, "Fail to call logout on HS. Still delete local files.")
        }
    }
    destroy()
    withContext(sessionDispatcher) {
        deleteSessionDirectory()
    }
    if (userInitiated) {
        sessionStore.removeSession(sessionId)
    }
}

suspend fun Animatable<Float, AnimationVector1D>.animateLogout(userInitiated: Boolean, ignoreSdkError: Boolean) {
    if (userInitiated) {
        // User-initiated logouts animate from 0 to 1, taking longer when SDK errors are ignored;
        // others snap straight to 1.
        snapTo(0f)
        animateTo(
            1f,
            animationSpec = tween(
                durationMillis = if (ignoreSdkError) 520 else 360,
            )
        )
    } else {
        snapTo(1f)
    }
}
