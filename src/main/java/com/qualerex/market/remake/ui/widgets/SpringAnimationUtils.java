/*
 * Singleton that owns one FloatPropertyCompat over a view's translationY. Through
 * getFLOAT_PROPERTY_TRANSLATION_Y, androidx dynamic animations such as SpringAnimation can read
 * and drive a view's vertical offset.
 */
package com.qualerex.market.remake.ui.widgets;

import android.view.View;

import androidx.dynamicanimation.animation.FloatPropertyCompat;

final class SpringAnimationUtils {
    public static final SpringAnimationUtils INSTANCE = new SpringAnimationUtils();

    /**
     * Reads and writes View.translationY directly; the string passed to the constructor only names
     * the property.
     */
    private static final FloatPropertyCompat<View> FLOAT_PROPERTY_TRANSLATION_Y = new FloatPropertyCompat<View>("translationY") {

        @Override
        public float getValue(View view) {
            return view.getTranslationY();
        }

        @Override
        public void setValue(View view, float value) {
            view.setTranslationY(value);
        }
    };

    private SpringAnimationUtils() {
    }

    public final FloatPropertyCompat<View> getFLOAT_PROPERTY_TRANSLATION_Y() {
        return FLOAT_PROPERTY_TRANSLATION_Y;
    }
}
