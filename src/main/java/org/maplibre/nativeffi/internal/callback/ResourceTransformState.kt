package org.maplibre.nativeffi.internal.callback

/** The runtime's resource URL transform, as the native runtime holds it (none is set by the app). */
public class ResourceTransformState : CallbackState()
