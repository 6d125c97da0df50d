/*
 * Lets the user type the number the new phone shows and submit it. EnterNumberNode builds a
 * presenter from its factory once and renders its state; EnterNumberView shows the digits in a
 * numeric text field, sends each edit as UpdateNumber and, once every digit is filled, offers
 * Continue, which sends Submit. Back goes to every Callback plugin rather than to the presenter.
 */
package io.element.android.features.linknewdevice.impl.screens.number

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.features.linknewdevice.impl.LinkNewDevicePage
import io.element.android.features.linknewdevice.impl.screens.number.model.Digit
import io.element.android.libraries.designsystem.theme.components.TextField
import ua.tubody.messenger.R

/** Typing the number the new phone shows. */
@Composable
fun EnterNumberView(
    state: EnterNumberState,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Continue gets a null label, and so no button, while any digit is still Empty.
    LinkNewDevicePage(
        text = stringResource(R.string.screen_link_new_device_enter_number),
        onBack = onBackClick,
        modifier = modifier,
        primaryText = stringResource(R.string.action_continue).takeIf { state.isComplete },
        onPrimary = { state.eventSink(EnterNumberEvent.Submit) },
    ) {
        // The field shows only the filled digits joined together, so the presenter's filtering and
        // shortening of each edit decides what stays in the field.
        TextField(
            value = state.digits.filterIsInstance<Digit.Filled>().map { it.value }.joinToString(""),
            onValueChange = { state.eventSink(EnterNumberEvent.UpdateNumber(it)) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        )
    }
}

/** The number step of linking a phone. */
class EnterNumberNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: EnterNumberPresenter.Factory,
) : Node(buildContext, plugins = plugins) {
    interface Callback : Plugin {
        fun onBack()
    }

    private val presenter = presenterFactory.create()

    @Composable
    override fun View(modifier: Modifier) {
        EnterNumberView(state = presenter.present(), onBackClick = { plugins<Callback>().forEach { it.onBack() } }, modifier = modifier)
    }
}
