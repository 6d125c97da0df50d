package io.element.android.features.preferences.impl.rewards

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Text

/**
 * Top bar title of a rewards page: the title, and under it the page's number and technical label
 * in small secondary text.
 */
@Composable
fun PageTitle(title: String, technicalLabel: String, number: String) {
    Column {
        Text(text = title, style = ElementTheme.typography.fontHeadingSmMedium)
        Text(
            text = "$number · $technicalLabel",
            style = ElementTheme.typography.fontBodyXsRegular,
            color = ElementTheme.colors.textSecondary,
        )
    }
}
