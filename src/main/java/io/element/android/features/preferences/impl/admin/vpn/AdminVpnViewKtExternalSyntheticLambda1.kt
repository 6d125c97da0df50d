package io.element.android.features.preferences.impl.admin.vpn

import androidx.compose.runtime.MutableState

/**
 * The admin screens' shared click handler under its other minified name: the same bodies as
 * [AdminVpnViewKtLambda1], picked by [classId] (6 to 8 open the mail admin dialogs).
 */
@Suppress("FunctionName", "UNCHECKED_CAST")
fun AdminVpnViewKtExternalSyntheticLambda1(classId: Int, state: MutableState<*>): () -> Unit =
    AdminVpnViewKtLambda1(classId, state as MutableState<Any?>)
