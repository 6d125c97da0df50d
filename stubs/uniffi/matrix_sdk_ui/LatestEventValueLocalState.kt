// Stand-in for the chat SDK (matrix_sdk_ui): the sending state of a room's latest local event.
package uniffi.matrix_sdk_ui

enum class LatestEventValueLocalState { IS_SENDING, HAS_BEEN_SENT, CANNOT_BE_SENT }
