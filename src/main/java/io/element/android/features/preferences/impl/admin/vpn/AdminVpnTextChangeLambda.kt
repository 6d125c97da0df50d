/*
 * Builds a setter for a caller-owned MutableState. The integer kind chooses how an incoming value
 * is changed before it is stored. All casts are unchecked, so the caller must pair each kind with
 * a state and value of the matching type.
 */
package io.element.android.features.preferences.impl.admin.vpn

import androidx.compose.runtime.MutableState
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardGrant

@Suppress("UNCHECKED_CAST")
fun AdminVpnTextChangeLambda(
    state: MutableState<*>,
    kind: Int,
): (Any?) -> Unit {
    val setter: (Any?) -> Unit = when (kind) {
        0, 21, 22, 23, 25, 26, 27 ->
            { v -> (state as MutableState<String>).value = digits(v as String) }
        // Only characters for which isDigit is true are kept, for example "a1b2" becomes "12".
        9, 10, 11, 16 ->
            { v -> (state as MutableState<String>).value = (v as String).filter { it.isDigit() } }
        1 -> { v -> (state as MutableState<TuBodyRewardGrant>).value = v as TuBodyRewardGrant }
        6 -> { v -> (state as MutableState<String>).value = (v as String).uppercase() }
        // Toggles set membership: with {"a"}, passing "a" empties the set, while passing "b" gives
        // {"a","b"}.
        7 -> { v ->
            val current = state.value as Set<String>
            val s = v as String
            (state as MutableState<Set<String>>).value = if (current.contains(s)) current - s else current + s
        }
        // Passing the value already stored clears the state to null, and any other value replaces
        // it.
        15 -> { v ->
            (state as MutableState<String?>).value =
                if ((v as String) == state.value) null else v
        }
        17 -> { v -> (state as MutableState<String>).value = (v as String).lowercase() }
        else -> { v -> (state as MutableState<Any?>).value = v }
    }
    return setter
}
