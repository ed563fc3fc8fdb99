/*
 * Turns byte counts into text or numbers using 1024-based units. format picks the unit from the
 * size and appends its suffix, while formatFileSize converts to a unit the caller names with one
 * of the SIZE_TYPE constants and returns a plain double.
 */
package com.qualerex.market.remake.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class FileSizeUtil {
    public static final int SIZE_TYPE_B = 1;
    public static final int SIZE_TYPE_GB = 4;
    public static final int SIZE_TYPE_KB = 2;
    public static final int SIZE_TYPE_MB = 3;
    public static final FileSizeUtil INSTANCE = new FileSizeUtil();


    private FileSizeUtil() {
    }

    public final String format(long size) {
        // The pattern always prints two decimal places: 1536 bytes gives "1.50KB" and 500 gives
        // "500.00B". Separators follow the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        // Zero is special-cased because the pattern would otherwise print ".00B".
        if (size == 0) {
            return "0B";
        }
        // Negative sizes also fall into this branch.
        if (size < 1024) {
            return decimalFormat.format((double) size) + "B";
        } else if (size < 1048576) {
            double value = (double) size;
            double unit = (double) 1024;
            Double.isNaN(value);
            Double.isNaN(unit);
            return decimalFormat.format(value / unit) + "KB";
        } else if (size < 1073741824) {
            double value = (double) size;
            double unit = 1048576.0d;
            Double.isNaN(value);
            Double.isNaN(unit);
            return decimalFormat.format(value / unit) + "MB";
        } else {
            double value = (double) size;
            double unit = 1073741824.0d;
            Double.isNaN(value);
            Double.isNaN(unit);
            return decimalFormat.format(value / unit) + "GB";
        }
    }

    public final double formatFileSize(long size, int sizeType) {
        String format;
        // Locale-independent symbols so that the result can be parsed back
        DecimalFormat decimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        if (sizeType == SIZE_TYPE_B) {
            format = decimalFormat.format((double) size);
        } else if (sizeType == SIZE_TYPE_KB) {
            double value = (double) size;
            double unit = (double) 1024;
            Double.isNaN(value);
            Double.isNaN(unit);
            format = decimalFormat.format(value / unit);
        } else if (sizeType == SIZE_TYPE_MB) {
            double value = (double) size;
            double unit = 1048576.0d;
            Double.isNaN(value);
            Double.isNaN(unit);
            format = decimalFormat.format(value / unit);
        } else if (sizeType != SIZE_TYPE_GB) {
            return 0.0d;
        } else {
            double value = (double) size;
            double unit = 1073741824.0d;
            Double.isNaN(value);
            Double.isNaN(unit);
            format = decimalFormat.format(value / unit);
        }
        // Parsing the formatted text rounds the result to two decimals: 1536000 bytes as
        // SIZE_TYPE_MB is 1.46484375, formatted as "1.46" and returned as 1.46.
        return Double.parseDouble(format);
    }
}
