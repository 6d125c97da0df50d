package io.element.android.features.preferences.impl.labs

/**
 * The graph's name for the settings' shared node factory: `LabsNodeAssistedFactory.Impl(id, delegate)`
 * is the first-commit class `LabsNodeAssistedFactory$Impl`, whose id picks the settings node built.
 */
object LabsNodeAssistedFactory {
    typealias Impl = `LabsNodeAssistedFactory$Impl`
}
