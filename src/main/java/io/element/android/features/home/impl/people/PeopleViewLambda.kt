package io.element.android.features.home.impl.people

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.element.android.libraries.designsystem.theme.components.Text
import ua.tubody.messenger.R

/** The label of the button that loads the next page of a list ("Load more"). */
val peopleViewLambda: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.action_load_more))
}
