package okio

/**
 * The stateless class that the minifier merged under okio's `Path.Companion` (whose own class
 * stays the library's; callers import this one under that name): built anew where it is needed
 * (the Firebase push parser, the call page's console logger, the sent-message watcher, the
 * composer), it keeps nothing.
 */
class PathCompanionMerged
