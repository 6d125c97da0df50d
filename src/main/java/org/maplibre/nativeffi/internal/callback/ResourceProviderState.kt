package org.maplibre.nativeffi.internal.callback

import org.maplibre.compose.resource.MlnFfiResourceProvider

/** The runtime's resource provider, as the native runtime holds it. */
public class ResourceProviderState(public val provider: MlnFfiResourceProvider) : CallbackState()
