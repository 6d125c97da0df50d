/*
 * A restart callback for TuBodyStoriesHost: it holds the repository and content it was built with,
 * and when invoked with a composer it calls the host again with them. Both branch ids do the same
 * thing, and the integer argument is only null-checked.
 */
package io.element.android.libraries.matrix.ui.stories;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import io.element.android.libraries.matrix.impl.stories.DefaultTuBodyStoriesRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TuBodyStoriesControllerKt$$ExternalSyntheticLambda1 implements Function2 {
    public final /* synthetic */ int $r8$classId;
    /**
     * The content lambda to pass back to TuBodyStoriesHost on each re-run.
     */
    public final ComposableLambdaImpl content;
    public final DefaultTuBodyStoriesRepository repository;

    /**
     * The changed argument is not stored; each re-run passes flags derived from 49 instead.
     */
    public /* synthetic */ TuBodyStoriesControllerKt$$ExternalSyntheticLambda1(DefaultTuBodyStoriesRepository repository, ComposableLambdaImpl content, int changed, int classId) {
        this.$r8$classId = classId;
        this.repository = repository;
        this.content = content;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                GapComposer gapComposer = (GapComposer) obj;
                ((Number) obj2).getClass();
                // updateChangedFlags(49) recomputes the changed bits for this call, so the re-run
                // does not reuse the flags of the earlier composition.
                TuBodyStoriesControllerKt.TuBodyStoriesHost(this.repository, this.content, gapComposer, RecomposeScopeImplKt.updateChangedFlags(49));
                return Unit.INSTANCE;
            default:
                GapComposer gapComposer2 = (GapComposer) obj;
                ((Number) obj2).getClass();
                TuBodyStoriesControllerKt.TuBodyStoriesHost(this.repository, this.content, gapComposer2, RecomposeScopeImplKt.updateChangedFlags(49));
                return Unit.INSTANCE;
        }
    }
}
