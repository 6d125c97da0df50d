/*
 * Adapts a call that arrives with an explicit Composer, change flags and untyped function objects
 * into a call of the typed composable HomeScaffold. Plain callbacks are wrapped in typed lambdas,
 * the content slots are cast to ComposableLambda and invoked with the current composer, and the
 * whole call runs inside ComposeUpdater.call with the composer passed in.
 */
package io.element.android.features.home.impl

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier

/**
 * The home screen's compiled-name facade: [HomeScaffold] as the decompiled restart lambdas call
 * it, with the composer in hand and the lambda parameters as the compiled functions they are.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
object HomeViewKt {
    /**
     * JvmStatic lets callers reach this as a static method of HomeViewKt rather than through the
     * object instance.
     */
    @JvmStatic
    fun HomeScaffold(
        homeState: HomeState,
        onSettingsClick: Function0<*>,
        onProfileClick: Function0<*>,
        onRoomClick: Function1<*, *>,
        onRoomMenuAction: Function1<*, *>,
        onCreateRoomClick: Function0<*>,
        onCreateSpaceClick: Function0<*>,
        peopleContent: Function3<*, *, *, *>,
        closeFriendsContent: Function3<*, *, *, *>,
        dateLetterContent: Function3<*, *, *, *>,
        onMessageSearchClick: Function0<*>,
        onSetUpRecoveryClick: Function0<*>,
        onEnterRecoveryKeyClick: Function0<*>,
        onSessionClick: Function1<*, *>,
        onUserProfileClick: Function1<*, *>,
        modifier: Modifier,
        composer: Composer,
        changed: Int,
        changed1: Int,
    ) {
        // These casts throw ClassCastException if a slot is any other Function3. Each slot is
        // later invoked with its modifier, the current composer and 0 as its change flags.
        val people = peopleContent as androidx.compose.runtime.internal.ComposableLambda
        val closeFriends = closeFriendsContent as androidx.compose.runtime.internal.ComposableLambda
        val dateLetter = dateLetterContent as androidx.compose.runtime.internal.ComposableLambda
        ComposeUpdater.call(composer) {
            // The modifier is passed through as given, with no default applied here.
            HomeScaffold(
                homeState,
                { onSettingsClick() },
                { onProfileClick() },
                onRoomClick as (Any?) -> Unit,
                onRoomMenuAction as (Any?) -> Unit,
                { onCreateRoomClick() },
                { onCreateSpaceClick() },
                { m -> people(m, currentComposer, 0) },
                { m -> closeFriends(m, currentComposer, 0) },
                { m -> dateLetter(m, currentComposer, 0) },
                { onMessageSearchClick() },
                { onSetUpRecoveryClick() },
                { onEnterRecoveryKeyClick() },
                onSessionClick as (Any?) -> Unit,
                onUserProfileClick as (Any?) -> Unit,
                // The compiled scaffold has no settings or profile slot.
                {},
                {},
                modifier,
            )
        }
    }
}
