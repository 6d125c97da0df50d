package com.dranolio.flowredux.sideeffects

/**
 * A state of a state machine that side effects react to.
 */
public interface State
