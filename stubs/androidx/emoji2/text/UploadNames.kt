/*
 * Stands in for the release build's androidx.emoji2.text.c_2 (not androidx): its static q is
 * Hikage's Hikageable(context, parent, attachToParent = false, lifecycleOwner) { ... } with the
 * defaults of the mask filled in.
 */
package androidx.emoji2.text

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.highcapable.hikage.core.Hikage
import com.highcapable.hikage.core.Hikageable

object c_2 {
    @JvmStatic
    fun q(
        performer: Hikage.Performer<ViewGroup.LayoutParams>.() -> Unit,
        context: Context,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner?,
        mask: Int
    ): Hikage = Hikageable(context, parent, false, lifecycleOwner, performer = performer)
}
