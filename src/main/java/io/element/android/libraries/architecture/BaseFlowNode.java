package io.element.android.libraries.architecture;

import androidx.core.os.BundleKt;

import com.bumble.appyx.core.children.ChildEntry.KeepMode;
import com.bumble.appyx.core.modality.BuildContext;
import com.bumble.appyx.core.navigation.model.permanent.PermanentNavModel;
import com.bumble.appyx.core.node.Node;
import com.bumble.appyx.core.node.ParentNode;
import com.bumble.appyx.navmodel.backstack.BackStack;

import io.element.android.libraries.architecture.overlay.Overlay;

import java.util.List;

import kotlin.collections.EmptySet;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.internal.Reflection;

/**
 * Base for flow nodes that combine overlay, back stack and permanent navigation models, and log
 * the lifecycle of themselves and their children.
 */
public abstract class BaseFlowNode extends ParentNode {
    public final BackStack backstack;
    public final Overlay overlay;
    public final PermanentNavModel permanentNavModel;

    public BaseFlowNode(BackStack backstack, BuildContext buildContext, List list, Overlay overlay, PermanentNavModel permanentNavModel, int i) {
        // Bits of i mark the optional arguments that fall back to defaults
        Overlay overlay2 = (i & 8) != 0 ? new Overlay(null) : overlay;
        // Bit value 16 swaps in an empty permanent model, so a flow without permanent children
        // needs no model from the caller.
        PermanentNavModel permanentNavModel2 = (i & 16) != 0 ? new PermanentNavModel(EmptySet.INSTANCE, null) : permanentNavModel;
        // The three models are chained in the order overlay, back stack, permanent, and the result
        // is the one nav model the parent node sees.
        super(BundleKt.plus(BundleKt.plus(overlay2, backstack), permanentNavModel2), buildContext, ChildEntry$KeepMode.KEEP, list, 20);
        this.backstack = backstack;
        this.overlay = overlay2;
        this.permanentNavModel = permanentNavModel2;
    }

    @Override
    public void onBuilt() {
        super.onBuilt();
        ByteStreamsKt.logLifecycle(nodeLifecycle.lifecycleRegistry, getClass().getSimpleName());
        // Every attached child except other flow nodes gets its lifecycle logged here, because
        // flow nodes already log their own in onBuilt.
        whenChildAttached(Reflection.factory.getOrCreateKotlinClass(Node.class), new BaseFlowNodeLambda(0));
    }
}
