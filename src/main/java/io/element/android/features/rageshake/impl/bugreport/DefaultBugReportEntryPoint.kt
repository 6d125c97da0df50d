package io.element.android.features.rageshake.impl.bugreport

/** Opens the bug report flow (the root flow holds it for the crash and rageshake prompts). */
class DefaultBugReportEntryPoint
