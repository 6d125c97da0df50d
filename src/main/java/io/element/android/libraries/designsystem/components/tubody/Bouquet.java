/*
 * Groups three raw-typed ArrayLists, stems, leaves and flowers, stored by reference exactly as the
 * constructor receives them.
 */
package io.element.android.libraries.designsystem.components.tubody;

import java.util.ArrayList;

public final class Bouquet {
    public final ArrayList flowers;
    public final ArrayList leaves;
    public final ArrayList stems;

    public Bouquet(ArrayList stems, ArrayList leaves, ArrayList flowers) {
        this.stems = stems;
        this.leaves = leaves;
        this.flowers = flowers;
    }
}
