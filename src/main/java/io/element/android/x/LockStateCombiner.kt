/*
 * Returns true when either condition holds; for example, false and true give true.
 */
package io.element.android.x

internal class LockStateCombiner {
    suspend operator fun invoke(backgrounded: Boolean, lockDuringScreenshots: Boolean): Boolean {
        return backgrounded || lockDuringScreenshots
    }
}
