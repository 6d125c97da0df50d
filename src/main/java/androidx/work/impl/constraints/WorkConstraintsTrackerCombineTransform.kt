/*
 * Reduces one snapshot of the combined flows' latest values into a single emission whose shape
 * depends on classId: a first-failing constraint state, a concatenated list, a merged screen
 * state, a logical OR, or an immutable list of accounts or users.
 */
package androidx.work.impl.constraints

import com.bumble.appyx.core.navigation.NavModelAdapter
import io.element.android.features.preferences.impl.accounts.ManagedAccount
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.matrix.ui.components.switchaccount.OtherAccount
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
internal suspend fun FlowCollector<Any?>.combineTransform(
    classId: Int,
    values: Array<Any>
) {
    when (classId) {
        0 -> {
            // Emits the first state that is not ConstraintsMet, in flow order, so [Met, A, B] with
            // A and B both unmet yields A; if every state is Met, or the array is empty,
            // ConstraintsMet is emitted.
            val constrainsMet = ConstraintsState.ConstraintsMet
            emit(values.map(fun(input: Any): ConstraintsState {
                return input as ConstraintsState
            })
                .firstOrNull(fun(value: ConstraintsState): Boolean {
                    return value != constrainsMet
                })
                ?: constrainsMet)
        }
        1 -> {
            // Concatenates all lists; throws on an empty array
            emit(values.reduce(fun(acc: Any, next: Any): Any {
                return (acc as List<*>) + (next as List<*>)
            }))
        }
        2 -> {
            emit(values.map(fun(value: Any): NavModelAdapter.ScreenState<Any?, Any?> {
                return value as NavModelAdapter.ScreenState<Any?, Any?>
            })
                .let(fun(list: List<NavModelAdapter.ScreenState<Any?, Any?>>): NavModelAdapter.ScreenState<Any?, Any?> {
                    // Merges the on-screen and off-screen lists separately, each in flow order, so
                    // onScreen lists [a] and [b] give [a, b].
                    return NavModelAdapter.ScreenState(
                        list.flatMap(fun(screenState: NavModelAdapter.ScreenState<Any?, Any?>) = screenState.onScreen),
                        list.flatMap(fun(screenState: NavModelAdapter.ScreenState<Any?, Any?>) = screenState.offScreen)
                    )
                }))
        }
        3 -> {
            // Becomes true once any flow's latest value is true; an empty array emits false.
            emit(values.any(fun(value: Any): Boolean {
                return value as Boolean
            }))
        }
        4 -> {
            emit(values.map(fun(value: Any): ManagedAccount {
                return value as ManagedAccount
            }).toImmutableList())
        }
        5 -> {
            emit(values.map(fun(value: Any): OtherAccount {
                return value as OtherAccount
            }).toImmutableList())
        }
        else -> {
            // Any classId other than 0 to 5, including 6, lands here.
            emit(values.map(fun(value: Any): MatrixUser {
                return value as MatrixUser
            }).toImmutableList())
        }
    }
}
