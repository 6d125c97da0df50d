/*
 * Builds the composer's lower UI in Compose: an emoji picker panel, an attachment source menu
 * inside a modal bottom sheet, a greyed-out composer row, and a dialog for sending a surprise
 * theme with a message. The sheet keeps its own saveable visibility flag and syncs it both ways
 * with state.showAttachmentSourcePicker. The state opens the sheet, and every local close (back,
 * swipe, or the surprise entry) is reported back through onDismissAttachmentMenu. Menu entries
 * forward their clicks to MessageComposerState callbacks, and the surprise dialog's result goes to
 * state.onSendSurprise. A locale code taken from the configuration picks hard-coded Ukrainian,
 * Russian or English labels.
 */
package io.element.android.features.messages.impl.messagecomposer

import android.view.inputmethod.InputMethodManager
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.architecture.animation.springPress
import io.element.android.libraries.architecture.animation.staggeredEntrance
import io.element.android.libraries.designsystem.components.list.ListItemContent
import io.element.android.libraries.designsystem.theme.components.CircularProgressIndicator
import io.element.android.libraries.designsystem.theme.components.IconButton
import io.element.android.libraries.designsystem.theme.components.IconColorButton
import io.element.android.libraries.designsystem.theme.components.IconColorButtonStyle
import io.element.android.libraries.designsystem.theme.components.IconSource
import io.element.android.libraries.designsystem.theme.components.ListItem
import io.element.android.libraries.designsystem.theme.components.ModalBottomSheet
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer
import kotlinx.collections.immutable.persistentSetOf
import ua.tubody.messenger.R

/**
 * Draws nothing while the picker state is Hidden. Otherwise it fills the width at a fixed
 * maxHeight, showing a spinner while Loading and the picker once Shown. Pressing back while the
 * panel is present calls onEmojiPickerDismissed instead of letting the back event go further.
 */
@Composable
fun ComposerEmojiPicker(
    state: MessageComposerState,
    emojiPickerRenderer: DefaultEmojiPickerRenderer,
    maxHeight: Dp,
    modifier: Modifier = Modifier,
) {
    val currentEmojiPickerState = state.emojiPickerState
    // Returning early here means the BackHandler below is only registered while the picker is
    // loading or shown, so back behaves normally when it is hidden.
    if (currentEmojiPickerState == ComposerEmojiPickerState.Hidden) return

    BackHandler { state.onEmojiPickerDismissed() }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(maxHeight),
        contentAlignment = Alignment.Center,
    ) {
        when (currentEmojiPickerState) {
            is ComposerEmojiPickerState.Shown -> {
                // Selecting an emoji and dismissing from inside the picker both go back through
                // the composer state. An empty persistent set is passed as the second argument,
                // and the picker fills the fixed-height box.
                currentEmojiPickerState.state.Render(
                    { state.onEmojiSelected(it) },
                    persistentSetOf(),
                    Modifier.fillMaxSize(),
                    { state.onEmojiPickerDismissed() },
                    renderer = emojiPickerRenderer,
                )
            }
            // Hidden is listed only so the when covers every case; the early return above keeps
            // that branch from being reached.
            ComposerEmojiPickerState.Hidden,
            ComposerEmojiPickerState.Loading -> CircularProgressIndicator()
        }
    }
}

/**
 * One row of the attachment menu. index drives the staggered entrance, so rows animate in one
 * after another. A single interaction source is shared by springPress and clickable, so the press
 * scale follows the same touches that trigger the click.
 */
@Composable
fun AttachmentOptionItem(
    index: Int,
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
) {
    // remember keeps the same source across recompositions; a fresh one each time would lose the
    // ongoing press state the spring animation reads.
    val interactionSource = remember { MutableInteractionSource() }
    ListItem(
        headlineContent = { Text(label) },
        leadingContent = ListItemContent.Icon(IconSource.Vector(icon)),
        modifier = Modifier
            .staggeredEntrance(index, offsetY = 22.dp, scaleStart = 0.94f)
            .springPress(interactionSource, pressedScale = 0.97f)
            .clickable(
                interactionSource = interactionSource,
                indication = LocalIndication.current,
                onClick = onClick,
            ),
    )
}

/**
 * Scrollable column padded for the navigation bar and keyboard. Camera photo, camera video,
 * gallery and files always take indices 0 to 3, and the rest follow nextIndex. For example, with
 * canShareLocation false, poll, surprise and formatting get 4, 5 and 6. With it true, location
 * gets 4 and the others get 5, 6 and 7.
 */
@Composable
fun AttachmentSourcePickerMenu(
    state: MessageComposerState,
    onLocationClick: () -> Unit,
    onPollClick: () -> Unit,
    onSurpriseClick: () -> Unit,
    locale: String,
) {
    Column(
        modifier = Modifier
            .navigationBarsPadding()
            .imePadding()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        AttachmentOptionItem(
            index = 0,
            icon = ImageVector.vectorResource(R.drawable.ic_compound_take_photo),
            label = stringResource(R.string.screen_room_attachment_source_camera_photo),
            onClick = { state.onCameraPhoto() },
        )
        AttachmentOptionItem(
            index = 1,
            icon = ImageVector.vectorResource(R.drawable.ic_compound_video_call),
            label = stringResource(R.string.screen_room_attachment_source_camera_video),
            onClick = { state.onCameraVideo() },
        )
        AttachmentOptionItem(
            index = 2,
            icon = ImageVector.vectorResource(R.drawable.ic_compound_image),
            label = stringResource(R.string.screen_room_attachment_source_gallery),
            onClick = { state.onGallery() },
        )
        AttachmentOptionItem(
            index = 3,
            icon = ImageVector.vectorResource(R.drawable.ic_compound_attachment),
            label = stringResource(R.string.screen_room_attachment_source_files),
            onClick = { state.onFiles() },
        )
        // Items after the optional location entry shift their entrance index by one
        val nextIndex = if (state.canShareLocation) {
            // The composer state is told first (state.onLocation), then the caller's
            // onLocationClick runs; the poll entry below uses the same order.
            AttachmentOptionItem(
                index = 4,
                icon = ImageVector.vectorResource(R.drawable.ic_compound_location_pin),
                label = stringResource(R.string.screen_room_attachment_source_location),
                onClick = {
                    state.onLocation()
                    onLocationClick()
                },
            )
            // The value of this if expression becomes nextIndex, so this branch both draws the
            // location row and reserves its index.
            5
        } else {
            4
        }
        AttachmentOptionItem(
            index = nextIndex,
            icon = ImageVector.vectorResource(R.drawable.ic_compound_polls),
            label = stringResource(R.string.screen_room_attachment_source_poll),
            onClick = {
                state.onPoll()
                onPollClick()
            },
        )
        // This label is not a string resource. "uk" and "ru" share the same text, and any other
        // code, including the "en" fallback, gets English.
        val surpriseLabel = when (locale) {
            "uk" -> "🎁 Сюрприз"
            "ru" -> "🎁 Сюрприз"
            else -> "🎁 Surprise"
        }
        // Unlike the other entries, this click goes only to the caller's callback and not through
        // the composer state.
        AttachmentOptionItem(
            index = nextIndex + 1,
            icon = ImageVector.vectorResource(R.drawable.ic_compound_favourite_solid),
            label = surpriseLabel,
            onClick = onSurpriseClick,
        )
        AttachmentOptionItem(
            index = nextIndex + 2,
            icon = ImageVector.vectorResource(R.drawable.ic_compound_text_formatting),
            label = stringResource(R.string.screen_room_attachment_text_formatting),
            onClick = { state.onTextFormatting() },
        )
    }
}

/**
 * Shows the attachment menu in a modal sheet while its local flag is set, and shows the surprise
 * dialog separately so the dialog outlives the sheet. The sheet opens when
 * state.showAttachmentSourcePicker becomes true, after the soft keyboard is hidden. Any close path
 * clears the flag, which then calls state.onDismissAttachmentMenu.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AttachmentsBottomSheet(
    state: MessageComposerState,
    onLocationClick: () -> Unit,
    onPollClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val view = LocalView.current

    // Starts from the state flag and survives configuration changes through rememberSaveable; the
    // effects below keep it in step afterwards.
    var isSheetVisible by rememberSaveable { mutableStateOf(state.showAttachmentSourcePicker) }
    var showSurpriseDialog by rememberSaveable { mutableStateOf(false) }

    val configuration = LocalConfiguration.current
    // Takes the language of the first configured locale, lowercased, or "en" when the list is
    // empty; this code drives every localized label below.
    val locale = if (configuration.locales.isEmpty) "en" else configuration.locales[0].language.lowercase()

    // Active only while the sheet is visible. Clearing the flag lets the effect keyed on
    // isSheetVisible report the dismissal.
    BackHandler(enabled = isSheetVisible) {
        isSheetVisible = false
    }

    // Re-runs each time the state flag changes. A change to false closes the sheet locally as
    // well, so both flags end up agreeing.
    LaunchedEffect(state.showAttachmentSourcePicker) {
        if (state.showAttachmentSourcePicker) {
            // Hide the keyboard before the sheet is shown
            view.context.getSystemService(InputMethodManager::class.java)
                ?.hideSoftInputFromWindow(view.windowToken, 0)
            isSheetVisible = true
        } else {
            isSheetVisible = false
        }
    }

    // Also runs on first composition. If the sheet starts hidden, onDismissAttachmentMenu is
    // called once right away, and again each time the flag turns false.
    LaunchedEffect(isSheetVisible) {
        if (!isSheetVisible) {
            state.onDismissAttachmentMenu()
        }
    }

    if (isSheetVisible) {
        // Created inside the if, so each opening gets a fresh sheet state; skipPartiallyExpanded
        // makes the sheet open fully expanded.
        val bottomSheetState = rememberModalBottomSheetState(
            skipPartiallyExpanded = true,
        )
        ModalBottomSheet(
            onDismissRequest = { isSheetVisible = false },
            modifier = modifier,
            sheetState = bottomSheetState,
        ) {
            AttachmentSourcePickerMenu(
                state = state,
                onLocationClick = onLocationClick,
                onPollClick = onPollClick,
                onSurpriseClick = {
                    showSurpriseDialog = true
                    isSheetVisible = false
                },
                locale = locale,
            )
        }
    }

    if (showSurpriseDialog) {
        // onSend hides the dialog before forwarding the chosen theme key and message to the
        // composer state.
        TuBodySurpriseComposerDialog(
            locale = locale,
            onDismiss = { showSurpriseDialog = false },
            onSend = { theme, message ->
                showSurpriseDialog = false
                state.onSendSurprise(theme, message)
            },
        )
    }
}

@Composable
fun DisabledComposerView(
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .padding(3.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        IconColorButton(
            { },
            ImageVector.vectorResource(R.drawable.ic_compound_plus),
            null,
            style = IconColorButtonStyle.Disabled,
        )

        // weight(1f) lets the empty field take all width left after the buttons and spacer.
        // requiredHeightIn keeps it at least 42dp tall even if the row constrains it.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(21.dp))
                .border(0.5.dp, ElementTheme.colors.borderDisabled, RoundedCornerShape(21.dp))
                .background(ElementTheme.colors.bgCanvasDisabled)
                .size(42.dp)
                .requiredHeightIn(min = 42.dp)
                .weight(1f),
        )

        Spacer(Modifier.width(8.dp))

        IconButton(
            onClick = { },
            modifier = Modifier
                .padding(start = 2.dp)
                .size(48.dp),
            enabled = false,
        ) {
            Image(
                imageVector = Icons.AutoMirrored.Filled.Send,
                contentDescription = "Send",
            )
        }
    }
}

/**
 * Dialog that offers six fixed themes as radio rows plus a free-text message. It returns the
 * selected theme key and the message through onSend, or calls onDismiss.
 */
@Composable
fun TuBodySurpriseComposerDialog(
    locale: String,
    onDismiss: () -> Unit,
    onSend: (String, String) -> Unit,
) {
    // Plain remember, not rememberSaveable, so the choice and text reset to "classic" and empty
    // whenever the dialog leaves composition, including on configuration changes.
    var selectedTheme by remember { mutableStateOf("classic") }
    var message by remember { mutableStateOf("") }

    // Rebuilt only when the locale changes. Each Triple holds the key passed to onSend, an emoji,
    // and the localized display name.
    val themeOptions = remember(locale) {
        listOf(
            Triple("classic", "🎁", if (locale == "uk") "Класична" else if (locale == "ru") "Классическая" else "Classic"),
            Triple("romantic", "💝", if (locale == "uk") "Романтична" else if (locale == "ru") "Романтическая" else "Romantic"),
            Triple("festive", "🎄", if (locale == "uk") "Новорічна" else if (locale == "ru") "Новогодняя" else "New Year"),
            Triple("neon", "💎", if (locale == "uk") "Неонова" else if (locale == "ru") "Неоновая" else "Neon"),
            Triple("gold", "🌟", if (locale == "uk") "Золота" else if (locale == "ru") "Золотая" else "Gold"),
            Triple("cosmic", "🪐", if (locale == "uk") "Космічна" else if (locale == "ru") "Космическая" else "Cosmic"),
        )
    }

    // Confirm sends the current selection and message as they are, so an empty message can be
    // sent. A tap outside and Cancel both go to onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onSend(selectedTheme, message) }) {
                Text(if (locale == "uk") "Надіслати" else if (locale == "ru") "Отправить" else "Send")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(if (locale == "uk") "Скасувати" else if (locale == "ru") "Отмена" else "Cancel")
            }
        },
        title = { Text(if (locale == "uk") "Надіслати тему-сюрприз" else if (locale == "ru") "Отправить тему-сюрприз" else "Send Surprise Theme") },
        text = {
            Column {
                // Clicking the row or its radio button sets the same selectedTheme, so exactly one
                // key is marked at a time.
                themeOptions.forEach { (key, emoji, name) ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { selectedTheme = key },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RadioButton(
                            selected = selectedTheme == key,
                            onClick = { selectedTheme = key },
                        )
                        Text("$emoji $name")
                    }
                }
                // Single field with no length limit or validation; every edit goes straight into
                // message.
                OutlinedTextField(
                    value = message,
                    onValueChange = { message = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text(if (locale == "uk") "Повідомлення" else if (locale == "ru") "Сообщение" else "Message") },
                )
            }
        },
    )
}
