/*
 * Declares one final class with no members, so it holds no state and offers no calls.
 */
package io.element.android.call.api.rtc;

public final class MatrixRtcVideoConstraints$Companion {
}
