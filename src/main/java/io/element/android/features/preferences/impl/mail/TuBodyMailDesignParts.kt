package io.element.android.features.preferences.impl.mail

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.components.button.BackButton
import io.element.android.libraries.designsystem.components.tubody.tubodyGlassCard
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.tubodymail.TuBodyMailMessageSummary
import ua.tubody.messenger.R

// Pieces of the mail design that the mail screens call and the design file does not hold.

/** A top bar with only the back button (loading and signed-out screens). */
@Composable
internal fun MailBackTopBar(onBackClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(start = 4.dp, top = 4.dp, end = 12.dp, bottom = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        BackButton(onClick = onBackClick)
    }
}

/** The mail mark: a white envelope on the accent diagonal, [size] wide. */
@Composable
internal fun MailMark(size: Dp) {
    Box(
        modifier = Modifier.size(size).background(MailAccentDiagonal, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_compound_email_solid),
            contentDescription = null,
            modifier = Modifier.size(size * 0.55f),
            tint = Color.White,
        )
    }
}

/** A mail text field with a fixed [suffix] drawn after the typed text. */
@Composable
internal fun MailInputField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier,
    suffix: String,
) {
    MailTextField(
        value = value,
        onValueChange = onValueChange,
        label = label,
        modifier = modifier,
        trailing = { Text(text = suffix, style = ElementTheme.typography.fontBodyLgMedium, color = ElementTheme.colors.textSecondary) },
    )
}

/** A small pill naming a mailbox's [domain]; blue for an official mailbox. */
@Composable
internal fun MailDomainBadge(domain: String, official: Boolean) {
    val color = if (official) MailVerifiedBlue else MailIndigo
    Text(
        text = domain,
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(color.copy(alpha = 0.12f))
            .padding(horizontal = 5.dp, vertical = 1.dp),
        style = ElementTheme.typography.fontBodyXsMedium,
        color = color,
        maxLines = 1,
    )
}

/** A byte count as the mail screens show sizes and quotas. */
internal fun formatMailBytes(bytes: Long): String = formatMailSize(bytes)

/** The search field over the message list; the clear button shows while there is a query. */
@Composable
internal fun MailSearchBar(query: String, onQueryChange: (String) -> Unit, onClear: () -> Unit) {
    MailTextField(
        value = query,
        onValueChange = onQueryChange,
        label = "Поиск в почте",
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
        icon = ImageVector.vectorResource(R.drawable.ic_compound_search),
        trailing = if (query.isEmpty()) {
            null
        } else {
            {
                MailIconButton(
                    icon = ImageVector.vectorResource(R.drawable.ic_compound_close),
                    contentDescription = "Очистить",
                    onClick = onClear,
                    size = 28.dp,
                    glass = false,
                )
            }
        },
    )
}

/** A load failure over the list, with a retry button. */
@Composable
internal fun MailOfflineBanner(text: String, onRetry: () -> Unit, modifier: Modifier) {
    Row(
        modifier = modifier.fillMaxWidth().tubodyGlassCard(14.dp).padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_compound_error),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = MailDangerRed,
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            style = ElementTheme.typography.fontBodySmMedium,
            color = ElementTheme.colors.textPrimary,
        )
        MailGlassButton(text = "Повторить", onClick = onRetry, height = 32.dp)
    }
}

/** A grey placeholder of a message row while the list loads. */
@Composable
internal fun MailListSkeletonRow() {
    val shade = ElementTheme.colors.bgSubtleSecondary
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.size(40.dp).background(shade, CircleShape))
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Box(Modifier.fillMaxWidth(0.5f).height(12.dp).background(shade, RoundedCornerShape(6.dp)))
            Spacer(Modifier.height(8.dp))
            Box(Modifier.fillMaxWidth(0.85f).height(10.dp).background(shade, RoundedCornerShape(5.dp)))
        }
    }
}

/** A message of the list; a swipe from the end dismisses it ([onDismissed]). */
@Composable
internal fun TuBodyMailListRow(message: TuBodyMailMessageSummary, onClick: () -> Unit, onDismissed: () -> Unit) {
    val state = rememberSwipeToDismissBoxState()
    SwipeToDismissBox(
        state,
        {
            Box(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
                contentAlignment = Alignment.CenterEnd,
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_compound_delete),
                    contentDescription = null,
                    tint = MailDangerRed,
                )
            }
        },
        Modifier,
        false,
        true,
        true,
        { value -> if (value == SwipeToDismissBoxValue.EndToStart) onDismissed() },
    ) {
        MailMessageRow(summary = message, onClick = onClick, onToggleFlag = null)
    }
}

/** The thin line between the rows of the compose form. */
@Composable
internal fun MailTubeLine() {
    MailDivider(Modifier.padding(vertical = 2.dp))
}

/** Outlined field colours of the compose form: no box, the accent on focus. */
@Composable
internal fun mailTextFieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedBorderColor = MailIndigo,
    unfocusedBorderColor = Color.Transparent,
    focusedContainerColor = Color.Transparent,
    unfocusedContainerColor = Color.Transparent,
    cursorColor = MailIndigo,
)

/** A small outlined pill button. */
@Composable
internal fun MailPill(text: String, onClick: () -> Unit) {
    Text(
        text = text,
        modifier = Modifier
            .clip(RoundedCornerShape(14.dp))
            .border(1.dp, MailIndigo.copy(alpha = 0.6f), RoundedCornerShape(14.dp))
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        style = ElementTheme.typography.fontBodySmMedium,
        color = MailIndigo,
    )
}

/** The screen's main action, full width, with a spinner while [loading]. */
@Composable
internal fun MailPrimaryActionButton(label: String, loading: Boolean, enabled: Boolean, onClick: () -> Unit) {
    MailGradientButton(
        text = label,
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        isEnabled = enabled,
        isLoading = loading,
    )
}
