/*
 * Singleton holder with a private constructor and no members beyond INSTANCE.
 */
package com.qualerex.market.remake.ui.widgets;

final class LoadingIndicatorDeclaration {
    public static final LoadingIndicatorDeclaration INSTANCE = new LoadingIndicatorDeclaration();

    private LoadingIndicatorDeclaration() {
    }

}
