package color.cam16;

import android.graphics.Color;

import color.convert.ColorSpaceConverter;

public final class Cam16Color {

    /**
     * Degrees in [0, 360) when built by fromArgb; fromJch stores its argument without wrapping.
     */
    public final float hue;

    public final float chroma;

    public final float lightness;

    /**
     * Not a separate measurement: both factories set it to 1.7·L/(1+0.007·L) from lightness, so L
     * = 50 gives 85 / 1.35 ≈ 62.96.
     */
    public final float brightness;

    /**
     * Cartesian form of hue with a log-compressed colorfulness as radius, so astar = r·cos(hue)
     * and bstar = r·sin(hue).
     */
    public final float astar;

    public final float bstar;

    public Cam16Color(float hue, float chroma, float lightness, float brightness, float astar, float bstar) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.brightness = brightness;
        this.astar = astar;
        this.bstar = bstar;
    }

    // Converts an sRGB color to CAM16 under the default viewing conditions.
    public static Cam16Color fromArgb(int argb) {
        ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
        // Each 0–255 channel is linearized first, because the matrix steps that follow work on
        // linear light.
        float red = ColorMatrices.linearize(Color.red(argb));
        float green = ColorMatrices.linearize(Color.green(argb));
        float blue = ColorMatrices.linearize(Color.blue(argb));
        float x = ((ColorMatrices.rgbToXyz)[0][0] * red + (ColorMatrices.rgbToXyz)[0][1] * green + (ColorMatrices.rgbToXyz)[0][2] * blue);
        float y = ((ColorMatrices.rgbToXyz)[1][0] * red + (ColorMatrices.rgbToXyz)[1][1] * green + (ColorMatrices.rgbToXyz)[1][2] * blue);
        float z = ((ColorMatrices.rgbToXyz)[2][0] * red + (ColorMatrices.rgbToXyz)[2][1] * green + (ColorMatrices.rgbToXyz)[2][2] * blue);
        float coneR = ((ColorMatrices.xyzToCone)[0][0] * x + (ColorMatrices.xyzToCone)[0][1] * y + (ColorMatrices.xyzToCone)[0][2] * z);
        float coneG = ((ColorMatrices.xyzToCone)[1][0] * x + (ColorMatrices.xyzToCone)[1][1] * y + (ColorMatrices.xyzToCone)[1][2] * z);
        float coneB = ((ColorMatrices.xyzToCone)[2][0] * x + (ColorMatrices.xyzToCone)[2][1] * y + (ColorMatrices.xyzToCone)[2][2] * z);
        // Per-channel scaling by rgbFactors; toArgb later divides by the same factors, so they
        // must be non-zero.
        float scaledR = viewingConditions.rgbFactors[0] * coneR;
        float scaledG = viewingConditions.rgbFactors[1] * coneG;
        float scaledB = viewingConditions.rgbFactors[2] * coneB;
        // The 0.42 power is applied to the magnitude and the sign is restored afterwards, because
        // Math.pow of a negative base with a fractional exponent gives NaN.
        float powR = (float) Math.pow(viewingConditions.fl * Math.abs(scaledR) / 100.0, 0.42);
        float powG = (float) Math.pow(viewingConditions.fl * Math.abs(scaledG) / 100.0, 0.42);
        float powB = (float) Math.pow(viewingConditions.fl * Math.abs(scaledB) / 100.0, 0.42);
        // Saturating response: at powR = 27.13 the result is 400·27.13/54.26 = 200, and it
        // approaches ±400 as powR grows.
        float responseR = Math.signum(scaledR) * 400.0f * powR / (powR + 27.13f);
        float responseG = Math.signum(scaledG) * 400.0f * powG / (powG + 27.13f);
        float responseB = Math.signum(scaledB) * 400.0f * powB / (powB + 27.13f);
        float redGreen = (float) (11.0 * responseR + -12.0 * responseG + responseB) / 11.0f;
        float yellowBlue = (float) (responseR + responseG - 2.0 * responseB) / 9.0f;
        float hueDenominator = (20.0f * responseG + (20.0f * responseR) + (21.0f * responseB)) / 20.0f;
        float achromatic = (40.0f * responseR + (20.0f * responseG) + responseB) / 20.0f * viewingConditions.nbb;
        float hueDegrees = (float) Math.atan2(yellowBlue, redGreen) * 180.0f / 3.1415927f;
        // atan2 yields degrees in (−180, 180], so in practice only negatives need lifting; −30
        // becomes 330.
        hueDegrees = hueDegrees < 0.0f ? hueDegrees + 360.0f : (hueDegrees >= 360.0f ? hueDegrees - 360.0f : hueDegrees);
        float hueRadians = hueDegrees * 3.1415927f / 180.0f;
        // The achromatic signal relative to aw, raised to surround·z and scaled to 100; achromatic
        // equal to aw gives exactly 100.
        float lightness = (float) Math.pow(achromatic / viewingConditions.aw, viewingConditions.surround * viewingConditions.z) * 100.0f;
        float lightnessRoot = (float) Math.sqrt(lightness / 100.0);
        float awPlusFour = viewingConditions.aw + 4.0f;
        double eccentricityHue = (double) hueDegrees;
        if (eccentricityHue < 20.14) {
            eccentricityHue = hueDegrees + 360.0f;
        }
        // Combines a hue-dependent eccentricity term, the viewing constants and the opponent
        // magnitude sqrt(a²+b²), divided by hueDenominator + 0.305.
        float chromaFactor = (float) (Math.cos(eccentricityHue * 3.141592653589793 / 180.0 + 2.0) + 3.8) * 0.25f * 3846.1538f * viewingConditions.nc * viewingConditions.ncb * (float) Math.sqrt(yellowBlue * yellowBlue + redGreen * redGreen) / (hueDenominator + 0.305f);
        float alpha = (float) Math.pow(1.64 - Math.pow(0.29, viewingConditions.n), 0.73) * (float) Math.pow(chromaFactor, 0.9);
        // Chroma scales with the square root of lightness; at lightness 25, alpha is halved.
        float chroma = alpha * (float) Math.sqrt(lightness / 100.0);
        float colorfulness = chroma * viewingConditions.flRoot;
        float saturationRoot = (float) Math.sqrt(alpha * viewingConditions.z / awPlusFour);
        // 43.85965 is about 1/0.0228, so small colorfulness values come back nearly unchanged:
        // colorfulness 1 gives ln(1.0228)·43.86 ≈ 0.99.
        float logColorfulness = (float) Math.log(colorfulness * 0.0228f + 1.0f) * 43.85965f;
        float astar = logColorfulness * (float) Math.cos(hueRadians);
        float bstar = logColorfulness * (float) Math.sin(hueRadians);
        Cam16Color cam16Color = new Cam16Color(hueDegrees, chroma, lightness, 1.7f * lightness / (1.0f + 0.007f * lightness), astar, bstar);
        return cam16Color;
    }

    // Builds a color from lightness, chroma and hue in degrees.
    public static Cam16Color fromJch(float lightness, float chroma, float hue) {
        ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
        float lightnessRoot = (float) Math.sqrt(lightness / 100.0);
        float saturationRoot = (float) Math.sqrt(chroma / lightnessRoot * viewingConditions.z / (viewingConditions.aw + 4.0f));
        float logColorfulness = (float) Math.log(chroma * viewingConditions.flRoot * 0.0228 + 1.0) * 43.85965f;
        float astar = logColorfulness * (float) Math.cos(hue * 3.1415927f / 180.0f);
        float bstar = logColorfulness * (float) Math.sin(hue * 3.1415927f / 180.0f);
        Cam16Color cam16Color = new Cam16Color(hue, chroma, lightness, 1.7f * lightness / (1.0f + 0.007f * lightness), astar, bstar);
        return cam16Color;
    }

    // Converts back to an sRGB color under the given viewing conditions.
    public final int toArgb(ViewingConditions viewingConditions) {
        // Lightness 0 would make the square root 0, so either zero case sets the ratio to 0
        // instead of dividing.
        float chromaRatio = (this.chroma == 0.0f || this.lightness == 0.0f) ? 0.0f : this.chroma / (float) Math.sqrt(this.lightness / 100.0);
        // Undoes the 0.9 power and the alpha scale of fromArgb; 1.111… is 1/0.9.
        float chromaFactor = (float) Math.pow(chromaRatio / Math.pow(1.64 - Math.pow(0.29, viewingConditions.n), 0.73), 1.1111111111111112);
        // Inverts the lightness formula: exponent 1/(z·surround) recovers the achromatic signal,
        // so lightness 100 gives back aw.
        float achromatic = viewingConditions.aw * (float) Math.pow(this.lightness / 100.0, 1.0 / viewingConditions.z / viewingConditions.surround);
        float hueRadians = this.hue * 3.1415927f / 180.0f;
        float eccentricity = (float) (Math.cos(hueRadians + 2.0) + 3.8) * 0.25f * 3846.1538f * viewingConditions.nc * viewingConditions.ncb;
        float scaledAchromatic = achromatic / viewingConditions.nbb;
        float hueSin = (float) Math.sin(hueRadians);
        float hueCos = (float) Math.cos(hueRadians);
        float gamma = ((scaledAchromatic + 0.305f) * 23.0f * chromaFactor) / ((23.0f * eccentricity) + (11.0f * chromaFactor * hueCos) + (108.0f * chromaFactor * hueSin));
        float redGreen = hueCos * gamma;
        float yellowBlue = gamma * hueSin;
        // Solves the opponent equations back into three post-adaptation responses, each a fixed
        // linear combination divided by 1403.
        float responseR = ((scaledAchromatic * 460.0f) + (451.0f * redGreen) + (288.0f * yellowBlue)) / 1403.0f;
        float responseG = ((460.0f * scaledAchromatic) - (redGreen * 891.0f) - (yellowBlue * 261.0f)) / 1403.0f;
        float responseB = ((scaledAchromatic * 460.0f) - (redGreen * 220.0f) - (yellowBlue * 6300.0f)) / 1403.0f;
        // Reverses the saturating response: response 200 gives 27.13·200/200 = 27.13. Math.max
        // holds the base at 0 when |response| exceeds 400, where the quotient turns negative.
        float baseR = (float) Math.max(0.0, (27.13 * Math.abs(responseR)) / (400.0 - Math.abs(responseR)));
        // 2.3809… is 1/0.42, reversing the forward compression, and 100/fl undoes the fl scaling.
        float adaptedR = Math.signum(responseR) * (100.0f / viewingConditions.fl) * (float) Math.pow(baseR, 2.380952380952381);
        float baseG = (float) Math.max(0.0, (27.13 * Math.abs(responseG)) / (400.0 - Math.abs(responseG)));
        float adaptedG = Math.signum(responseG) * (100.0f / viewingConditions.fl) * (float) Math.pow(baseG, 2.380952380952381);
        float baseB = (float) Math.max(0.0, (27.13 * Math.abs(responseB)) / (400.0 - Math.abs(responseB)));
        float adaptedB = Math.signum(responseB) * (100.0f / viewingConditions.fl) * (float) Math.pow(baseB, 2.380952380952381);
        float coneR = adaptedR / viewingConditions.rgbFactors[0];
        float coneG = adaptedG / viewingConditions.rgbFactors[1];
        float coneB = adaptedB / viewingConditions.rgbFactors[2];
        float x = ((ColorMatrices.coneToXyz)[0][0] * coneR + (ColorMatrices.coneToXyz)[0][1] * coneG + (ColorMatrices.coneToXyz)[0][2] * coneB);
        float y = ((ColorMatrices.coneToXyz)[1][0] * coneR + (ColorMatrices.coneToXyz)[1][1] * coneG + (ColorMatrices.coneToXyz)[1][2] * coneB);
        float z = ((ColorMatrices.coneToXyz)[2][0] * coneR + (ColorMatrices.coneToXyz)[2][1] * coneG + (ColorMatrices.coneToXyz)[2][2] * coneB);
        int argb = ColorSpaceConverter.xyzToArgb(x, y, z);
        return argb;
    }
}
