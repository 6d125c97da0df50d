/*
 * Holds one immutable theme description: an id and name, packed ARGB color ints, card alpha,
 * corner radius and several style choices. The constructor takes some style choices from its
 * arguments and fixes others from bits of an integer mask. equals and hashCode cover every stored
 * field, which gives specs value semantics, and toString prints all fields plus two constant
 * markers. surfacePalette turns a spec into a twelve-color TuBodyThemeSurfacePalette for light or
 * dark mode. It returns a hard-coded palette when the id matches one of the TuBodyBuiltInThemes
 * entries and otherwise derives the surfaces from the two gradient colors. Every field is final,
 * so a spec never changes after construction.
 */
package io.element.android.libraries.designsystem.theme;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

import io.element.android.libraries.preferences.api.store.TuBodyLiquidMode;

/**
 * Two specs built from the same arguments and mask compare equal and hash alike, because every
 * field is final and all of them take part in equals and hashCode.
 */
public final class TuBodyThemeSpec {

    /**
     * surfacePalette matches this against the built-in theme ids with String.equals. Any spec that
     * carries a built-in id therefore gets that built-in's fixed palette instead of one derived
     * from its own gradient colors.
     */
    @NonNull public final String id;
    /**
     * name takes part in equality, so two specs with the same id but different names are unequal
     * and hash differently.
     */
    @NonNull public final String name;
    /**
     * The colors are packed ints that are stored as given, with no range or alpha checks.
     */
    public final int accentColorInt;
    /**
     * surfacePalette converts this into the primary color of a custom palette. It is mixed into
     * most derived surfaces and returned unchanged in the tenth slot.
     */
    public final int gradientStartColorInt;
    /**
     * This becomes the secondary color of a custom palette: the eleventh slot unchanged, plus the
     * second slot, and in dark mode also the seventh.
     */
    public final int gradientEndColorInt;
    /**
     * This field and the next two are only stored, compared and printed; surfacePalette does not
     * read them.
     */
    public final int incomingBubbleColorInt;
    public final int outgoingBubbleColorInt;
    public final int onlineDotColorInt;
    /**
     * equals compares this with Float.compare, so NaN equals NaN and 0.0f differs from -0.0f.
     * Float.hashCode behaves the same way, so the two methods agree.
     */
    public final float cardAlpha;
    public final int cornerRadiusDp;

    /**
     * There is no constructor argument for this field; mask bit 0x400 alone chooses between two
     * literals.
     */
    @NonNull public final String checkmarkStyle;
    /**
     * The argument is kept unless mask bit 0x800 replaces it. If the bit is clear and the argument
     * is null, equals and hashCode throw, because both call methods on it.
     */
    @NonNull public final String storyRingStyle;
    /**
     * Mask bit 0x1000 alone chooses between two literals.
     */
    @NonNull public final String bottomNavStyle;

    /**
     * Only 1.0f or 0.5f can be stored, chosen by mask bit 0x2000; no argument feeds this field.
     */
    public final float animationIntensity;
    /**
     * The argument is kept unless mask bit 0x4000 forces Optimal. A null argument with that bit
     * clear makes hashCode throw.
     */
    @NonNull public final TuBodyLiquidMode liquidMode;
    /**
     * This is true when mask bit 0x8000 is clear, so a zero mask yields true. Only the dark branch
     * of a custom palette reads it.
     */
    public final boolean isAmoledBlack;

    /**
     * Bits of {@code defaultsMask} select the values of the optional style properties.
     */
    public TuBodyThemeSpec(@NonNull final String id,
                           @NonNull final String name,
                           final int accentColorInt,
                           final int gradientStartColorInt,
                           final int gradientEndColorInt,
                           final int incomingBubbleColorInt,
                           final int outgoingBubbleColorInt,
                           final int onlineDotColorInt,
                           final float cardAlpha,
                           final int cornerRadiusDp,
                           final String storyRingStyle,
                           final TuBodyLiquidMode liquidMode,
                           final int defaultsMask) {
        // Every resolved value is computed before any field is assigned. For mask 0x5000 (0x4000 |
        // 0x1000): liquidMode becomes Optimal, bottomNavStyle "liquid", checkmarkStyle "neon",
        // storyRingStyle the argument, animationIntensity 0.5f, and isAmoledBlack true because
        // 0x8000 is clear.
        final TuBodyLiquidMode resolvedLiquidMode =
                (defaultsMask & 0x4000) != 0 ? TuBodyLiquidMode.Optimal : liquidMode;
        // A clear bit 0x400 gives "neon" unconditionally, since no checkmark argument exists to
        // fall back to.
        final String resolvedCheckmarkStyle = (defaultsMask & 0x400) != 0 ? "rounded" : "neon";
        // This is the only optional style whose clear-bit case falls back to a caller argument
        // rather than to a literal.
        final String resolvedStoryRingStyle = (defaultsMask & 0x800) != 0 ? "gradient" : storyRingStyle;
        final String resolvedBottomNavStyle = (defaultsMask & 0x1000) != 0 ? "liquid" : "flat";
        // Bits outside 0x400, 0x800, 0x1000, 0x2000, 0x4000 and 0x8000 are never tested, so they
        // have no effect on the result.
        final float resolvedAnimationIntensity = (defaultsMask & 0x2000) != 0 ? 1.0f : 0.5f;
        // The test is inverted compared with the other bits: setting 0x8000 turns the flag off,
        // and leaving it clear turns it on.
        final boolean resolvedAmoledBlack = (defaultsMask & 0x8000) == 0;
        // id and name are stored without null checks. equals, hashCode and surfacePalette call
        // methods on id, and equals and hashCode call methods on name, so a null here fails later
        // rather than at construction.
        this.id = id;
        this.name = name;
        this.accentColorInt = accentColorInt;
        this.gradientStartColorInt = gradientStartColorInt;
        this.gradientEndColorInt = gradientEndColorInt;
        this.incomingBubbleColorInt = incomingBubbleColorInt;
        this.outgoingBubbleColorInt = outgoingBubbleColorInt;
        this.onlineDotColorInt = onlineDotColorInt;
        this.cardAlpha = cardAlpha;
        this.cornerRadiusDp = cornerRadiusDp;
        this.checkmarkStyle = resolvedCheckmarkStyle;
        this.storyRingStyle = resolvedStoryRingStyle;
        this.bottomNavStyle = resolvedBottomNavStyle;
        this.animationIntensity = resolvedAnimationIntensity;
        this.liquidMode = resolvedLiquidMode;
        this.isAmoledBlack = resolvedAmoledBlack;
    }

    /**
     * Fields are compared in declaration order, so specs that differ only in a mask-derived style
     * are unequal.
     */
    @Override
    public boolean equals(@Nullable final Object other) {
        // A same-reference check returns early before the field-by-field walk.
        if (this == other) return true;
        // instanceof also rejects null. Because the class is final, no subclass can make the
        // comparison asymmetric.
        if (!(other instanceof TuBodyThemeSpec)) return false;
        final TuBodyThemeSpec it = (TuBodyThemeSpec) other;
        // Strings use equals, floats use Float.compare, and liquidMode uses ==, so the liquid
        // modes match only when they are the same instance.
        return id.equals(it.id)
            && name.equals(it.name)
            && accentColorInt == it.accentColorInt
            && gradientStartColorInt == it.gradientStartColorInt
            && gradientEndColorInt == it.gradientEndColorInt
            && incomingBubbleColorInt == it.incomingBubbleColorInt
            && outgoingBubbleColorInt == it.outgoingBubbleColorInt
            && onlineDotColorInt == it.onlineDotColorInt
            && Float.compare(cardAlpha, it.cardAlpha) == 0
            && cornerRadiusDp == it.cornerRadiusDp
            && checkmarkStyle.equals(it.checkmarkStyle)
            && storyRingStyle.equals(it.storyRingStyle)
            && bottomNavStyle.equals(it.bottomNavStyle)
            && Float.compare(animationIntensity, it.animationIntensity) == 0
            && liquidMode == it.liquidMode
            && isAmoledBlack == it.isAmoledBlack;
    }

    /**
     * The method folds the same fields that equals compares, in the same order, so equal specs
     * always produce equal hashes.
     */
    @Override
    public int hashCode() {
        // The seed is id's hash, so a null id throws NullPointerException here.
        int result = id.hashCode();
        // Each step multiplies the running value by 31 and adds the next field's hash; int
        // overflow wraps silently. With id hash h and name hash n, the value after this line is 31
        // * h + n.
        result = 31 * result + name.hashCode();
        result = 31 * result + Integer.hashCode(accentColorInt);
        result = 31 * result + Integer.hashCode(gradientStartColorInt);
        result = 31 * result + Integer.hashCode(gradientEndColorInt);
        result = 31 * result + Integer.hashCode(incomingBubbleColorInt);
        result = 31 * result + Integer.hashCode(outgoingBubbleColorInt);
        result = 31 * result + Integer.hashCode(onlineDotColorInt);
        // Float.hashCode uses the float's bit pattern, which matches Float.compare in equals: NaN
        // hashes alike, and 0.0f and -0.0f hash differently.
        result = 31 * result + Float.hashCode(cardAlpha);
        result = 31 * result + Integer.hashCode(cornerRadiusDp);
        result = 31 * result + checkmarkStyle.hashCode();
        result = 31 * result + storyRingStyle.hashCode();
        result = 31 * result + bottomNavStyle.hashCode();
        result = 31 * result + Float.hashCode(animationIntensity);
        // This throws if liquidMode is null, which the constructor allows when mask bit 0x4000 is
        // clear.
        result = 31 * result + liquidMode.hashCode();
        result = 31 * result + Boolean.hashCode(isAmoledBlack);
        // These two terms are constants, so they shift every spec's hash the same way and cannot
        // make equal specs hash differently. They mirror the fixed text that toString prints.
        result = 31 * result + Boolean.hashCode(true);
        result = 31 * result + Integer.hashCode(1);
        return result;
    }

    /**
     * The palette is built from twelve positional colors. Every branch must pass its arguments in
     * the same slot order, because the TuBodyThemeSurfacePalette constructor is positional. The
     * light and dark sets of each built-in are independent; isLight only picks between them.
     */
    @NonNull
    public TuBodyThemeSurfacePalette surfacePalette(final boolean isLight) {
        // In each built-in branch the spec's own color fields and isAmoledBlack are ignored.
        // Changing the gradient ints of a spec with this id therefore does not change its palette.
        if (id.equals(TuBodyBuiltInThemes.TuBodyOriginal.id)) {
            return isLight ? new TuBodyThemeSurfacePalette(
                    ColorKt.Color(4293123320L),
                    ColorKt.Color(4294177532L),
                    ColorKt.Color(4294047229L),
                    ColorKt.Color(4294440956L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4293716474L),
                    ColorKt.Color(4294111482L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4286331629L),
                    ColorKt.Color(4287323382L),
                    ColorKt.Color(4294967295L)
            ) : new TuBodyThemeSurfacePalette(
                    ColorKt.Color(4281148240L),
                    ColorKt.Color(4279704112L),
                    ColorKt.Color(4279111968L),
                    ColorKt.Color(4279309348L),
                    ColorKt.Color(4279770162L),
                    ColorKt.Color(4280494148L),
                    ColorKt.Color(4279967800L),
                    ColorKt.Color(4280099386L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4287323382L),
                    ColorKt.Color(4284704497L),
                    ColorKt.Color(4281412180L)
            );
        }
        // Ids are tested with String.equals in this fixed order and the first match returns. If
        // two built-ins shared an id, the later branch could never be reached.
        if (id.equals(TuBodyBuiltInThemes.Cyberpunk.id)) {
            return isLight ? new TuBodyThemeSurfacePalette(
                    ColorKt.Color(4294762995L),
                    ColorKt.Color(4293523452L),
                    ColorKt.Color(4294307071L),
                    ColorKt.Color(4294571003L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4294369522L),
                    ColorKt.Color(4293457658L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4293675161L),
                    ColorKt.Color(4278630100L),
                    ColorKt.Color(4294832888L)
            ) : new TuBodyThemeSurfacePalette(
                    ColorKt.Color(4281011775L),
                    ColorKt.Color(4279372840L),
                    ColorKt.Color(4278654502L),
                    ColorKt.Color(4279044381L),
                    ColorKt.Color(4279701552L),
                    ColorKt.Color(4280686408L),
                    ColorKt.Color(4279964472L),
                    ColorKt.Color(4280226362L),
                    ColorKt.Color(4294551764L),
                    ColorKt.Color(4278630100L),
                    ColorKt.Color(4293675161L),
                    ColorKt.Color(4281996878L)
            );
        }
        // This branch follows the same pattern: a fixed light set and a fixed dark set selected by
        // isLight.
        if (id.equals(TuBodyBuiltInThemes.BlackGold.id)) {
            return isLight ? new TuBodyThemeSurfacePalette(
                    ColorKt.Color(4294635735L),
                    ColorKt.Color(4294834412L),
                    ColorKt.Color(4294373344L),
                    ColorKt.Color(4294703345L),
                    ColorKt.Color(4294966776L),
                    ColorKt.Color(4294174408L),
                    ColorKt.Color(4294504669L),
                    ColorKt.Color(4294966258L),
                    ColorKt.Color(4294965206L),
                    ColorKt.Color(4292441862L),
                    ColorKt.Color(4294286859L),
                    ColorKt.Color(4294965216L)
            ) : new TuBodyThemeSurfacePalette(
                    ColorKt.Color(4280227593L),
                    ColorKt.Color(4279044871L),
                    ColorKt.Color(4278519046L),
                    ColorKt.Color(4278716166L),
                    ColorKt.Color(4279505163L),
                    ColorKt.Color(4280556817L),
                    ColorKt.Color(4279833612L),
                    ColorKt.Color(4280096524L),
                    ColorKt.Color(4294829706L),
                    ColorKt.Color(4294286859L),
                    ColorKt.Color(4292441862L),
                    ColorKt.Color(4281542160L)
            );
        }
        if (id.equals(TuBodyBuiltInThemes.Aurora.id)) {
            return isLight ? new TuBodyThemeSurfacePalette(
                    ColorKt.Color(4291951333L),
                    ColorKt.Color(4293721589L),
                    ColorKt.Color(4293849855L),
                    ColorKt.Color(4294179832L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4292408810L),
                    ColorKt.Color(4293523699L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4279286145L),
                    ColorKt.Color(4284704497L),
                    ColorKt.Color(4293721589L)
            ) : new TuBodyThemeSurfacePalette(
                    ColorKt.Color(4278659876L),
                    ColorKt.Color(4278983213L),
                    ColorKt.Color(4279177256L),
                    ColorKt.Color(4278785052L),
                    ColorKt.Color(4279246892L),
                    ColorKt.Color(4279643962L),
                    ColorKt.Color(4279313456L),
                    ColorKt.Color(4279313966L),
                    ColorKt.Color(4289197008L),
                    ColorKt.Color(4279286145L),
                    ColorKt.Color(4284704497L),
                    ColorKt.Color(4279449140L)
            );
        }
        if (id.equals(TuBodyBuiltInThemes.PureGlass.id)) {
            return isLight ? new TuBodyThemeSurfacePalette(
                    ColorKt.Color(4292405503L),
                    ColorKt.Color(4293850367L),
                    ColorKt.Color(4294308863L),
                    ColorKt.Color(4294178814L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4293127420L),
                    ColorKt.Color(4293784573L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4284524026L),
                    ColorKt.Color(4289170426L),
                    ColorKt.Color(4294967295L)
            ) : new TuBodyThemeSurfacePalette(
                    ColorKt.Color(4279904840L),
                    ColorKt.Color(4279376430L),
                    ColorKt.Color(4278915104L),
                    ColorKt.Color(4279112997L),
                    ColorKt.Color(4279640120L),
                    ColorKt.Color(4280365136L),
                    ColorKt.Color(4279838016L),
                    ColorKt.Color(4280299082L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4284524026L),
                    ColorKt.Color(4289170426L),
                    ColorKt.Color(4280958563L)
            );
        }
        if (id.equals(TuBodyBuiltInThemes.DeepOcean.id)) {
            return isLight ? new TuBodyThemeSurfacePalette(
                    ColorKt.Color(4291488251L),
                    ColorKt.Color(4293391870L),
                    ColorKt.Color(4293916415L),
                    ColorKt.Color(4293982462L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4292275964L),
                    ColorKt.Color(4293326077L),
                    ColorKt.Color(4294442239L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4278355143L),
                    ColorKt.Color(4281908728L),
                    ColorKt.Color(4292932350L)
            ) : new TuBodyThemeSurfacePalette(
                    ColorKt.Color(4278594639L),
                    ColorKt.Color(4278524982L),
                    ColorKt.Color(4278390816L),
                    ColorKt.Color(4278457382L),
                    ColorKt.Color(4278722619L),
                    ColorKt.Color(4279119958L),
                    ColorKt.Color(4278789186L),
                    ColorKt.Color(4278855751L),
                    ColorKt.Color(4290438909L),
                    ColorKt.Color(4278355143L),
                    ColorKt.Color(4281908728L),
                    ColorKt.Color(4279122275L)
            );
        }
        // This dark set is fixed as well and does not consult isAmoledBlack; only the custom dark
        // branch below reads that flag.
        if (id.equals(TuBodyBuiltInThemes.Amoled.id)) {
            return isLight ? new TuBodyThemeSurfacePalette(
                    ColorKt.Color(4293322997L),
                    ColorKt.Color(4294243834L),
                    ColorKt.Color(4294506748L),
                    ColorKt.Color(4294375419L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4293388788L),
                    ColorKt.Color(4293980664L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4283385573L),
                    ColorKt.Color(4286680312L),
                    ColorKt.Color(4293849855L)
            ) : new TuBodyThemeSurfacePalette(
                    ColorKt.Color(4278584844L),
                    ColorKt.Color(4278190080L),
                    ColorKt.Color(4278190080L),
                    ColorKt.Color(4278190080L),
                    ColorKt.Color(4278848016L),
                    ColorKt.Color(4279571744L),
                    ColorKt.Color(4279111190L),
                    ColorKt.Color(4279111190L),
                    ColorKt.Color(4291285758L),
                    ColorKt.Color(4284704497L),
                    ColorKt.Color(4283385573L),
                    ColorKt.Color(4280032302L)
            );
        }
        if (id.equals(TuBodyBuiltInThemes.Galaxy.id)) {
            return isLight ? new TuBodyThemeSurfacePalette(
                    ColorKt.Color(4293449983L),
                    ColorKt.Color(4294175999L),
                    ColorKt.Color(4293783550L),
                    ColorKt.Color(4294374141L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4293516795L),
                    ColorKt.Color(4294044156L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4287837162L),
                    ColorKt.Color(4284704497L),
                    ColorKt.Color(4294307327L)
            ) : new TuBodyThemeSurfacePalette(
                    ColorKt.Color(4280815695L),
                    ColorKt.Color(4279503921L),
                    ColorKt.Color(4278715929L),
                    ColorKt.Color(4279044128L),
                    ColorKt.Color(4279701558L),
                    ColorKt.Color(4280687186L),
                    ColorKt.Color(4280030016L),
                    ColorKt.Color(4280292679L),
                    ColorKt.Color(4293514751L),
                    ColorKt.Color(4287837162L),
                    ColorKt.Color(4284704497L),
                    ColorKt.Color(4281671786L)
            );
        }
        if (id.equals(TuBodyBuiltInThemes.Minimal.id)) {
            return isLight ? new TuBodyThemeSurfacePalette(
                    ColorKt.Color(4294047225L),
                    ColorKt.Color(4294507260L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4294507260L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4293060848L),
                    ColorKt.Color(4294047225L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4284773515L),
                    ColorKt.Color(4287931320L),
                    ColorKt.Color(4293060848L)
            ) : new TuBodyThemeSurfacePalette(
                    ColorKt.Color(4279901734L),
                    ColorKt.Color(4279440924L),
                    ColorKt.Color(4279111701L),
                    ColorKt.Color(4279309338L),
                    ColorKt.Color(4279835942L),
                    ColorKt.Color(4280691768L),
                    ColorKt.Color(4280165165L),
                    ColorKt.Color(4280033579L),
                    ColorKt.Color(4293060848L),
                    ColorKt.Color(4284773515L),
                    ColorKt.Color(4282865001L),
                    ColorKt.Color(4281020992L)
            );
        }
        if (id.equals(TuBodyBuiltInThemes.Emerald.id)) {
            return isLight ? new TuBodyThemeSurfacePalette(
                    ColorKt.Color(4291820266L),
                    ColorKt.Color(4293721589L),
                    ColorKt.Color(4294114295L),
                    ColorKt.Color(4294114295L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4292277736L),
                    ColorKt.Color(4293392624L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4278556265L),
                    ColorKt.Color(4279286145L),
                    ColorKt.Color(4291951333L)
            ) : new TuBodyThemeSurfacePalette(
                    ColorKt.Color(4278595106L),
                    ColorKt.Color(4278656279L),
                    ColorKt.Color(4278456589L),
                    ColorKt.Color(4278588689L),
                    ColorKt.Color(4278985243L),
                    ColorKt.Color(4279382825L),
                    ColorKt.Color(4279052064L),
                    ColorKt.Color(4279183649L),
                    ColorKt.Color(4289197008L),
                    ColorKt.Color(4279286145L),
                    ColorKt.Color(4278556265L),
                    ColorKt.Color(4279450414L)
            );
        }
        if (id.equals(TuBodyBuiltInThemes.Ruby.id)) {
            return isLight ? new TuBodyThemeSurfacePalette(
                    ColorKt.Color(4294762726L),
                    ColorKt.Color(4294963700L),
                    ColorKt.Color(4294964984L),
                    ColorKt.Color(4294964727L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4294697703L),
                    ColorKt.Color(4294832370L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4290646588L),
                    ColorKt.Color(4292943176L),
                    ColorKt.Color(4294960358L)
            ) : new TuBodyThemeSurfacePalette(
                    ColorKt.Color(4281535512L),
                    ColorKt.Color(4280158481L),
                    ColorKt.Color(4279305481L),
                    ColorKt.Color(4279633676L),
                    ColorKt.Color(4280552725L),
                    ColorKt.Color(4281865249L),
                    ColorKt.Color(4280946713L),
                    ColorKt.Color(4281077787L),
                    ColorKt.Color(4294888915L),
                    ColorKt.Color(4292943176L),
                    ColorKt.Color(4290646588L),
                    ColorKt.Color(4282848807L)
            );
        }
        if (id.equals(TuBodyBuiltInThemes.Midnight.id)) {
            return isLight ? new TuBodyThemeSurfacePalette(
                    ColorKt.Color(4292272890L),
                    ColorKt.Color(4293784316L),
                    ColorKt.Color(4294244349L),
                    ColorKt.Color(4294112764L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4292667130L),
                    ColorKt.Color(4293652731L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4280110808L),
                    ColorKt.Color(4282090230L),
                    ColorKt.Color(4292602622L)
            ) : new TuBodyThemeSurfacePalette(
                    ColorKt.Color(4278984261L),
                    ColorKt.Color(4278719534L),
                    ColorKt.Color(4278455068L),
                    ColorKt.Color(4278586913L),
                    ColorKt.Color(4278982966L),
                    ColorKt.Color(4279510864L),
                    ColorKt.Color(4279180863L),
                    ColorKt.Color(4279246914L),
                    ColorKt.Color(4290763774L),
                    ColorKt.Color(4282090230L),
                    ColorKt.Color(4280110808L),
                    ColorKt.Color(4279775590L)
            );
        }
        if (id.equals(TuBodyBuiltInThemes.Arctic.id)) {
            return isLight ? new TuBodyThemeSurfacePalette(
                    ColorKt.Color(4292014333L),
                    ColorKt.Color(4293720318L),
                    ColorKt.Color(4294245375L),
                    ColorKt.Color(4294048510L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4292473596L),
                    ColorKt.Color(4293523453L),
                    ColorKt.Color(4294639103L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4278355143L),
                    ColorKt.Color(4281908728L),
                    ColorKt.Color(4292932350L)
            ) : new TuBodyThemeSurfacePalette(
                    ColorKt.Color(4278856251L),
                    ColorKt.Color(4278721577L),
                    ColorKt.Color(4278522138L),
                    ColorKt.Color(4278654240L),
                    ColorKt.Color(4279116595L),
                    ColorKt.Color(4279579722L),
                    ColorKt.Color(4279249211L),
                    ColorKt.Color(4279315261L),
                    ColorKt.Color(4292932350L),
                    ColorKt.Color(4281908728L),
                    ColorKt.Color(4279150057L),
                    ColorKt.Color(4279778903L)
            );
        }
        if (id.equals(TuBodyBuiltInThemes.Lavender.id)) {
            return isLight ? new TuBodyThemeSurfacePalette(
                    ColorKt.Color(4293648636L),
                    ColorKt.Color(4294373886L),
                    ColorKt.Color(4294637567L),
                    ColorKt.Color(4294505726L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4293714684L),
                    ColorKt.Color(4294242045L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4287323382L),
                    ColorKt.Color(4289170426L),
                    ColorKt.Color(4293782014L)
            ) : new TuBodyThemeSurfacePalette(
                    ColorKt.Color(4281016135L),
                    ColorKt.Color(4279899181L),
                    ColorKt.Color(4279241758L),
                    ColorKt.Color(4279504932L),
                    ColorKt.Color(4280228150L),
                    ColorKt.Color(4281148749L),
                    ColorKt.Color(4280556862L),
                    ColorKt.Color(4280622656L),
                    ColorKt.Color(4292728574L),
                    ColorKt.Color(4289170426L),
                    ColorKt.Color(4287323382L),
                    ColorKt.Color(4281871457L)
            );
        }
        // Custom themes derive their surfaces from the gradient colors.
        final long primary = ColorKt.Color(gradientStartColorInt);
        // ColorKt.Color(int) turns a packed ARGB int into the long form that a Compose Color takes
        // when seen from Java, so primary and secondary are plain longs.
        final long secondary = ColorKt.Color(gradientEndColorInt);
        // The light custom palette ignores isAmoledBlack. Slots one, two, four, six, seven and
        // twelve each pass a fixed color, a fraction and a gradient color to
        // ColorCalls.lerp_jxsXWHM. For example, slot one uses 0.2f with primary and slot two uses
        // 0.08f with secondary. Slots three, five, eight and nine are fixed, and slots ten and
        // eleven are the raw primary and secondary.
        if (isLight) {
            return new TuBodyThemeSurfacePalette(
                    ColorCalls.lerp_jxsXWHM(ColorKt.Color(4294375419L), 0.2f, primary),
                    ColorCalls.lerp_jxsXWHM(ColorKt.Color(4294572796L), 0.08f, secondary),
                    ColorKt.Color(4294507260L),
                    ColorCalls.lerp_jxsXWHM(ColorKt.Color(4294507004L), 0.05f, primary),
                    ColorKt.Color(4294967295L),
                    ColorCalls.lerp_jxsXWHM(ColorKt.Color(4293783799L), 0.12f, primary),
                    ColorCalls.lerp_jxsXWHM(ColorKt.Color(4294178298L), 0.07f, primary),
                    ColorKt.Color(4294967295L),
                    ColorKt.Color(4294967295L),
                    primary,
                    secondary,
                    ColorCalls.lerp_jxsXWHM(ColorKt.Color(4294967295L), 0.12f, primary)
            );
        }
        // In the dark case, isAmoledBlack makes the base surface a fixed color. Otherwise the base
        // surface comes from a fixed dark color passed to ColorCalls.lerp_jxsXWHM with primary at
        // 0.09f.
        final long baseSurface = isAmoledBlack
                ? ColorKt.Color(4278190080L)
                : ColorCalls.lerp_jxsXWHM(ColorKt.Color(4279111706L), 0.09f, primary);
        // elevatedSurface is the starting color for slots six, seven, eight and twelve below, so
        // the AMOLED choice also carries into those derived colors. Without the flag it uses
        // primary at 0.13f.
        final long elevatedSurface = isAmoledBlack
                ? ColorKt.Color(4278913809L)
                : ColorCalls.lerp_jxsXWHM(ColorKt.Color(4279704105L), 0.13f, primary);
        // Slots three and four both receive baseSurface and slot five receives elevatedSurface.
        // Slot nine starts from a fixed color with primary at 0.18f whatever the flag. Slots one
        // and two switch on isAmoledBlack: slot two is a fixed color when the flag is set and
        // otherwise comes from secondary at 0.14f.
        return new TuBodyThemeSurfacePalette(
                isAmoledBlack
                        ? ColorCalls.lerp_jxsXWHM(ColorKt.Color(4278584842L), 0.16f, primary)
                        : ColorCalls.lerp_jxsXWHM(ColorKt.Color(4279506468L), 0.3f, primary),
                isAmoledBlack
                        ? ColorKt.Color(4278321669L)
                        : ColorCalls.lerp_jxsXWHM(ColorKt.Color(4279111966L), 0.14f, secondary),
                baseSurface,
                baseSurface,
                elevatedSurface,
                ColorCalls.lerp_jxsXWHM(elevatedSurface, 0.16f, primary),
                ColorCalls.lerp_jxsXWHM(elevatedSurface, 0.08f, secondary),
                ColorCalls.lerp_jxsXWHM(elevatedSurface, 0.14f, primary),
                ColorCalls.lerp_jxsXWHM(ColorKt.Color(4294967295L), 0.18f, primary),
                primary,
                secondary,
                ColorCalls.lerp_jxsXWHM(elevatedSurface, 0.28f, primary)
        );
    }

    /**
     * The output lists every field in declaration order, then the constant text isBuiltIn=true,
     * schemaVersion=1, which is the same for every spec.
     */
    @NonNull
    @Override
    public String toString() {
        // append(int) prints decimal, so any color int with its top bit set appears as a negative
        // number rather than in hex; append(float) uses the standard Float text form.
        return new StringBuilder("TuBodyThemeSpec(id=").append(id)
                .append(", name=").append(name)
                .append(", accentColorInt=").append(accentColorInt)
                .append(", gradientStartColorInt=").append(gradientStartColorInt)
                .append(", gradientEndColorInt=").append(gradientEndColorInt)
                .append(", incomingBubbleColorInt=").append(incomingBubbleColorInt)
                .append(", outgoingBubbleColorInt=").append(outgoingBubbleColorInt)
                .append(", onlineDotColorInt=").append(onlineDotColorInt)
                .append(", cardAlpha=").append(cardAlpha)
                .append(", cornerRadiusDp=").append(cornerRadiusDp)
                .append(", checkmarkStyle=").append(checkmarkStyle)
                .append(", storyRingStyle=").append(storyRingStyle)
                .append(", bottomNavStyle=").append(bottomNavStyle)
                .append(", animationIntensity=").append(animationIntensity)
                .append(", liquidMode=").append(liquidMode)
                .append(", isAmoledBlack=").append(isAmoledBlack)
                .append(", isBuiltIn=true, schemaVersion=1)")
                .toString();
    }
}
