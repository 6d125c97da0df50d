/*
 * Renders the VPN settings screen from a TuBodyVpnState and turns user actions into TuBodyVpnEvent
 * calls on its eventSink. TuBodyVpnView is the entry point: it owns the permission launcher, picks
 * the status title through statusTitle, and shows live metrics only when a summary exists and the
 * connection is Connected. Byte counts and rates pass through the Long.bytes and Long.rate
 * extensions, which pick a unit by threshold and fill a string resource. VpnPowerButton derives
 * connected and busy flags from the same connection value and drives colour crossfades plus an
 * endless spin and pulse, while InfoCard, MetricRow and MetricTile are the layout pieces the
 * screen stacks.
 */
package io.element.android.features.preferences.impl.vpn

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.components.preferences.PreferencePage
import io.element.android.libraries.designsystem.components.tubody.TuBodyNeonAccent
import io.element.android.libraries.designsystem.components.tubody.TuBodyPremiumColors
import io.element.android.libraries.designsystem.components.tubody.tubodyGlassCard
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.tubodyvpn.TuBodyVpnConnection
import io.element.android.libraries.tubodyvpn.`TuBodyVpnConnection$Connected`
import io.element.android.libraries.tubodyvpn.`TuBodyVpnConnection$Connecting`
import io.element.android.libraries.tubodyvpn.`TuBodyVpnConnection$Disconnected`
import io.element.android.libraries.tubodyvpn.`TuBodyVpnConnection$Preparing`
import io.element.android.libraries.tubodyvpn.`TuBodyVpnConnection$Reconnecting`
import ua.tubody.messenger.R

/** Accent used when the tunnel is up. */
val ConnectedGreen: Color = Color(0xFF22C55E)

private val neonAccentSetup = TuBodyNeonAccent.Violet

/** Green neon accent for the connected state. */
private val ConnectedAccent = TuBodyNeonAccent(
    listOf(Color(0xFF166534), Color(0xFF16A34A), Color(0xFF4ADE80)),
    Color(0xFF86EFAC),
    ConnectedGreen,
)

/** The card title for the current connection state. */
@Composable
fun statusTitle(connection: TuBodyVpnConnection): String = when (connection) {
    // Disconnected and Preparing are matched by equality with their INSTANCE objects, while
    // Connecting, Connected and Reconnecting are matched by type; any other state falls through to
    // the failed title.
    `TuBodyVpnConnection$Disconnected`.INSTANCE -> stringResource(R.string.screen_vpn_status_off)
    `TuBodyVpnConnection$Preparing`.INSTANCE -> stringResource(R.string.screen_vpn_status_preparing)
    is `TuBodyVpnConnection$Connecting` -> stringResource(R.string.screen_vpn_status_connecting)
    is `TuBodyVpnConnection$Connected` -> stringResource(R.string.screen_vpn_status_connected)
    is `TuBodyVpnConnection$Reconnecting` ->
        if (connection.noInternet) stringResource(R.string.screen_vpn_status_no_internet)
        else stringResource(R.string.screen_vpn_status_reconnecting)
    else -> stringResource(R.string.screen_vpn_status_failed)
}

/** Human byte count with a sensible unit (B / KB / MB / GB) via string resources. */
@Composable
fun Long.bytes(): String = when {
    // Thresholds are checked from largest down, so the first match wins. The GB and MB branches
    // divide as Double to keep fractions, e.g. 1_610_612_736 bytes is 1.5 × 1024³ and formats as
    // "1.50". String.format uses the default locale, so the decimal separator follows the device.
    this >= 1024 * 1024 * 1024 -> stringResource(
        R.string.screen_vpn_unit_gb,
        "%.2f".format(this / (1024.0 * 1024 * 1024)),
    )
    // Reached for 1_048_576 up to 1_073_741_823 bytes, with one decimal place, e.g. 5_242_880
    // bytes gives "5.0".
    this >= 1024 * 1024 -> stringResource(
        R.string.screen_vpn_unit_mb,
        "%.1f".format(this / (1024.0 * 1024)),
    )
    // A right shift by 10 divides by 1024 and truncates, so 1_536 bytes shows as 1 KB, not 1.5.
    // Anything under 1024, including zero and negative values, falls to the byte string with the
    // raw count.
    this >= 1024 -> stringResource(R.string.screen_vpn_unit_kb, (this shr 10).toString())
    else -> stringResource(R.string.screen_vpn_unit_b, toString())
}

/** Human throughput rate, in Kbps or Mbps. */
@Composable
fun Long.rate(): String = if (this >= 1_000_000) {
    // Divides by a decimal million rather than 1024², with one decimal place, e.g. 1_500_000 gives
    // "1.5".
    stringResource(R.string.screen_vpn_unit_mbps, "%.1f".format(this / 1_000_000.0))
} else {
    // Integer division truncates, so 999_999 shows as 999 and anything under 1_000, including
    // zero, shows as 0.
    stringResource(R.string.screen_vpn_unit_kbps, (this / 1_000).toString())
}

/**
 * VPN screen: a [PreferencePage] hosting the power button, the traffic metrics and the info cards.
 *
 * The system VPN-permission dialog is launched whenever the presenter exposes a permission request;
 * its result is fed back to the presenter through [TuBodyVpnEvent.OnPermissionResult].
 */
@Composable
fun TuBodyVpnView(
    state: TuBodyVpnState,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The launcher is registered on every composition so the effect below always has one to call.
    // The result lambda is remembered with state as its key, so a new lambda is built whenever a
    // new state arrives and results go to that state's eventSink.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        // RESULT_OK == -1 means the user granted the VPN permission; anything else is a denial.
        onResult = remember(state) {
            { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    state.eventSink(TuBodyVpnEvent.OnPermissionResult(granted = true))
                } else {
                    state.eventSink(TuBodyVpnEvent.OnPermissionResult(granted = false))
                }
            }
        },
    )

    // Launch the system VPN permission dialog whenever the presenter requests it.
    val permissionRequest = state.permissionRequest
    // Keyed on the request value, so the dialog opens once per distinct non-null request;
    // recomposing with an equal request does not relaunch it, and a null request does nothing. The
    // request is handed straight to the launcher as the Intent to start.
    LaunchedEffect(permissionRequest) {
        state.permissionRequest?.let { permissionLauncher.launch(it) }
    }

    PreferencePage(
        title = stringResource(R.string.screen_vpn_title),
        onBackClick = onBackClick,
        modifier = modifier,
    ) {
        // Read once and shared by the power button, the title and the metrics branch, so all three
        // reflect the same connection value within one composition.
        val connection = state.connection
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            contentAlignment = Alignment.Center,
        ) {
            // When powerButtonEnabled is false the clickable inside VpnPowerButton is disabled, so
            // taps send no event at all.
            VpnPowerButton(
                connection = connection,
                enabled = state.powerButtonEnabled,
                onClick = {
                    // Connected -> Turn Off; anything else -> Turn On (a Failed tap retries).
                    state.eventSink(TuBodyVpnEvent.OnToggleConnect(connection !is `TuBodyVpnConnection$Connected`))
                },
            )
        }
        // The hint is the body and the state-dependent title sits above it, e.g. a Reconnecting
        // state with noInternet set shows the no-internet title.
        InfoCard(
            text = stringResource(R.string.screen_vpn_status_hint),
            title = statusTitle(connection),
        )

        // Live network metrics + exit node while connected; a quiet "ready" panel otherwise.
        val summary = state.summary
        // Both checks are needed: a summary present while Connecting or Reconnecting is not shown,
        // and a Connected state without a summary falls back to the placeholder card.
        if (summary != null && connection is `TuBodyVpnConnection$Connected`) {
            MetricRow(
                left = stringResource(R.string.screen_vpn_contribution_upload)
                    to summary.uploadBytesPerSecond.rate(),
                right = stringResource(R.string.screen_vpn_contribution_download)
                    to summary.downloadBytesPerSecond.rate(),
            )
            // usedBytes goes through bytes(), so e.g. 3_145_728 is shown with the MB resource as
            // "3.0".
            InfoCard(
                text = summary.usedBytes.bytes(),
                title = stringResource(R.string.screen_vpn_traffic_used),
            )
            InfoCard(
                text = summary.exitNode,
                title = stringResource(R.string.screen_vpn_exit_node_title),
            )
        } else {
            InfoCard(
                text = stringResource(R.string.screen_vpn_placeholder_body),
                title = stringResource(R.string.screen_vpn_placeholder_title),
            )
        }

        // This card sits outside the if, so it is the last item in every state.
        InfoCard(
            text = stringResource(R.string.screen_vpn_privacy_body),
            title = stringResource(R.string.screen_vpn_privacy_title),
        )
    }
}

/**
 * A glass card with an optional title above the body text. The accent recolours the card's glow when
 * present.
 */
@Composable
fun InfoCard(
    text: String,
    title: String? = null,
    accent: TuBodyNeonAccent? = null,
) {
    // Modifier order matters: the outer padding spaces cards apart outside the glass background,
    // and the inner padding insets the text within it; swapping them would draw the background
    // under the gaps.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 5.dp)
            .tubodyGlassCard(cornerRadius = 18.dp, accent = accent)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // With no title, the body is the only text and no spacer is added.
        if (title != null) {
            Text(
                text = title,
                color = ElementTheme.colors.textPrimary,
                style = ElementTheme.typography.fontBodyMdMedium,
            )
            Spacer(modifier = Modifier.height(4.dp))
        }
        Text(
            text = text,
            color = ElementTheme.colors.textSecondary,
            style = ElementTheme.typography.fontBodySmRegular,
        )
    }
}

/**
 * The round power button: an animated glow and core, with a spinning arc and a breathing pulse while
 * the tunnel is being set up.
 */
@Composable
fun VpnPowerButton(
    connection: TuBodyVpnConnection,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 196.dp,
) {
    // Only Connected counts as connected and only the three set-up states count as busy, so any
    // state outside these four is neither and gets the idle look.
    val connected = connection is `TuBodyVpnConnection$Connected`
    val busy = connection is `TuBodyVpnConnection$Preparing` ||
        connection is `TuBodyVpnConnection$Connecting` ||
        connection is `TuBodyVpnConnection$Reconnecting`

    // Smoothly crossfade the glow and the core between the disconnected and connected looks.
    val glow by animateColorAsState(
        targetValue = if (connected) ConnectedGreen else TuBodyPremiumColors.Neon,
        animationSpec = tween(durationMillis = 600),
        label = "vpn_glow",
    )
    val core by animateColorAsState(
        targetValue = if (connected) Color(0xFF14532D) else TuBodyPremiumColors.VioletDeep,
        animationSpec = tween(durationMillis = 600),
        label = "vpn_core",
    )

    // The transition runs in every state, but its values only change the drawing while busy: spin
    // is read only for the busy arc and pulse only for the busy intensity.
    val infiniteTransition = rememberInfiniteTransition(label = "vpn_busy")
    // A linear 1_400 ms tween gives one full 0 to 360 degree turn at constant speed, and since 360
    // and 0 are the same angle the restart shows no jump.
    val spin by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(1400, easing = LinearEasing)),
        label = "vpn_spin",
    )
    // A gentle breathing pulse while the tunnel is being set up.
    val pulse by infiniteTransition.animateFloat(
        initialValue = 0.55f,
        targetValue = 1.0f,
        animationSpec = infiniteRepeatable(
            animation = tween(900),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "vpn_pulse",
    )
    // Alpha of the radial glow: the pulse value between 0.55 and 1.0 while busy, 1 when connected,
    // and a steady 0.75 otherwise.
    val intensity = if (busy) pulse else if (connected) 1f else 0.75f

    // Resolved here because stringResource is composable and cannot be called inside the
    // non-composable semantics lambda below.
    val contentDescription = stringResource(R.string.screen_vpn_a11y_power)
    // Clipping to CircleShape before clickable keeps the bounded ripple inside the circle; the
    // interaction source is remembered so it survives recomposition.
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = true),
                enabled = enabled,
                role = Role.Button,
                onClick = onClick,
            )
            .semantics { this.contentDescription = contentDescription },
        contentAlignment = Alignment.Center,
    ) {
        Canvas(modifier = Modifier.size(size)) {
            // Here size is the DrawScope size, not the Dp parameter; minDimension keeps the
            // circles inside a non-square canvas. With the default 196.dp the glow spans a 98 dp
            // radius and the core about 61 dp.
            val radius = this.size.minDimension / 2
            drawCircle(
                brush = Brush.radialGradient(listOf(glow.copy(alpha = intensity), Color.Transparent)),
                radius = radius,
            )
            // Drawn after the glow so the core sits on top of it; the busy arc comes last, using
            // the whole canvas as its bounds.
            drawCircle(color = core, radius = radius * 0.62f)
            if (busy) {
                // startAngle follows spin, so the 90 degree segment rotates; it uses the animated
                // glow colour at full alpha, unlike the pulsing radial glow.
                drawArc(
                    color = glow,
                    startAngle = spin,
                    sweepAngle = 90f,
                    useCenter = false,
                    style = Stroke(width = 6.dp.toPx()),
                )
            }
        }
    }
}

/** Two metric tiles side by side, each a label and its value. */
@Composable
fun MetricRow(
    left: Pair<String, String>,
    right: Pair<String, String>,
) {
    // spacedBy puts 10 dp only between the two tiles, and their equal weights split the remaining
    // width in half.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 5.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        MetricTile(label = left.first, value = left.second, modifier = Modifier.weight(1f))
        MetricTile(label = right.first, value = right.second, modifier = Modifier.weight(1f))
    }
}

/** A label + current value tile used twice by [MetricRow]. */
@Composable
fun MetricTile(
    label: String,
    value: String,
    modifier: Modifier,
) {
    // The caller's modifier comes first so the weight from MetricRow applies to this Column inside
    // the Row.
    Column(
        modifier = modifier
            .tubodyGlassCard(cornerRadius = 18.dp)
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Both texts are capped at one line, so a long label or value is cut rather than wrapped
        // onto a second line.
        Text(
            text = label,
            color = ElementTheme.colors.textSecondary,
            style = ElementTheme.typography.fontBodySmRegular,
            maxLines = 1,
        )
        Text(
            text = value,
            color = ElementTheme.colors.textPrimary,
            style = ElementTheme.typography.fontBodyLgMedium,
            maxLines = 1,
        )
    }
}
