package io.element.android.features.linknewdevice.impl.screens.number

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import io.element.android.features.linknewdevice.impl.LinkNewMobileHandler
import io.element.android.features.linknewdevice.impl.screens.number.model.Digit
import io.element.android.features.signedout.impl.SignedOutNode
import io.element.android.libraries.architecture.Presenter

/** The number the new phone shows, typed here digit by digit, then handed to [handler]. */
class EnterNumberPresenter(
    private val handler: LinkNewMobileHandler,
) : Presenter<EnterNumberState> {
    fun interface Factory {
        fun create(): EnterNumberPresenter

        /** The graph's form of the factory (its class is `EnterNumberPresenter$Factory$Impl`). */
        typealias Impl = `EnterNumberPresenter$Factory$Impl`
    }

    @Composable
    override fun present(): EnterNumberState {
        var number by remember { mutableStateOf("") }
        val digits = List(LENGTH) { index -> number.getOrNull(index)?.let { Digit.Filled(it) } ?: Digit.Empty }
        return EnterNumberState(digits) { event ->
            when (event) {
                is EnterNumberEvent.UpdateNumber -> number = event.number.filter(Char::isDigit).take(LENGTH)
                EnterNumberEvent.Submit -> if (number.length == LENGTH) handler.submit(number)
            }
        }
    }

    companion object {
        const val LENGTH = 2
    }
}

/** The number screen presenter's factory, over the graph's one-slot holder of the mobile handler's provider. */
class `EnterNumberPresenter$Factory$Impl`(
    private val delegateFactory: SignedOutNode.MetroFactory,
) : EnterNumberPresenter.Factory {
    override fun create() = EnterNumberPresenter(delegateFactory.presenterFactory.invoke() as LinkNewMobileHandler)
}
