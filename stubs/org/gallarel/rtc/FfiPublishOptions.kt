// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// What to publish: stream kind, its source and encoding.
package org.gallarel.rtc

data class FfiPublishOptions(
    var kind: FfiStreamKind,
    var audio: FfiAudioSourceConfig?,
    var video: FfiVideoSourceConfig?,
    var simulcast: Boolean,
    var enabled: Boolean,
    var codec: FfiVideoCodec,
) {
    companion object
}
