// Stand-in for the chat SDK: where a sent item goes (its one kind here: a reaction, with its key).
package org.gallarel.rustcomponents.sdk

abstract class SendTarget
