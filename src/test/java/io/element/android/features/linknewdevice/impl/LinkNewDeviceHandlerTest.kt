package io.element.android.features.linknewdevice.impl

import io.element.android.features.linknewdevice.impl.screens.error.ErrorScreenType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test

class LinkNewDeviceHandlerTest {
    @Test
    fun `an unanswered attempt expires, an empty code is refused, and the server's lack of support is reported`() = runBlocking {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val handler = LinkNewDesktopHandler(scope)
        val expiring = object : LinkNewDeviceHandler(scope, timeoutMillis = 50) {}

        expiring.startTimer()
        assertEquals(
            LinkNewDeviceState.Failed(ErrorScreenType.Expired),
            withTimeout(5_000) { expiring.state.first { it is LinkNewDeviceState.Failed } },
        )

        handler.startTimer()
        handler.submit(" ")
        assertEquals(LinkNewDeviceState.Failed(ErrorScreenType.InvalidData), handler.state.value)
        handler.reset()
        assertEquals(LinkNewDeviceState.Idle, handler.state.value)
        handler.submit("tubody-link:abc")
        assertEquals(LinkNewDeviceState.Failed(ErrorScreenType.NotSupported), handler.state.value)
        scope.cancel()
    }
}
