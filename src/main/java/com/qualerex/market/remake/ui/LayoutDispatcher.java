/*
 * Gathers many one-argument layout callbacks behind one Function1 class. Each instance holds only
 * a kind number, and invoke hands its argument to the static method that number picks. Kinds 1 to
 * 28 have explicit cases, 0 falls through to BaseActivity.defaultBlock, and any other kind goes to
 * CategoryFragment.alignBottomEnd$lambda_0. Nothing is captured, so one instance per kind can
 * serve any number of calls. The argument must match what its case casts to, such as a
 * LayoutScope, FrameLayout or LinearLayout layout params, or a VisibilityAnimationBuilder.
 */
package com.qualerex.market.remake.ui;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qualerex.market.remake.ui.app.AppInfoFragment;
import com.qualerex.market.remake.ui.app.AppListFragment;
import com.qualerex.market.remake.ui.app.DownloadActivity;
import com.qualerex.market.remake.ui.app.UpdateAppActivity;
import com.qualerex.market.remake.ui.app.UploadAppActivity;
import com.qualerex.market.remake.ui.audit.AuditActivity;
import com.qualerex.market.remake.ui.main.CategoryFragment;
import com.qualerex.market.remake.utils.VisibilityAnimationBuilder;

import dsl.BuilderScope;

import layout.LayoutScope;

import functions.Function1;

// Shared callback that forwards its argument to the layout lambda chosen by kind.
public final class LayoutDispatcher implements Function1 {
    /**
     * Set at construction and never changed, it decides the target method on every call.
     */
    public final int kind;

    public LayoutDispatcher(int n) {
        this.kind = n;
    }

    @Override
    public final Object invoke(Object object) {
        // Each case casts the same argument to a different type. For example, kind 24 expects a
        // LayoutScope while kind 25 expects LinearLayout.LayoutParams.
        switch (this.kind) {
            // Default is written first but only catches kinds with no case, such as 29 or a
            // negative number.
            default: {
                return CategoryFragment.alignBottomEnd$lambda_0((FrameLayout.LayoutParams)object);
            }
            case 28: {
                return CategoryFragment.createCategoryCard((LayoutScope)object);
            }
            case 27: {
                return AuditActivity.setCenterGravity$lambda_2((LinearLayout.LayoutParams)object);
            }
            case 26: {
                return AuditActivity.setHalfWeight$lambda_1((LinearLayout.LayoutParams)object);
            }
            case 25: {
                return AuditActivity.setFullWeight$lambda_0((LinearLayout.LayoutParams)object);
            }
            case 24: {
                return AuditActivity.buildPreviewItem((LayoutScope)object);
            }
            case 23: {
                return UploadAppActivity.launchCompactAnimation$lambda_2((VisibilityAnimationBuilder)object);
            }
            case 22: {
                return UploadAppActivity.centerFrameParams((FrameLayout.LayoutParams)object);
            }
            case 21: {
                return UploadAppActivity.previewContainerLayout$lambda_0((FrameLayout.LayoutParams)object);
            }
            case 20: {
                return UploadAppActivity.formFieldsLayout$lambda_2((LinearLayout.LayoutParams)object);
            }
            case 19: {
                return UploadAppActivity.formFieldsLayout$lambda_1((LinearLayout.LayoutParams)object);
            }
            case 18: {
                return UploadAppActivity.formFieldsLayout$lambda_3((FrameLayout.LayoutParams)object);
            }
            case 17: {
                return UploadAppActivity.showForm2Animation$lambda_4((VisibilityAnimationBuilder)object);
            }
            case 16: {
                return UpdateAppActivity.buildLayout$lambda_19$lambda_18((FrameLayout.LayoutParams)object);
            }
            case 15: {
                return UpdateAppActivity.buildAppCard((LayoutScope)object);
            }
            case 14: {
                return DownloadActivity.buildIconButton((LayoutScope)object);
            }
            case 13: {
                return DownloadActivity.layoutSystemButton$lambda_6$lambda_5((FrameLayout.LayoutParams)object);
            }
            case 12: {
                return DownloadActivity.layoutFullscreenButton$lambda_2$lambda_1((FrameLayout.LayoutParams)object);
            }
            case 11: {
                return DownloadActivity.layoutProgressBar$lambda_10$lambda_9((FrameLayout.LayoutParams)object);
            }
            case 10: {
                return DownloadActivity.layoutProgressInfo$lambda_14$lambda_13((FrameLayout.LayoutParams)object);
            }
            case 9: {
                return AppListFragment.buildContentLayout$lambda_0((FrameLayout.LayoutParams)object);
            }
            case 8: {
                return AppListFragment.buildListItemView((LayoutScope)object);
            }
            case 7: {
                return AppInfoFragment.applyFrameEndGravity$lambda_6((FrameLayout.LayoutParams)object);
            }
            case 6: {
                return AppInfoFragment.applyFrameCenterGravity$lambda_5((FrameLayout.LayoutParams)object);
            }
            case 5: {
                return AppInfoFragment.applyFrameStartGravity$lambda_4((FrameLayout.LayoutParams)object);
            }
            case 4: {
                return AppInfoFragment.applyWidthWeightSecond$lambda_3((LinearLayout.LayoutParams)object);
            }
            case 3: {
                return AppInfoFragment.applyWidthWeight$lambda_2((LinearLayout.LayoutParams)object);
            }
            case 2: {
                return AppInfoFragment.applyLinearCenterGravity$lambda_1((LinearLayout.LayoutParams)object);
            }
            case 1: {
                return AppInfoFragment.buildPreviewItem((LayoutScope)object);
            }
            // Kind 0 has no body and leaves the switch.
            case 0: 
        }
        // Reached only for kind 0, because every other case returns. The argument must be a
        // BuilderScope here.
        return BaseActivity.defaultBlock((BuilderScope)object);
    }
}
