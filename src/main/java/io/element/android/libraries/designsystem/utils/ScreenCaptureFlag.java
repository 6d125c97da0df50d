/*
 * Two shared WeakHashMaps, counts and setBefore; entries drop once their keys become unreachable.
 */
package io.element.android.libraries.designsystem.utils;

import java.util.WeakHashMap;

public abstract class ScreenCaptureFlag {
    public static final WeakHashMap counts = new WeakHashMap();
    public static final WeakHashMap setBefore = new WeakHashMap();
}
