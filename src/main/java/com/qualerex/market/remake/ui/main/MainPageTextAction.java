/*
 * Writes a value into one captured TextView through one of eighteen widget and screen helpers
 * chosen by kind. This lets title, label, notice, reply, topic and dialog text binders share one
 * ValueFunction class. The argument is a String, CharSequence, LoadState, Notice, Reply or Topic
 * depending on the helper.
 */
package com.qualerex.market.remake.ui.main;

import android.widget.TextView;

import com.qualerex.market.remake.model.data.Notice;
import com.qualerex.market.remake.model.data.Reply;
import com.qualerex.market.remake.model.data.Topic;
import com.qualerex.market.remake.model.state.LoadState;
import com.qualerex.market.remake.ui.topic.TopicActivity;
import com.qualerex.market.remake.ui.widgets.BlurCard;
import com.qualerex.market.remake.ui.widgets.CheckItemDialog;
import com.qualerex.market.remake.ui.widgets.ChooseItemDialog;
import com.qualerex.market.remake.ui.widgets.ConfirmDialog;
import com.qualerex.market.remake.ui.widgets.IntroductionCard;
import com.qualerex.market.remake.ui.widgets.MarketButton;
import com.qualerex.market.remake.ui.widgets.NoticeCard;
import com.qualerex.market.remake.ui.widgets.PreferenceSwitch;
import com.qualerex.market.remake.ui.widgets.ReplyCard;
import com.qualerex.market.remake.ui.widgets.TitleView;
import com.qualerex.market.remake.ui.widgets.TopicCard;

import function.ValueFunction;

public final class MainPageTextAction implements ValueFunction {
    public final int kind;
    /**
     * Passed first to every helper; the kind alone decides what is written into it.
     */
    public final TextView textView;

    public MainPageTextAction(TextView textView, int kind) {
        this.kind = kind;
        this.textView = textView;
    }

    @Override // function.ValueFunction
    public final Object invoke(Object obj) {
        // Kinds 0, 2, 6, 7, 11, 14 and 15 expect a String, 3 to 5 a CharSequence and 1 a
        // LoadState. Kinds 8 to 10 expect a Notice, 12 and 13 a Reply, and 16 and any other value
        // a Topic.
        switch (this.kind) {
            case 0:
                return PersonalFragment.bindText(this.textView, (String) obj);
            case 1:
                return TopicActivity.bindPublishTime(this.textView, (LoadState) obj);
            case 2:
                return BlurCard.bindText(this.textView, (String) obj);
            case 3:
                // A String also passes the CharSequence cast, so kinds 3 to 5 accept one. A
                // CharSequence that is not a String fails the String casts of the other text
                // kinds.
                return CheckItemDialog.bindText(this.textView, (CharSequence) obj);
            case 4:
                return ChooseItemDialog.setTextFromSequence(this.textView, (CharSequence) obj);
            case 5:
                return ConfirmDialog.bindText(this.textView, (CharSequence) obj);
            case 6:
                return IntroductionCard.bindTitleText(this.textView, (String) obj);
            case 7:
                return MarketButton.bindLabelText(this.textView, (String) obj);
            case 8:
                // Kinds 8, 9 and 10 take the same Notice and differ only in which NoticeCard
                // helper is called.
                return NoticeCard.bindTitle(this.textView, (Notice) obj);
            case 9:
                return NoticeCard.bindContent(this.textView, (Notice) obj);
            case 10:
                return NoticeCard.bindTime(this.textView, (Notice) obj);
            case 11:
                return PreferenceSwitch.bindText(this.textView, (String) obj);
            case 12:
                return ReplyCard.setSendDevices(this.textView, (Reply) obj);
            case 13:
                return ReplyCard.setSenderName(this.textView, (Reply) obj);
            case 14:
                return TitleView.updateTextView(this.textView, (String) obj);
            case 15:
                return TitleView.bindText(this.textView, (String) obj);
            case 16:
                return TopicCard.setNoticeText(this.textView, (Topic) obj);
            default:
                return TopicCard.setTimeText(this.textView, (Topic) obj);
        }
    }
}
