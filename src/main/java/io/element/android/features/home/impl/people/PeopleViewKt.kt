/*
 * Renders the People screen: a two-button glass segment bar switches between a close-friends area
 * and a user search, and each found user is drawn as a glass card row. PeopleView owns the state:
 * selected section, query text, a result limit, the current page, and loading and error flags. It
 * runs a single LaunchedEffect that calls onSearchLoadMore whenever the Search section is shown
 * and one of its keys changes. PeopleSearchSection only displays that state. It reports edits,
 * retries and reaching the end of the list back through callbacks, and those callbacks change the
 * effect keys. Close-friends content comes from the optional searchPageContent slot; when there is
 * none, a placeholder with a button that jumps to Search is shown.
 */
package io.element.android.features.home.impl.people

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextButton
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.architecture.animation.springPress
import io.element.android.libraries.designsystem.components.tubody.TuBodyPremiumColors
import io.element.android.libraries.designsystem.components.tubody.tubodyGlassCard
import io.element.android.libraries.designsystem.components.tubody.tubodyGlassSurface
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.stories.TuBodyStoryRingState
import io.element.android.libraries.matrix.api.user.DisplayedStatus
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.matrix.api.user.TuBodyPresence
import io.element.android.libraries.matrix.api.user.TuBodyProfileStatus
import io.element.android.libraries.matrix.ui.model.getBestName
import io.element.android.libraries.matrix.ui.presence.TuBodyPresenceAvatar
import io.element.android.libraries.matrix.ui.presence.TuBodyPresenceLabel
import io.element.android.libraries.matrix.ui.rewards.TuBodyUserBadge
import io.element.android.libraries.matrix.ui.rewards.rememberTuBodyAppearance
import io.element.android.libraries.matrix.ui.stories.LocalTuBodyStoriesController
import io.element.android.libraries.matrix.ui.stories.TuBodyStoryRingAvatar
import io.element.android.libraries.matrix.ui.stories.rememberTuBodyStoryRingState

import kotlinx.coroutines.CancellationException
import ua.tubody.messenger.R

/**
 * Centered message with one action; PeopleView wires onFindFriends to switch the section to
 * Search.
 */
@Composable
fun CloseFriendsEmptyPlaceholder(
    onFindFriends: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
        modifier = modifier.fillMaxSize().padding(horizontal = 24.dp),
    ) {
        Text(
            text = stringResource(R.string.screen_people_close_friends_empty),
            style = ElementTheme.typography.fontBodyLgMedium,
            textAlign = TextAlign.Center,
            color = ElementTheme.colors.textSecondary,
        )
        Spacer(Modifier.height(16.dp))
        Button(
            text = stringResource(R.string.screen_people_close_friends_find_action),
            onClick = onFindFriends,
        )
    }
}

/**
 * One pill-shaped segment whose fill, gloss, glow, text weight and glyph colour all depend on
 * selected and on the light or dark theme. modifier has no default, because the segment bar passes
 * an equal weight for each button.
 */
@Composable
fun PeopleGlassButton(
    label: String,
    icon: ImageVector,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // True in the light theme; it is used as a key below, so the brushes are rebuilt only when the
    // theme or selection changes.
    val theme = ElementTheme.isLightTheme
    // The same 16.dp shape is used by the glass surface and by clip, so the ripple follows the
    // rounded corners.
    val border = remember { RoundedCornerShape(16.dp) }
    // Shared by springPress and clickable, so the scale-down and the ripple react to the same
    // presses.
    val interaction = remember { MutableInteractionSource() }

    // Four combinations are possible. Selected segments get a saturated violet-to-blue gradient,
    // opaque in light theme and slightly more see-through in dark theme. Unselected segments get a
    // pale white wash in light theme or a dark translucent navy in dark theme.
    val fillBrush = remember(selected, theme) {
        when {
            selected && theme -> Brush.linearGradient(
                listOf(
                    Color(0xEB6E5BF0),
                    Color(0xE04E7DF5),
                ),
            )
            selected -> Brush.linearGradient(
                listOf(
                    Color(0xD97D64FF),
                    Color(0xC74F73FF),
                ),
            )
            theme -> Brush.linearGradient(
                listOf(
                    Color.White.copy(alpha = 0.72f),
                    Color(0xFFEDE8FF).copy(alpha = 0.56f),
                ),
            )
            else -> Brush.linearGradient(
                listOf(
                    Color(0xFF2D2750).copy(alpha = 0.68f),
                    Color(0xFF1E2440).copy(alpha = 0.54f),
                ),
            )
        }
    }
    // The gloss layer is a second gradient over the fill. Selected segments use a brighter white
    // highlight in light theme (0.68 vs 0.48 alpha); unselected segments only get a faint violet
    // tint.
    val glossFill = remember(selected, theme) {
        when {
            selected -> Brush.linearGradient(
                listOf(
                    Color.White.copy(alpha = if (theme) 0.68f else 0.48f),
                    Color(0xFFA799FF).copy(alpha = 0.42f),
                ),
            )
            theme -> Brush.linearGradient(
                listOf(
                    Color.White.copy(alpha = 0.9f),
                    Color(0xFF6E5BF0).copy(alpha = 0.18f),
                ),
            )
            else -> Brush.linearGradient(
                listOf(
                    Color.White.copy(alpha = 0.24f),
                    Color(0xFF7D64FF).copy(alpha = 0.18f),
                ),
            )
        }
    }
    // White is forced on selected segments because their fill is a dark saturated gradient
    // whatever the theme.
    val glyphColor = if (selected) Color.White else ElementTheme.colors.textPrimary
    // clip comes after the glass surface, so it bounds the ripple and the content but not the
    // surface glow. Role.Tab lets accessibility services announce the segments as tabs.
    Row(
        modifier
            .height(46.dp)
            .springPress(interaction, pressedScale = 0.96f)
            .tubodyGlassSurface(
                16.dp,
                fillBrush,
                glossFill,
                glowColor = TuBodyPremiumColors.Neon,
                glowRadius = 5.dp,
                // Only the selected segment glows
                glowIntensity = if (selected) 0.7f else 0f,
            )
            .clip(border)
            .clickable(
                interactionSource = interaction,
                indication = ripple(),
                role = Role.Tab,
                onClick = onClick,
            )
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative (null description); the label text next to it carries the
        // meaning.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = glyphColor,
        )
        Spacer(Modifier.width(7.dp))
        // A single line with ellipsis keeps the height at 46.dp when a translation is long; the
        // selected segment switches to the medium weight.
        Text(
            text = label,
            color = glyphColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = if (selected) ElementTheme.typography.fontBodyMdMedium else ElementTheme.typography.fontBodyMdRegular,
        )
    }
}

/**
 * Two equally weighted segments. Each one is selected by comparing the current section, and each
 * reports its own section through onSelect; no other section has a button.
 */
@Composable
fun PeopleGlassSegmentBar(
    section: PeopleSection,
    onSelect: (PeopleSection) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PeopleGlassButton(
            label = stringResource(id = R.string.screen_people_tab_close_friends),
            icon = ImageVector.vectorResource(R.drawable.ic_compound_favourite_solid),
            selected = section == PeopleSection.CloseFriends,
            onClick = { onSelect(PeopleSection.CloseFriends) },
            modifier = Modifier.weight(1f),
        )
        PeopleGlassButton(
            label = stringResource(id = R.string.screen_people_tab_search),
            icon = ImageVector.vectorResource(R.drawable.ic_compound_search),
            selected = section == PeopleSection.Search,
            onClick = { onSelect(PeopleSection.Search) },
            modifier = Modifier.weight(1f),
        )
    }
}

/**
 * Search field plus a body that depends on the search state passed in. It holds no state of its
 * own: every edit, retry or end-of-list signal goes back through a callback.
 */
@Composable
fun PeopleSearchSection(
    query: String,
    setQuery: (String) -> Unit,
    isSearching: Boolean,
    hasSearchError: Boolean,
    showUsernameNoResults: Boolean,
    searchPage: PeopleSearchPage,
    onRetry: () -> Unit,
    onVisibleRangeChanged: () -> Unit,
    onDirectMessage: (String) -> Unit,
    presenceOf: (String) -> TuBodyPresence,
) {
    val shape = RoundedCornerShape(16.dp)
    val isLight = ElementTheme.isLightTheme
    // With an empty query there is no trailing icon at all. Clearing goes through setQuery(""), so
    // PeopleView also resets its result limit.
    val clearButton: (@Composable () -> Unit)? = if (query.isNotEmpty()) {
        {
            IconButton(onClick = {
                setQuery("")
            }) {
                Icon(imageVector = Icons.Filled.Close, contentDescription = null, tint = ElementTheme.colors.iconSecondary)
            }
        }
    } else {
        null
    }
    // Translucent container colours let the glass background show through; the unfocused dark
    // container is a slightly different navy from the focused one.
    val colors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = ElementTheme.colors.textPrimary,
        unfocusedTextColor = ElementTheme.colors.textPrimary,
        focusedContainerColor = (if (isLight) Color.White else Color(0xFF1D2038)).copy(alpha = 0.72f),
        unfocusedContainerColor = (if (isLight) Color.White else Color(0xFF1A1D33)).copy(alpha = if (isLight) 0.56f else 0.58f),
        focusedBorderColor = ElementTheme.colors.borderInteractivePrimary,
        unfocusedBorderColor = ElementTheme.colors.borderInteractiveSecondary.copy(alpha = 0.45f),
    )
    OutlinedTextField(
        value = query,
        onValueChange = setQuery,
        modifier = Modifier.fillMaxWidth(),
        placeholder = {
            Text(text = stringResource(R.string.screen_people_tab_search))
        },
        leadingIcon = {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_compound_search),
                contentDescription = null,
                tint = ElementTheme.colors.iconSecondary,
            )
        },
        trailingIcon = clearButton,
        singleLine = true,
        shape = shape,
        colors = colors,
    )
    Spacer(Modifier.height(14.dp))
    // The body is chosen from the normalized query, while the text field keeps showing the raw
    // text the user typed.
    val normalized = PeopleSearchFilter.normalizeUsernameQuery(query)
    // Branch order matters. An empty normalized query always shows the hint, even if a page or an
    // error is still stored. The spinner, error and no-results states appear only while the page
    // has no items. Once items exist, the list is shown even during loading or after an error.
    when {
        normalized.length == 0 -> {
            Box(
                Modifier.fillMaxSize().padding(horizontal = 24.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(R.string.screen_people_search_empty_hint),
                    style = ElementTheme.typography.fontBodyMdRegular,
                    color = ElementTheme.colors.textSecondary,
                    textAlign = TextAlign.Center,
                )
            }
        }
        // Full-screen spinner for the first load only; later loads show the footer spinner inside
        // the list instead.
        isSearching && searchPage.items.isEmpty() -> {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        }
        // onRetry bumps a counter in PeopleView, which restarts the search effect with the same
        // query and limit.
        hasSearchError && searchPage.items.isEmpty() -> {
            Column(
                Modifier.fillMaxWidth().padding(top = 32.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(R.string.screen_people_search_error),
                    color = ElementTheme.colors.textSecondary,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(8.dp))
                TextButton(
                    onClick = onRetry,
                ) {
                    androidx.compose.material3.Text(text = stringResource(R.string.common_retry))
                }
            }
        }
        // showUsernameNoResults is true only after a load for this exact text has succeeded, so
        // typing a new query does not flash "no results" before its own load ends.
        showUsernameNoResults && searchPage.items.isEmpty() -> {
            Box(
                Modifier.fillMaxSize().padding(horizontal = 24.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(R.string.screen_people_search_no_results),
                    style = ElementTheme.typography.fontBodyMdRegular,
                    color = ElementTheme.colors.textSecondary,
                    textAlign = TextAlign.Center,
                )
            }
        }
        else -> {
            // Results are shown in the order of searchPage.items; each tap opens a direct message
            // with that user's ID.
            LazyColumn(
                Modifier.fillMaxSize(),
            ) {
                // statusText is null here, so each row's presence label falls back to the full
                // user ID.
                items(searchPage.items) { user ->
                    TuBodyUserRow(
                        user = user,
                        isOnline = presenceOf(user.userId.value),
                        onClick = { onDirectMessage(user.userId.value) },
                        statusText = null,
                    )
                }
                // Reaching the end of the list asks for more results
                item {
                    // This footer runs the effect when it enters composition and again whenever
                    // the item count changes while it is shown. For example, with 20 items visible
                    // the limit goes to 40; a reply with 35 items raises it to 60; another reply
                    // with 35 leaves the key unchanged, so no further request is made while the
                    // footer stays on screen.
                    LaunchedEffect(searchPage.items.size) {
                        onVisibleRangeChanged()
                    }
                }
                // Footer spinner while a larger page is loading beneath the results already shown.
                if (isSearching) {
                    item {
                        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator()
                        }
                    }
                }
            }
        }
    }
}

/**
 * Holds all search state and performs the loading through onSearchLoadMore, which receives the
 * normalized query and the number of results wanted and returns a whole page. That page replaces
 * the previous one rather than being appended.
 */
@Composable
fun PeopleView(
    onDirectMessage: (String) -> Unit,
    onSearchLoadMore: suspend (String, Int) -> PeopleSearchPage,
    presenceOf: (String) -> TuBodyPresence,
    modifier: Modifier,
    initialSection: PeopleSection?,
    searchPageContent: (@Composable (() -> Unit) -> Unit)?,
) {
    // Keyed on initialSection, so passing a different initial section resets the selection; null
    // starts on CloseFriends.
    val section = rememberSaveable(initialSection) {
        mutableStateOf(initialSection ?: PeopleSection.CloseFriends)
    }
    // Saved across recreation together with the limit, while the page and the flags below are not.
    // After recreation, the effect loads again on its first run.
    val query = rememberSaveable {
        mutableStateOf("")
    }
    // Number of results requested for the current query
    val loadedSearchKeyHash = rememberSaveable {
        // 20 is the page step: the limit starts here, is reset here on every edit, and grows by 20
        // at each end-of-list signal.
        mutableIntStateOf(20)
    }
    // Bumped to run the search again after an error
    val loadMoreSearchKeyHash = remember {
        // Only the fact that the value changes matters: it is a LaunchedEffect key, and its number
        // is never read.
        mutableIntStateOf(0)
    }
    // The page, the flags and the last-shown query use plain remember, so they are lost on
    // recreation and rebuilt by the effect.
    val page = remember {
        mutableStateOf(PeopleSearchPage())
    }
    val isSearching = remember {
        mutableStateOf(false)
    }
    val hasError = remember {
        mutableStateOf(false)
    }
    // Query whose results are currently shown
    val lastPageKeyHash = remember {
        mutableStateOf("")
    }
    // Recomputed only when the raw text changes; the effect reads this value but is keyed on the
    // raw text.
    val committedQuery = remember(query.value) {
        PeopleSearchFilter.normalizeUsernameQuery(query.value)
    }
    // Any key change cancels the running call and starts a new one. Typing each character
    // therefore abandons the previous request, and only the latest text can update the page.
    LaunchedEffect(section.value, query.value, loadedSearchKeyHash.intValue, loadMoreSearchKeyHash.intValue) {
        // Leaving Search does nothing and keeps the old page. Returning changes the section key,
        // so the current query is loaded again.
        if (section.value != PeopleSection.Search) {
            return@LaunchedEffect
        }
        // An empty normalized query clears everything, so the body falls back to the hint and a
        // stale "no results" state cannot appear.
        if (committedQuery.isEmpty()) {
            isSearching.value = false
            hasError.value = false
            lastPageKeyHash.value = ""
            page.value = PeopleSearchPage()
            return@LaunchedEffect
        }
        isSearching.value = true
        hasError.value = false
        try {
            // The limit is read at call time, so a larger limit requests the whole list again, up
            // to that size.
            page.value = onSearchLoadMore(committedQuery, loadedSearchKeyHash.intValue)
            // The raw text, not the normalized one, is stored so that it can be compared directly
            // with query.value for the no-results check.
            lastPageKeyHash.value = query.value
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The previous page is kept on failure, so the error screen appears only when there
            // was nothing to show yet.
            hasError.value = true
        }
        // Not reached on cancellation; the run that replaced this one clears the loading flag when
        // it finishes.
        isSearching.value = false
    }
    Column(
        modifier = modifier.fillMaxSize().padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Selecting a section only changes local state; the effect reacts to it.
        PeopleGlassSegmentBar(section.value, onSelect = {
            section.value = it
        })
        Spacer(Modifier.height(14.dp))
        when (section.value) {
            PeopleSection.Search -> {
                // Each edit resets the limit to 20, so a new query starts again from the first
                // page. Retry and end-of-list only bump effect keys; no callback here loads data
                // directly.
                PeopleSearchSection(
                    query = query.value,
                    setQuery = {
                        query.value = it
                        loadedSearchKeyHash.intValue = 20
                    },
                    isSearching = isSearching.value,
                    hasSearchError = hasError.value,
                    showUsernameNoResults = lastPageKeyHash.value == query.value && committedQuery.isNotEmpty(),
                    searchPage = page.value,
                    onRetry = { loadMoreSearchKeyHash.intValue++ },
                    onVisibleRangeChanged = { loadedSearchKeyHash.intValue += 20 },
                    onDirectMessage = onDirectMessage,
                    presenceOf = presenceOf,
                )
            }
            // The slot receives a callback that switches to Search, so the close-friends content
            // can offer the same way out as the placeholder.
            PeopleSection.CloseFriends -> {
                if (searchPageContent != null) {
                    searchPageContent {
                        section.value = PeopleSection.Search
                    }
                } else {
                    CloseFriendsEmptyPlaceholder(onFindFriends = {
                        section.value = PeopleSection.Search
                    })
                }
            }
            // Nothing is drawn below the bar for this section, and the segment bar offers no
            // button that selects it.
            PeopleSection.DateLetter -> Unit
        }
    }
}

/**
 * One tappable glass card for a user: avatar with presence and story ring, name with badge and
 * optional close-friend star, an optional status preview, and a presence label. An optional
 * trailing slot can be added.
 */
@Composable
fun TuBodyUserRow(
    user: MatrixUser,
    isOnline: TuBodyPresence,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    statusText: String?,
    isCloseFriend: Boolean = false,
    userTuProfileStatus: TuBodyProfileStatus? = null,
    badgeLootSlot: (@Composable () -> Unit)? = null,
) {
    val userId = user.userId
    val storiesController = LocalTuBodyStoriesController.current
    // Taps on the avatar open stories only when this state is Active (see ringModifier below).
    val storyRingState = rememberTuBodyStoryRingState(userId)
    // The label text comes from statusText. For example, "alice" and "@alice" both become
    // "@alice", while null or blank falls back to the full user ID.
    val username = statusText
        ?.takeIf { it.isNotBlank() }
        ?.let { "@" + it.removePrefix("@") }
        ?: userId.value
    // When no appearance is loaded, both style IDs are null and the avatar is drawn without a
    // frame or glow.
    val accessory = rememberTuBodyAppearance(userId).value
    val frameStyleId = accessory?.frameStyleId
    val glowStyleId = accessory?.glowStyleId
    // Profile status first, then the Matrix status set by the user
    val preview = userTuProfileStatus?.formattedDisplay()?.takeIf { line ->
        line.isNotBlank()
    } ?: (user.displayedStatus as? DisplayedStatus.UserSet)?.status?.let { matrixStatus ->
        listOf(matrixStatus.emoji, matrixStatus.text)
            .filter { part ->
                part.isNotBlank()
            }
            .joinToString(" ")
            .takeIf { line ->
                line.isNotBlank()
            }
    }
    // The preview line uses a non-blank profile status first. Otherwise, for a UserSet Matrix
    // status, it joins the non-blank emoji and text with a space; for example, a blank emoji and
    // the text "busy" give "busy". If every part is blank, preview is null.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .tubodyGlassCard(22.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only an active story ring gets its own circular click target. Otherwise taps on the
        // avatar fall through to the row's onClick.
        val ringModifier = if (storyRingState is TuBodyStoryRingState.Active) {
            Modifier.clip(CircleShape).clickable { storiesController.onClick(user) }
        } else {
            Modifier
        }
        // The presence indicator wraps the story-ring avatar, so it is drawn around or over it.
        TuBodyPresenceAvatar(isOnline) {
            TuBodyStoryRingAvatar(
                state = storyRingState,
                modifier = ringModifier,
                user = user,
                frameStyleId = frameStyleId,
                glowStyleId = glowStyleId,
            )
        }
        Spacer(Modifier.width(12.dp))
        Column(
            Modifier.weight(1f),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f, fill = false) lets a long name shrink and ellipsize while the badge
                // and star stay visible right after it.
                androidx.compose.material3.Text(
                    text = user.getBestName(),
                    modifier = Modifier.weight(1f, fill = false),
                    color = ElementTheme.colors.textPrimary,
                    style = ElementTheme.typography.fontBodyLgMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // A 15.dp badge for this user ID; the last argument is passed as false.
                TuBodyUserBadge(
                    user.userId,
                    Modifier.padding(start = 4.dp),
                    15.dp,
                    false,
                )
                // The star reuses the close-friends tab label as its content description, with a
                // darker amber in light theme for contrast.
                if (isCloseFriend) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_compound_favourite_solid),
                        contentDescription = stringResource(
                            id = R.string.screen_people_tab_close_friends,
                        ),
                        modifier = Modifier.padding(start = 4.dp).size(14.dp),
                        tint = if (ElementTheme.isLightTheme) {
                            Color(0xFFE5A100)
                        } else {
                            Color(0xFFFFCA28)
                        },
                    )
                }
            }
            // The line is omitted entirely when there is no preview, so rows without a status are
            // one line shorter.
            if (preview != null) {
                androidx.compose.material3.Text(
                    text = preview,
                    color = ElementTheme.colors.textPrimary,
                    style = ElementTheme.typography.fontBodySmRegular,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // The presence label shows the username derived above next to the presence state.
            TuBodyPresenceLabel(isOnline, Modifier, username)
        }
        // The 8.dp gap is added only with the slot, so rows without it keep the text column flush
        // to the end.
        if (badgeLootSlot != null) {
            Spacer(Modifier.width(8.dp))
            badgeLootSlot()
        }
    }
}
