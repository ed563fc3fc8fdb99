/*
 * Picks one accent color from a bitmap. The bitmap is shrunk if large, ColorQuantizer turns its
 * pixels into swatches, and each of six palette targets then gets the best-scoring swatch whose
 * saturation and lightness fall inside that target's ranges. Targets are processed in list order,
 * and a color taken by one target is skipped by later ones, so LIGHT_VIBRANT chooses before
 * VIBRANT. Only the VIBRANT choice is returned, as its rgb, with a fixed fallback color when no
 * swatch fits. A recycled bitmap is rejected with IllegalArgumentException.
 */
package com.qualerex.market.remake.utils;

import android.graphics.Bitmap;
import android.util.SparseBooleanArray;

import java.util.ArrayList;

import maps.CompactArrayMap;
import maps.CompactMap;

import palette.ColorQuantizer;
import palette.PaletteTarget;
import palette.SettingsAction;
import palette.SwatchFilter;
import palette.ViewNode;

public final class ColorPaletteUtilKt {
    public static final int getLightColor(Bitmap bitmap) {
        if (bitmap.isRecycled()) {
            throw new IllegalArgumentException("Bitmap is not valid");
        } else {
            ArrayList targets = new ArrayList();
            ArrayList filters = new ArrayList();
            filters.add(SettingsAction.DEFAULT_FILTER);
            targets.add(PaletteTarget.LIGHT_VIBRANT);
            targets.add(PaletteTarget.VIBRANT);
            targets.add(PaletteTarget.DARK_VIBRANT);
            targets.add(PaletteTarget.LIGHT_MUTED);
            targets.add(PaletteTarget.MUTED);
            targets.add(PaletteTarget.DARK_MUTED);
            int width = bitmap.getWidth();
            // The value -1 marks that no scaling is needed; only a positive ratio triggers the
            // resize below.
            double scaleRatio = (double) -1.0f;
            int height = bitmap.getHeight();
            // Large bitmaps are scaled down to about 12544 pixels before quantizing
            if (width * height > 12544) {
                double maxArea = (double) 12544;
                // The square root is taken because the ratio is applied to both sides: a 200x200
                // bitmap has 40000 pixels, the ratio is about sqrt(12544 / 40000) = 0.56, and each
                // side becomes about 112, giving roughly 112x112 = 12544.
                scaleRatio = Math.sqrt(maxArea / (double) (width * height));
            }
            Bitmap scaledBitmap = bitmap;
            if (scaleRatio > (double) 0.0f) {
                double originalWidth = (double) bitmap.getWidth();
                Double.isNaN(originalWidth);
                int scaledWidth = (int) Math.ceil(originalWidth * scaleRatio);
                double originalHeight = (double) bitmap.getHeight();
                Double.isNaN(originalHeight);
                // Rounding up keeps each side at least 1 pixel; the final false turns bitmap
                // filtering off.
                scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, scaledWidth, (int) Math.ceil(originalHeight * scaleRatio), false);
            }
            int pixelWidth = scaledBitmap.getWidth();
            int pixelHeight = scaledBitmap.getHeight();
            int[] pixels = new int[(pixelWidth * pixelHeight)];
            // Pixels are read row by row with a stride equal to the scaled width, so the array
            // holds exactly width*height colors.
            scaledBitmap.getPixels(pixels, 0, pixelWidth, 0, 0, pixelWidth, pixelHeight);
            SwatchFilter[] filterArray = null;
            if (!filters.isEmpty()) {
                // The filter list always holds DEFAULT_FILTER here, so a non-null array is passed
                // to the quantizer.
                filterArray = (SwatchFilter[]) filters.toArray(new SwatchFilter[filters.size()]);
            }
            ColorQuantizer quantizer = new ColorQuantizer(pixels, filterArray);
            // Only a scaled copy made above is recycled, after its pixels have been copied into
            // the array; the caller's bitmap is never recycled here.
            if (scaledBitmap != bitmap) {
                scaledBitmap.recycle();
            }
            ArrayList swatches = quantizer.swatches;
            SparseBooleanArray usedColors = new SparseBooleanArray();
            CompactMap selectedSwatches = new CompactArrayMap();
            int swatchCount = swatches.size();
            ViewNode mostPopulous = null;
            // Finds the swatch with the largest population; its count later scales the population
            // part of every score. On a tie the earlier swatch is kept.
            int maxPopulation = Integer.MIN_VALUE;
            int index = 0;
            while (index < swatchCount) {
                ViewNode swatch = (ViewNode) swatches.get(index);
                int population = swatch.population;
                if (population > maxPopulation) {
                    maxPopulation = population;
                    mostPopulous = swatch;
                }
                index++;
            }
            ViewNode dominantSwatch = mostPopulous;
            int targetCount = targets.size();
            for (int targetIndex = 0; targetIndex < targetCount; targetIndex++) {
                PaletteTarget target = (PaletteTarget) targets.get(targetIndex);
                float[] weights = target.weights;
                float weightSum = 0.0f;
                for (float weight : weights) {
                    // Only positive weights are summed; zero or negative weights add nothing here
                    // and also add nothing to the score.
                    if (weight > 0.0f) {
                        weightSum += weight;
                    }
                }
                // Positive weights are normalized so that they sum to 1
                if (weightSum != 0.0f) {
                    for (int weightIndex = 0; weightIndex < weights.length; weightIndex++) {
                        float weight = weights[weightIndex];
                        if (weight > 0.0f) {
                            // Normalization writes back into the target's own weights array: for
                            // example, weights 3, 6 and 1 become 0.3, 0.6 and 0.1.
                            weights[weightIndex] = weight / weightSum;
                        }
                    }
                }
                int candidateCount = swatches.size();
                ViewNode bestSwatch = null;
                float bestScore = 0.0f;
                for (int candidateIndex = 0; candidateIndex < candidateCount; candidateIndex++) {
                    ViewNode candidate = (ViewNode) swatches.get(candidateIndex);
                    float[] hsl = candidate.getHsl();
                    float saturation = hsl[1];
                    float[] saturationTargets = target.saturationTargets;
                    // Index 0 and index 2 of each target array are the allowed minimum and
                    // maximum; index 1 is the ideal value used in scoring.
                    if (saturation >= saturationTargets[0] && saturation <= saturationTargets[2]) {
                        float lightness = hsl[2];
                        float[] lightnessTargets = target.lightnessTargets;
                        // A color already claimed by an earlier target is skipped.
                        if (lightness >= lightnessTargets[0] && lightness <= lightnessTargets[2] && !usedColors.get(candidate.rgb)) {
                            float[] candidateHsl = candidate.getHsl();
                            int dominantPopulation = dominantSwatch != null ? dominantSwatch.population : 1;
                            float saturationWeight = weights[0];
                            float saturationScore = saturationWeight > 0.0f ? (1.0f - Math.abs(candidateHsl[1] - saturationTargets[1])) * saturationWeight : 0.0f;
                            float lightnessWeight = weights[1];
                            float lightnessScore = lightnessWeight > 0.0f ? (1.0f - Math.abs(candidateHsl[2] - lightnessTargets[1])) * lightnessWeight : 0.0f;
                            float populationWeight = weights[2];
                            // Each part is closeness to the ideal times its weight: with
                            // saturation 0.8, ideal 1.0 and weight 0.3, the saturation part is (1
                            // - 0.2) * 0.3 = 0.24. The population part is the swatch's population
                            // relative to the dominant swatch's, times its weight.
                            float score = saturationScore + lightnessScore + (populationWeight > 0.0f ? populationWeight * (((float) candidate.population) / ((float) dominantPopulation)) : 0.0f);
                            // The first eligible swatch is taken even with a score of 0, and a
                            // later one replaces it only with a strictly higher score.
                            if (bestSwatch == null || score > bestScore) {
                                bestSwatch = candidate;
                                bestScore = score;
                            }
                        }
                    }
                }
                if (bestSwatch != null) {
                    usedColors.append(bestSwatch.rgb, true);
                }
                // A target with no eligible swatch is stored with a null value.
                selectedSwatches.put(target, bestSwatch);
            }
            usedColors.clear();
            ViewNode result = (ViewNode) selectedSwatches.get(PaletteTarget.VIBRANT);
            if (result != null) {
                return result.rgb;
            }
            // Fallback color used when no swatch fitted the VIBRANT ranges.
            return -7829368;
        }
    }
}
