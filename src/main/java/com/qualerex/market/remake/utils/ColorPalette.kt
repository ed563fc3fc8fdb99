package com.qualerex.market.remake.utils

import android.graphics.Bitmap
import android.graphics.Color
import androidx.palette.graphics.Palette

/**
 * The bitmap's vibrant colour as the default Palette picks it (six targets, the picture scaled to
 * about 12544 pixels), or gray when no swatch fits. ColorPaletteUtilKt.java is the same call with
 * Palette's internals written out.
 */
fun Bitmap.getLightColor(): Int = Palette.from(this).generate().getVibrantColor(Color.GRAY)
