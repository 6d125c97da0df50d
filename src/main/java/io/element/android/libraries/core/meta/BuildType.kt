/*
 * The kind of build that is running: release, nightly or debug.
 */
package io.element.android.libraries.core.meta

enum class BuildType {
    RELEASE,
    NIGHTLY,
    DEBUG,
}
