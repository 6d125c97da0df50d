/*
 * Lays out a message's reactions as chips inside a SubcomposeLayout whose measure policy is given
 * three content slots: the reaction buttons, a toggle between showing more and less, and an
 * optional "+" chip to add a reaction. The expansion state lives here and flows into both the
 * toggle's label and the policy. The policy is remembered and rebuilt only when one of its inputs
 * changes. ReactionButton decides between a signature glyph and plain text, and ReactionChip gives
 * every chip the same shape, padding and selected look.
 */
package io.element.android.features.messages.impl.timeline.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.experience.TuBodySignatureReactions
import io.element.android.libraries.matrix.api.timeline.item.event.EventReaction
import ua.tubody.messenger.R

/**
 * The reactions of [event], in rows (two at most until "more" is clicked,
 * [TimelineItemReactionsMeasurePolicy]): each with its count, the user's own marked; a tap takes
 * it back or adds it ([onReactionClick]), a long press shows who reacted ([onReactionLongClick]).
 * A signature reaction draws its own glyph ([TuBodySignatureReactionIcon], animated while the
 * user's own). The last button adds another reaction ([onMoreReactionsClick]) when [canReact].
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TimelineItemReactionsView(
    event: TimelineItem.Event,
    sessionId: SessionId,
    canReact: Boolean,
    onReactionClick: (String, TimelineItem.Event) -> Unit,
    onReactionLongClick: (String, TimelineItem.Event) -> Unit,
    onMoreReactionsClick: (TimelineItem.Event) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed on the event's id, so expansion survives saved state and resets to collapsed when this
    // view shows another event.
    var expanded by rememberSaveable(event.id) { mutableStateOf(false) }
    // The label is read here, during composition, because the semantics block below is not a
    // composable and cannot read resources itself.
    val addLabel = stringResource(R.string.screen_room_timeline_add_reaction)
    // Every value the slots capture is a key, so toggling expanded rebuilds the policy. Callbacks
    // passed as new instances on each recomposition rebuild it as well.
    val policy = remember(event, sessionId, expanded, canReact, onReactionClick, onReactionLongClick, onMoreReactionsClick) {
        TimelineItemReactionsMeasurePolicy(
            itemContent = {
                event.reactions.forEach { reaction ->
                    ReactionButton(
                        reaction = reaction,
                        isMine = sessionId in reaction.senders,
                        modifier = Modifier.combinedClickable(
                            onClick = { onReactionClick(reaction.key, event) },
                            onLongClick = { onReactionLongClick(reaction.key, event) },
                        ),
                    )
                }
            },
            moreContent = {
                ReactionChip(Modifier.clickable { expanded = !expanded }) {
                    // The label follows expanded: it offers to show less while expanded and to
                    // show more while collapsed.
                    Text(
                        text = stringResource(if (expanded) R.string.screen_room_reactions_show_less else R.string.screen_room_reactions_show_more),
                        style = ElementTheme.typography.fontBodySmMedium,
                    )
                }
            },
            addMoreContent = if (canReact) {
                {
                    // The content description gives screen readers a spoken name, since the chip
                    // itself shows only "+".
                    ReactionChip(Modifier.clickable { onMoreReactionsClick(event) }.semantics { contentDescription = addLabel }) {
                        Text("+", style = ElementTheme.typography.fontBodyMdMedium)
                    }
                }
            } else {
                // Without permission to react the slot is null, and the policy is given no add
                // chip.
                null
            },
            expanded = expanded,
            rowSpacing = 4.dp,
            itemSpacing = 4.dp,
        )
    }
    // The 2 dp gap at the top separates the reactions from whatever sits above them.
    SubcomposeLayout(modifier.padding(top = 2.dp), measurePolicy = policy)
}

/** A reaction: its glyph (a signature reaction's own drawing) and how many sent it. */
@Composable
private fun ReactionButton(reaction: EventReaction, isMine: Boolean, modifier: Modifier) {
    // A reaction counts as a signature one when its key matches the key of any spec; this scans
    // the spec list once per button.
    val isSignature = TuBodySignatureReactions.specs.any { it.key == reaction.key }
    ReactionChip(modifier, selected = isMine) {
        if (isSignature) {
            // The glyph animates only while the user is among the senders; its content description
            // is the reaction key, so screen readers still hear something.
            TuBodySignatureReactionIcon(reaction.key, 18.dp, isAnimating = isMine, Modifier.semantics { contentDescription = reaction.key })
        } else {
            Text(reaction.key, style = ElementTheme.typography.fontBodyMdRegular)
        }
        // The count is the number of senders, so each sender adds exactly one to it.
        Text(reaction.senders.size.toString(), style = ElementTheme.typography.fontBodySmMedium, color = ElementTheme.colors.textSecondary)
    }
}

/**
 * A chip holding any content: a selected chip gets the action background and a visible border. An
 * unselected chip keeps a transparent 1 dp border, so both states are the same size.
 */
@Composable
private fun ReactionChip(modifier: Modifier, selected: Boolean = false, content: @Composable () -> Unit) {
    val shape = RoundedCornerShape(12.dp)
    // Items inside a chip are centred vertically and placed 4 dp apart, for example a glyph and
    // its count.
    Row(
        modifier = modifier
            .background(if (selected) ElementTheme.colors.bgActionSecondaryRest else ElementTheme.colors.bgSubtleSecondary, shape)
            .border(1.dp, if (selected) ElementTheme.colors.borderInteractiveSecondary else Color.Transparent, shape)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) { content() }
}
