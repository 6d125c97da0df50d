// Stand-in for the timeline SDK's bindings (uniffi.matrix_sdk_ui; no native library here): converter contract of these bindings.
package uniffi.matrix_sdk_ui

interface FfiConverterRustBuffer<KotlinType>
