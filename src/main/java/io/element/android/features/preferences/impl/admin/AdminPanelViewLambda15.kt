/*
 * Stores a value coming from a UI callback into a MutableState, with classId choosing how that
 * value is converted first. Most branches cast latest to the expected type and store it. A few
 * keep only digit characters, one ignores latest and stores false, and the fallback wraps a promo
 * code in a PromoEditorTarget. A cast that does not match the value throws ClassCastException, so
 * each instance must be built with the classId that matches what its callback delivers.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.runtime.MutableState

import io.element.android.libraries.architecture.AsyncData

class AdminPanelViewLambda15(
    private val classId: Int,
    private val state: MutableState<Any?>,
) : Function1<Any?, Unit> {
    override fun invoke(latest: Any?) {
        when (classId) {
            0 -> {
                // Casting to a non-null String also throws when latest is null.
                state.value = latest as String
            }

            1 -> {
                state.value = latest as String
            }

            2 -> {
                // Any AsyncData is accepted; its type argument is not checked.
                state.value = latest as AsyncData<*>
            }

            3 -> {
                // The nullable cast lets null through, so this state can be cleared.
                state.value = latest as Float?
            }

            4 -> {
                // latest is ignored entirely; whatever the callback passes, the state becomes
                // false.
                state.value = false
            }

            5 -> {
                state.value = latest as RoleFilter
            }

            6 -> {
                state.value = latest as String
            }

            7 -> {
                state.value = latest as String
            }

            8 -> {
                state.value = latest as String
            }

            9 -> {
                state.value = latest as Boolean
            }

            10 -> {
                state.value = latest as String
            }

            11 -> {
                state.value = latest as Boolean
            }

            12 -> {
                state.value = latest as String
            }

            13 -> {
                state.value = latest as String
            }

            14 -> {
                state.value = latest as String
            }

            15 -> {
                // Non-digits are dropped before storing, e.g. "12a-3" becomes "123", and input
                // with no digits stores the empty string. Character.isDigit also accepts digits
                // from other scripts, not just 0 to 9.
                val next = latest as String
                val filtered = StringBuilder()
                for (element in next) {
                    if (java.lang.Character.isDigit(element)) {
                        filtered.append(element)
                    }
                }
                state.value = filtered.toString()
            }

            16 -> {
                // Branches 16, 21, 22, 26 and 27 apply the same digit-only filter as branch 15.
                val next = latest as String
                val filtered = StringBuilder()
                for (element in next) {
                    if (java.lang.Character.isDigit(element)) {
                        filtered.append(element)
                    }
                }
                state.value = filtered.toString()
            }

            17 -> {
                state.value = latest as String
            }

            18 -> {
                state.value = latest as String
            }

            19 -> {
                state.value = latest as Boolean
            }

            20 -> {
                state.value = latest as String
            }

            21 -> {
                val next = latest as String
                val filtered = StringBuilder()
                for (element in next) {
                    if (java.lang.Character.isDigit(element)) {
                        filtered.append(element)
                    }
                }
                state.value = filtered.toString()
            }

            22 -> {
                val next = latest as String
                val filtered = StringBuilder()
                for (element in next) {
                    if (java.lang.Character.isDigit(element)) {
                        filtered.append(element)
                    }
                }
                state.value = filtered.toString()
            }

            23 -> {
                state.value = latest as String
            }

            24 -> {
                state.value = latest as String
            }

            25 -> {
                state.value = latest as String
            }

            26 -> {
                val next = latest as String
                val filtered = StringBuilder()
                for (element in next) {
                    if (java.lang.Character.isDigit(element)) {
                        filtered.append(element)
                    }
                }
                state.value = filtered.toString()
            }

            27 -> {
                val next = latest as String
                val filtered = StringBuilder()
                for (element in next) {
                    if (java.lang.Character.isDigit(element)) {
                        filtered.append(element)
                    }
                }
                state.value = filtered.toString()
            }

            28 -> {
                state.value = latest as Boolean
            }

            else -> {
                // Every classId above 28, and any negative one, expects a TuBodyPromoCode and
                // stores a new PromoEditorTarget built from it.
                val promo = latest as io.element.android.libraries.matrix.api.rewards.TuBodyPromoCode
                state.value = io.element.android.features.preferences.impl.admin.rewards.PromoEditorTarget(
                    promo
                )
            }
        }
    }
}
