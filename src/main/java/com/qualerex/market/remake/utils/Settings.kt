/*
 * Persists app preferences in the private "settings" SharedPreferences file through typed
 * wrappers. Each wrapper reads its stored value, or its default, once when it is built. Each later
 * assignment to value updates that cached copy and writes it back under the same key, and reads
 * never query SharedPreferences again.
 */
package com.qualerex.market.remake.utils

import android.content.Context
import androidx.core.content.edit
import com.qualerex.market.remake.requestContext

object Settings {
    /**
     * The initializer fills the backing field directly, so loading a stored value does not call
     * set and writes nothing.
     */
    abstract class Pref<T>(value: T) {
        var value: T = value
            set(value) {
                field = value
                set(value)
            }

        abstract fun set(value: T)
    }

    /**
     * This must stay above the preference fields, because object properties initialize in order
     * and each Pref constructor reads sp.
     */
    private val sp = requestContext.getSharedPreferences("settings", Context.MODE_PRIVATE)

    class IntPref(private val key: String, def: Int): Pref<Int>(sp.getInt(key,  def)) {
        override fun set(value: Int) {
            // The core-ktx edit uses apply by default, so the write finishes asynchronously.
            sp.edit {
                putInt(key, value)
            }
        }
    }

    class FloatPref(private val key: String, def: Float): Pref<Float>(sp.getFloat(key, def)) {
        override fun set(value: Float) {
            sp.edit {
                putFloat(key, value)
            }
        }
    }

    class StringPref(private val key: String, def: String) : Pref<String>(sp.getString(key, def) as String) {
        override fun set(value: String) {
            sp.edit {
                putString(key, value)
            }
        }
    }

    class BooleanPref(private val key: String, def: Boolean): Pref<Boolean>(sp.getBoolean(key, def)) {
        override fun set(value: Boolean) {
            sp.edit {
                putBoolean(key, value)
            }
        }
    }

    val token = StringPref("token", "")

    val openPlatformToken = StringPref("openPlatformToken", "")

    val enableSmoothScroll = BooleanPref("enableSmoothScroll", false)

    val preferUsingShizuku = BooleanPref("preferUsingShizuku", true)

    val userId = IntPref("userId", 0)

    val isVerified = BooleanPref("isVerified", false)

    val qq = StringPref("qq", "")

    val gradientToastStyle = BooleanPref("gradientToast", false)

    val blurEnabled = BooleanPref("blurEnabled", false)

    val imageShimmerEffect = BooleanPref("imageShimmerEffect", true)
}
