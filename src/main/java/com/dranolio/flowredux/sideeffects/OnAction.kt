package com.dranolio.flowredux.sideeffects

import kotlin.reflect.KClass
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.transformLatest

/**
 * Creates a side effect that listens on actions of a certain type and executes a handler lambda.
 */
public class OnAction<StateT : State?, ActionT : Any, FilteredActionT : ActionT>(
    override val isInState: StateCheck<StateT>,
    public val subActionClass: KClass<FilteredActionT>,
    public val handler: suspend (FilteredActionT, () -> StateT) -> Any?,
) : SideEffect<StateT, ActionT>() {

    /**
     * With the default rendezvous capacity, sendAction suspends until the flow from produceState
     * takes the action.
     */
    public val actionChannel = Channel<ActionT>()

    override suspend fun sendAction(
        action: ActionT,
    ) {
        actionChannel.send(action)
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun produceState(getState: () -> StateT): Flow<Any?> {
        // A newer matching action cancels the handler still running for the previous one.
        // receiveAsFlow hands each action to only one collector.
        return actionChannel.receiveAsFlow()
            .asSubAction()
            .transformLatest { action ->
                emit(handler(action, getState))
            }
    }

    // Keeps only the actions of the handled type, cast to that type.
    private fun Flow<ActionT>.asSubAction(): Flow<FilteredActionT> {
        return mapNotNull {
            if (subActionClass.isInstance(it)) {
                @Suppress("UNCHECKED_CAST") // checked by isInstance above
                it as FilteredActionT
            } else {
                // Returning null makes mapNotNull drop actions of other types.
                null
            }
        }
    }
}
