package com.dranolio.flowredux.sideeffects

/**
 * Tells whether a side effect applies to the current state.
 */
public fun interface StateCheck<StateT> {
    public fun isInState(state: StateT): Boolean
}
