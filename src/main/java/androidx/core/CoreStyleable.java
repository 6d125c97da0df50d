/*
 * Holds six public static int arrays, under descriptive names, that the static initializer fills
 * once when the class loads; callers read the fields directly, without creating an instance.
 */
package androidx.core;

public abstract class CoreStyleable
{
    public static final int[] ColorStateListItem;
    public static final int[] FontFamily;
    public static final int[] FontFamilyFont;
    public static final int[] FontFamilyProviderFallback;
    public static final int[] GradientColor;
    public static final int[] GradientColorItem;
    
    static {
        GradientColor = new int[] { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
        GradientColorItem = new int[] { 16843173, 16844052 };
        FontFamily = new int[] { 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119 };
        FontFamilyFont = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969110, 2130969120, 2130969121, 2130969122, 2130969979 };
        FontFamilyProviderFallback = new int[] { 2130969118, 2130969119, 2130969121 };
        ColorStateListItem = new int[] { 16843173, 16843551, 16844359, 2130968628, 2130969231 };
    }
}
