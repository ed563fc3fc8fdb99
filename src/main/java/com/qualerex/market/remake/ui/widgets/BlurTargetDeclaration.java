/*
 * Declares a single shared instance with a private constructor and no other members.
 */
package com.qualerex.market.remake.ui.widgets;

final class BlurTargetDeclaration {
    public static final BlurTargetDeclaration INSTANCE = new BlurTargetDeclaration();

    private BlurTargetDeclaration() {}
}
