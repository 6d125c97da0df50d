/*
 * Names seven UI element kinds, from Card to Composer, as enum constants.
 */
package io.element.android.libraries.designsystem.theme;

public enum TuBodyLiquidRole {
    Card, NavigationBar, ActivePill, TopBar, Dialog, Button, Composer
}
