package io.element.android.x.di

import dev.zacsweers.metro.Provider

/**
 * The graph reads its memoized providers as `provider.value`: the value the provider gives, built
 * on the first read when the provider is memoized.
 */
internal val <T> Provider<T>.value: T
    get() = invoke()
