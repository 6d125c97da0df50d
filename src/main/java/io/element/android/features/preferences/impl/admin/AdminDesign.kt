/*
 * Shared building blocks of the admin panel: helpers that format times, byte sizes, fractions and
 * container states, and Compose pieces (cards, rows, buttons, fields, gauges, charts, dialogs)
 * that the panel's screens assemble. AdminTone links them: accent() and adminToneColor() turn a
 * tone into colours, and meters, ring gauges, banners and pills pick a tone from their data. Most
 * pieces are built from AdminCard and AdminIconTile. Several overloads only rename or reorder
 * parameters and forward to the fuller version. None of the pieces remembers state; they draw from
 * their arguments and report input through callbacks.
 */
@file:JvmName("AdminDesignUi")

package io.element.android.features.preferences.impl.admin

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import coil3.compose.AsyncImage
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.components.avatar.AvatarSize
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import ua.tubody.messenger.R
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// The admin panel's design pieces, called by name from the panel's views. Their compiled forms
// (taking the composer and the changed and default masks) are the members of [AdminDesignKt].

private val CardShape = RoundedCornerShape(20.dp)

/** The accent that draws a display tone (an icon tile of that tone). */
fun accent(tone: AdminTone): AdminAccent = when (tone) {
    AdminTone.Ok -> AdminAccent.Emerald
    AdminTone.Warn -> AdminAccent.Amber
    AdminTone.Critical -> AdminAccent.Rose
    AdminTone.Neutral -> AdminAccent.Slate
}

/** The colour of a display tone. */
@Composable
fun adminToneColor(tone: AdminTone): Color = when (tone) {
    // This is the same tone-to-accent mapping as accent() above, taking the main colour; change
    // both together so a tile and a dot of one tone keep the same hue.
    AdminTone.Ok -> AdminAccent.Emerald.main
    AdminTone.Warn -> AdminAccent.Amber.main
    AdminTone.Critical -> AdminAccent.Rose.main
    AdminTone.Neutral -> AdminAccent.Slate.main
}

@JvmName("adminToneColorOf")
@Composable
fun AdminTone.adminToneColor(): Color = adminToneColor(this)

/** A timestamp in milliseconds as local date and time; 0 or less is shown as a dash. */
fun adminFormatTs(millis: Long): String =
    if (millis <= 0L) "—" else SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(Date(millis))

/**
 * A separate JVM name is needed for the same reason as adminToneColorOf: the extension and the
 * top-level function would share a signature.
 */
@JvmName("adminFormatTsOf")
fun Long.adminFormatTs(): String = adminFormatTs(this)

/** A byte count in binary units (B, KB, MB, GB, TB). */
fun adminFormatBytes(bytes: Long): String {
    // Counts below 1024, negative ones included, stay in whole bytes, e.g. 512 gives "512 B".
    // Anything larger is divided once into KB before the loop.
    if (bytes < 1024L) return "$bytes B"
    val units = listOf("KB", "MB", "GB", "TB")
    var value = bytes.toDouble() / 1024.0
    var unit = 0
    // Divides by 1024 while the value still reaches the next unit, stopping at TB. For example,
    // 5,368,709,120 bytes gives 5,242,880 KB, then 5120 MB, then 5.0 GB.
    while (value >= 1024.0 && unit < units.lastIndex) {
        value /= 1024.0
        unit++
    }
    // Locale.US keeps the decimal point a dot on every device locale, with one decimal place, e.g.
    // 1536 bytes gives "1.5 KB".
    return String.format(Locale.US, "%.1f %s", value, units[unit])
}

/**
 * A separate JVM name keeps the extension from clashing with the top-level
 * adminFormatBytes(bytes).
 */
@JvmName("adminFormatBytesOf")
fun Long.adminFormatBytes(): String = adminFormatBytes(this)

/** The share of [used] in [total], or null when the total is unknown (0 or less). */
fun fraction(used: Long?, total: Long?): Float? =
    if (used != null && total != null && total > 0L) (used.toDouble() / total).toFloat() else null

/** "used / total" in readable sizes, or [unavailable] when either is unknown. */
fun bytesPair(used: Long?, total: Long?, unavailable: String): String =
    if (used == null || total == null) unavailable else "${adminFormatBytes(used)} / ${adminFormatBytes(total)}"

/** The tone of a container's display state ("running (healthy)", "exited", ...). */
fun containerTone(displayState: String?): AdminTone {
    // The state is lower-cased so matching ignores case; a null state becomes empty and falls
    // through to Neutral.
    val state = displayState?.lowercase().orEmpty()
    return when {
        // The order of checks matters: "unhealthy" contains "healthy", so the Critical test must
        // come before the Ok one. For example, "running (unhealthy)" ends up Critical.
        state.contains("unhealthy") || state.contains("exited") || state.contains("dead") -> AdminTone.Critical
        state.contains("restarting") || state.contains("starting") || state.contains("paused") -> AdminTone.Warn
        // Ok covers running or healthy states and status text that begins with "up", e.g. "Up 2
        // hours" gives Ok. Anything else, such as "created", is Neutral.
        state.contains("running") || state.contains("healthy") || state.startsWith("up") -> AdminTone.Ok
        else -> AdminTone.Neutral
    }
}

@Composable
fun AdminCard(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    highlighted: Boolean = false,
    padding: PaddingValues = PaddingValues(14.dp),
    corner: Dp = 20.dp,
    spacing: Dp = 0.dp,
    verticalSpacing: Dp = spacing,
    elevated: Boolean = false,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The default 20dp corner reuses the shared CardShape instead of building a new shape on each
    // call.
    val shape = if (corner == 20.dp) CardShape else RoundedCornerShape(corner)
    // An elevated card (a profile's header card) stands out with a shadow over the same fill.
    var base = (if (elevated) modifier.shadow(4.dp, shape) else modifier).fillMaxWidth().clip(shape).background(Color(0x14808080))
    // The highlight border comes after the clip and fill, so it traces the same rounded outline on
    // top of the background.
    if (highlighted) base = base.border(1.dp, AdminAccent.Blue.main, shape)
    // clickable comes after clip, so the ripple stays inside the corners. It comes before padding,
    // so the whole card, padding included, is the touch target.
    if (onClick != null) base = base.clickable(onClick = onClick)
    // verticalSpacing defaults to spacing, so a single value sets the gap between children unless
    // the caller overrides the vertical one.
    Column(modifier = base.padding(padding), verticalArrangement = Arrangement.spacedBy(verticalSpacing), content = content)
}

@Composable
fun AdminDivider(modifier: Modifier = Modifier) {
    // A translucent grey line reads on both light and dark backgrounds, with 2dp of space above
    // and below.
    HorizontalDivider(modifier = modifier.padding(vertical = 2.dp), color = Color(0x1F808080))
}

/**
 * title and text name the same label: text defaults to title, and only text is drawn, upper-cased.
 */
@Composable
fun AdminSectionLabel(
    title: String = "",
    modifier: Modifier = Modifier,
    action: String? = null,
    onAction: (() -> Unit)? = null,
    text: String = title,
) {
    Row(modifier = modifier.fillMaxWidth().padding(top = 8.dp, bottom = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(text = text.uppercase(), modifier = Modifier.weight(1f), fontSize = 12.sp, fontWeight = FontWeight.SemiBold, color = AdminAccent.Slate.main)
        if (action != null) {
            // The action text is clickable only when onAction is given; an action without a
            // handler shows as plain blue text.
            val actionModifier = if (onAction != null) Modifier.clickable(onClick = onAction) else Modifier
            Text(text = action, modifier = actionModifier, fontSize = 12.sp, color = AdminAccent.Blue.main)
        }
    }
}

@Composable
fun AdminLoading(modifier: Modifier = Modifier) {
    // This centred spinner box with 24dp padding is also what AdminLoadingState shows before a
    // retry is needed.
    Box(modifier = modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

@Composable
fun AdminEmptyState(icon: ImageVector, title: String, modifier: Modifier = Modifier) {
    Column(modifier = modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(imageVector = icon, contentDescription = null, tint = AdminAccent.Slate.main, modifier = Modifier.size(32.dp))
        Spacer(Modifier.height(8.dp))
        Text(text = title, color = AdminAccent.Slate.main)
    }
}

@Composable
fun AdminErrorBox(message: String, onRetry: () -> Unit, modifier: Modifier = Modifier) {
    AdminCard(modifier = modifier) {
        // The message takes the Critical colour, and the button beneath it runs onRetry.
        Text(text = message, color = adminToneColor(AdminTone.Critical))
        TextButton(onClick = onRetry) { Text(text = "↻") }
    }
}

@Composable
fun AdminStatusDot(tone: AdminTone, modifier: Modifier = Modifier, size: Dp = 8.dp) {
    Box(modifier = modifier.size(size).clip(CircleShape).background(adminToneColor(tone)))
}

/**
 * label and text name the same string; text defaults to label and is the one drawn.
 */
@Composable
fun AdminStatusPill(
    label: String = "",
    tone: AdminTone,
    modifier: Modifier = Modifier,
    compact: Boolean = false,
    showDot: Boolean = true,
    text: String = label,
) {
    // The background is the tone colour at 15% alpha and the text the full colour, so each pill
    // reads as a single hue.
    val color = adminToneColor(tone)
    Row(
        modifier = modifier.clip(CircleShape).background(color.copy(alpha = 0.15f))
            .padding(horizontal = if (compact) 6.dp else 10.dp, vertical = if (compact) 2.dp else 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With showDot false, both the dot and its 4dp gap are dropped, leaving only the text.
        if (showDot) {
            AdminStatusDot(tone, size = 6.dp)
            Spacer(Modifier.width(4.dp))
        }
        Text(text = text, color = color, fontSize = if (compact) 11.sp else 12.sp, maxLines = 1)
    }
}

@Composable
fun AdminIconTile(icon: ImageVector, accent: AdminAccent, modifier: Modifier = Modifier, size: Dp = 36.dp) {
    // The corner radius is a third of the size and the icon 55% of it, so the tile scales as one
    // piece; e.g. 36dp gives 12dp corners and a 19.8dp icon.
    Box(
        modifier = modifier.size(size).clip(RoundedCornerShape(size / 3)).background(accent.main.copy(alpha = 0.15f)),
        contentAlignment = Alignment.Center,
    ) {
        Icon(imageVector = icon, contentDescription = null, tint = accent.main, modifier = Modifier.size(size * 0.55f))
    }
}

@Composable
fun AdminStatTile(
    icon: ImageVector,
    accent: AdminAccent,
    value: String,
    label: String,
    modifier: Modifier = Modifier,
    sub: String? = null,
    tone: AdminTone? = null,
    onClick: (() -> Unit)? = null,
) {
    // A stat tile is a tighter AdminCard with 12dp padding and 16dp corners; with onClick the
    // whole tile takes the click.
    AdminCard(modifier = modifier, onClick = onClick, padding = PaddingValues(12.dp), corner = 16.dp) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            AdminIconTile(icon, accent, size = 28.dp)
            // With a tone, the weighted spacer pushes the status dot to the far end of the icon
            // row; without one, the icon stands alone.
            if (tone != null) {
                Spacer(Modifier.weight(1f))
                AdminStatusDot(tone)
            }
        }
        Spacer(Modifier.height(8.dp))
        Text(text = value, fontSize = 20.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Text(text = label, fontSize = 12.sp, color = AdminAccent.Slate.main, maxLines = 1, overflow = TextOverflow.Ellipsis)
        if (sub != null) Text(text = sub, fontSize = 11.sp, color = AdminAccent.Slate.main, maxLines = 1)
    }
}

@Composable
fun AdminNavRow(
    icon: ImageVector,
    accent: AdminAccent,
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    onClick: (() -> Unit)? = null,
    titleColor: Color = Color.Unspecified,
    trailing: (@Composable () -> Unit)? = null,
) {
    // clickable is applied before fillMaxWidth and the vertical padding, so the full-width row,
    // padding included, takes the click.
    val base = if (onClick != null) modifier.clickable(onClick = onClick) else modifier
    Row(modifier = base.fillMaxWidth().padding(vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        AdminIconTile(icon, accent, size = 32.dp)
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, color = titleColor, maxLines = 1, overflow = TextOverflow.Ellipsis)
            if (subtitle != null) Text(text = subtitle, fontSize = 12.sp, color = AdminAccent.Slate.main, maxLines = 2, overflow = TextOverflow.Ellipsis)
        }
        when {
            trailing != null -> trailing()
            onClick != null -> Text(text = "›", color = AdminAccent.Slate.main, fontSize = 18.sp)
        }
    }
}

/**
 * label and text, and icon and leadingIcon, are pairs of names for one value; the second of each
 * defaults to the first and is the one used. onClick may return anything, and its result is
 * dropped.
 */
@Composable
fun AdminSecondaryButton(
    label: String = "",
    onClick: () -> Any?,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    tint: Color = Color.Unspecified,
    enabled: Boolean = true,
    compact: Boolean = false,
    fillMaxWidth: Boolean = false,
    text: String = label,
    leadingIcon: ImageVector? = icon,
) {
    // Color.Unspecified means no tint was given, and both the icon and the text fall back to the
    // blue accent.
    val color = if (tint == Color.Unspecified) AdminAccent.Blue.main else tint
    OutlinedButton(
        onClick = { onClick() },
        modifier = if (fillMaxWidth) modifier.fillMaxWidth() else modifier,
        enabled = enabled,
        contentPadding = if (compact) PaddingValues(horizontal = 10.dp, vertical = 4.dp) else PaddingValues(horizontal = 16.dp, vertical = 8.dp),
    ) {
        if (leadingIcon != null) {
            Icon(imageVector = leadingIcon, contentDescription = null, tint = color, modifier = Modifier.size(if (compact) 14.dp else 18.dp))
            Spacer(Modifier.width(6.dp))
        }
        Text(text = text, color = color, fontSize = if (compact) 12.sp else 14.sp)
    }
}

/** The filled main action of a card or dialog; [showProgress] (or [loading]) shows a spinner instead of the icon. */
@Composable
fun AdminPrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    enabled: Boolean = true,
    showProgress: Boolean = false,
    loading: Boolean = false,
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(containerColor = AdminAccent.Blue.main),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp),
    ) {
        // showProgress and loading have the same effect. The button stays clickable while the
        // spinner shows unless enabled is also false.
        if (showProgress || loading) {
            CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp, color = Color.White)
            Spacer(Modifier.width(8.dp))
        } else if (icon != null) {
            Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(8.dp))
        }
        Text(text = text, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * label, placeholder and suffix are each one line of text; placeholder and suffix are added only
 * when not null.
 */
@Composable
fun AdminTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    placeholder: String? = null,
    singleLine: Boolean = true,
    isError: Boolean = false,
    readOnly: Boolean = false,
    password: Boolean = false,
    minLines: Int = 1,
    suffix: String? = null,
    isNumeric: Boolean = false,
) {
    // minLines above 1 turns off singleLine even if it is true, and minLines below 1 is raised to
    // 1. isNumeric only switches to a number keyboard and does not filter what is typed.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        // A label longer than its place (an account id, an address) took another width at each of the field's
        // measures, so the field measured again without end: it keeps one line and takes no width of its own.
        label = { Text(text = label, maxLines = 1, modifier = Modifier.layout { measurable, constraints -> measurable.measure(constraints).let { layout(0, it.height) { it.place(0, 0) } } }) },
        placeholder = placeholder?.let { { Text(text = it) } },
        suffix = suffix?.let { { Text(text = it) } },
        singleLine = singleLine && minLines <= 1,
        minLines = minLines.coerceAtLeast(1),
        isError = isError,
        readOnly = readOnly,
        visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = if (isNumeric) KeyboardOptions(keyboardType = KeyboardType.Number) else KeyboardOptions.Default,
    )
}

@Composable
fun AdminSearchField(value: String, onValueChange: (String) -> Unit, hint: String, modifier: Modifier = Modifier) {
    // A pill-shaped, one-line search box whose hint is a placeholder, not a floating label.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        placeholder = { Text(text = hint) },
        singleLine = true,
        shape = CircleShape,
    )
}

@Composable
fun AdminSwitch(checked: Boolean, onCheckedChange: (Boolean) -> Unit, enabled: Boolean = true) {
    Switch(checked = checked, onCheckedChange = onCheckedChange, enabled = enabled)
}

@Composable
fun AdminSwitchRow(
    icon: ImageVector,
    accent: AdminAccent,
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    busy: Boolean = false,
) {
    Row(modifier = modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        AdminIconTile(icon, accent, size = 32.dp)
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title)
            if (subtitle != null) Text(text = subtitle, fontSize = 12.sp, color = AdminAccent.Slate.main)
        }
        // While busy, a spinner shows beside the switch and the switch is disabled, so it takes no
        // input until busy clears.
        if (busy) CircularProgressIndicator(modifier = Modifier.size(18.dp).padding(end = 8.dp), strokeWidth = 2.dp)
        AdminSwitch(checked, onCheckedChange, enabled = !busy)
    }
}

@Composable
fun AdminCheckRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit, modifier: Modifier = Modifier, subtitle: String? = null) {
    // Tapping the row passes the negated value, and the Checkbox reports its own taps through the
    // same callback, so either way the caller gets the new checked state.
    Row(
        modifier = modifier.fillMaxWidth().clickable { onCheckedChange(!checked) }.padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        androidx.compose.material3.Checkbox(checked = checked, onCheckedChange = onCheckedChange)
        Column {
            Text(text = label)
            if (subtitle != null) Text(text = subtitle, fontSize = 12.sp, color = AdminAccent.Slate.main)
        }
    }
}

/** Chips, one per option (value and label), wrapped onto as many lines as they need; the option equal to [selected] is marked. */
@Composable
fun <T> AdminChipRow(options: List<Pair<T, String>>, selected: T?, onSelect: (T) -> Unit, modifier: Modifier = Modifier) {
    // Only horizontal spacing is set, so wrapped lines of chips sit directly under one another.
    FlowRow(modifier = modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        for ((value, label) in options) {
            // A null selected marks no chip; if several options share the selected value, each of
            // them shows as selected.
            FilterChip(selected = value == selected, onClick = { onSelect(value) }, label = { Text(text = label) })
        }
    }
}

/**
 * modifier is nullable here, and null stands for a plain Modifier.
 */
@Composable
fun AdminBanner(success: String?, error: String?, onErrorAction: () -> Unit, modifier: Modifier? = null) {
    // The error wins when both are set; with neither, the function returns before drawing
    // anything.
    val text = error ?: success ?: return
    val tone = if (error != null) AdminTone.Critical else AdminTone.Ok
    val color = adminToneColor(tone)
    Row(
        modifier = (modifier ?: Modifier).fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(color.copy(alpha = 0.12f)).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = text, color = color, modifier = Modifier.weight(1f))
        // The ✕ button calls onErrorAction whether the banner shows a success or an error.
        TextButton(onClick = onErrorAction) { Text(text = "✕", color = color) }
    }
}

@Composable
fun AdminMeterRow(label: String, value: String, fraction: Float?, modifier: Modifier? = null) {
    // A null modifier stands for a plain Modifier, as in AdminBanner.
    Column(modifier = (modifier ?: Modifier).fillMaxWidth().padding(vertical = 6.dp)) {
        Row {
            Text(text = label, modifier = Modifier.weight(1f), fontSize = 13.sp)
            Text(text = value, fontSize = 13.sp, color = AdminAccent.Slate.main)
        }
        // A null fraction, such as the result of fraction() for an unknown total, shows the label
        // and value with no bar.
        if (fraction != null) {
            // Thresholds: 0.9 and above is Critical, 0.75 up to 0.9 is Warn, and below that is Ok;
            // e.g. 0.8 draws an amber bar.
            val tone = when {
                fraction >= 0.9f -> AdminTone.Critical
                fraction >= 0.75f -> AdminTone.Warn
                else -> AdminTone.Ok
            }
            Spacer(Modifier.height(4.dp))
            // Only the bar is clamped to 0..1; the tone above uses the raw value, so 1.2 gives a
            // full Critical bar.
            LinearProgressIndicator(
                progress = { fraction.coerceIn(0f, 1f) },
                modifier = Modifier.fillMaxWidth().height(6.dp).clip(CircleShape),
                color = adminToneColor(tone),
            )
        }
    }
}

@Composable
fun AdminInfoRow(
    label: String,
    value: String,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    valueColor: Color = Color.Unspecified,
    tint: Color = Color.Unspecified,
) {
    Row(modifier = modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        if (icon != null) {
            // With no tint given, the icon falls back to slate; the value text keeps valueColor,
            // which defaults to the theme colour.
            Icon(imageVector = icon, contentDescription = null, tint = if (tint == Color.Unspecified) AdminAccent.Slate.main else tint, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(10.dp))
        }
        Text(text = label, modifier = Modifier.weight(1f), fontSize = 13.sp)
        Text(text = value, fontSize = 13.sp, color = valueColor)
    }
}

/** A round avatar: the picture at [avatarUrl] over the first letter of the display name (or the user id), ringed in [accent]. */
@Composable
fun AdminUserAvatar(
    userId: String,
    displayName: String?,
    avatarUrl: String?,
    modifier: Modifier = Modifier,
    size: Dp = 40.dp,
    accent: AdminAccent? = null,
) {
    // A blank or null display name falls back to the user id without its leading @, so
    // "@bob:example.org" shows the letter "B".
    val name = displayName?.takeIf { it.isNotBlank() } ?: userId.removePrefix("@")
    // Without an explicit accent, the colour comes from the user id's hash. Masking with
    // 0x7fffffff clears the sign bit so the index is never negative, and the same id always maps
    // to the same one of the 10 accents.
    val color = (accent ?: AdminAccent.entries[(userId.hashCode() and 0x7fffffff) % AdminAccent.entries.size]).main
    var base = modifier.size(size).clip(CircleShape).background(color.copy(alpha = 0.2f))
    // Only an explicit accent adds the 2dp ring; hashed colours get just the tinted fill.
    if (accent != null) base = base.border(2.dp, color, CircleShape)
    Box(modifier = base, contentAlignment = Alignment.Center) {
        // The letter is drawn first and the image over it, so the letter shows until the image
        // draws. The font is 40% of the size, e.g. 16sp on a 40dp avatar.
        Text(text = name.take(1).uppercase(), color = color, fontWeight = FontWeight.Bold, fontSize = (size.value * 0.4f).sp)
        if (!avatarUrl.isNullOrEmpty()) {
            AsyncImage(model = AvatarData(userId, displayName, avatarUrl, AvatarSize.UserListItem), contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.size(size))
        }
    }
}

/** A ring filled to [fraction] (none when null), with [label] inside and title and subtitle below. */
@Composable
fun AdminRingGauge(fraction: Float?, title: String, subtitle: String, modifier: Modifier = Modifier, size: Dp = 72.dp, label: String = "") {
    // These are the same thresholds as AdminMeterRow, plus Neutral (slate) for an unknown
    // fraction, which draws only the faint track.
    val tone = when {
        fraction == null -> AdminTone.Neutral
        fraction >= 0.9f -> AdminTone.Critical
        fraction >= 0.75f -> AdminTone.Warn
        else -> AdminTone.Ok
    }
    val color = adminToneColor(tone)
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Box(modifier = Modifier.size(size), contentAlignment = Alignment.Center) {
            Canvas(modifier = Modifier.size(size)) {
                val stroke = Stroke(width = 8.dp.toPx(), cap = StrokeCap.Round)
                // The track is a full circle at 15% alpha starting at -90 degrees, the top. The
                // fill starts there and sweeps clockwise by 360 times the clamped fraction, e.g.
                // 0.25 gives a quarter ring.
                drawArc(color.copy(alpha = 0.15f), -90f, 360f, false, style = stroke)
                if (fraction != null) drawArc(color, -90f, 360f * fraction.coerceIn(0f, 1f), false, style = stroke)
            }
            Text(text = label, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        }
        Text(text = title, fontSize = 12.sp)
        Text(text = subtitle, fontSize = 11.sp, color = AdminAccent.Slate.main)
    }
}

/**
 * A line chart of [values] (oldest first) under [title] and [content]; the scale runs from 0 to
 * [maxValue] when given, else over the data.
 */
@Composable
fun AdminLineChart(
    values: List<Float>,
    accent: AdminAccent,
    title: String?,
    content: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
    height: Dp = 120.dp,
    maxValue: Float? = null,
) {
    // A title, when given, sits above the caller's content, followed by an 8dp gap and then the
    // chart.
    Column(modifier = modifier.fillMaxWidth()) {
        if (title != null) Text(text = title, fontSize = 12.sp, color = AdminAccent.Slate.main)
        content()
        Spacer(Modifier.height(8.dp))
        Canvas(modifier = Modifier.fillMaxWidth().height(height)) {
            // Nothing is drawn for an empty list, where min() and max() below would throw.
            if (values.isEmpty()) return@Canvas
            // With maxValue, the scale is pinned to 0..maxValue; without it, the scale spans the
            // data's own minimum to maximum.
            val min = if (maxValue != null) 0f else values.min()
            val rawMax = maxValue ?: values.max()
            // The range is widened to at least 1 so the division below never hits zero. For
            // example, [5, 5] gives min 5 and max 6, and the line runs along the bottom.
            val max = if (rawMax < min + 1f) min + 1f else rawMax
            // Points are spread over the full width, the first at 0 and the last at the right
            // edge; a single value gets step 0.
            val step = if (values.size > 1) size.width / (values.size - 1) else 0f
            // The y axis is flipped because canvas y grows downward: min sits on the bottom edge
            // and max on the top.
            fun point(i: Int) = Offset(i * step, size.height - (values[i] - min) / (max - min) * size.height)
            for (i in 1 until values.size) {
                // Each segment joins two neighbouring points and is stroked with the accent's
                // horizontal gradient.
                drawLine(brush = accent.horizontal, start = point(i - 1), end = point(i), strokeWidth = 2.dp.toPx(), cap = StrokeCap.Round)
            }
            // A single value has no segment to draw, so it is marked with a 3dp dot instead.
            if (values.size == 1) drawCircle(accent.main, 3.dp.toPx(), point(0))
        }
    }
}

/**
 * The line chart sits in an AdminCard, with the icon, title and latest value in the chart's
 * content slot, so the chart's own title is left null.
 */
@Composable
fun ChartCard(title: String, icon: ImageVector, accent: AdminAccent, series: List<Float>, maxValue: Float?, formatter: (Float) -> String) {
    AdminCard {
        AdminLineChart(
            values = series,
            accent = accent,
            title = null,
            content = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    AdminIconTile(icon, accent, size = 28.dp)
                    Spacer(Modifier.width(10.dp))
                    Text(text = title, modifier = Modifier.weight(1f))
                    // The header shows the last value of the series through formatter, e.g.
                    // AdminChartFormatter(14) turns 12.6 into "13". An empty series shows no
                    // value.
                    series.lastOrNull()?.let { Text(text = formatter(it), fontWeight = FontWeight.SemiBold, color = accent.main) }
                }
            },
            maxValue = maxValue,
        )
    }
}

@Composable
fun AdminHeroCard(
    icon: ImageVector,
    accent: AdminAccent,
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    trailing: (@Composable () -> Unit)? = null,
    content: (@Composable ColumnScope.() -> Unit)? = null,
    pill: (@Composable () -> Unit)? = null,
    action: (@Composable () -> Unit)? = null,
) {
    AdminCard(modifier = modifier) {
        // In the header, trailing takes precedence over pill, so only one of them is shown.
        Row(verticalAlignment = Alignment.CenterVertically) {
            AdminIconTile(icon, accent, size = 44.dp)
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(text = title, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                if (subtitle != null) Text(text = subtitle, fontSize = 12.sp, color = AdminAccent.Slate.main)
            }
            (trailing ?: pill)?.invoke()
        }
        // content and action each get a 10dp gap above them, and only when present.
        if (content != null) {
            Spacer(Modifier.height(10.dp))
            content()
        }
        if (action != null) {
            Spacer(Modifier.height(10.dp))
            action()
        }
    }
}

/** [count] tiles, two to a row, each drawn by [tile] with its index in the row's scope, in a cell of half the row that it fills. */
@Composable
fun AdminTileGrid(count: Int, modifier: Modifier = Modifier, tile: @Composable RowScope.(Int) -> Unit) {
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // (count + 1) / 2 rounds up, so 5 tiles make 3 rows; a count of zero or less makes no
        // rows.
        for (row in 0 until (count + 1) / 2) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each row takes the indices row * 2 and row * 2 + 1, capped at count.
                for (index in row * 2 until minOf(row * 2 + 2, count)) {
                    Box(Modifier.weight(1f), propagateMinConstraints = true) { tile(this@Row, index) }
                }
                // When a row holds one tile (the last row of an odd count), a weighted spacer
                // fills the other half, so the lone tile keeps half the width.
                if (row * 2 + 1 >= count) Spacer(Modifier.weight(1f))
            }
        }
    }
}

@Composable
fun AdminDialog(
    title: String,
    dismissText: String,
    onDismiss: () -> Unit,
    confirmText: String? = null,
    onConfirm: (() -> Unit)? = null,
    destructive: Boolean = false,
    confirmEnabled: Boolean = true,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Tapping outside the dialog or pressing back calls onDismiss, the same as the dismiss button.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(text = title) },
        text = { Column(verticalArrangement = Arrangement.spacedBy(8.dp), content = content) },
        confirmButton = {
            if (confirmText != null && onConfirm != null) {
                // The confirm button shows only when both confirmText and onConfirm are set;
                // destructive turns its text the Critical colour.
                TextButton(onClick = onConfirm, enabled = confirmEnabled) {
                    Text(text = confirmText, color = if (destructive) adminToneColor(AdminTone.Critical) else Color.Unspecified)
                }
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(text = dismissText) } },
    )
}

/** A stat tile whose icon is a drawable resource tinted with [iconTint]. */
@Composable
fun AdminStatTile(
    label: String,
    value: String,
    iconRes: Int,
    iconTint: AdminAccent,
    modifier: Modifier = Modifier,
    sub: String? = null,
) {
    // The arguments are positional in the other overload's order (icon, accent, value, label,
    // modifier, sub), so label and value swap places here. tone and onClick keep their defaults.
    AdminStatTile(ImageVector.vectorResource(iconRes), iconTint, value, label, modifier, sub)
}

/** A dialog whose buttons are named by their texts and click handlers. */
@Composable
fun AdminDialog(
    title: String,
    dismissButton: String,
    onDismissRequest: () -> Unit,
    confirmButton: String,
    onConfirmClick: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
    confirmEnabled: Boolean = true,
) {
    // destructive is left false, so the confirm text always uses the default colour.
    AdminDialog(
        title = title,
        dismissText = dismissButton,
        onDismiss = onDismissRequest,
        confirmText = confirmButton,
        onConfirm = onConfirmClick,
        confirmEnabled = confirmEnabled,
        content = content,
    )
}

/** A labelled on/off switch. */
@Composable
fun AdminToggleRow(enabled: Boolean, onChange: (Boolean) -> Unit, label: String, modifier: Modifier = Modifier) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(text = label, fontSize = 14.sp, modifier = Modifier.padding(end = 8.dp))
        Switch(checked = enabled, onCheckedChange = onChange)
    }
}

@Composable
fun AdminTextButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    TextButton(onClick = onClick, modifier = modifier, enabled = enabled) { Text(text = text) }
}

/** The spinner of a load, or, when [retry] is set (the load failed), a button that runs [onRetry]. */
@Composable
fun AdminLoadingState(retry: Boolean, onRetry: () -> Unit, modifier: Modifier = Modifier) {
    if (retry) {
        Box(modifier = modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
            // The retry button takes the spinner's place in the same centred, 24dp-padded box, so
            // the layout keeps its size.
            OutlinedButton(onClick = onRetry) { Text(text = stringResource(R.string.action_retry)) }
        }
    } else {
        AdminLoading(modifier)
    }
}

/** A round tile with a drawable resource in the accent's colour. */
@Composable
fun AdminIconAvatar(iconRes: Int, accent: AdminAccent, size: Dp, modifier: Modifier = Modifier) {
    // The circle clip is added to the caller's modifier ahead of the tile's own rounded clip, so
    // the tile shows as a circle.
    AdminIconTile(ImageVector.vectorResource(iconRes), accent, modifier.clip(CircleShape), size)
}

@Composable
fun AdminCardSeparator(modifier: Modifier = Modifier) {
    // An alias of AdminDivider with the same 2dp spacing and colour.
    AdminDivider(modifier)
}

/** A drawable resource as a single-colour icon; with [onClick] it is a button, disabled unless [enabled]. */
@Composable
fun AdminSymbolMaskIcon(iconRes: Int, tint: Color, size: Dp, onClick: (() -> Unit)? = null, enabled: Boolean = true) {
    // clickable is added after size, so the touch area is exactly the icon's size.
    val base = Modifier.size(size)
    Icon(
        imageVector = ImageVector.vectorResource(iconRes),
        contentDescription = null,
        tint = tint,
        modifier = if (onClick != null) base.clickable(enabled = enabled, onClick = onClick) else base,
    )
}
