/*
 * Stand-in for BetterAndroid's RecyclerView adapter builder (com.highcapable.betterandroid:
 * ui-component), which no registry here serves: the builder, the adapter it makes and the bind
 * position. Written from the callers in this tree. The adapter reads its data from the builder's
 * data source on every count and bind, creates each row with the item view factory, binds it with
 * the item binder, and adds one footer row at the end when a footer view is set.
 */
package com.highcapable.betterandroid.ui.component.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class RecyclerAdapterBuilder<E>(val context: Context) {
    var dataSource: () -> List<E> = { emptyList() }

    /** Row views fill their parent (a ViewPager2 requires its pages to). */
    var matchParentItems = false

    var itemViewFactory: ((ViewGroup) -> View)? = null
    var itemViewBinder: ((View, E, AdapterPosition) -> Unit)? = null
    var footerViewFactory: ((ViewGroup) -> View)? = null

    fun onBindData(dataSource: () -> List<E>) {
        this.dataSource = dataSource
    }

    /** Rows are made by [create] and bound by [bind]. */
    fun onCreateItemView(create: (ViewGroup) -> View, bind: (View, E, AdapterPosition) -> Unit) {
        itemViewFactory = create
        itemViewBinder = bind
    }

    /** One footer row, made by [create], follows the data rows. */
    fun onCreateFooterView(create: (ViewGroup) -> View) {
        footerViewFactory = create
    }

    // Other spellings.
    var e
        get() = dataSource
        set(value) { dataSource = value }
}

class RecyclerAdapter<E>(private val builder: RecyclerAdapterBuilder<E>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    private val hasFooter get() = builder.footerViewFactory != null

    override fun getItemCount() = builder.dataSource().size + if (hasFooter) 1 else 0

    override fun getItemViewType(position: Int) = if (hasFooter && position == builder.dataSource().size) FOOTER else ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val factory = if (viewType == FOOTER) builder.footerViewFactory else builder.itemViewFactory
        val view = factory?.invoke(parent) ?: View(parent.context)
        if (builder.matchParentItems) view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == FOOTER) return
        builder.itemViewBinder?.invoke(holder.itemView, builder.dataSource()[position], AdapterPosition(holder))
    }

    private companion object {
        const val ITEM = 0
        const val FOOTER = 1
    }
}

/** Where a bound row is; [index] is read from the row's holder each time, so it follows moves. */
class AdapterPosition(private val holder: RecyclerView.ViewHolder) {
    val index: Int get() = holder.bindingAdapterPosition
}
