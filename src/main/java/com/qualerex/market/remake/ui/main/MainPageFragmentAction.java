/*
 * Captures six values so that one of two layout builders can later run as a ValueFunction over a
 * LayoutScope: the main page layout or the login screen content. The constructor chosen fixes the
 * kind and what each untyped capture field holds. Invoke then casts each field back to the type
 * stored in that slot before calling the builder.
 */
package com.qualerex.market.remake.ui.main;

import com.qualerex.market.remake.ui.user.LoginActivity;

import layout.LayoutScope;

import state.LoadingStateHolder;

import params.PersonalParams;

import function.ValueFunction;

public final class MainPageFragmentAction implements ValueFunction {
    public final int kind;
    public final LoadingStateHolder viewModel;
    /**
     * Untyped so the same field can hold a LoadingStateHolder for kind 0 or a PersonalParams for
     * kind 1.
     */
    public final Object firstCapture;
    /**
     * Holds the MainPageFragment in kind 0 but the last PersonalParams in kind 1; fourthCapture
     * likewise holds the LoginActivity in kind 1.
     */
    public final Object fifthCapture;
    public final Object secondCapture;
    public final Object thirdCapture;
    public final Object fourthCapture;

    public MainPageFragmentAction(LoadingStateHolder viewModel, LoadingStateHolder first, MainPageFragment fragment, LoadingStateHolder second, LoadingStateHolder third, LoadingStateHolder fourth) {
        this.kind = 0;
        this.viewModel = viewModel;
        this.firstCapture = first;
        this.fifthCapture = fragment;
        this.secondCapture = second;
        this.thirdCapture = third;
        this.fourthCapture = fourth;
    }

    public MainPageFragmentAction(LoadingStateHolder viewModel, PersonalParams first, PersonalParams second, PersonalParams third, LoginActivity activity, PersonalParams fifth) {
        this.kind = 1;
        this.viewModel = viewModel;
        this.firstCapture = first;
        this.secondCapture = second;
        this.thirdCapture = third;
        this.fourthCapture = activity;
        this.fifthCapture = fifth;
    }

    @Override // function.ValueFunction
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // The fragment is read from fifthCapture yet passed third, matching the
                // constructor's third parameter; changing either side without the other breaks the
                // cast.
                return MainPageFragment.buildMainLayout(this.viewModel, (LoadingStateHolder) this.firstCapture, (MainPageFragment) this.fifthCapture, (LoadingStateHolder) this.secondCapture, (LoadingStateHolder) this.thirdCapture, (LoadingStateHolder) this.fourthCapture, (LayoutScope) obj);
            default:
                return LoginActivity.buildContent(this.viewModel, (PersonalParams) this.firstCapture, (PersonalParams) this.secondCapture, (PersonalParams) this.thirdCapture, (LoginActivity) this.fourthCapture, (PersonalParams) this.fifthCapture, (LayoutScope) obj);
        }
    }
}
