/*
 * Packs many small callbacks into one UnaryFunction type. Each instance stores an int kind and one
 * captured object, and invoke sends its single argument, together with that object, to a static
 * method on a screen, fragment, dialog or widget class. Most kinds pass a LayoutScope to a
 * layout-building method; others take a Drawable, Boolean, List, Pref, String or
 * SpannableStringDsl. The call that runs and the object it receives are both fixed when the
 * instance is built.
 */
package app.ui.adapter;

import android.graphics.drawable.Drawable;

import com.qualerex.market.remake.model.data.Notice;
import com.qualerex.market.remake.model.data.Topic;
import com.qualerex.market.remake.ui.FragmentPagerAdapter;
import com.qualerex.market.remake.ui.main.MainActivity;
import com.qualerex.market.remake.ui.main.MainPageFragment;
import com.qualerex.market.remake.ui.main.PersonalFragment;
import com.qualerex.market.remake.ui.rank.RankActivity;
import com.qualerex.market.remake.ui.reply.ReplyActivity;
import com.qualerex.market.remake.ui.topic.TopicListActivity;
import com.qualerex.market.remake.ui.user.EditPasswordActivity;
import com.qualerex.market.remake.ui.user.LoginActivity;
import com.qualerex.market.remake.ui.user.LoginHistoryActivity;
import com.qualerex.market.remake.ui.user.NoticeActivity;
import com.qualerex.market.remake.ui.user.UserListFragment;
import com.qualerex.market.remake.ui.widgets.AppCard;
import com.qualerex.market.remake.ui.widgets.BannerView;
import com.qualerex.market.remake.ui.widgets.BlurCard;
import com.qualerex.market.remake.ui.widgets.BlurIconButton;
import com.qualerex.market.remake.ui.widgets.ChooseItemDialog;
import com.qualerex.market.remake.ui.widgets.ConfirmDialog;
import com.qualerex.market.remake.ui.widgets.MarketButton;
import com.qualerex.market.remake.ui.widgets.NoticeCard;
import com.qualerex.market.remake.ui.widgets.PreferenceSwitch;
import com.qualerex.market.remake.ui.widgets.ReplyCard;
import com.qualerex.market.remake.ui.widgets.TimeText;
import com.qualerex.market.remake.ui.widgets.TitleView;
import com.qualerex.market.remake.ui.widgets.TopicCard;
import com.qualerex.market.remake.ui.widgets.UserCard;
import com.qualerex.market.remake.utils.Settings;
import com.qualerex.market.remake.utils.SpannableStringDsl;

import java.util.ArrayList;
import java.util.List;

import layout.LayoutScope;

import state.CheckState;

import collection.BaseCollection;

import sequence.IndexedSource;

import binding.SwitchBinding;

import function.UnaryFunction;

/**
 * Instances hold no mutable state, so one may be invoked any number of times; each call repeats
 * the same dispatch with a new argument.
 */
public final class ActivityContentLambda implements UnaryFunction {

    /**
     * Values 0 to 27 pick a named case; every other value, negative ones included, falls to the
     * default index lookup.
     */
    public final int kind;

    /**
     * Cast to a different type in each case, so it must be an instance of the type the chosen kind
     * expects, or invoke throws ClassCastException.
     */
    public final Object target;

    public ActivityContentLambda(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    // kind selects the callback; target is the object it was created for
    @Override
    public final Object invoke(Object obj) {
        // Neither target nor obj is checked before casting, so a mismatched argument fails with
        // ClassCastException inside the matching case.
        switch (kind) {
            case 0:
                return RankActivity.buildLayout((RankActivity) target, (LayoutScope) obj);
            case 1:
                // Compares by reference: when the element being rendered is the collection itself,
                // a fixed placeholder is returned instead of its own string form. Anything else,
                // null included, goes through String.valueOf, so null yields the text null.
                return obj == (BaseCollection) target ? "(this Collection)" : String.valueOf(obj);
            case 2:
                return MainActivity.buildContent((MainActivity) target, (LayoutScope) obj);
            case 3:
                return MainPageFragment.buildSearchButton((MainPageFragment) target, (LayoutScope) obj);
            case 4:
                return MainPageFragment.setBannerImages((BannerView) target, (List) obj);
            case 5:
                return PersonalFragment.createUpdateButton((PersonalFragment) target, (LayoutScope) obj);
            case 6:
                // Here the captured object is the list and the argument is the adapter, the
                // reverse of the LayoutScope cases.
                return ReplyActivity.configurePagerAdapter((ArrayList) target, (FragmentPagerAdapter) obj);
            case 7:
                return TopicListActivity.buildLayout((TopicListActivity) target, (LayoutScope) obj);
            case 8:
                return EditPasswordActivity.buildBackButton((EditPasswordActivity) target, (LayoutScope) obj);
            case 9:
                // The argument is unboxed, so a null Boolean throws NullPointerException before
                // the callee is reached; case 23 behaves the same way.
                return LoginActivity.setCheckedState((CheckState) target, ((Boolean) obj).booleanValue());
            case 10:
                return LoginHistoryActivity.buildBackButton((LoginHistoryActivity) target, (LayoutScope) obj);
            case 11:
                return NoticeActivity.buildBackButton((NoticeActivity) target, (LayoutScope) obj);
            case 12:
                return UserListFragment.buildBackButton((UserListFragment) target, (LayoutScope) obj);
            case 13:
                return AppCard.launchColorExtraction((AppCard) target, (Drawable) obj);
            case 14:
                return BlurCard.buildLayout((BlurCard) target, (LayoutScope) obj);
            case 15:
                return BlurIconButton.buildLayout((BlurIconButton) target, (LayoutScope) obj);
            case 16:
                return ChooseItemDialog.buildContent((ChooseItemDialog) target, (LayoutScope) obj);
            case 17:
                return ConfirmDialog.buildContent((ConfirmDialog) target, (LayoutScope) obj);
            case 18:
                return MarketButton.createLayout((MarketButton) target, (LayoutScope) obj);
            case 19:
                // The captured object here is model data, a Notice, rather than the card; case 25
                // does the same with a Topic.
                return NoticeCard.appendTitleSpans((Notice) target, (SpannableStringDsl) obj);
            case 20:
                return NoticeCard.buildLayout((NoticeCard) target, (LayoutScope) obj);
            case 21:
                return PreferenceSwitch.bindPreference((SwitchBinding) target, (Settings.Pref) obj);
            case 22:
                return PreferenceSwitch.buildContent((PreferenceSwitch) target, (LayoutScope) obj);
            case 23:
                return ReplyCard.onShowMoreChanged((ReplyCard) target, ((Boolean) obj).booleanValue());
            case 24:
                return TitleView.bindTimeVisibility((TimeText) target, (String) obj);
            case 25:
                return TopicCard.appendTitle((Topic) target, (SpannableStringDsl) obj);
            case 26:
                return TopicCard.buildLayout((TopicCard) target, (LayoutScope) obj);
            case 27:
                return UserCard.onAvatarLoaded((UserCard) target, (Drawable) obj);
            default:
                // Any unlisted kind treats target as an IndexedSource and the argument as an
                // Integer index; for example, kind 28 with argument 3 returns elementAt(3), and a
                // null argument throws on unboxing.
                return ((IndexedSource) target).elementAt(((Integer) obj).intValue());
        }
    }
}
