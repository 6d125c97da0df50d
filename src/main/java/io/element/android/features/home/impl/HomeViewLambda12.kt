/*
 * Draws the home screen frame by filling the background with a vertical gradient built from
 * gradientColors. Over it sits a scaffold with a transparent container that places a top bar, a
 * snackbar host, a bottom bar and the main body. Each slot is a separate composable lambda object
 * that receives only the captured values it needs. scrollBehavior, pagerState and the two
 * LazyListStates are handed to more than one slot, so the top bar, bottom bar and body react to
 * the same scroll and page state. The many callbacks pass through untouched.
 */
package io.element.android.features.home.impl

import androidx.compose.foundation.ImageKtMerged as ImageKt
import androidx.compose.foundation.layout.FixedIntInsets
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState as DefaultPagerState
import androidx.compose.material3.TopAppBarScrollBehavior as EnterAlwaysScrollBehavior
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.internal.ExpectJvmMerged as Expect_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.`verticalGradient_8A_3gB4$default`
import io.element.android.features.home.impl.roomlist.RoomListState
import io.element.android.libraries.designsystem.theme.components.IconKt
import kotlinx.coroutines.CoroutineScope

// Home scaffold content: gradient background, top bar, snackbar host, bottom bar and body.
class HomeViewLambda12(
    val gradientColors: List<*>,
    val state: HomeState,
    val roomListState: RoomListState,
    val topBarFlag: Boolean,
    val onTopBarAction: Function0<*>,
    val onTopBarItemAction: Function1<*, *>,
    val onTopBarSecondaryAction: Function0<*>,
    val onTopBarValueAction: Function1<*, *>,
    val scrollBehavior: EnterAlwaysScrollBehavior,
    val onTopBarLastAction: Function0<*>,
    val snackbarHostState: SnackbarHostState,
    val pagerState: DefaultPagerState,
    val firstListState: LazyListState,
    val secondListState: LazyListState,
    val coroutineScope: CoroutineScope,
    val onBottomBarAction: Function0<*>,
    val items: List<*>,
    val onContentItemAction: Function1<*, *>,
    val contentSlot: Function3<*, *, *, *>,
    val extraContentSlot: Function3<*, *, *, *>,
    val onContentAction: Function0<*>,
    val onContentSecondaryAction: Function0<*>,
    val onContentValueAction: Function1<*, *>,
    val trailingContentSlot: Function3<*, *, *, *>,
) : (Any?, Any?) -> Any? {
    override fun invoke(
        o: Any?,
        o1: Any?,
    ): Any? {
        // The first argument is the active composer and the second holds the changed-flag bits for
        // this call; any other types fail these casts.
        val composer = o as GapComposer
        val intValue = o1 as Int
        // Emits the scaffold only when shouldExecute reports work for these changed bits.
        if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
            // The gradient is rebuilt from gradientColors each time this group runs, so a new
            // color list shows on the next recomposition. Only the color list varies between
            // calls; the other arguments are constants.
            val gradient: LinearGradient = Brush.Companion.`verticalGradient_8A_3gB4$default`(
                Brush.Companion,
                gradientColors,
                0.0f,
                0.0f,
                14,
            )
            // The gradient goes on the modifier given to the scaffold itself, so it sits behind
            // every slot.
            val modifier: Modifier = ImageKt.`background$default`(Modifier.Companion, gradient, null, 6)
            // A transparent container keeps the scaffold from painting over the gradient
            // background.
            val transparent = Color.Transparent
            // A new insets object is created each time this group runs and handed to the scaffold
            // next to the container color.
            val insets = FixedIntInsets()
            // Each rememberComposableLambda call uses its own fixed key, so the same lambda object
            // is kept across recompositions and updated with the newly captured values rather than
            // recreated. The top bar slot uses HomeViewLambda14's classId 0. The snackbar slot
            // uses variant 0 of HomeViewLambda15, which adds no navigation bar padding. The body
            // slot receives almost every captured value, including all the top bar callbacks.
            IconKt.Scaffold_TvnljyQ(
                modifier,
                Expect_jvmKt.rememberComposableLambda(
                    -1813040017,
                    true,
                    HomeViewLambda14(
                        state,
                        roomListState,
                        topBarFlag,
                        onTopBarAction,
                        onTopBarItemAction,
                        onTopBarSecondaryAction,
                        onTopBarValueAction,
                        scrollBehavior,
                        onTopBarLastAction,
                    ),
                    composer,
                ),
                null,
                Expect_jvmKt.rememberComposableLambda(
                    2024347377,
                    true,
                    HomeViewLambda15(snackbarHostState, 0),
                    composer,
                ),
                Expect_jvmKt.rememberComposableLambda(
                    1795557426,
                    true,
                    HomeViewLambda16(
                        state,
                        pagerState,
                        firstListState,
                        secondListState,
                        coroutineScope,
                        scrollBehavior,
                        onBottomBarAction,
                        0,
                    ),
                    composer,
                ),
                1,
                transparent,
                0L,
                insets,
                Expect_jvmKt.rememberComposableLambda(
                    -1331755270,
                    true,
                    HomeViewLambda17(
                        state,
                        scrollBehavior,
                        topBarFlag,
                        items,
                        pagerState,
                        secondListState,
                        onContentItemAction,
                        onBottomBarAction,
                        contentSlot,
                        extraContentSlot,
                        roomListState,
                        onTopBarAction,
                        onTopBarItemAction,
                        onTopBarSecondaryAction,
                        onTopBarValueAction,
                        onTopBarLastAction,
                        firstListState,
                        onContentAction,
                        onContentSecondaryAction,
                        onContentValueAction,
                        trailingContentSlot,
                    ),
                    composer,
                ),
                composer,
                806906928,
                132,
            )
        } else {
            // Lets the composer keep this group's earlier output instead of rebuilding the
            // scaffold.
            composer.skipToGroupEnd()
        }
        // The result is always Unit; the work is the UI emitted above.
        return Unit
    }
}
