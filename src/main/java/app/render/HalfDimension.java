/*
 * A no-argument function that returns half of a stored float as a Float; for example, 10 gives
 * 5.0, with no integer truncation.
 */
package app.render;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class HalfDimension extends Lambda implements Function0 {
    public final float dimension;

    public HalfDimension(float d) {
        super(0);
        this.dimension = d;
    }

    @Override
    public final Object invoke() {
        Float value;

        value = (float) (this.dimension / 2);
        return value;
    }
}
