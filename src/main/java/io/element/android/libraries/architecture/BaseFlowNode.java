/*
 * Builds the base for parent navigation nodes whose children come from one merged navigation
 * model: an overlay, then a back stack, then a permanent model. The public constructor fills in
 * default overlay and permanent models, and the private one merges the three and passes them up
 * with an empty view and kept children. After building, a node logs its own lifecycle and the
 * lifecycles of attached children.
 */
package io.element.android.libraries.architecture;

import com.bumble.appyx.core.navigation.model.combined.NavModelExtKt;

import com.bumble.appyx.core.children.ChildEntry.KeepMode;
import com.bumble.appyx.core.modality.BuildContext;
import com.bumble.appyx.core.navigation.model.permanent.PermanentNavModel;
import com.bumble.appyx.core.children.ChildAwareImpl;
import com.bumble.appyx.core.node.EmptyParentNodeView;
import com.bumble.appyx.core.node.Node;
import com.bumble.appyx.core.node.ParentNode;
import com.bumble.appyx.navmodel.backstack.BackStack;

import io.element.android.libraries.architecture.overlay.Overlay;

import java.util.List;

import kotlin.collections.EmptySet;
import kotlin.jvm.internal.Reflection;

public abstract class BaseFlowNode extends ParentNode<Object> {
    public final BackStack backstack;
    public final Overlay overlay;
    public final PermanentNavModel permanentNavModel;

    /**
     * Bit value 8 swaps in a fresh overlay built from null, so i = 24 replaces both the overlay
     * and the permanent model, while i = 0 keeps both arguments.
     */
    public BaseFlowNode(BackStack backstack, BuildContext buildContext, List list, Overlay overlay, PermanentNavModel permanentNavModel, int i) {
        // Bits of i mark the optional arguments that fall back to defaults
        // Bit value 16 swaps in an empty permanent model, so a flow without permanent children
        // needs no model from the caller.
        this(backstack, buildContext, list, (i & 8) != 0 ? new Overlay(null) : overlay, (i & 16) != 0 ? new PermanentNavModel(EmptySet.INSTANCE, null, PermanentNavModel.class.getName()) : permanentNavModel);
    }

    private BaseFlowNode(BackStack backstack, BuildContext buildContext, List list, Overlay overlay2, PermanentNavModel permanentNavModel2) {
        super(NavModelExtKt.plus(NavModelExtKt.plus(overlay2, backstack), permanentNavModel2), buildContext, new EmptyParentNodeView(), KeepMode.KEEP, new ChildAwareImpl(), list);
        this.backstack = backstack;
        this.overlay = overlay2;
        this.permanentNavModel = permanentNavModel2;
    }

    @Override
    public void onBuilt() {
        super.onBuilt();
        LogLifecycleKt.logLifecycle(getLifecycle(), getClass().getSimpleName());
        // Children that are themselves BaseFlowNode instances already log in their own onBuilt, so
        // the callback skips them and each lifecycle is logged once.
        whenChildAttached(Reflection.getOrCreateKotlinClass(Node.class), new BaseFlowNodeLambda(0));
    }
}
