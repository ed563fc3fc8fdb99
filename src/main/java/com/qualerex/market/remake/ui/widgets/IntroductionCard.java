/*
 * Builds a card that shows an optional icon and a single-line title in a row above a body text,
 * each driven by a Hikage state object. The constructor runs createLayout through Hikageable to
 * build the view tree, styles the card and adds the tree's root to it. The plain setters only
 * write states, and callbacks bound in createLayout update the views. The body is rendered as
 * plain text or as Markdown through Markwon, depending on a second state. setIconWithUrl loads an
 * icon with Glide straight into the icon view, outside the state path.
 */
package com.qualerex.market.remake.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import com.google.android.material.card.MaterialCardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import com.highcapable.hikage.core.HikageableKt;
import com.qualerex.market.remake.utils.MiSans;
import com.qualerex.market.remake.utils.SizeUtilKt;

import kotlin.Unit;

import com.highcapable.hikage.core.Hikage;

import com.highcapable.hikage.core.PerformerException;

import com.highcapable.hikage.core.DslHelper;

import java.util.AbstractMap;

import io.noties.markwon.Markwon;

import com.highcapable.hikage.runtime.MutableState;
import com.highcapable.hikage.runtime.NullableState;

import com.bumptech.glide.request.target.ImageViewTarget;

import com.bumptech.glide.util.Util;

/**
 * 简介卡片
 */
public final class IntroductionCard extends MaterialCardView {

    /**
     * Starts empty, so getIcon returns null and the bound icon view stays hidden until a drawable
     * is set.
     */
    private final NullableState iconState = new NullableState();

    /**
     * Starts as an empty string; each new value is written into the single-line title view by
     * bindTitleText.
     */
    private final MutableState titleState = new MutableState("");

    /**
     * Body text, empty at first; how it is rendered depends on markdownEnabledState.
     */
    private final MutableState contentState = new MutableState("");

    /**
     * Starts false, so the body shows as plain text until setMarkdownEnabled(true) is called.
     */
    private final MutableState markdownEnabledState = new MutableState(false);

    /**
     * View tree built once in the constructor; setIconWithUrl searches it for the "icon_image"
     * view.
     */
    private final Hikage layout;

    public IntroductionCard(Context context) {
        super(context);
        // The tree must exist before addView can add its root to the card at the end of the
        // constructor.
        this.layout = HikageableKt.Hikageable(scope -> createLayout(this, context, (Hikage.Performer) scope)).create(context, null, false, ViewTreeLifecycleOwner.get(this));
        // Background and stroke colors are read from color resources through ContextCompat.
        setCardBackgroundColor(ContextCompat.getColor(context, 2131034160));
        setStrokeColor(ContextCompat.getColor(context, 2131034161));
        setRadius(SizeUtilKt.getDp(16.0f));
        setStrokeWidth((int) SizeUtilKt.getDp(1.5f));
        setCardElevation(0.0f);
        // Padding is given as left, top, right, bottom: 10 on the sides and 8 above and below,
        // each passed through getDp.
        setContentPadding(SizeUtilKt.getDp(10), SizeUtilKt.getDp(8), SizeUtilKt.getDp(10), SizeUtilKt.getDp(8));
        addView(this.layout.root());
    }

    /**
     * Re-renders the card's current content when the flag changes. For the content "**hi**", true
     * shows a bold "hi" through Markwon, while false shows the literal asterisks. Like the other
     * bind methods, it returns Unit.INSTANCE so it can act as a Kotlin function.
     */
    public static final Unit bindContentMarkdown(Context context, TextView textView, IntroductionCard introductionCard, boolean enabled) {
        if (enabled) {
            Markwon.create(context).setMarkdown(textView, introductionCard.getContent());
        } else {
            textView.setText(introductionCard.getContent());
        }
        return Unit.INSTANCE;
    }

    /**
     * Counterpart of bindContentMarkdown for a new content value: the text comes from the argument
     * and the mode from the card's current flag. Whichever state changes, text and mode therefore
     * stay in step.
     */
    public static final Unit bindContentText(IntroductionCard introductionCard, Context context, TextView textView, String str) {
        if (introductionCard.getMarkdownEnabled()) {
            Markwon.create(context).setMarkdown(textView, str);
        } else {
            textView.setText(str);
        }
        return Unit.INSTANCE;
    }

    /**
     * A null drawable sets GONE rather than INVISIBLE, so the icon takes no room and the title
     * moves to the start of the header row.
     */
    public static final Unit bindIconDrawable(ImageView imageView, Drawable drawable) {
        if (drawable == null) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(drawable);
        }
        return Unit.INSTANCE;
    }

    public static final Unit bindTitleText(TextView textView, String str) {
        textView.setText(str);
        return Unit.INSTANCE;
    }

    /**
     * Builds column → header → (icon, title) and column → content. Each view goes through the same
     * steps: resolve layout params against its parent scope, create, prepare, record the performer
     * count, configure and bind, check that the count is unchanged, then register and attach. Each
     * group then opens a child scope whose params class matches its own type. Any failure,
     * PerformerException included, leaves through rethrow unwrapped.
     */
    public static final Unit createLayout(IntroductionCard introductionCard, Context context, Hikage.Performer layoutScope) {
        try {
            Hikage.LayoutParams columnNode = Hikage.Performer.b(layoutScope, 0, 0, null, 59);
            Class rootParamsClass = layoutScope.paramsClass;
            ViewGroup rootParent = layoutScope.parent;
            Hikage rootContext = layoutScope.current;
            Hikage.LayoutParams columnResolved = Hikage.LayoutParams.from(rootContext, rootParamsClass, rootParent, columnNode);
            ViewGroup column = (ViewGroup) rootContext.createView(LinearLayout.class, null, -1, layoutScope.viewKey());
            String columnName = DslHelper.prepareGroup(columnResolved, column, LinearLayout.class);
            // Snapshot of the performer map size; the vertical orientation set next stacks the
            // header above the content.
            AbstractMap rootPerformers = rootContext.performers;
            int columnPerformerCount = rootPerformers.size();
            ((LinearLayout) column).setOrientation(LinearLayout.VERTICAL);
            // Configuring a view must not register new performers
            if (rootPerformers.size() != columnPerformerCount) {
                throw new PerformerException("Performers are not allowed to appear in " + columnName + " DSL creation process.", 0);
            }
            layoutScope.register(null, LinearLayout.class, column);
            layoutScope.attach(column);

            // Child scope rooted at the column; it uses LinearLayout.LayoutParams because the
            // header and the content sit inside a LinearLayout.
            Hikage.Performer columnScope = rootContext.childScope(LinearLayout.LayoutParams.class, column, true, null);
            Hikage columnContext = columnScope.current;
            Class columnParamsClass = columnScope.paramsClass;
            ViewGroup columnParent = columnScope.parent;
            Hikage.LayoutParams headerResolved = Hikage.LayoutParams.from(columnContext, columnParamsClass, columnParent, null);
            ViewGroup header = (ViewGroup) columnContext.createView(LinearLayout.class, null, -1, columnScope.viewKey());
            String headerName = DslHelper.prepareGroup(headerResolved, header, LinearLayout.class);
            AbstractMap columnPerformers = columnContext.performers;
            int headerPerformerCount = columnPerformers.size();
            ((LinearLayout) header).setGravity(Gravity.CENTER_VERTICAL);
            if (columnPerformers.size() != headerPerformerCount) {
                throw new PerformerException("Performers are not allowed to appear in " + headerName + " DSL creation process.", 0);
            }
            columnScope.register(null, LinearLayout.class, header);
            columnScope.attach(header);

            // The header sets no orientation, so it keeps LinearLayout's default horizontal one:
            // icon, then title, centered vertically.
            Hikage.Performer headerScope = columnContext.childScope(LinearLayout.LayoutParams.class, header, true, null);
            // Width and height both get DslHelper.dp(18), which keeps the icon square.
            Hikage.LayoutParams iconNode = Hikage.Performer.b(headerScope, DslHelper.dp(18, headerScope), DslHelper.dp(18, headerScope), null, 60);
            Hikage headerContext = headerScope.current;
            Class headerParamsClass = headerScope.paramsClass;
            ViewGroup headerParent = headerScope.parent;
            Hikage.LayoutParams iconResolved = Hikage.LayoutParams.from(headerContext, headerParamsClass, headerParent, iconNode);
            // The "icon_image" id given here and to register below is the name setIconWithUrl
            // passes to findView.
            View icon = headerContext.createView(ImageView.class, "icon_image", -1, headerScope.viewKey());
            String iconName = DslHelper.prepareView(iconResolved, icon, ImageView.class);
            AbstractMap headerPerformers = headerContext.performers;
            int iconPerformerCount = headerPerformers.size();
            ImageView iconView = (ImageView) icon;
            // With the initial null state, bindIconDrawable leaves the icon hidden.
            headerScope.bind(introductionCard.iconState, drawable -> bindIconDrawable(iconView, (Drawable) drawable));
            if (headerPerformers.size() != iconPerformerCount) {
                throw new PerformerException("Performers are not allowed to appear in " + iconName + " DSL creation process.", 0);
            }
            headerScope.register("icon_image", ImageView.class, icon);
            headerScope.attach(icon);

            Hikage.LayoutParams titleResolved = Hikage.LayoutParams.from(headerContext, headerParamsClass, headerParent, null);
            View title = headerContext.createView(TextView.class, null, -1, headerScope.viewKey());
            String titleName = DslHelper.prepareView(titleResolved, title, TextView.class);
            int titlePerformerCount = headerPerformers.size();
            TextView titleView = (TextView) title;
            titleView.setTextSize(13.0f);
            titleView.setTextColor(Color.WHITE);
            titleView.setTypeface(MiSans.INSTANCE.getSEMI_BOLD());
            // A single line keeps the header one row tall; long titles do not wrap.
            titleView.setSingleLine(true);
            headerScope.bind(introductionCard.titleState, text -> bindTitleText(titleView, (String) text));
            if (headerPerformers.size() != titlePerformerCount) {
                throw new PerformerException("Performers are not allowed to appear in " + titleName + " DSL creation process.", 0);
            }
            headerScope.register(null, TextView.class, title);
            headerScope.attach(title);

            // Resolved against the column scope, not the header, so the content view is the
            // header's sibling and sits below it.
            Hikage.LayoutParams contentResolved = Hikage.LayoutParams.from(columnContext, columnParamsClass, columnParent, null);
            View content = columnContext.createView(TextView.class, null, -1, columnScope.viewKey());
            String contentName = DslHelper.prepareView(contentResolved, content, TextView.class);
            int contentPerformerCount = columnPerformers.size();
            TextView contentView = (TextView) content;
            contentView.setTextSize(12.0f);
            // Unlike the fixed white title, the content color comes from a color resource through
            // the scope's color lookup.
            contentView.setTextColor(columnScope.color(2131034216));
            // Both content and flag are bound, so a change to either re-renders the body with the
            // current value of the other.
            columnScope.bind(introductionCard.contentState, new IntroductionCardCallback(introductionCard, context, contentView));
            columnScope.bind(introductionCard.markdownEnabledState, new IntroductionCardCallback(context, contentView, introductionCard));
            if (columnPerformers.size() != contentPerformerCount) {
                throw new PerformerException("Performers are not allowed to appear in " + contentName + " DSL creation process.", 0);
            }
            columnScope.register(null, TextView.class, content);
            columnScope.attach(content);
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            // Passes the caught throwable on unchanged, checked ones included, instead of wrapping
            // it.
            throw rethrow(throwable);
        }
    }

    /**
     * Returns the raw source string, not the rendered text, so Markdown comes back as written.
     */
    public final String getContent() {
        return (String) this.contentState.getValue();
    }

    public final Drawable getIcon() {
        return (Drawable) this.iconState.getValue();
    }

    public final Hikage getLayout() {
        return this.layout;
    }

    /**
     * Unboxes the stored Boolean; the state starts as false.
     */
    public final boolean getMarkdownEnabled() {
        return ((Boolean) this.markdownEnabledState.getValue()).booleanValue();
    }

    public final String getTitle() {
        return (String) this.titleState.getValue();
    }

    /**
     * The content binding re-renders the body under the current Markdown flag.
     */
    public final void setContent(String str) {
        this.contentState.setValue(str);
    }

    /**
     * Passing null hides the icon view through bindIconDrawable.
     */
    public final void setIcon(Drawable drawable) {
        this.iconState.setValue(drawable);
    }

    /**
     * Loads the icon from a URL with Glide, bypassing iconState, so getIcon does not reflect the
     * loaded image. Throws PerformerException if "icon_image" is missing or is not an ImageView.
     */
    public final void setIconWithUrl(String url) throws PerformerException {
        // Looks up the view registered as "icon_image" in createLayout. A view of any other type
        // counts as missing, so the exception below covers both cases.
        View findView = this.layout.findView("icon_image");
        if (!(findView instanceof ImageView)) {
            findView = null;
        }
        final ImageView iconView = (ImageView) findView;
        if (iconView == null) {
            throw new PerformerException("View with id \"icon_image\" is not a " + ImageView.class.getName() + ".", 0);
        }
        // Shown explicitly because bindIconDrawable leaves the view GONE while iconState is null.
        iconView.setVisibility(View.VISIBLE);

        RequestManager requestManager = Glide.with(getContext());
        RequestBuilder<Drawable> requestBuilder = requestManager.load(url);
        // Glide's main-thread check: a call from any other thread throws before a target is made.
        Util.assertMainThread();

        // Without an explicit transformation, pick one that matches the view's scale type
        RequestBuilder<Drawable> options;
        // A transformation already set on the builder is kept; a null scale type also leaves the
        // builder as it is.
        if (!requestBuilder.isTransformationSet() && iconView.getScaleType() != null) {
            switch (iconView.getScaleType()) {
                case CENTER_CROP:
                    // Each case clones the builder, so the optional transform goes on a copy;
                    // optional transforms are skipped, not failed, for resource types they do not
                    // support.
                    options = requestBuilder.clone().optionalCenterCrop();
                    break;
                case CENTER_INSIDE:
                    options = requestBuilder.clone().optionalCenterInside();
                    break;
                case FIT_CENTER:
                // FIT_START and FIT_END share FIT_CENTER's transform.
                case FIT_START:
                case FIT_END:
                    options = requestBuilder.clone().optionalFitCenter();
                    break;
                case FIT_XY:
                    // FIT_XY gets center-inside, so the image is only scaled down to fit, never
                    // cropped, and the view then stretches it to fill its bounds.
                    options = requestBuilder.clone().optionalCenterInside();
                    break;
                default:
                    // Other scale types, such as CENTER and MATRIX, get no transform.
                    options = requestBuilder;
                    break;
            }
        } else {
            options = requestBuilder;
        }

        // The transcode class is fixed to Drawable, so the Bitmap test never matches and a
        // DrawableImageViewTarget is always chosen.
        Class transcodeClass = Drawable.class;
        ImageViewTarget target;
        if (Bitmap.class.equals(transcodeClass)) {
            target = new BitmapImageViewTarget(iconView);
        } else {
            if (!Drawable.class.isAssignableFrom(transcodeClass)) {
                throw new IllegalArgumentException("Unhandled class: " + transcodeClass
                        + ", try .as*(Class).transcode(ResourceTranscoder)");
            }
            target = new DrawableImageViewTarget(iconView);
        }
        // Starts the asynchronous load; the target puts the resulting drawable into iconView,
        // while iconState keeps its old value.
        options.into(target);
    }

    /**
     * Changing the flag re-renders the existing content in the new mode.
     */
    public final void setMarkdownEnabled(boolean z) {
        this.markdownEnabledState.setValue(z);
    }

    public final void setTitle(String str) {
        this.titleState.setValue(str);
    }

    /**
     * The unchecked cast to an erased T lets any Throwable be thrown as it is, without a throws
     * clause. The RuntimeException return type only lets callers write throw rethrow(...); the
     * method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
