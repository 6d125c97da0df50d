/*
 * Holds one frame of raw audio bytes, with its sample rate, channel count and samples per channel.
 */
package org.gallarel.rtc

data class FfiAudioFrame(
  var data: ByteArray,
  var sampleRate: UInt,
  var numChannels: UInt,
  var samplesPerChannel: UInt
) {
  companion object
}
