/*
 * Declares an abstract RustBuffer converter parameterized on KTypesJvm, without members.
 */
package org.gallarel.rustcomponents.sdk;

import kotlin.reflect.jvm.KTypesJvm;

public abstract class FfiConverterTypeHistoryVisibility implements FfiConverterRustBuffer<KTypesJvm> {
}
