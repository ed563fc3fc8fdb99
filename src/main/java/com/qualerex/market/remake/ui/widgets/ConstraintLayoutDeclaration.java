/*
 * An empty singleton: the private constructor leaves INSTANCE as its only instance.
 */
package com.qualerex.market.remake.ui.widgets;

final class ConstraintLayoutDeclaration {
    public static final ConstraintLayoutDeclaration INSTANCE = new ConstraintLayoutDeclaration();

    private ConstraintLayoutDeclaration() {}
}
