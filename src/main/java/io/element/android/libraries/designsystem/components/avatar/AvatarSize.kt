package io.element.android.libraries.designsystem.components.avatar

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Avatar diameters by the place they are shown in. */
enum class AvatarSize(val dp: Dp) {
    ActiveCallItem(28.dp),
    UserListItem(36.dp),
    UserPreference(56.dp),
    UserHeader(96.dp),
}
