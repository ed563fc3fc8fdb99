/*
 * Wraps a raw IIntentSender binder in a public IntentSender by reflectively invoking
 * IntentSender's hidden constructor through HiddenApiBypass.
 */
package com.qualerex.market.remake.utils

import android.content.IIntentSender
import android.content.IntentSender
import org.lsposed.hiddenapibypass.HiddenApiBypass

object IntentSenderUtils {
    fun newInstance(sender: IIntentSender): IntentSender = HiddenApiBypass
        .getDeclaredConstructor(IntentSender::class.java, IIntentSender::class.java)
        .newInstance(sender) as IntentSender
}
