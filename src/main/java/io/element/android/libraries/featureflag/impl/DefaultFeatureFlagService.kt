package io.element.android.libraries.featureflag.impl

/**
 * The app's feature flag service, handed to the screens that switch features on or off.
 */
class DefaultFeatureFlagService
