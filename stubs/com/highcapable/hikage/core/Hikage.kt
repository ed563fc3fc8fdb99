/*
 * Stand-in for Hikage (com.highcapable.hikage:hikage-core, BetterAndroid), which no registry here
 * serves: the Hikage instance, its Performer, its LayoutParams and their builders. Written from the
 * callers in this tree, both the plain DSL calls (View, ViewGroup, Layout, LayoutParams, ...) and the
 * internals that the release build inlined into the screens (createView, newPerformer, startProvide,
 * addToParentIfRequired, LayoutParams.from, WrapperBuilder, provideCount, the `$default` forms).
 * It builds real views: creates the class asked for in the performer's context, gives it its
 * layout params, runs its init, and adds it to its parent.
 *
 * The members under "Other spellings" are the names that the obfuscated screens (k2.*) and the
 * renamed widget files of this tree call the same members by; each forwards to the member above it.
 */
package com.highcapable.hikage.core

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.highcapable.hikage.runtime.MutableState

/**
 * One built layout: the views created for it (by id), the performers that built them, and its root.
 */
class Hikage(private val factories: List<HikageFactory>, val context: Context) {

    /** Owner whose lifecycle ends the state observers registered while building this layout. */
    var lifecycleOwner: LifecycleOwner? = context as? LifecycleOwner

    /** Every performer created for this layout, with the parent it adds to. */
    @JvmField
    val performers = LinkedHashMap<Performer<*>, ViewGroup?>()

    internal val views = LinkedHashMap<String, View>()
    internal var rootPerformer: Performer<*>? = null
    internal var rootView: View? = null

    /** The first view provided by the root performer. */
    val root: View
        get() = rootView ?: throw PerformerException("No view has been provided to this Hikage yet.", 0)

    /**
     * Creates [viewClass] in [context], through the factories first (so that AppCompat or Material
     * replace framework widgets), then by its (Context) constructor; [style] other than -1 is
     * given as the default style resource. A view with an [id] can be found later with [get].
     */
    fun <V : View> createView(viewClass: Class<V>, id: String?, style: Int, context: Context): V {
        val view = if (style != -1) {
            viewClass.getConstructor(Context::class.java, AttributeSet::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                .newInstance(context, null, 0, style)
        } else factories.firstNotNullOfOrNull { it.create(viewClass, context) }
            ?: viewClass.getConstructor(Context::class.java).newInstance(context)
        if (id != null) views[id] = view
        return view
    }

    /** A performer that builds children of [parent], whose layout params are [lpClass]. */
    fun <LP : ViewGroup.LayoutParams> newPerformer(
        lpClass: Class<LP>,
        parent: ViewGroup?,
        attachToParent: Boolean,
        baseContext: Context?
    ): Performer<LP> {
        val performer = Performer(this, lpClass, parent, attachToParent, baseContext)
        if (rootPerformer == null) rootPerformer = performer
        performers[performer] = parent
        return performer
    }

    fun findView(id: String): View? = views[id]

    inline fun <reified V : View> get(id: String): V =
        findView(id) as? V ?: throw PerformerException("View with id \"$id\" is not a ${V::class.java.name}.", 0)

    // Other spellings.
    fun a(viewClass: Class<out View>, id: String?, style: Int, context: Context): View = createView(viewClass, id, style, context)
    fun <LP : ViewGroup.LayoutParams> f(lpClass: Class<LP>, parent: ViewGroup?, attachToParent: Boolean, baseContext: Context?) =
        newPerformer(lpClass, parent, attachToParent, baseContext)
    fun <LP : ViewGroup.LayoutParams> childScope(lpClass: Class<LP>, parent: ViewGroup?, attachToParent: Boolean, baseContext: Context?) =
        newPerformer(lpClass, parent, attachToParent, baseContext)
    fun <LP : ViewGroup.LayoutParams> newScope(lpClass: Class<LP>, parent: ViewGroup?, attachToParent: Boolean, baseContext: Context?) =
        newPerformer(lpClass, parent, attachToParent, baseContext)
    val d get() = performers
    fun d(): View = root
    fun root(): View = root
    fun c(id: String): View? = findView(id)

    companion object {
        /** Whether the activity's LayoutInflater factory is asked first when creating views. */
        @JvmStatic
        var isAutoProcessWithFactory2 = true
    }

    /**
     * Receiver of every layout block: creates the views of one parent.
     */
    open class Performer<LP : ViewGroup.LayoutParams>(
        @JvmField val current: Hikage,
        @JvmField val paramsClass: Class<LP>,
        @JvmField val parent: ViewGroup?,
        @JvmField val attachToParent: Boolean,
        private val baseContext: Context?
    ) {
        /** How many views this performer has provided; a root performer may provide only one. */
        @JvmField
        var provideCount = 0

        /** Set for the performer of an [UpdateScope]: the parent's index its next view goes to. */
        internal var insertAt = -1
        internal val added = ArrayList<View>()

        val context: Context get() = baseContext ?: parent?.context ?: current.context

        /** Counts the view as provided; a root performer that cannot attach may provide only one. */
        fun startProvide(id: String?, viewClass: Class<*>, view: View) {
            if (++provideCount > 1 && (parent == null || !attachToParent)) {
                val reason = if (parent == null) "No parent view group found" else "Parent view group declares attachToParent = false"
                throw PerformerException(
                    DslHelper.provideFailure("Provide view ", viewClass, if (id != null) "(\"$id\") failed. " else " failed. ", reason,
                        ", you can only provide one view for the root view."), 1
                )
            }
            if (id != null) current.views[id] = view
        }

        /** The root performer's first view becomes the root; other views are added to the parent. */
        fun addToParentIfRequired(view: View) {
            if (current.rootPerformer === this && current.rootView == null) current.rootView = view
            val parent = parent ?: return
            if (!attachToParent) return
            if (insertAt >= 0) parent.addView(view, insertAt++) else parent.addView(view)
            added.add(view)
        }

        /** Converts [value] dp to pixels, keeping its type (Int stays Int, Float stays Float). */
        @Suppress("UNCHECKED_CAST")
        fun <N : Number> toPx(value: N): N {
            val px = value.toFloat() * context.resources.displayMetrics.density
            return when (value) {
                is Int -> px.toInt()
                is Long -> px.toLong()
                is Double -> px.toDouble()
                else -> px
            } as N
        }

        val Int.dp: Int get() = toPx(this)
        val Float.dp: Float get() = toPx(this)

        fun colorResource(res: Int): Int = ContextCompat.getColor(context, res)
        fun stringResource(res: Int, vararg args: Any?): String = context.getString(res, *args)
        fun drawableResource(res: Int): Drawable? = ContextCompat.getDrawable(context, res)

        /** Runs [observer] now and on every change of [state], for the layout's lifecycle. */
        /** Observes [state]; the current value arrives once the views being built are in place. */
        fun <T> observe(state: MutableState<T>, observer: (T) -> Unit) {
            state.watch(current.lifecycleOwner, observer, false)
            android.os.Handler(android.os.Looper.getMainLooper()).post { observer(state.value) }
        }

        /**
         * Builds [builder]'s views at this place of the parent now and again on every change of
         * [state]: the views built before are removed first, and nothing is built while
         * [predicate] holds for the change.
         */
        fun <T> UpdateScope(
            state: MutableState<T>,
            predicate: (ValueChange<T>.() -> Boolean)? = null,
            builder: Performer<LP>.() -> Unit
        ) {
            // The views go where the scope stands among the parent's children (a marker view would
            // be a second child of a single-child parent such as a scroll view).
            var at = parent?.childCount ?: 0
            var scope: Performer<LP>? = null
            var last = state.value
            state.addObserver(current.lifecycleOwner) { value ->
                scope?.added?.firstOrNull()?.let { at = parent!!.indexOfChild(it) }
                scope?.added?.forEach { parent?.removeView(it) }
                val change = ValueChange(last, value)
                last = value
                if (predicate?.invoke(change) == true) return@addObserver
                val performer = current.newPerformer(paramsClass, parent, attachToParent, baseContext)
                performer.insertAt = at
                scope = performer
                performer.builder()
            }
        }

        /** Layout params for a child of this performer's parent. */
        fun LayoutParams(
            width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
            height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
            matchParent: Boolean = false,
            widthMatchParent: Boolean = false,
            heightMatchParent: Boolean = false,
            body: LP.() -> Unit = {}
        ): Hikage.LayoutParams {
            val w = if (matchParent || widthMatchParent) ViewGroup.LayoutParams.MATCH_PARENT else width
            val h = if (matchParent || heightMatchParent) ViewGroup.LayoutParams.MATCH_PARENT else height
            return Hikage.LayoutParams(current, paramsClass, parent).also { it.spec = Spec(w, h, body) }
        }

        /** Creates [viewClass] with [lparams] and [init], provides it and adds it to the parent. */
        fun <V : View> provide(viewClass: Class<V>, lparams: Hikage.LayoutParams?, id: String?, init: V.() -> Unit): V {
            val params = Hikage.LayoutParams.from(current, paramsClass, parent, lparams)
            val view = current.createView(viewClass, id, -1, context)
            val name = DslHelper.prepareView(params, view, viewClass)
            val count = current.performers.size
            view.init()
            if (current.performers.size != count) throw PerformerException("Performers are not allowed to appear in $name DSL creation process.", 0)
            startProvide(id, viewClass, view)
            addToParentIfRequired(view)
            return view
        }

        /** As [provide], then builds the children of the new group with [performer]. */
        fun <VG : ViewGroup, CLP : ViewGroup.LayoutParams> provideGroup(
            viewClass: Class<VG>, lpClass: Class<CLP>, lparams: Hikage.LayoutParams?, id: String?,
            init: VG.() -> Unit, performer: Performer<CLP>.() -> Unit
        ): VG {
            val group = provide(viewClass, lparams, id, init)
            current.newPerformer(lpClass, group, true, null).performer()
            return group
        }

        inline fun <reified V : View> View(lparams: Hikage.LayoutParams? = null, id: String? = null, noinline init: V.() -> Unit = {}): V =
            provide(V::class.java, lparams, id, init)

        inline fun <reified VG : ViewGroup, reified CLP : ViewGroup.LayoutParams> ViewGroup(
            lparams: Hikage.LayoutParams? = null, id: String? = null,
            noinline init: VG.() -> Unit = {}, noinline performer: Performer<CLP>.() -> Unit = {}
        ): VG = provideGroup(VG::class.java, CLP::class.java, lparams, id, init, performer)

        @JvmName("layoutOf")
        inline fun <reified VG : ViewGroup> Layout(
            lparams: Hikage.LayoutParams? = null, id: String? = null,
            noinline init: VG.() -> Unit = {}, noinline performer: Performer<ViewGroup.LayoutParams>.() -> Unit = {}
        ): VG = provideGroup(VG::class.java, ViewGroup.LayoutParams::class.java, lparams, id, init, performer)

        inline fun <reified VG : ViewGroup, reified CLP : ViewGroup.LayoutParams> Layout(
            lparams: Hikage.LayoutParams? = null, id: String? = null,
            noinline init: VG.() -> Unit = {}, noinline performer: Performer<CLP>.() -> Unit = {}
        ): VG = provideGroup(VG::class.java, CLP::class.java, lparams, id, init, performer)

        /** Places the root of another built layout here. */
        fun Layout(hikage: Hikage, lparams: Hikage.LayoutParams? = null, id: String? = null): View {
            val view = hikage.root
            (view.parent as? ViewGroup)?.removeView(view)
            view.layoutParams = Hikage.LayoutParams.from(current, paramsClass, parent, lparams).create()
            startProvide(id, view.javaClass, view)
            addToParentIfRequired(view)
            return view
        }

        // Other spellings.
        val a get() = paramsClass
        val b get() = parent
        val c get() = attachToParent
        var e
            get() = provideCount
            set(value) { provideCount = value }
        val k get() = current
        val tree get() = current
        val registry get() = current
        val host get() = current
        val layoutParamsClass get() = paramsClass
        val parentGroup get() = parent
        fun j(): Context = context
        fun context(): Context = context
        fun viewContext(): Context = context
        fun viewKey(): Context = context
        fun getOwner(): Context = context
        fun s(id: String?, viewClass: Class<*>, view: View) = startProvide(id, viewClass, view)
        fun register(id: String?, viewClass: Class<*>, view: View) = startProvide(id, viewClass, view)
        fun registerView(id: String?, viewClass: Class<*>, view: View) = startProvide(id, viewClass, view)
        fun f(view: View) = addToParentIfRequired(view)
        fun attach(view: View) = addToParentIfRequired(view)
        fun addChild(view: View) = addToParentIfRequired(view)
        fun addToParent(view: View) = addToParentIfRequired(view)
        fun <N : Number> l(value: N): N = toPx(value)
        fun <N : Number> dimension(value: N): N = toPx(value)
        fun g(res: Int) = colorResource(res)
        fun color(res: Int) = colorResource(res)
        fun getColor(res: Int) = colorResource(res)
        fun t(res: Int) = stringResource(res)
        fun getString(res: Int) = stringResource(res)
        fun <T> q(state: MutableState<T>, observer: (T) -> Unit) = observe(state, observer)
        fun <T> bind(state: MutableState<T>, observer: (T) -> Unit) = observe(state, observer)
        fun <T> bindState(state: MutableState<T>, observer: (T) -> Unit) = observe(state, observer)
        fun <T> c(state: MutableState<T>, builder: Performer<LP>.() -> Unit) = UpdateScope(state, null, builder)
        fun wrapParams() = LayoutParams()
        fun customParams(width: Int = ViewGroup.LayoutParams.WRAP_CONTENT, height: Int = ViewGroup.LayoutParams.WRAP_CONTENT, body: (LP) -> Unit) =
            LayoutParams(width, height, body = body)

        companion object {
            /**
             * The release build's default-argument form of [LayoutParams]: bit 2, 3 and 4 of [mask]
             * clear mean matchParent, widthMatchParent and heightMatchParent (the build dropped
             * those arguments); bit 0, 1 and 5 set mean the default width, height and body.
             */
            @JvmStatic
            fun <LP : ViewGroup.LayoutParams> b(performer: Performer<LP>, width: Int, height: Int, body: ((LP) -> Unit)?, mask: Int) =
                performer.LayoutParams(
                    width = if (mask and 1 != 0) ViewGroup.LayoutParams.WRAP_CONTENT else width,
                    height = if (mask and 2 != 0) ViewGroup.LayoutParams.WRAP_CONTENT else height,
                    matchParent = mask and 4 == 0,
                    widthMatchParent = mask and 8 == 0,
                    heightMatchParent = mask and 16 == 0,
                    body = if (mask and 32 == 0 && body != null) body else ({})
                )

            /** Default-argument form of `LayoutParams(widthMatchParent = true, height, body)`. */
            @JvmStatic
            fun <LP : ViewGroup.LayoutParams> u(performer: Performer<LP>, height: Int, body: ((LP) -> Unit)?, mask: Int) =
                performer.LayoutParams(
                    height = if (mask and 1 != 0) ViewGroup.LayoutParams.WRAP_CONTENT else height,
                    widthMatchParent = true,
                    body = if (mask and 2 == 0 && body != null) body else ({})
                )

            /** `LayoutParams(matchParent = true)`. */
            @JvmStatic
            fun p(performer: Performer<*>): Hikage.LayoutParams = performer.LayoutParams(matchParent = true)

            // Other spellings.
            @JvmStatic
            fun <LP : ViewGroup.LayoutParams> layoutParams(performer: Performer<LP>, width: Int, height: Int, body: ((LP) -> Unit)?, mask: Int) =
                b(performer, width, height, body, mask)
            @JvmStatic
            fun <LP : ViewGroup.LayoutParams> fillLayoutParams(performer: Performer<LP>, height: Int, body: ((LP) -> Unit)?, mask: Int) =
                u(performer, height, body, mask)
            @JvmStatic
            fun defaultLayoutParams(performer: Performer<*>) = p(performer)
            @JvmStatic
            fun defaultParams(performer: Performer<*>) = p(performer)
        }
    }

    /** The value a state had and the value it has now, as seen by an [Performer.UpdateScope] predicate. */
    class ValueChange<T>(@JvmField val first: T, @JvmField val second: T)

    class Spec(val width: Int, val height: Int, val body: Nothing.() -> Unit)

    /**
     * Layout params of one child, made from the child's parent when the view is created: either
     * from a width, height and body ([Performer.LayoutParams]) or from another LayoutParams or
     * platform params through [wrapper].
     */
    class LayoutParams(private val current: Hikage, private val lpClass: Class<*>, private val parent: ViewGroup?) {
        var spec: Spec? = null

        @JvmField
        var wrapper: WrapperBuilder? = null

        /** The platform layout params, of the parent's params class. */
        fun create(): ViewGroup.LayoutParams {
            spec?.let { spec ->
                val params = newParams(spec.width, spec.height)
                @Suppress("UNCHECKED_CAST")
                (spec.body as ViewGroup.LayoutParams.() -> Unit).invoke(params)
                return params
            }
            val wrapped = wrapper?.lparams ?: wrapper?.delegate?.create()
                ?: return newParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            if (lpClass.isInstance(wrapped)) return wrapped
            return lpClass.getConstructor(ViewGroup.LayoutParams::class.java).newInstance(wrapped) as ViewGroup.LayoutParams
        }

        private fun newParams(width: Int, height: Int) =
            lpClass.getConstructor(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType).newInstance(width, height) as ViewGroup.LayoutParams

        // Other spellings.
        var e
            get() = wrapper
            set(value) { wrapper = value }
        var factory
            get() = wrapper
            set(value) { wrapper = value }
        var source
            get() = wrapper
            set(value) { wrapper = value }

        /** Wraps another LayoutParams ([delegate]) or platform params ([lparams]). */
        class WrapperBuilder(@JvmField val delegate: Hikage.LayoutParams?, @JvmField val lparams: ViewGroup.LayoutParams?) {
            /** The release build's default-argument constructor: only the delegate is given. */
            constructor(delegate: Hikage.LayoutParams?, mask: Int, marker: Any?) : this(delegate, null)
        }

        companion object {
            /** Params for a view created by a performer, wrapping the given [lparams] if any. */
            @JvmStatic
            fun from(current: Hikage, lpClass: Class<*>, parent: ViewGroup?, lparams: Hikage.LayoutParams?) =
                LayoutParams(current, lpClass, parent).also { it.wrapper = WrapperBuilder(lparams, null) }

            // Other spellings.
            @JvmStatic
            fun c(current: Hikage, lpClass: Class<*>, parent: ViewGroup?, lparams: Hikage.LayoutParams?) = from(current, lpClass, parent, lparams)
            @JvmStatic
            fun create(current: Hikage, lpClass: Class<*>, parent: ViewGroup?, lparams: Hikage.LayoutParams?) = from(current, lpClass, parent, lparams)
            @JvmStatic
            fun prepareParams(current: Hikage, lpClass: Class<*>, parent: ViewGroup?, lparams: Hikage.LayoutParams?) = from(current, lpClass, parent, lparams)
            @JvmStatic
            fun createParams(current: Hikage, lpClass: Class<*>, parent: ViewGroup?, lparams: Hikage.LayoutParams?) = from(current, lpClass, parent, lparams)
        }
    }
}

/**
 * The DSL's exception: kind 0 when a view's creation block declares performers or a view is not
 * of the asked type, kind 1 when a root performer provides more than one view.
 */
class PerformerException(message: String, val kind: Int) : RuntimeException(message)

/** Asks the LayoutInflater's Factory2 (AppCompat / Material) for the view of a class. */
class HikageFactory(private val inflater: LayoutInflater) {
    fun <V : View> create(viewClass: Class<V>, context: Context): V? {
        val factory = inflater.factory2 ?: return null
        val name = viewClass.name
        val tag = if (name.startsWith("android.widget.") || name.startsWith("android.view.")) viewClass.simpleName else name
        // Views made here have no attributes; the Java call takes null for them, as a factory does.
        val view = onCreateView.invoke(factory, null, tag, context, null)
        return if (viewClass.isInstance(view)) viewClass.cast(view) else null
    }

    private companion object {
        val onCreateView = LayoutInflater.Factory2::class.java.getMethod(
            "onCreateView", View::class.java, String::class.java, Context::class.java, AttributeSet::class.java
        )
    }
}

/** Receiver of the `factory = {}` block of a layout: the factories asked first. */
class HikageFactoryBuilder {
    val factories = mutableListOf<HikageFactory>()
}

/**
 * The steps of creating a view that the release build inlined and outlined into one class
 * (B3.a_2): applying a child's layout params and naming it, dp to pixels, the provide message.
 */
object DslHelper {
    /** Gives [view] its layout params and returns its class name, used in the DSL's messages. */
    @JvmStatic
    fun prepareView(params: Hikage.LayoutParams, view: View, viewClass: Class<*>): String {
        view.layoutParams = params.create()
        return viewClass.name
    }

    @JvmStatic
    fun prepareGroup(params: Hikage.LayoutParams, view: ViewGroup, viewClass: Class<*>): String = prepareView(params, view, viewClass)

    @JvmStatic
    fun dp(value: Int, performer: Hikage.Performer<*>): Int = performer.toPx(value)

    @JvmStatic
    fun provideFailure(prefix: String, viewClass: Class<*>, id: String, reason: Any?, suffix: String) =
        prefix + viewClass.name + id + reason + suffix

    // Other spellings.
    @JvmStatic fun o(params: Hikage.LayoutParams, view: View, viewClass: Class<*>) = prepareView(params, view, viewClass)
    @JvmStatic fun p(params: Hikage.LayoutParams, view: ViewGroup, viewClass: Class<*>) = prepareView(params, view, viewClass)
    @JvmStatic fun describeView(params: Hikage.LayoutParams, view: View, viewClass: Class<*>) = prepareView(params, view, viewClass)
    @JvmStatic fun describeGroup(params: Hikage.LayoutParams, view: ViewGroup, viewClass: Class<*>) = prepareView(params, view, viewClass)
    @JvmStatic fun applyToView(params: Hikage.LayoutParams, view: View, viewClass: Class<*>) = prepareView(params, view, viewClass)
    @JvmStatic fun applyToGroup(params: Hikage.LayoutParams, view: ViewGroup, viewClass: Class<*>) = prepareView(params, view, viewClass)
    @JvmStatic fun attachView(params: Hikage.LayoutParams, view: View, viewClass: Class<*>) = prepareView(params, view, viewClass)
    @JvmStatic fun attachGroup(params: Hikage.LayoutParams, view: ViewGroup, viewClass: Class<*>) = prepareView(params, view, viewClass)
    @JvmStatic fun bindView(params: Hikage.LayoutParams, view: View, viewClass: Class<*>) = prepareView(params, view, viewClass)
    @JvmStatic fun bindGroup(params: Hikage.LayoutParams, view: ViewGroup, viewClass: Class<*>) = prepareView(params, view, viewClass)
    @JvmStatic fun f(value: Int, performer: Hikage.Performer<*>) = dp(value, performer)
    @JvmStatic fun dpToPx(value: Int, performer: Hikage.Performer<*>) = dp(value, performer)
    @JvmStatic fun m(prefix: String, viewClass: Class<*>, id: String, reason: Any?, suffix: String) = provideFailure(prefix, viewClass, id, reason, suffix)
}
