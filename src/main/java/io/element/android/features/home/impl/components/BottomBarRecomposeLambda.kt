/*
 * Captures the bottom bar's arguments in a class and, when invoked as a composable, renders
 * TuBodyBottomBar with them. The arguments are passed positionally in constructor order, so
 * reordering the fields or the call arguments changes which parameter receives which value.
 */
package io.element.android.features.home.impl.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.element.android.features.home.impl.HomeNavigationBarItem
import io.element.android.libraries.matrix.api.user.MatrixUser

class BottomBarRecomposeLambda(
    private val item: HomeNavigationBarItem,
    private val user: MatrixUser?,
    private val index: Int,
    private val onFirstClick: () -> Unit,
    private val onChatsClick: () -> Unit,
    private val onPeopleClick: () -> Unit,
    private val onSettingsClick: () -> Unit,
    private val modifier: Modifier,
    private val onProfileClick: () -> Unit
) {
    @Composable
    operator fun invoke() {
        TuBodyBottomBar(
            item,
            user,
            index,
            onFirstClick,
            onChatsClick,
            onPeopleClick,
            onSettingsClick,
            modifier,
            onProfileClick
        )
    }
}
