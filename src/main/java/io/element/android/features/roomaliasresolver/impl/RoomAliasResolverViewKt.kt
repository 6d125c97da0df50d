/*
 * Exposes the two alias resolver composables as static JVM functions. Each takes the Composer, a
 * change-flag int and untyped function objects, and calls the typed composable with them. Each
 * call runs through ComposeUpdater.call on the given composer. The untyped parameters are cast or
 * wrapped into the typed lambdas the composables expect, and the change flags are not used.
 */
package io.element.android.features.roomaliasresolver.impl

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.Modifier
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.matrix.api.room.alias.ResolvedRoomAlias

/**
 * The alias resolver's compiled-name facade: its composables as the decompiled restart lambdas
 * call them, with the composer in hand and the lambda parameters as the compiled functions they are.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
object RoomAliasResolverViewKt {
    @JvmStatic
    fun RoomAliasResolverView(
        state: RoomAliasResolverState?,
        onBackClick: Function0<*>?,
        onSuccess: Function1<*, *>?,
        modifier: Modifier?,
        composer: Composer?,
        changed: Int,
    ) {
        // The composer and state must not be null, because !! throws NullPointerException. A null
        // onBackClick becomes a click that does nothing, and a null modifier becomes the empty
        // Modifier.
        ComposeUpdater.call(composer!!) {
            // The onSuccess cast is unchecked, so a wrong or null function fails only when a
            // resolved room is passed to it.
            RoomAliasResolverView(
                state!!,
                { onBackClick?.invoke() },
                { data -> (onSuccess as (ResolvedRoomAlias) -> Unit)(data) },
                modifier ?: Modifier,
            )
        }
    }

    @JvmStatic
    fun ResolvedRoomAliasView(
        data: AsyncData<*>?,
        onSuccess: Function1<*, *>?,
        onBackClick: Function0<*>?,
        onRetry: Function0<*>?,
        composer: Composer?,
        changed: Int,
    ) {
        // A null data throws at the cast. A null onBackClick or onRetry becomes a no-op, and
        // onSuccess is cast only when a Success state calls it.
        ComposeUpdater.call(composer!!) {
            ResolvedRoomAliasView(
                data as AsyncData<ResolvedRoomAlias>,
                { resolved -> (onSuccess as (ResolvedRoomAlias) -> Unit)(resolved) },
                { onBackClick?.invoke() },
                { onRetry?.invoke() },
            )
        }
    }
}
