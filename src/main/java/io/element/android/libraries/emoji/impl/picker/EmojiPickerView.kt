/*
 * Renders an emoji picker as a tab row, with one tab per category and an optional backspace tab,
 * above a horizontal pager that shows each category's emojis in a grid. A single pager state
 * drives both the highlighted tab and the visible page, and tapping a tab moves the pager.
 * Non-animated categories go through EmojiResults, where every page shares one skin-picker emoji
 * held in EmojiPickerView: the long-press callback sets it and dismissal clears it. Animated
 * categories use a larger grid with long press turned off. Selection arrives as a set of unicode
 * strings that is checked for each item.
 */
package io.element.android.libraries.emoji.impl.picker

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.SecondaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.element.android.emojibasebindings.Emoji
import io.element.android.libraries.designsystem.theme.components.Icon
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableSet
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import ua.tubody.messenger.R

/**
 * Wait after the first deletion before repeating starts. With the interval below, a hold of about
 * 480 ms gives three calls, at roughly 0, 400 and 450 ms.
 */
private val BackspaceRepeatInitialDelay: Duration = 400.milliseconds

/**
 * Gap between repeated deletions once repeating has started, which is about twenty calls per
 * second.
 */
private val BackspaceRepeatInterval: Duration = 50.milliseconds

@Suppress("LongParameterList", "CyclomaticComplexMethod")
@Composable
fun EmojiPickerView(
    state: DefaultEmojiPickerState,
    onSelectEmoji: (Emoji) -> Unit,
    selectedEmojis: ImmutableSet<String>,
    modifier: Modifier = Modifier,
    onBackspace: (() -> Unit)?,
    contentDescription: @Composable (Emoji, Boolean) -> String,
) {
    // Tab clicks are not suspending, but scrollToPage is, so each click launches the scroll in
    // this scope.
    val scope = rememberCoroutineScope()
    // The page count is a lambda, so it is read on demand and the pager follows the current size
    // of categories.
    val pagerState = rememberPagerState(pageCount = { state.categories.size })
    // This lives here rather than in EmojiResults so that all pages share one value. At most one
    // emoji's skin picker is open at any moment, across every category.
    val skinEmoji = remember { mutableStateOf<Emoji?>(null) }

    Column(modifier) {
        // Because the selected index comes from currentPage, swiping the pager also moves the tab
        // indicator.
        SecondaryTabRow(selectedTabIndex = pagerState.currentPage) {
            for ((i, category) in state.categories.withIndex()) {
                // Tabs are added in category order, so tab index i matches page index i. The
                // scroll jumps straight to the page without animating.
                Tab(
                    selected = pagerState.currentPage == i,
                    onClick = { scope.launch { pagerState.scrollToPage(i) } },
                    icon = {
                        Icon(
                            iconSource = category.icon,
                            contentDescription = null,
                        )
                    }
                )
            }
            // This tab comes after the category tabs, so its index equals categories.size. That
            // index can never equal currentPage, so this tab is never shown as selected.
            if (onBackspace != null) {
                BackspaceTab(onBackspace = onBackspace)
            }
        }
        // weight(1f) gives the pager all the Column height left below the tab row.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth().weight(1f)
        ) { page ->
            val category = state.categories[page]
            if (category.isAnimated) {
                AnimatedEmojiGrid(
                    description = stringResource(category.titleId),
                    list = category.emojis,
                    selectedEmojis = selectedEmojis,
                    onSelectEmoji = onSelectEmoji,
                    contentDescription = contentDescription,
                )
            } else {
                // Selection here checks only the base emoji's unicode. Skin variants are checked
                // separately inside EmojiResults.
                EmojiResults(
                    list = category.emojis,
                    isEmojiSelected = { emoji -> selectedEmojis.contains(emoji.unicode) },
                    onSelectEmoji = onSelectEmoji,
                    onLongPress = { emoji -> skinEmoji.value = emoji },
                    skinPickerEmoji = skinEmoji.value,
                    onDismissSkinPicker = { skinEmoji.value = null },
                    selectedEmojis = selectedEmojis,
                    contentDescription = contentDescription
                )
            }
        }
    }
}

@Composable
private fun EmojiResults(
    list: ImmutableList<Emoji>,
    isEmojiSelected: (Emoji) -> Boolean,
    onSelectEmoji: (Emoji) -> Unit,
    onLongPress: (Emoji) -> Unit,
    skinPickerEmoji: Emoji?,
    onDismissSkinPicker: () -> Unit,
    selectedEmojis: ImmutableSet<String>,
    contentDescription: @Composable (Emoji, Boolean) -> String,
) {
    // Adaptive fits as many columns of at least 48dp as the width allows. For example, a 360dp
    // width leaves 328dp after padding, and with 8dp gaps n columns need 56n − 8 ≤ 328, so there
    // are 6 columns.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(48.dp),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        items(list.size) { i ->
            val emoji = list[i]
            // True when any skin variant's unicode is in the selected set. An emoji with no skins
            // counts as false.
            val hasSelectedSkin = emoji.skins?.any { selectedEmojis.contains(it.unicode) } ?: false
            // aspectRatio(1f) makes each cell square at whatever width the grid assigns.
            EmojiItem(
                modifier = Modifier.aspectRatio(1f),
                emoji = emoji,
                selected = isEmojiSelected(emoji),
                onSelectEmoji = onSelectEmoji,
                onLongPress = onLongPress,
                skinPickerEmoji = skinPickerEmoji,
                onDismissSkinPicker = onDismissSkinPicker,
                selectedEmojis = selectedEmojis,
                hasSelectedSkin = hasSelectedSkin,
                contentDescription = contentDescription,
                fontSize = 32.sp,
            )
        }
    }
}

@Composable
private fun AnimatedEmojiGrid(
    description: String,
    list: ImmutableList<Emoji>,
    selectedEmojis: ImmutableSet<String>,
    onSelectEmoji: (Emoji) -> Unit,
    contentDescription: @Composable (Emoji, Boolean) -> String,
) {
    // Cells are wider than in EmojiResults (64dp minimum), so fewer animated items fit in each
    // row.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(64.dp),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        items(list.size) { i ->
            val emoji = list[i]
            // Each item's semantics description is set to the category title. Long press does
            // nothing and the skin picker stays null, and no fontSize is passed, so EmojiItem's
            // default applies.
            EmojiItem(
                modifier = Modifier.semantics { this.contentDescription = description },
                emoji = emoji,
                selected = selectedEmojis.contains(emoji.unicode),
                onSelectEmoji = onSelectEmoji,
                onLongPress = {},
                skinPickerEmoji = null,
                onDismissSkinPicker = {},
                selectedEmojis = selectedEmojis,
                hasSelectedSkin = false,
                contentDescription = contentDescription,
            )
        }
    }
}

@Composable
private fun BackspaceTab(
    onBackspace: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // pointerInput(Unit) is never restarted on recomposition, so the gesture coroutine reads the
    // callback through this state to always call the latest one.
    val currentOnBackspace by rememberUpdatedState(onBackspace)
    // The ripple indication reads from this source, and the press handler below emits into it by
    // hand, because detectTapGestures does not emit interactions itself.
    val interactionSource = remember { MutableInteractionSource() }
    val a11y = stringResource(R.string.emoji_picker_a11y_backspace)

    Box(
        modifier = modifier
            .height(48.dp)
            .semantics {
                contentDescription = a11y
                onClick {
                    currentOnBackspace()
                    true
                }
            }
            .indication(interactionSource, ripple())
            .pointerInput(Unit) {
                // The repeat loop runs only for pointer presses, and onPress stays suspended for
                // the whole time the finger is down.
                detectTapGestures(
                    onPress = { offset ->
                        val press = PressInteraction.Press(offset)
                        interactionSource.emit(press)
                        coroutineScope {
                            // Delete once, then keep deleting while the press is held
                            val repeatJob = launch {
                                currentOnBackspace()
                                delay(BackspaceRepeatInitialDelay)
                                while (true) {
                                    currentOnBackspace()
                                    delay(BackspaceRepeatInterval)
                                }
                            }
                            // Suspends until the pointer lifts (true) or the gesture is cancelled
                            // (false), while repeatJob keeps deleting concurrently.
                            val released = tryAwaitRelease()
                            // Cancelling stops the loop at its next delay. coroutineScope does not
                            // return until the cancelled job has finished.
                            repeatJob.cancel()
                            // Emitting Release or Cancel paired with the same Press ends the
                            // ripple that began when the press started.
                            interactionSource.emit(
                                if (released) PressInteraction.Release(press) else PressInteraction.Cancel(press)
                            )
                        }
                    }
                )
            },
        contentAlignment = Alignment.Center,
    ) {
        // The icon has no description of its own because the surrounding Box's semantics already
        // provide one.
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_compound_backspace_solid),
            contentDescription = null,
        )
    }
}
