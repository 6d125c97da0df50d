package io.element.android.call.impl

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.os.PowerManager
import io.element.android.call.api.audio.CallAudioDevice
import io.element.android.call.api.audio.CallAudioDeviceType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The audio devices a call can use (earpiece, speaker, wired or Bluetooth headset) and the one in
 * use. While the earpiece is selected and [isProximityBlankingAllowed], a proximity wake lock
 * turns the screen off when the phone is held to the ear.
 */
class CallAudioDeviceController(context: Context) {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager

    private val _devices = MutableStateFlow<List<CallAudioDevice>>(emptyList())
    val devices: StateFlow<List<CallAudioDevice>> = _devices.asStateFlow()

    val _selectedDevice = MutableStateFlow<CallAudioDevice?>(null)
    val selectedDevice: StateFlow<CallAudioDevice?> = _selectedDevice.asStateFlow()

    /** Set by the controller: true while a call shows in the foreground, not in picture-in-picture. */
    var isProximityBlankingAllowed: Boolean = false

    private var proximityWakeLock: PowerManager.WakeLock? = null

    /** Reads the devices available for calls again; the selection falls back to the first one. */
    fun refresh() {
        val devices = availableDevices().mapNotNull { it.toCallAudioDevice() }.distinctBy { it.id }
        _devices.value = devices
        val selected = _selectedDevice.value
        if (selected == null || devices.none { it.id == selected.id }) {
            _selectedDevice.value = devices.firstOrNull()
            updateProximityWakeLock(_selectedDevice.value)
        }
    }

    /** Routes the call's audio to [device]. */
    fun select(device: CallAudioDevice) {
        val info = availableDevices().firstOrNull { it.id == device.id }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (info != null) audioManager.setCommunicationDevice(info)
        } else {
            @Suppress("DEPRECATION")
            audioManager.isSpeakerphoneOn = device.type == CallAudioDeviceType.SPEAKER
        }
        _selectedDevice.value = device
        updateProximityWakeLock(device)
    }

    /** Holds the proximity wake lock only while the earpiece is in use and blanking is allowed. */
    fun updateProximityWakeLock(device: CallAudioDevice?) {
        val hold = isProximityBlankingAllowed && device?.type == CallAudioDeviceType.EARPIECE
        if (hold) {
            val wakeLock = proximityWakeLock
                ?: powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "ElementCall:proximity")
                    .also { proximityWakeLock = it }
            if (!wakeLock.isHeld) wakeLock.acquire()
        } else {
            proximityWakeLock?.takeIf { it.isHeld }?.release()
        }
    }

    private fun availableDevices(): List<AudioDeviceInfo> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            audioManager.availableCommunicationDevices
        } else {
            audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).toList()
        }

    private fun AudioDeviceInfo.toCallAudioDevice(): CallAudioDevice? {
        val type = when (type) {
            AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> CallAudioDeviceType.EARPIECE
            AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> CallAudioDeviceType.SPEAKER
            AudioDeviceInfo.TYPE_WIRED_HEADSET,
            AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
            AudioDeviceInfo.TYPE_USB_HEADSET -> CallAudioDeviceType.WIRED_HEADSET
            AudioDeviceInfo.TYPE_BLUETOOTH_SCO,
            AudioDeviceInfo.TYPE_BLE_HEADSET -> CallAudioDeviceType.BLUETOOTH
            else -> return null
        }
        return CallAudioDevice(id = id, type = type, productName = productName?.toString())
    }
}
