/*
 * Draws the home screen's four-tab bottom bar as a composable object. Invoking it with a
 * BoxWithConstraintsScope splits the available width into four equal cells, stacks a glass
 * highlight behind them, and then lays out the Chats, People, Settings and Profile tabs in a row.
 * The highlight's horizontal offset comes from vpnState, which is read while drawing the layer, so
 * the highlight can move without re-running the tab layout. Each tab gets a TabClickLambda that
 * wraps its click callback with haptics depending on mode, and the selected tab is whichever one
 * matches item.
 */
package io.element.android.features.home.impl.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.home.impl.HomeNavigationBarItem
import io.element.android.libraries.designsystem.components.tubody.TuBodyPremiumColors
import io.element.android.libraries.designsystem.components.tubody.tubodyGlassSurface
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.preferences.api.store.TuBodyLiquidMode
import ua.tubody.messenger.R

/**
 * Holds every input the bar needs so the composable body can run from invoke. index gates whether
 * the highlight is drawn, and item decides which tab is selected and which Chats icon is shown.
 */
class BottomBarContentLambda(
    private val index: Int,
    private val onVpnClick: () -> Unit,
    private val vpnState: State<Float>,
    private val isVpnEnabled: Boolean,
    private val mode: TuBodyLiquidMode,
    private val brush: Brush,
    private val color: SolidColor,
    private val item: HomeNavigationBarItem,
    private val haptic: HapticFeedback,
    private val onChatsClick: () -> Unit,
    private val chatsBadgeCount: Int,
    private val onPeopleClick: () -> Unit,
    private val onSettingsClick: () -> Unit,
    private val onProfileClick: () -> Unit,
    private val user: MatrixUser?
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        val w = scope.maxWidth
        // There is one cell per tab, which matches the equal weight each of the four tabs gets
        // below. With maxWidth 360.dp, each cell and each tab is 90.dp wide.
        val cellW = w / 4
        Box(
            modifier = Modifier
                .fillMaxWidth(1f)
                .height(IntrinsicSize.Min),
            contentAlignment = Alignment.TopStart
        ) {
            // The highlight is only drawn for index 0 to 3; any other index leaves the tabs
            // without it.
            if (index in 0..3) {
                val modifier2 = Modifier
                    .width(cellW)
                    .fillMaxHeight(1f)
                // The lambda is remembered so the same layer block is reused across recompositions
                // while its keys stay equal. vpnState.value is read inside it during the layer
                // phase, so changes to that value update the translation without making the bar
                // recompose. For example, vpnState 2.0 with cellW 90.dp moves the highlight
                // 180.dp, under the third tab.
                val lambda: GraphicsLayerScope.() -> Unit = remember(onVpnClick, vpnState, cellW, isVpnEnabled, mode) {
                    {
                        // Slides the glass highlight under the selected tab
                        translationX = vpnState.value * cellW.toPx()
                    }
                }
                val modifier3 = modifier2
                    .graphicsLayer(lambda)
                    .tubodyGlassSurface(
                        cornerRadius = 24.dp,
                        fill = brush,
                        outline = color,
                        glowColor = TuBodyPremiumColors.Neon,
                        glowRadius = 5.dp,
                        glowIntensity = if (ElementTheme.isLightTheme) 0.45f else 1f
                    )
                // This Box is declared before the Row, so it is drawn first and the tabs render on
                // top of it.
                Box(modifier3)
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .selectableGroup(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                val label0 = stringResource(R.string.screen_home_tab_chats)
                // Chats is the only tab whose icon changes with selection, switching to the solid
                // variant when selected.
                val painter0 = if (item == HomeNavigationBarItem.Chats) {
                    ImageVector.vectorResource(R.drawable.ic_compound_chat_solid)
                } else {
                    ImageVector.vectorResource(R.drawable.ic_compound_chat)
                }
                val isSelected0 = item == HomeNavigationBarItem.Chats
                // Remembered per tab so the click handler keeps its identity until haptic, mode or
                // the callback changes.
                val onClicked0 = remember(haptic, mode, onChatsClick) {
                    TabClickLambda(mode, haptic, onChatsClick)
                }
                TuBodyTab(
                    label = label0,
                    icon = painter0,
                    selected = isSelected0,
                    onClick = onClicked0,
                    modifier = Modifier
                        .weight(1f, fill = true),
                    badgeCount = chatsBadgeCount
                )
                val label1 = stringResource(R.string.screen_home_tab_people)
                val painter1 = ImageVector.vectorResource(R.drawable.ic_compound_group)
                val isSelected1 = item == HomeNavigationBarItem.People
                val onClicked1 = remember(haptic, mode, onPeopleClick) {
                    TabClickLambda(mode, haptic, onPeopleClick)
                }
                TuBodyTab(
                    label = label1,
                    icon = painter1,
                    selected = isSelected1,
                    onClick = onClicked1,
                    modifier = Modifier
                        .weight(1f, true)
                )
                val label2 = stringResource(R.string.tubody_tab_settings)
                val painter2 = ImageVector.vectorResource(R.drawable.ic_compound_settings)
                val isSelected2 = item == HomeNavigationBarItem.Settings
                val onClicked2 = remember(haptic, mode, onSettingsClick) {
                    TabClickLambda(mode, haptic, onSettingsClick)
                }
                TuBodyTab(
                    label = label2,
                    icon = painter2,
                    selected = isSelected2,
                    onClick = onClicked2,
                    modifier = Modifier
                        .weight(1f, true)
                )
                val label3 = stringResource(R.string.tubody_tab_profile)
                val painter3 = ImageVector.vectorResource(R.drawable.ic_compound_user_profile)
                val isSelected3 = item == HomeNavigationBarItem.Profile
                val modifier5 = Modifier
                    .weight(1f, true)
                val onClicked3 = remember(haptic, mode, onProfileClick) {
                    TabClickLambda(mode, haptic, onProfileClick)
                }
                TuBodyTab(
                    label = label3,
                    icon = painter3,
                    selected = isSelected3,
                    onClick = onClicked3,
                    modifier = modifier5,
                    avatar = user
                )
            }
        }
    }
}
