/*
 * Holds the sample rate and channel count used to configure an audio source.
 */
package org.gallarel.rtc

data class FfiAudioSourceConfig(
  var sampleRate: UInt,
  var numChannels: UInt,
) {
  companion object
}
