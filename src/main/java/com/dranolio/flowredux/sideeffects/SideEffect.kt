package com.dranolio.flowredux.sideeffects

import kotlinx.coroutines.flow.Flow

/**
 * Work that a state machine runs while it is in the states [isInState] accepts: it receives the
 * dispatched actions and produces state changes.
 */
public abstract class SideEffect<StateT : State?, ActionT : Any> {
    public abstract val isInState: StateCheck<StateT>

    public abstract suspend fun sendAction(action: ActionT)

    public abstract fun produceState(getState: () -> StateT): Flow<Any?>
}
