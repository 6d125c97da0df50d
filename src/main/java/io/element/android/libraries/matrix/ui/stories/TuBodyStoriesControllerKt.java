/*
 * Declares the composition local that provides the stories controller, along with two composables.
 * TuBodyStoriesHost runs its content in a restart group and registers a callback to re-run with
 * the same repository and content. rememberTuBodyStoryRingState collects the NoOp controller's
 * stories-by-user flow and turns the given user's entry into a ring state. With the flow's initial
 * empty map, the ring state is None.
 */
package io.element.android.libraries.matrix.ui.stories;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import io.element.android.libraries.matrix.api.core.UserId;
import io.element.android.libraries.matrix.api.stories.TuBodyStoryRingState;
import io.element.android.libraries.matrix.api.stories.TuBodyUserStories;
import io.element.android.libraries.matrix.impl.stories.DefaultTuBodyStoriesRepository;
import io.element.android.libraries.qrcode.QRCodeAnalyzer$$ExternalSyntheticLambda0;

import java.util.Map;

public abstract class TuBodyStoriesControllerKt {
    public static final StaticProvidableCompositionLocal LocalTuBodyStoriesController;

    static {
        QRCodeAnalyzer$$ExternalSyntheticLambda0 defaultFactory = new QRCodeAnalyzer$$ExternalSyntheticLambda0(1);
        // A static local: changing the provided value recomposes the whole providing subtree
        // rather than tracking individual readers; when nothing is provided, the given factory
        // creates the default.
        LocalTuBodyStoriesController = new StaticProvidableCompositionLocal(defaultFactory);
    }

    public static final void TuBodyStoriesHost(DefaultTuBodyStoriesRepository repository, ComposableLambdaImpl content, GapComposer gapComposer, int i) {
        repository.getClass();
        gapComposer.startRestartGroup(-653736573);
        // Bit 4 means the repository changed and bit 2 means it is unchanged, OR'd with the
        // caller's flags; for example, an unchanged repository with i = 0 gives 2.
        int changed = (gapComposer.changed(repository) ? 4 : 2) | i;
        // Runs the body unless (changed & 19) == 18, which allows skipping; with changed = 2, 2 &
        // 19 = 2, so the content runs, while with i = 16, 2 | 16 = 18 and the composer may skip.
        if (gapComposer.shouldExecute((changed & 19) != 18, changed & 1)) {
            gapComposer.startReplaceGroup(-2084388041);
            // Calls content with flags 6 inside its own replace group, which must be closed before
            // the restart group ends.
            content.invoke(gapComposer, 6);
            gapComposer.endReplaceGroup();
        } else {
            gapComposer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = gapComposer.endRestartGroup();
        // endRestartGroup returns null when no restart scope was created; otherwise the callback
        // lets Compose re-run this host alone with the same arguments.
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new TuBodyStoriesControllerKt$$ExternalSyntheticLambda1(repository, content, i, 0));
        }
    }

    public static final TuBodyStoryRingState rememberTuBodyStoryRingState_iQ_17rk(String userId, GapComposer gapComposer) {
        gapComposer.startReplaceGroup(23007425);
        TuBodyStoryRingState none = TuBodyStoryRingState.None.INSTANCE;
        // A null user has no stories, so None is returned at once; the replace group is still
        // ended so the start and end calls stay balanced.
        if (userId == null) {
            gapComposer.endReplaceGroup();
            return none;
        }
        ((TuBodyStoriesController$NoOp) gapComposer.consume(LocalTuBodyStoriesController)).getClass();
        // Collecting the static flow as state recomposes the caller when the map changes; the
        // entry is looked up by a UserId built from the raw string, and a missing entry gives
        // null.
        TuBodyUserStories tuBodyUserStories = (TuBodyUserStories) ((Map) SnapshotStateKt.collectAsState(TuBodyStoriesController$NoOp.storiesByUserFlow, null, gapComposer, 0, 1).getValue()).get(new UserId(userId));
        // A user with no entry in the map gets None; otherwise the entry converts itself with
        // toRingState.
        TuBodyStoryRingState ringState = tuBodyUserStories != null ? tuBodyUserStories.toRingState() : none;
        gapComposer.endReplaceGroup();
        return ringState;
    }
}
