package com.qualerex.market.remake.utils

import android.content.pm.PackageManager
import rikka.shizuku.Shizuku

/**
 * Shizuku permission of the app. When Shizuku's binder is not alive (its service app is not
 * installed or not running) nothing is asked and [granted] stays false.
 */
object ShizukuTools {
    private const val REQUEST_CODE = 1

    var granted = false
        private set

    /** Checks the permission, asks for it when it is missing, and gives [callback] the result. */
    fun requestPermission(callback: (Boolean) -> Unit) {
        // Without a live binder the callback is never called, so a caller must not wait on it.
        if (!Shizuku.pingBinder()) return
        if (Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED) {
            granted = true
            callback(true)
            return
        }
        Shizuku.addRequestPermissionResultListener(object : Shizuku.OnRequestPermissionResultListener {
            override fun onRequestPermissionResult(requestCode: Int, grantResult: Int) {
                if (requestCode != REQUEST_CODE) return
                // Removed on the first answer to this code, so a later request adds a fresh
                // listener without answering twice.
                Shizuku.removeRequestPermissionResultListener(this)
                granted = grantResult == PackageManager.PERMISSION_GRANTED
                callback(granted)
            }
        })
        Shizuku.requestPermission(REQUEST_CODE)
    }
}
