/*
 * Holds a fixed array of five attribute resource ids.
 */
package ui.attrs;

public abstract class MotionAttrs {
    public static final int[] easingAttributes = {2130903095, 2130903096, 2130903097, 2130903098, 2130903099};
}
