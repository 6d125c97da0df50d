/*
 * Stores up to four object arguments, one Boolean and two Ints, and on invoke passes them to one
 * of ten functions that take a composer, chosen by classId. The constructors differ in parameter
 * order and types; four fix classId themselves and three take it as an argument. All casts to each
 * target's parameter types happen inside invoke, so a stored value that does not fit the chosen
 * branch throws a ClassCastException only when invoked. The changed argument of invoke does not
 * feed the call; the stored Int fields supply the flags instead.
 */
package io.element.android.libraries.textcomposer

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import io.element.android.features.messages.impl.timeline.components.event.TimelineItemFileViewKt
import io.element.android.features.preferences.impl.admin.AdminDesignKt
import io.element.android.features.preferences.impl.mail.TuBodyMailDesignKt
import io.element.android.features.preferences.impl.premium.TuBodyPremiumPageKt
import io.element.android.features.preferences.impl.user.editprofile.TuBodyProfileEditorKt
import io.element.android.features.preferences.impl.user.editprofile.TuBodyProfileEditorState
import io.element.android.libraries.designsystem.atomic.pages.FlowStepPageKt
import io.element.android.libraries.designsystem.components.BigIcon
import io.element.android.libraries.matrix.api.rewards.TuBodyCover
import io.element.android.libraries.matrix.api.user.TuBodyProfileUpdate
import io.element.android.libraries.matrix.ui.components.AvatarPickerState
import io.element.android.libraries.matrix.ui.components.AvatarPickerViewKt
import io.element.android.libraries.matrix.ui.rewards.TuBodyRewardsUiKt
import io.element.android.libraries.textcomposer.model.MessageComposerMode
import io.element.android.libraries.textcomposer.model.TextEditorState
import io.element.android.libraries.textcomposer.model.VoiceMessageState
import kotlinx.collections.immutable.ImmutableList
import org.jsoup.Jsoup

/**
 * Fields are set once by whichever constructor runs; which field feeds which parameter depends on
 * classId, so first through fourth carry different types per branch.
 */
class TextComposerLambda48 : Function2<Any?, Any?, Unit> {
    /**
     * Selects the branch in invoke; values 0 through 8 each have their own target, and any other
     * value, including negatives, falls to the last branch.
     */
    val classId: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val flag: Boolean
    val fourth: Any?
    val firstInt: Int
    val secondInt: Int

    /**
     * Generic form taking classId explicitly; fourth is typed as a Function, so this form can only
     * feed branches that cast fourth to a function type, such as 0 and 7.
     */
    constructor(first: Any?, second: Any?, third: Any?, flag: Boolean, fourth: Function<*>, firstInt: Int, secondInt: Int, classId: Int) {
        this.classId = classId
        this.first = first
        this.second = second
        this.third = third
        this.flag = flag
        this.fourth = fourth
        this.firstInt = firstInt
        this.secondInt = secondInt
    }

    /**
     * Fixes classId at 1 for FourPlusItemLayout_KL07nJY; firstInt is a plain argument passed
     * through as is, and secondInt holds the flags.
     */
    constructor(first: String, second: ImmutableList<*>, flag: Boolean, firstInt: Int, third: Function1<*, *>, fourth: Function0<*>, secondInt: Int) {
        this.classId = 1
        this.first = first
        this.second = second
        this.flag = flag
        this.firstInt = firstInt
        this.third = third
        this.fourth = fourth
        this.secondInt = secondInt
    }

    /**
     * Generic form with second typed as String and fourth as Modifier, matching branches that cast
     * them that way, such as 6 and the final else branch.
     */
    constructor(first: Any?, second: String, third: Any?, fourth: Modifier, flag: Boolean, firstInt: Int, secondInt: Int, classId: Int) {
        this.classId = classId
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.flag = flag
        this.firstInt = firstInt
        this.secondInt = secondInt
    }

    /**
     * Generic form with every object parameter untyped; it differs from the first constructor only
     * in taking flag second.
     */
    constructor(first: Any?, flag: Boolean, second: Any?, third: Any?, fourth: Any?, firstInt: Int, secondInt: Int, classId: Int) {
        this.classId = classId
        this.first = first
        this.flag = flag
        this.second = second
        this.third = third
        this.fourth = fourth
        this.firstInt = firstInt
        this.secondInt = secondInt
    }

    /**
     * Fixes classId at 3 for MailSectionCard; the parameters are nullable here, but invoke casts
     * each to a non-null type, so a null stored here throws when invoked.
     */
    constructor(first: Modifier?, second: String?, flag: Boolean, third: PaddingValues?, fourth: ComposableLambdaImpl?, firstInt: Int, secondInt: Int) {
        this.classId = 3
        this.first = first
        this.second = second
        this.flag = flag
        this.third = third
        this.fourth = fourth
        this.firstInt = firstInt
        this.secondInt = secondInt
    }

    /**
     * Fixes classId at 5 for ProfileDialog; third holds the ComposableLambdaImpl and fourth the
     * Function0, and that branch passes fourth before third.
     */
    constructor(firstInt: Int, first: TuBodyProfileEditorState?, flag: Boolean, second: TuBodyProfileUpdate?, fourth: Function0<*>?, third: ComposableLambdaImpl?, secondInt: Int) {
        this.classId = 5
        this.firstInt = firstInt
        this.first = first
        this.flag = flag
        this.second = second
        this.fourth = fourth
        this.third = third
        this.secondInt = secondInt
    }

    /**
     * Fixes classId at 8 for AvatarPickerView; fourth, the Function0, is passed to that call
     * before third, the String.
     */
    constructor(first: AvatarPickerState, second: Modifier?, fourth: Function0<*>, third: String?, flag: Boolean, firstInt: Int, secondInt: Int) {
        this.classId = 8
        this.first = first
        this.second = second
        this.fourth = fourth
        this.third = third
        this.flag = flag
        this.firstInt = firstInt
        this.secondInt = secondInt
    }

    /**
     * Calls exactly one target per invocation; no field is changed, so repeated calls pass the
     * same arguments.
     */
    override fun invoke(composer: Any?, changed: Any?): Unit {
        // The cast only checks that changed is an Int; a non-Int value throws here before any
        // branch runs.
        changed as Int
        when (this.classId) {
            0 -> {
                // OR-ing 1 sets bit 0 of the stored flags before updateChangedFlags adjusts them:
                // for firstInt 6 the value handed in is 7.
                TextComposerKt.ATextComposer((this.first as TextEditorState), (this.second as VoiceMessageState), (this.third as MessageComposerMode), this.flag, (this.fourth as Function0<Unit>), composer as GapComposer, Updater.updateChangedFlags(this.firstInt or 1), this.secondInt)
            }
            1 -> {
                // Here firstInt is an ordinary argument and secondInt, not firstInt, is OR-ed with
                // 1 for the flags; no further Int follows.
                TimelineItemFileViewKt.FourPlusItemLayout_KL07nJY(this.first as String, this.second as ImmutableList<*>, this.flag, this.firstInt, this.third as Function1<*, Unit>, this.fourth as Function0<Unit>, composer as GapComposer, Updater.updateChangedFlags(this.secondInt or 1))
            }
            2 -> {
                AdminDesignKt.AdminCheckRow(this.first as String, this.flag, this.second as Function1<*, Unit>, this.third as Modifier, this.fourth as String, composer as GapComposer, Updater.updateChangedFlags(this.firstInt or 1), this.secondInt)
            }
            3 -> {
                TuBodyMailDesignKt.MailSectionCard(this.first as Modifier, this.second as String, this.flag, this.third as PaddingValues, this.fourth as ComposableLambdaImpl, composer as GapComposer, Updater.updateChangedFlags(this.firstInt or 1), this.secondInt)
            }
            4 -> {
                TuBodyPremiumPageKt.PremiumSection(this.first as Modifier, this.second as String, this.third as String, this.flag, this.fourth as ComposableLambdaImpl, composer as GapComposer, Updater.updateChangedFlags(this.firstInt or 1), this.secondInt)
            }
            5 -> {
                // As in branch 1, firstInt leads the argument list and secondInt supplies the
                // flags, with no further Int after them.
                TuBodyProfileEditorKt.ProfileDialog(this.firstInt, (this.first as TuBodyProfileEditorState), this.flag, (this.second as TuBodyProfileUpdate), (this.fourth as Function0<Unit>), (this.third as ComposableLambdaImpl), composer as GapComposer, Updater.updateChangedFlags(this.secondInt or 1))
            }
            6 -> {
                Jsoup.IconTitleSubtitleMolecule(this.first as String, this.second as String, this.third as BigIcon.Style, this.fourth as Modifier, this.flag, composer as GapComposer, Updater.updateChangedFlags(this.firstInt or 1), this.secondInt)
            }
            7 -> {
                FlowStepPageKt.OnBoardingPage(this.first as Modifier, this.flag, this.second as Alignment.Horizontal, this.third as Function2<*, *, Unit>, this.fourth as Function2<*, *, Unit>, composer as GapComposer, Updater.updateChangedFlags(this.firstInt or 1), this.secondInt)
            }
            8 -> {
                // Argument order is first, second, fourth, third, matching how the classId-8
                // constructor stores them.
                AvatarPickerViewKt.AvatarPickerView((this.first as AvatarPickerState), this.second as Modifier, (this.fourth as Function0<Unit>), this.third as String, this.flag, composer as GapComposer, Updater.updateChangedFlags(this.firstInt or 1), this.secondInt)
            }
            else -> {
                // Reached for classId 9 and for any value outside 0 to 8.
                TuBodyRewardsUiKt.TuBodyCoverBackground(this.first as TuBodyCover, this.second as String, this.third as String, this.fourth as Modifier, this.flag, composer as GapComposer, Updater.updateChangedFlags(this.firstInt or 1), this.secondInt)
            }
        }
    }
}
