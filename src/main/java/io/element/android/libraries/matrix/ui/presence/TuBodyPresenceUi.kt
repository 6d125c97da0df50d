/*
 * Provides Compose UI for showing another user's presence: a composition local and host that hand
 * a Matrix client down the tree, a state holder that streams presence for one user, a green online
 * dot drawn over an avatar, and a one-line label. rememberTuBodyPresence produces the
 * TuBodyPresence value that TuBodyPresenceAvatar and TuBodyPresenceLabel then render. The label
 * turns offline or unavailable presence into relative wording such as "just now", minutes, hours,
 * today, yesterday or a date.
 */
@file:JvmName("TuBodyPresenceUi")

package io.element.android.libraries.matrix.ui.presence

import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.LocalLifecycleOwner
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.architecture.animation.areTuBodyAnimationsEnabled
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.user.TuBodyPresence
import io.element.android.libraries.matrix.api.user.TuBodyPresenceRefresh
import io.element.android.libraries.matrix.api.user.TuBodyPresenceState
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.designsystem.theme.components.Text
import kotlinx.coroutines.flow.collectLatest
import ua.tubody.messenger.R
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes

/**
 * Static local defaulting to null, so code reading it outside a TuBodyPresenceHost gets no client.
 */
val LocalTuBodyPresenceClient = staticCompositionLocalOf<RustMatrixClient?> { null }

@Composable
fun TuBodyPresenceHost(
    client: RustMatrixClient,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(LocalTuBodyPresenceClient provides client, content = content)
}

@Composable
fun rememberTuBodyPresence(
    client: RustMatrixClient,
    userId: UserId?,
    refresh: TuBodyPresenceRefresh = TuBodyPresenceRefresh.FOCUSED,
): State<TuBodyPresence?> {
    // Presence is only fetched from the supported homeserver.
    if (userId != null && client.homeserverUrl.trimEnd('/') == "https://homeserver.example") {
        val owner = LocalLifecycleOwner.current.lifecycle
        // key makes a change of client, user or refresh mode discard the old producer and start
        // again from null.
        return key(client, userId, refresh) {
            // owner is also a producer key, so a new lifecycle restarts collection.
            produceState<TuBodyPresence?>(initialValue = null, owner) {
                // collectLatest writes each emitted value into the state.
                client.tuBodyPresenceState(userId, owner, refresh).collectLatest { value = it }
            }
        }
    }

    // A null user or any other homeserver URL, even after trailing slashes are trimmed, gets a
    // remembered state that stays null, so the avatar shows no dot and the label falls back.
    return remember { mutableStateOf<TuBodyPresence?>(null) }
}

@Composable
fun TuBodyPresenceAvatar(
    presence: TuBodyPresence?,
    modifier: Modifier = Modifier,
    size: Dp = 14.dp,
    content: @Composable () -> Unit,
) {
    // When animations are off, both transitions become None and the dot appears or vanishes at
    // once.
    val animationsEnabled = areTuBodyAnimationsEnabled()
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The content is drawn first, so the dot sits on top of it at the bottom-end corner.
        content()
        AnimatedVisibility(
            visible = presence?.state == TuBodyPresenceState.ONLINE,
            modifier = Modifier.align(Alignment.BottomEnd),
            enter = if (animationsEnabled) {
                scaleIn(animationSpec = tween(durationMillis = 180), initialScale = 0.4f) +
                    fadeIn(animationSpec = tween(durationMillis = 180))
            } else {
                EnterTransition.None
            },
            exit = if (animationsEnabled) {
                scaleOut(animationSpec = tween(durationMillis = 150), targetScale = 0.4f) +
                    fadeOut(animationSpec = tween(durationMillis = 150))
            } else {
                ExitTransition.None
            },
        ) {
            // The 2.dp ring in the canvas colour separates the dot from the avatar underneath.
            Box(
                modifier = Modifier
                    .size(size)
                    .background(ElementTheme.colors.iconSuccessPrimary, CircleShape)
                    .border(2.dp, ElementTheme.colors.bgCanvasDefault, CircleShape)
            )
        }
    }
}

@Composable
fun TuBodyPresenceLabel(
    presence: TuBodyPresence?,
    modifier: Modifier = Modifier,
    fallback: String? = null,
    style: TextStyle = ElementTheme.typography.fontBodySmRegular,
    textAlign: TextAlign = TextAlign.Start,
) {
    val text = if (presence == null) {
        null
    } else {
        when (presence.state) {
            TuBodyPresenceState.ONLINE -> stringResource(R.string.common_presence_online)
            // Both states produce a last-active text, which never returns null, so fallback is not
            // used for them.
            TuBodyPresenceState.OFFLINE, TuBodyPresenceState.UNAVAILABLE -> presence.lastActiveText()
            TuBodyPresenceState.UNKNOWN -> null
        }
    }

    // fallback covers null presence and UNKNOWN state; if it is null too, nothing is rendered.
    val finalText = text ?: fallback
    finalText?.let { visibleText ->
        Text(
            text = visibleText,
            modifier = modifier,
            color = if (presence?.state == TuBodyPresenceState.ONLINE) {
                // Only ONLINE gets the success colour; fallback text is shown in the secondary
                // colour.
                ElementTheme.colors.textSuccessPrimary
            } else {
                ElementTheme.colors.textSecondary
            },
            textAlign = textAlign,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = style,
        )
    }
}

@Composable
private fun TuBodyPresence.lastActiveText(): String {
    // Formatters follow the first configured locale and are rebuilt only when it changes.
    val locale = LocalConfiguration.current.locales[0]
    val timeFormatter = remember(locale) {
        DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(locale)
    }
    val dateFormatter = remember(locale) {
        DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(locale)
    }
    // The clock is read on each recomposition; this function sets up no timer, so the wording only
    // moves on when the caller recomposes.
    val now = System.currentTimeMillis()
    val zone = ZoneId.systemDefault()
    val activeAgo = lastActiveAgo

    // The server-reported time is advanced by the time elapsed since the presence was fetched.
    val lastActiveTime = if (activeAgo != null) {
        // Negative values are clamped to zero, so clock skew cannot make total negative.
        val ago = activeAgo.coerceAtLeast(0L)
        val elapsed = (now - fetchedAt).coerceAtLeast(0L)
        // total is the time since activity as of now, e.g. reported 30 minutes ago and fetched 20
        // minutes ago gives 50 minutes.
        val total = ago + elapsed
        if (total < 1.minutes.inWholeMilliseconds) {
            LastActiveTime.JustNow
        } else {
            // today is the server clock projected to now; time is the moment of last activity,
            // both in the device zone.
            val today = Instant.ofEpochMilli(serverTimeAtFetch + elapsed).atZone(zone).toLocalDate()
            val time = Instant.ofEpochMilli(serverTimeAtFetch - ago).atZone(zone)
            when {
                // Integer division floors, so 50 minutes gives MinutesAgo(50), and 2 hours 59
                // minutes gives HoursAgo(2) on the next line.
                total < 1.hours.inWholeMilliseconds -> LastActiveTime.MinutesAgo(total / 1.minutes.inWholeMilliseconds)
                total < 3.hours.inWholeMilliseconds -> LastActiveTime.HoursAgo(total / 1.hours.inWholeMilliseconds)
                // From three hours on, the calendar day decides between today, yesterday and an
                // older date.
                time.toLocalDate() == today -> LastActiveTime.Today(time)
                time.toLocalDate() == today.minusDays(1) -> LastActiveTime.Yesterday(time)
                else -> LastActiveTime.Older(time)
            }
        }
    } else {
        null
    }

    return when (lastActiveTime) {
        // Without lastActiveAgo there is no time to report, so the generic offline text is used.
        null -> stringResource(R.string.common_presence_offline)
        LastActiveTime.JustNow -> stringResource(R.string.common_presence_just_now)
        is LastActiveTime.MinutesAgo -> stringResource(R.string.common_presence_minutes_ago, lastActiveTime.minutes)
        is LastActiveTime.HoursAgo -> stringResource(R.string.common_presence_hours_ago, lastActiveTime.hours)
        is LastActiveTime.Today -> stringResource(R.string.common_presence_today, timeFormatter.format(lastActiveTime.time))
        is LastActiveTime.Yesterday -> stringResource(R.string.common_presence_yesterday, timeFormatter.format(lastActiveTime.time))
        is LastActiveTime.Older -> stringResource(R.string.common_presence_date, dateFormatter.format(lastActiveTime.time))
    }
}
