package io.element.android.libraries.matrix.ui.components.accountinfo

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.element.android.libraries.designsystem.theme.components.HorizontalDivider

/** The line between two accounts of the account list. */
@Composable
fun AccountInfoSeparator() {
    HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp))
}
