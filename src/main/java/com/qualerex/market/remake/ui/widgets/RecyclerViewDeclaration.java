/*
 * Holds only a single shared INSTANCE; the private constructor blocks any other instance.
 */
package com.qualerex.market.remake.ui.widgets;

final class RecyclerViewDeclaration {
    public static final RecyclerViewDeclaration INSTANCE = new RecyclerViewDeclaration();

    private RecyclerViewDeclaration() {
    }

}
