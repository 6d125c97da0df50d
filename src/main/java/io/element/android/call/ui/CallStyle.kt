package io.element.android.call.ui

import io.element.android.call.ui.theme.ElementCallStyle

/** The style that the host app gives the native call screens (colours, typography, icons). */
typealias CallStyle = ElementCallStyle
