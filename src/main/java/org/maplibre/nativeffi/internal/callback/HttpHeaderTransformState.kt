package org.maplibre.nativeffi.internal.callback

import org.maplibre.nativeffi.runtime.MlnFfiHttpHeaderTransform

/** The runtime's HTTP header transform, as the native runtime holds it. */
public class HttpHeaderTransformState(public val transform: MlnFfiHttpHeaderTransform) : CallbackState()
