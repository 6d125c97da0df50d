package io.element.android.call.ui

/** The call stage's spotlight. */
object CallSpotlight {
    typealias Choice = `CallSpotlight$Choice`
}
