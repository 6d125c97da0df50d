/*
 * Empty marker interface shared by the six connection state classes.
 */
package io.element.android.libraries.tubodyvpn;

public interface TuBodyVpnConnection {
}
