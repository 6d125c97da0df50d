package okio

/**
 * The stateless class that the minifier merged under okio's `ByteString.Companion` (whose own
 * class stays the library's; callers import this one under that name): built anew where it is
 * needed (the notification reply reader, the link checker), it keeps nothing.
 */
class ByteStringCompanionMerged
