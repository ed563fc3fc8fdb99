/*
 * Derives an accent color from a loaded app's icon. It stores the color in the fragment's appColor
 * state and in the per-package color cache, so a package whose cached color is no longer gray is
 * not sampled again.
 */
package com.qualerex.market.remake.ui.app

import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import com.qualerex.market.remake.model.data.App
import com.qualerex.market.remake.model.state.LoadState
import com.qualerex.market.remake.utils.ColorCacheManager.INSTANCE as ColorCacheManager
import com.qualerex.market.remake.utils.getLightColor

suspend fun applyPaletteColor(
    fragment: AppInfoFragment,
    appState: LoadState<App>,
    drawable: Drawable
) {
    // Callers must pass a Success state, since any other LoadState fails this cast. Apps without a
    // package name are skipped.
    val app = (appState as LoadState.Success).data
    app.packageName?.let { packageName ->
        // Compute the color only while the cached one is still gray
        if (ColorCacheManager.getColor(packageName)
            == Color.GRAY
        ) {
            // The icon is rasterized at a fixed 256 by 256 pixels before sampling, whatever the
            // drawable's own size.
            val bitmap = drawable.toBitmap(
                256,
                256
            )
            val color = bitmap.getLightColor()
            fragment.appColor.value = color
            ColorCacheManager.setColor(
                (appState.data as App).packageName,
                color
            )
        }
    }
}
