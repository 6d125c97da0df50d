/*
 * Renders an ongoing call as a rounded card in the timeline, with the read receipts drawn below
 * it. The card has a call-type icon, a body describing who is in the call, and a column holding a
 * join button and a live elapsed-time label. ActiveCallTimelineItemView picks
 * DirectMessageCallBody or GroupCallBody from the room's DM flag. Both bodies resolve each joined
 * member id through rememberRoomMember to build avatars and names, falling back to the raw id.
 * CallDurationText works out its first label at once and then rewrites it every second from a
 * coroutine keyed on the call's start timestamp.
 */
package io.element.android.features.messages.impl.timeline.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.messages.impl.timeline.TimelineRoomInfo
import io.element.android.features.messages.impl.timeline.components.receipt.ReadReceiptViewState
import io.element.android.features.messages.impl.timeline.components.receipt.TimelineItemReadReceiptView
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.model.event.RtcNotificationState
import io.element.android.libraries.designsystem.components.avatar.Avatar
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.components.avatar.AvatarRow
import io.element.android.libraries.designsystem.components.avatar.AvatarSize
import io.element.android.libraries.designsystem.components.avatar.AvatarType
import io.element.android.libraries.designsystem.modifiers.onKeyboardContextMenuAction
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.ButtonSize
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.notification.CallIntent
import io.element.android.libraries.matrix.api.room.RoomMember
import io.element.android.libraries.matrix.ui.messages.rememberRoomMember
import io.element.android.libraries.previewutils.room.aRoomMember
import io.element.android.libraries.ui.utils.time.toHumanReadableDuration
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.delay
import ua.tubody.messenger.R

/**
 * Ten sample members for previews, in a fixed order; only the first two carry a role, Admin and
 * Moderator.
 */
private val previewCallMembers = persistentListOf(
    aRoomMember(userId = UserId("@alice:server.org"), displayName = "Alice", role = RoomMember.Role.Admin),
    aRoomMember(userId = UserId("@bob:server.org"), displayName = "Bob", role = RoomMember.Role.Moderator),
    aRoomMember(userId = UserId("@carol:server.org"), displayName = "Carol"),
    aRoomMember(userId = UserId("@david:server.org"), displayName = "David"),
    aRoomMember(userId = UserId("@eve:server.org"), displayName = "Eve"),
    aRoomMember(userId = UserId("@justin:server.org"), displayName = "Justin"),
    aRoomMember(userId = UserId("@mallory:server.org"), displayName = "Mallory"),
    aRoomMember(userId = UserId("@susie:server.org"), displayName = "Susie"),
    aRoomMember(userId = UserId("@victor:server.org"), displayName = "Victor"),
    aRoomMember(userId = UserId("@walter:server.org"), displayName = "Walter"),
)

/**
 * Same order as previewCallMembers, so index i here is the id of member i there.
 */
private val previewCallMemberIds = previewCallMembers.map { it.userId }

@Composable
fun ActiveCallTimelineItemView(
    info: TimelineRoomInfo,
    event: TimelineItem.Event,
    active: RtcNotificationState.Active,
    inGroupState: Boolean,
    onLongClick: (TimelineItem.Event) -> Unit,
    onReadReceiptsClick: (TimelineItem.Event) -> Unit,
    onJoinClick: (RtcNotificationState.Active) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Copied into a local so the null check further down smart-casts a stable value; when it is
    // null the duration label is left out entirely.
    val callStartTsMillis = active.callStartTsMillis

    val cardShape = RoundedCornerShape(14.dp)
    val typography = ElementTheme.typography
    // Card fill and border switch on the theme, while the icon badge colour below is the same in
    // both themes.
    val bgColor = if (ElementTheme.isLightTheme) Color(0xEB1B2338) else Color(0xF5141928)
    val borderColor = if (ElementTheme.isLightTheme) Color(0x528FA8FF) else Color(0x5C8A9BFF)
    val iconBadgeBgColor = Color(0x337EA6FF)

    Column(
        modifier = modifier
    ) {
        // Modifier order matters here. The first padding comes before clip, background and border,
        // so that margin stays outside the drawn card, and the last padding only insets the
        // content. IntrinsicSize.Min makes the row as tall as its tallest child.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .padding(start = 16.dp, top = 12.dp, end = 16.dp)
                .clip(cardShape)
                .background(bgColor, cardShape)
                .border(width = 1.dp, color = borderColor, shape = cardShape)
                .combinedClickable(
                    onLongClickLabel = stringResource(R.string.action_open_context_menu),
                    onLongClick = { onLongClick(event) },
                    onClick = {},
                )
                .onKeyboardContextMenuAction { onLongClick(event) }
                .padding(start = 14.dp, end = 14.dp)
        ) {
            // Only CallIntent.AUDIO gets the voice icon, and every other intent falls to the video
            // icon. The outer padding adds 12dp above and below, and the inner padding after the
            // badge leaves a 20dp glyph in a 40dp badge (40 - 2 × 10). The icon is decorative, so
            // it has no content description.
            Icon(
                imageVector = if (active.callIntent == CallIntent.AUDIO)
                    ImageVector.vectorResource(ua.tubody.messenger.R.drawable.ic_compound_voice_call_solid)
                else ImageVector.vectorResource(ua.tubody.messenger.R.drawable.ic_compound_video_call_solid),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 12.dp, bottom = 12.dp)
                    .size(40.dp)
                    .background(color = iconBadgeBgColor, shape = RoundedCornerShape(10.dp))
                    .padding(10.dp),
                tint = Color.White
            )

            // The DM body gets no vertical padding of its own, while the group body adds 12dp
            // above and below. Both take weight(1f), so they fill the width left between the icon
            // and the button column.
            if (info.isDm) {
                DirectMessageCallBody(active, modifier = Modifier.weight(1f))
            } else {
                GroupCallBody(event, active, modifier = Modifier.weight(1f).padding(top = 12.dp, bottom = 12.dp))
            }

            Column(
                modifier = Modifier.padding(top = 12.dp, bottom = 12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The join button is dropped once the user has joined, but the duration label
                // below it still shows.
                if (!active.isJoined) {
                    Button(text = stringResource(R.string.action_join),
                        onClick = { onJoinClick(active) },
                        size = ButtonSize.Small
                    )
                }

                // Show current call duration
                if (callStartTsMillis != null) {
                    // Omits the modifier, so the label takes the column's centring and no padding
                    // of its own.
                    CallDurationText(
                        callStartTsMillis = callStartTsMillis,
                    )
                }
            }
        }

        // Read receipts
        TimelineItemReadReceiptView(
            ReadReceiptViewState(
                event.localSendState,
                inGroupState,
                info.renderReadReceipts,
                event.readReceiptState.receipts,
            ),
            {
                // Only forwards the event, so the caller decides what a receipt tap opens.
                onReadReceiptsClick(event)
            },
            Modifier
                .padding(top = 4.dp)
        )
    }
}

/**
 * Shows the time elapsed since callStartTsMillis in parentheses, on one line and ellipsized if it
 * runs long.
 */
@Composable
fun CallDurationText(
    callStartTsMillis: Long,
    modifier: Modifier = Modifier,
) {
    // A start time later than the device clock gives a negative diff, which is clamped to 0. For a
    // call that began 65,000 ms ago, the label is built from 65000.
    val diff = System.currentTimeMillis() - callStartTsMillis
    val initialDuration = toHumanReadableDuration(if (diff >= 0) diff else 0)
    // key1 restarts the loop with a fresh initial value when the start time changes. The loop's
    // coroutine is cancelled when the label leaves composition, so the endless while never
    // outlives it.
    val humanReadableElapsed by produceState(initialValue = initialDuration, key1 = callStartTsMillis) {
        // Refresh the elapsed time while the call is shown
        while (true) {
            // Waits before the first update, so the synchronously computed initial value covers
            // the first second.
            delay(1000)
            // The same clamp as the initial value, written with coerceAtLeast.
            value = toHumanReadableDuration((System.currentTimeMillis() - callStartTsMillis).coerceAtLeast(0))
        }
    }

    // The duration is wrapped in literal parentheses, so the helper's output appears as "(…)".
    Text(
        text = "($humanReadableElapsed)",
        modifier = modifier,
        color = Color(0xFFD6DDF0),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = ElementTheme.typography.fontBodyXsRegular,
    )
}

/**
 * DM body: one joined member gets a named "started a call" line, and any other count gets a plain
 * avatar row.
 */
@Composable
fun DirectMessageCallBody(
    active: RtcNotificationState.Active,
    modifier: Modifier = Modifier,
) {
    Row(
        verticalAlignment = Alignment.Top,
        modifier = modifier
    ) {
        // The single-member branch needs exactly one id. With zero ids, actorId is null and the
        // else branch draws an empty avatar row with the in-progress text. With two or more ids,
        // every avatar is drawn.
        val actorId = active.joinedMemberIds.firstOrNull()
        if (actorId != null && active.joinedMemberIds.size == 1) {
            // The member can be null, so the avatar gets null name and URL, and the label falls
            // back to the raw user id string.
            val author = rememberRoomMember(actorId)
            val avatar = AvatarData(actorId.value, author?.displayName, author?.avatarUrl, AvatarSize.ActiveCallItem)
            Avatar(avatarData = avatar, avatarType = AvatarType.User)

            val authorDisplayName = author?.displayName ?: actorId.value
            Text(
                text = stringResource(
                    R.string.common_user_started_a_call,
                    authorDisplayName
                ),
                modifier = Modifier.padding(start = 6.dp),
                color = Color.White,
                style = ElementTheme.typography.fontBodyMdMedium
            )
        } else {
            // Unlike the group body, no cap is applied here: every joined member gets an avatar,
            // with each id resolved through rememberRoomMember.
            val joinedMemberAvatarDataList = active.joinedMemberIds.map { userId ->
                val member = rememberRoomMember(userId)
                val avatarData = AvatarData(userId.value, member?.displayName, member?.avatarUrl, AvatarSize.ActiveCallItem)
                avatarData
            }
            // Each avatar overlaps its neighbour by half its width, and the last one in the list
            // is drawn on top.
            AvatarRow(
                joinedMemberAvatarDataList.toImmutableList(),
                overlapRatio = 0.5f,
                lastOnTop = true,
            )

            Text(
                text = stringResource(R.string.common_call_in_progress),
                modifier = Modifier.padding(start = 6.dp),
                color = Color.White,
                style = ElementTheme.typography.fontBodyMdMedium
            )
        }
    }
}

/**
 * Group body: a fixed "group call in progress" title, and under it either the single participant
 * or up to three avatars with a joined count.
 */
@Composable
fun GroupCallBody(
    event: TimelineItem.Event,
    active: RtcNotificationState.Active,
    modifier: Modifier = Modifier,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        Text(
            text = stringResource(R.string.common_group_call_in_progress),
            color = Color.White,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = ElementTheme.typography.fontBodyMdMedium,
        )

        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
        ) {
            val actorId = active.joinedMemberIds.firstOrNull()
            // One joined member shows their avatar. The "started a call" text shows only when that
            // member is also the event's sender; otherwise the avatar appears with no caption.
            if (actorId != null && active.joinedMemberIds.size == 1) {
                val author = rememberRoomMember(actorId)
                val avatar = AvatarData(actorId.value, author?.displayName, author?.avatarUrl, AvatarSize.ActiveCallItem)
                Avatar(avatarData = avatar, avatarType = AvatarType.User)

                val authorDisplayName = author?.displayName ?: actorId.value
                if (actorId == event.senderId) Text(
                    text = stringResource(
                        R.string.common_user_started_a_call,
                        authorDisplayName
                    ),
                    modifier = Modifier.padding(start = 6.dp),
                    color = Color(0xFFD6DDF0),
                    style = ElementTheme.typography.fontBodySmRegular
                )
            } else {
                // Avatars are capped at three, but the count below uses the full list. With five
                // joined, three avatars show next to a count of 5, and with zero joined, no
                // avatars show next to a count of 0.
                val joinedMemberAvatarDataList = active.joinedMemberIds.take(3).map { userId ->
                    val member = rememberRoomMember(userId)
                    val avatarData = AvatarData(userId.value, member?.displayName, member?.avatarUrl, AvatarSize.ActiveCallItem)
                    avatarData
                }
                AvatarRow(
                    joinedMemberAvatarDataList.toImmutableList(),
                    overlapRatio = 0.5f,
                    lastOnTop = true,
                )

                // The size is passed twice, once to choose the plural form and once as the format
                // argument.
                Text(
                    text = pluralStringResource(
                        id = R.plurals.screen_timeline_active_call_joined_count,
                        count = active.joinedMemberIds.size,
                        active.joinedMemberIds.size,
                    ),
                    color = Color(0xFFD6DDF0),
                    style = ElementTheme.typography.fontBodySmRegular
                )
            }
        }
    }
}
