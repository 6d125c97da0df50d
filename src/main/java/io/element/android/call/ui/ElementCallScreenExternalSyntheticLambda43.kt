package io.element.android.call.ui

/** The minifier's name for [MutableStateLifecycleObserver] (same variant and state arguments). */
typealias ElementCallScreenExternalSyntheticLambda43 = MutableStateLifecycleObserver
