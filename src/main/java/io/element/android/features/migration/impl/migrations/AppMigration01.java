/*
 * First app migration, at order 1, which runs a block built around the log files remover on that
 * remover's IO dispatcher and suspends until it finishes.
 */
package io.element.android.features.migration.impl.migrations;

import io.element.android.features.preferences.impl.labs.LabsViewKt$$ExternalSyntheticLambda5;
import io.element.android.features.rageshake.impl.logs.DefaultLogFilesRemover;
import io.element.android.libraries.matrix.impl.RustMatrixClient$awaitRoom$2$2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.BuildersKt;

public final class AppMigration01 implements AppMigration {
    public final DefaultLogFilesRemover logFilesRemover;

    public AppMigration01(DefaultLogFilesRemover logFilesRemover) {
        this.logFilesRemover = logFilesRemover;
    }

    @Override
    public final int getOrder() {
        return 1;
    }

    @Override
    public final Object migrate(boolean isFreshInstall, Continuation continuation) {
        // isFreshInstall is not used, so the step runs the same way on a new install as on an
        // upgrade.
        Object withContext = BuildersKt.withContext(this.logFilesRemover.coroutineDispatchers.io, new RustMatrixClient$awaitRoom$2$2(this.logFilesRemover, new LabsViewKt$$ExternalSyntheticLambda5(26), null, 7), continuation);
        // When the call suspends, the suspension marker is passed up; otherwise the result is
        // dropped and Unit returned.
        return withContext == CoroutineSingletons.COROUTINE_SUSPENDED ? withContext : Unit.INSTANCE;
    }
}
