/*
 * Provides static theme and motion helpers. resolveMotionInterpolator resolves a theme attribute
 * and either loads an interpolator resource or parses a "cubic-bezier(...)" or "path(...)" string,
 * using isFunctionCall and parseControlPoint. resolveThemeInt reads an integer attribute with a
 * fallback. The remaining methods each forward a single call to a Drawable, a Theme, an
 * ActionBarContainer or the check-mark tint setters.
 */
package ui.motion;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import androidx.appcompat.widget.ActionBarContainer;

import m.r_2;

public abstract class MotionUtils {
    /**
     * The bounds 0 and 1 are inclusive, so "1.2" throws. Non-numeric text throws
     * NumberFormatException, and a missing index throws ArrayIndexOutOfBoundsException.
     */
    public static float parseControlPoint(String[] points, int index) {
        float parseFloat = Float.parseFloat(points[index]);
        if (parseFloat < 0.0f || parseFloat > 1.0f) {
            throw new IllegalArgumentException("Motion easing control point value must be between 0 and 1; instead got: " + parseFloat);
        }
        return parseFloat;
    }

    public static boolean isThemeApplicable(Drawable.ConstantState constantState) {
        return constantState.canApplyTheme();
    }

    public static void getDrawableOutline(Drawable drawable, Outline outline) {
        drawable.getOutline(outline);
    }

    public static boolean isFunctionCall(String value, String functionName) {
        // "path(M0,0)" matches "path", but "path" alone or "paths(x)" does not, because the prefix
        // needs the opening parenthesis.
        return value.startsWith(functionName.concat("(")) && value.endsWith(")");
    }

    public static int resolveThemeInt(Context context, int attrId, int defaultValue) {
        // A missing attribute or any other type, such as a dimension, gives the default.
        TypedValue typedValue = p2.a_2.M(context, attrId);
        // 16 is TypedValue.TYPE_INT_DEC
        return (typedValue == null || typedValue.type != 16) ? defaultValue : typedValue.data;
    }

    public static TimeInterpolator resolveMotionInterpolator(Context context, int attrId, Interpolator defaultInterpolator) {
        TypedValue typedValue = new TypedValue();
        // References are resolved, and an unresolved attribute returns the default unchanged.
        if (!context.getTheme().resolveAttribute(attrId, typedValue, true)) {
            return defaultInterpolator;
        }
        // 3 is TypedValue.TYPE_STRING
        if (typedValue.type != 3) {
            throw new IllegalArgumentException("Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.");
        }
        String valueOf = String.valueOf(typedValue.string);
        // A string that is neither function form is loaded as an interpolator resource by its
        // resourceId.
        if (!isFunctionCall(valueOf, "cubic-bezier") && !isFunctionCall(valueOf, "path")) {
            return AnimationUtils.loadInterpolator(context, typedValue.resourceId);
        }
        if (isFunctionCall(valueOf, "cubic-bezier")) {
            // Thirteen is the length of "cubic-bezier(". For example, "cubic-bezier(0.4,0,0.2,1)"
            // yields "0.4,0,0.2,1", which splits into four points.
            String[] split = valueOf.substring(13, valueOf.length() - 1).split(",");
            // Three or five points throw; each of the four points must also lie in [0, 1].
            if (split.length != 4) {
                throw new IllegalArgumentException("Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: " + split.length);
            }
            return new PathInterpolator(parseControlPoint(split, 0), parseControlPoint(split, 1), parseControlPoint(split, 2), parseControlPoint(split, 3));
        }
        if (isFunctionCall(valueOf, "path")) {
            // Five is the length of "path(". The inner path data goes to a.a_2.q, and its result
            // builds the PathInterpolator.
            return new PathInterpolator(a.a_2.q(valueOf.substring(5, valueOf.length() - 1)));
        }
        throw new IllegalArgumentException("Invalid motion easing type: ".concat(valueOf));
    }

    public static Resources getThemeResources(Resources.Theme theme) {
        return theme.getResources();
    }

    public static void invalidateContainerOutline(ActionBarContainer actionBarContainer) {
        actionBarContainer.invalidateOutline();
    }

    public static void setCheckMarkTint(r_2 checkedTextView, ColorStateList colorStateList) {
        checkedTextView.setCheckMarkTintList(colorStateList);
    }

    public static void setCheckMarkTintMode(r_2 checkedTextView, PorterDuff.Mode mode) {
        checkedTextView.setCheckMarkTintMode(mode);
    }

    public static void copyDrawableOutline(Drawable drawable, Outline outline) {
        drawable.getOutline(outline);
    }
}
