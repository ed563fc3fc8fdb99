/*
 * Runs as the app's entry screen. On creation it registers a one-time focus listener that reads
 * the clipboard, pulls a link out of the text with extractUri and passes it to
 * handleMarketUriIntent. It then asks for Shizuku permission when that preference is on and sends
 * any link in the launching intent to the same handler. Finally it builds a LinearLayout holding a
 * ViewPager2 that shows three page fragments.
 */
package com.qualerex.market.remake.ui.main

import android.content.ClipboardManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2
import com.qualerex.market.remake.ui.BaseActivity
import com.qualerex.market.remake.ui.BaseFragment
import com.qualerex.market.remake.ui.bindFragments
import com.qualerex.market.remake.utils.Settings
import com.qualerex.market.remake.utils.ShizukuTools
import com.qualerex.market.remake.utils.extractUri
import com.qualerex.market.remake.utils.ActivityUtilKt.handleMarketUriIntent

class MainActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Open a market link that was copied to the clipboard once the window has focus, since
        // the platform gives the clip only to the app in focus
        window.decorView.viewTreeObserver.addOnWindowFocusChangeListener(object : ViewTreeObserver.OnWindowFocusChangeListener {
            override fun onWindowFocusChanged(hasFocus: Boolean) {
                if (!hasFocus) return
                // The listener is removed as soon as focus arrives, so the clipboard is read only
                // on the first focus after creation; without this, every return to the app would
                // reopen the same copied link.
                window.decorView.viewTreeObserver.removeOnWindowFocusChangeListener(this)
                // Any exception while reading or handling the clip is caught and printed, so a bad
                // clip never stops the screen from opening.
                try {
                    val clipboard =
                        getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    // Only the first clip item is read; with no clip, primaryClip is null and the
                    // null-safe chain ends without opening anything.
                    val item = clipboard.primaryClip?.getItemAt(0)

                    val clipString = item?.coerceToText(this@MainActivity)
                    // Text for which extractUri gives null is skipped; a non-null result is parsed
                    // into a Uri and goes to the same handler used for intent data.
                    clipString?.toString()?.let { extractUri(it) }?.let {
                        Log.e("HandleUri", it + ";" + Uri.parse(it))
                        handleMarketUriIntent(this@MainActivity, Uri.parse(it))
                    }
                } catch (e: Exception) { e.printStackTrace() }
            }
        })

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Permission is requested only on API 21 and above and only when preferUsingShizuku is
            // true; the callback is empty, so the result is not acted on here.
            if (Settings.preferUsingShizuku.value) {
                ShizukuTools.requestPermission {}
            }
        }

        // An explicit intent link is handled here and a clipboard link once the window has focus,
        // so both can open when both exist.
        intent.data?.let {
            handleMarketUriIntent(this, it)
        }


        setContent {
            ViewGroup<LinearLayout, LinearLayout.LayoutParams> {
                // The pager gets a generated id and keeps up to three pages on each side alive, so
                // with three pages none is recreated while swiping.
                ViewGroup<ViewPager2, ViewGroup.LayoutParams>(
                    init = {
                        id = ViewCompat.generateViewId()
                        offscreenPageLimit = 3

                        val fragments = listOf<BaseFragment>(
                            MainPageFragment(),
                            CategoryFragment(),
                            PersonalFragment()
                        )
                        bindFragments(
                            supportFragmentManager,
                            lifecycle
                        ) {
                            // Count and creation both read the same list, so adding a page needs
                            // only a new entry in fragments.
                            setItemCount(fragments.size)
                            createFragment { fragments[it] }
                        }
                    }
                )
            }
        }
    }
}
