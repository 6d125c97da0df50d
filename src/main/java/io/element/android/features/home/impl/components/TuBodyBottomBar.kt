package io.element.android.features.home.impl.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.home.impl.HomeNavigationBarItem
import io.element.android.libraries.designsystem.components.tubody.TuBodyPremiumColors
import io.element.android.libraries.designsystem.components.tubody.tubodyGlassSurface
import io.element.android.libraries.designsystem.theme.effectiveTuBodyLiquidMode
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.preferences.api.store.TuBodyLiquidMode

/**
 * The home screen's bottom bar: Chats (with [chatsBadgeCount]), People, Settings and the user's
 * Profile on a glass strip, with a glass highlight that slides under the tab of [item]. Tabs not in
 * the bar (Spaces, Calls) get no highlight. [onVpnClick] is the bar's extra action.
 */
@Composable
fun TuBodyBottomBar(
    item: HomeNavigationBarItem,
    user: MatrixUser?,
    chatsBadgeCount: Int,
    onVpnClick: () -> Unit,
    onChatsClick: () -> Unit,
    onPeopleClick: () -> Unit,
    onSettingsClick: () -> Unit,
    modifier: Modifier = Modifier,
    onProfileClick: () -> Unit = {},
) {
    val index = when (item) {
        HomeNavigationBarItem.Chats, HomeNavigationBarItem.People, HomeNavigationBarItem.Settings, HomeNavigationBarItem.Profile ->
            HomeNavigationBarItem.tuBodyTabIndex(item)
        else -> -1
    }
    val highlightPosition = animateFloatAsState(targetValue = index.coerceAtLeast(0).toFloat(), label = "tab highlight")
    val mode = effectiveTuBodyLiquidMode()
    val isLight = ElementTheme.isLightTheme
    val highlightFill = Brush.verticalGradient(
        listOf(TuBodyPremiumColors.Neon.copy(alpha = if (isLight) 0.18f else 0.28f), TuBodyPremiumColors.Neon.copy(alpha = 0.08f)),
    )
    val highlightOutline = SolidColor(TuBodyPremiumColors.Neon.copy(alpha = 0.6f))
    val content = BottomBarContentLambda(
        index,
        onVpnClick,
        highlightPosition,
        mode != TuBodyLiquidMode.Off,
        mode,
        highlightFill,
        highlightOutline,
        item,
        LocalHapticFeedback.current,
        onChatsClick,
        chatsBadgeCount,
        onPeopleClick,
        onSettingsClick,
        onProfileClick,
        user,
    )
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .tubodyGlassSurface(
                cornerRadius = 28.dp,
                fill = SolidColor(ElementTheme.colors.bgCanvasDefault.copy(alpha = 0.85f)),
                outline = SolidColor(ElementTheme.colors.borderDisabled),
            )
            .padding(4.dp),
    ) {
        content(this)
    }
}
