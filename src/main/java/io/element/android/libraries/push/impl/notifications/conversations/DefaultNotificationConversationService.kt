package io.element.android.libraries.push.impl.notifications.conversations

import android.content.Context
import androidx.core.content.pm.ShortcutManagerCompat
import io.element.android.features.lockscreen.api.LockScreenLockState
import io.element.android.features.lockscreen.impl.DefaultLockScreenService
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrixmedia.impl.DefaultImageLoaderHolder
import io.element.android.libraries.push.impl.notifications.DefaultNotificationBitmapLoader
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver
import io.element.android.x.intent.DefaultIntentProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Keeps the conversation shortcuts that Android shows with the message notifications of the
 * rooms; while the app is locked by its PIN none may show, so they are all removed on locking.
 */
class DefaultNotificationConversationService(
    private val context: Context,
    private val intentProvider: DefaultIntentProvider,
    private val bitmapLoader: DefaultNotificationBitmapLoader,
    private val matrixClientProvider: MatrixClientProvider,
    private val imageLoaderHolder: DefaultImageLoaderHolder,
    private val lockScreenService: DefaultLockScreenService,
    private val sessionObserver: DefaultSessionObserver,
    private val coroutineScope: CoroutineScope,
) {
    init {
        lockScreenService.lockState
            .filter { it == LockScreenLockState.Locked }
            .onEach { ShortcutManagerCompat.removeAllDynamicShortcuts(context) }
            .launchIn(coroutineScope)
    }
}
