package io.element.android.libraries.matrix.impl.rtc

import org.gallarel.rtc.FfiEventIn

/** A room state event as the call engine takes it (its binding names it FfiEventIn). */
internal typealias StateItem = FfiEventIn
