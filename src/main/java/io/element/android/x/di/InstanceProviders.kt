package io.element.android.x.di

import dev.zacsweers.metro.internal.InstanceFactory

/**
 * The space flow graph wraps the plain instances it reads from its parent graphs (client, rooms,
 * context, the space room list) as instance factories: the merged factories it hands them to keep
 * such slots as [InstanceFactory], which always gives back the value it was built with.
 */
internal fun <T> providerOf(value: T): InstanceFactory<T> = InstanceFactory(value)
