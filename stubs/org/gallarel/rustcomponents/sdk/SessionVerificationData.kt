// Stand-in for the chat SDK's session verification: the short authentication string that both
// sessions show (emoji indices or three decimals).
package org.gallarel.rustcomponents.sdk

abstract class SessionVerificationData
