/*
 * Holds thirty small one-argument functions behind one Function1, and the integer given to the
 * constructor picks which one invoke runs. Most branches take a BuildMeta and return a fixed
 * Boolean, or one based on the build type. Others return Unit after checking a Compose draw, layer
 * or text-layout argument, mark a semantics node as a heading, pick a full-line grid span, or turn
 * an Emoji into a string key. The case number is the only state, so an instance can be invoked any
 * number of times and calls do not affect each other.
 */
package io.element.android.libraries.featureflag.api;

import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.TextLayoutResult;

import io.element.android.emojibasebindings.Emoji;
import io.element.android.libraries.core.meta.BuildMeta;
import io.element.android.libraries.core.meta.BuildType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final /* synthetic */ class FeatureFlags$$ExternalSyntheticLambda0 implements Function1 {
    /**
     * Set once in the constructor and used only by the switch in invoke; any value outside 0 to
     * 28, negatives included, falls through to the default branch.
     */
    public final /* synthetic */ int $r8$classId;

    public /* synthetic */ FeatureFlags$$ExternalSyntheticLambda0(int i) {
        this.$r8$classId = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Each branch first casts obj to the type it expects, so a wrong type throws
        // ClassCastException. Each then calls getClass or longValue, so a null argument throws
        // NullPointerException before any result is produced.
        switch (this.$r8$classId) {
            case 0:
                // Looks at nothing in the build metadata past the null check and always answers
                // false.
                BuildMeta buildMeta = (BuildMeta) obj;
                buildMeta.getClass();
                return Boolean.FALSE;
            case 1:
                // Returns the same Long it was given; longValue is called only so that a null
                // argument fails here.
                Long l = (Long) obj;
                l.longValue();
                return l;
            case 2:
                ((DrawScope) obj).getClass();
                Unit unit = Unit.INSTANCE;
                return unit;
            case 3:
                ((ReusableGraphicsLayerScope) obj).getClass();
                Unit unit2 = Unit.INSTANCE;
                return unit2;
            case 4:
                ((DrawScope) obj).getClass();
                Unit unit3 = Unit.INSTANCE;
                return unit3;
            case 5:
                // Marks the receiving node as a heading for accessibility; cases 6, 9 and 15 do
                // exactly the same.
                SemanticsPropertyReceiver semanticsPropertyReceiver = (SemanticsPropertyReceiver) obj;
                semanticsPropertyReceiver.getClass();
                SemanticsPropertiesKt.heading(semanticsPropertyReceiver);
                return Unit.INSTANCE;
            case 6:
                SemanticsPropertyReceiver semanticsPropertyReceiver2 = (SemanticsPropertyReceiver) obj;
                semanticsPropertyReceiver2.getClass();
                SemanticsPropertiesKt.heading(semanticsPropertyReceiver2);
                return Unit.INSTANCE;
            case 7:
                ((DrawScope) obj).getClass();
                Unit unit4 = Unit.INSTANCE;
                return unit4;
            case 8:
                ((DrawScope) obj).getClass();
                Unit unit5 = Unit.INSTANCE;
                return unit5;
            case 9:
                SemanticsPropertyReceiver semanticsPropertyReceiver3 = (SemanticsPropertyReceiver) obj;
                semanticsPropertyReceiver3.getClass();
                SemanticsPropertiesKt.heading(semanticsPropertyReceiver3);
                return Unit.INSTANCE;
            case 10:
                ((Long) obj).getClass();
                Unit unit6 = Unit.INSTANCE;
                return unit6;
            case 11:
                ((TextLayoutResult) obj).getClass();
                Unit unit7 = Unit.INSTANCE;
                return unit7;
            case 12:
                ((TextLayoutResult) obj).getClass();
                Unit unit8 = Unit.INSTANCE;
                return unit8;
            case 13:
                ((TextLayoutResult) obj).getClass();
                Unit unit9 = Unit.INSTANCE;
                return unit9;
            case 14:
                ((TextLayoutResult) obj).getClass();
                Unit unit10 = Unit.INSTANCE;
                return unit10;
            case 15:
                SemanticsPropertyReceiver semanticsPropertyReceiver4 = (SemanticsPropertyReceiver) obj;
                semanticsPropertyReceiver4.getClass();
                SemanticsPropertiesKt.heading(semanticsPropertyReceiver4);
                return Unit.INSTANCE;
            case 16:
                ((LazyGridItemSpanScope) obj).getClass();
                // The result is whatever FullLineGridSpan.fullLineSpan returns for this scope.
                return FullLineGridSpan.fullLineSpan((LazyGridItemSpanScope) obj);
            case 17:
                Emoji emoji = (Emoji) obj;
                emoji.getClass();
                // Builds a key by prefixing the emoji's unicode field, so unicode "x" yields
                // "animated_x".
                return "animated_".concat(emoji.unicode);
            case 18:
                Emoji emoji2 = (Emoji) obj;
                emoji2.getClass();
                // Returns the unicode field as is, the unprefixed counterpart of case 17.
                return emoji2.unicode;
            case 19:
                BuildMeta buildMeta2 = (BuildMeta) obj;
                buildMeta2.getClass();
                return Boolean.FALSE;
            case 20:
                BuildMeta buildMeta3 = (BuildMeta) obj;
                buildMeta3.getClass();
                return Boolean.TRUE;
            case 21:
                BuildMeta buildMeta4 = (BuildMeta) obj;
                buildMeta4.getClass();
                return Boolean.TRUE;
            case 22:
                BuildMeta buildMeta5 = (BuildMeta) obj;
                buildMeta5.getClass();
                return Boolean.FALSE;
            case 23:
                BuildMeta buildMeta6 = (BuildMeta) obj;
                buildMeta6.getClass();
                // True for every build type other than RELEASE: a release build gives false, and
                // any other BuildType value gives true.
                return Boolean.valueOf(buildMeta6.buildType != BuildType.RELEASE);
            case 24:
                BuildMeta buildMeta7 = (BuildMeta) obj;
                buildMeta7.getClass();
                return Boolean.FALSE;
            case 25:
                BuildMeta buildMeta8 = (BuildMeta) obj;
                buildMeta8.getClass();
                return Boolean.FALSE;
            case 26:
                BuildMeta buildMeta9 = (BuildMeta) obj;
                buildMeta9.getClass();
                return Boolean.FALSE;
            case 27:
                BuildMeta buildMeta10 = (BuildMeta) obj;
                buildMeta10.getClass();
                return Boolean.FALSE;
            case 28:
                BuildMeta buildMeta11 = (BuildMeta) obj;
                buildMeta11.getClass();
                return Boolean.FALSE;
            default:
                // Any case number without its own branch lands here and answers false, the same as
                // cases 24 to 28.
                BuildMeta buildMeta12 = (BuildMeta) obj;
                buildMeta12.getClass();
                return Boolean.FALSE;
        }
    }
}
