package io.element.android.libraries.pushproviders.unifiedpush.registration

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Hands the registration results that the push receiver gets to whoever waits for the result of
 * its own registration (matched by client secret).
 */
class EndpointRegistrationHandler {
    private val _state = MutableSharedFlow<RegistrationResult>(extraBufferCapacity = 16)
    val state: SharedFlow<RegistrationResult> = _state.asSharedFlow()

    suspend fun registrationDone(result: RegistrationResult) {
        _state.emit(result)
    }
}
