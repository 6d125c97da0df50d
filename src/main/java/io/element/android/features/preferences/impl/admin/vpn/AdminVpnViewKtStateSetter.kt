package io.element.android.features.preferences.impl.admin.vpn

import androidx.compose.runtime.MutableState

/**
 * Merged setter holder of the admin screens' fields under a minified name; `kind` picks how the
 * new value is stored (the same kinds as [AdminVpnTextChangeLambda]): 14, 18 and 19 store it as
 * given, 15 picks an id or clears it when it is already picked, 16 keeps only digits, 17 stores it
 * in lower case.
 */
@Suppress("UNCHECKED_CAST")
class AdminVpnViewKtStateSetter(
    private val kind: Int,
    private val state: MutableState<*>,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            15 -> (state as MutableState<String?>).value = if (value as String == state.value) null else value
            16 -> (state as MutableState<String>).value = (value as String).filter { it.isDigit() }
            17 -> (state as MutableState<String>).value = (value as String).lowercase()
            14, 18, 19 -> (state as MutableState<Any?>).value = value
            else -> throw IllegalStateException("No setter kind $kind")
        }
    }
}
