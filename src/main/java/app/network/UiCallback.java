/*
 * Adapts many UI and request handlers to a single one-argument function. The three constructor
 * slots hold captured objects, and kind picks which static handler receives them together with the
 * invocation argument. Kind 0 is a job completion handler that cancels the service call and clears
 * the request holder when the job ended in cancellation. Kinds 1 to 14 forward load states, lists,
 * chosen indexes, progress values, holders or layout scopes to fragments and activities, and any
 * other kind is handled as a user-list load. Each slot's type depends on kind, so a mismatch fails
 * with ClassCastException only when invoke runs.
 */
package app.network;

import adapters.ItemAdapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.Unit;

import calls.ServiceCall;

import com.qualerex.market.remake.model.data.App;
import com.qualerex.market.remake.model.data.Reply;
import com.qualerex.market.remake.model.state.LoadState;
import com.qualerex.market.remake.ui.app.AppInfoFragment;
import com.qualerex.market.remake.ui.app.AppListFragment;
import com.qualerex.market.remake.ui.app.DownloadActivity;
import com.qualerex.market.remake.ui.app.UploadAppActivity;
import com.qualerex.market.remake.ui.audit.AuditActivity;
import com.qualerex.market.remake.ui.reply.ReplyFragment;
import com.qualerex.market.remake.ui.report.ReportActivity;
import com.qualerex.market.remake.ui.user.EditPasswordActivity;
import com.qualerex.market.remake.ui.user.LoginActivity;
import com.qualerex.market.remake.ui.user.UserInfoFragment;
import com.qualerex.market.remake.ui.user.UserListFragment;
import com.qualerex.market.remake.ui.widgets.ChooseItemDialog;
import com.qualerex.market.remake.ui.widgets.LinearGradientView;
import com.qualerex.market.remake.utils.ApkInfo;
import com.qualerex.market.remake.utils.SpannableStringDsl;

import coroutines.CompletedWithError;
import coroutines.FinishingState;
import coroutines.StatefulJob;

import functions.Function1;

import java.util.List;

import layout.LayoutScope;

import params.PersonalParams;
import params.ReplyParams;

import state.LoadingStateHolder;

// Single-argument callback that forwards to the handler selected by kind.
public final class UiCallback implements Function1 {
    /**
     * Captured values whose types vary by kind; each case casts them to what its handler expects.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Selects the case in invoke; values outside 0 to 14, including negatives, reach the default
     * branch.
     */
    public final int kind;

    public UiCallback(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0: {
                // Cancellation is judged from the job's state, not from the cause passed in.
                Throwable cause = (Throwable) value;
                Object state = ((StatefulJob) first).getState();
                // A completed-with-error state, or a finishing state that is still cancelling,
                // counts as cancelled. A normal completion leaves the call and the holder
                // untouched.
                boolean cancelled = state instanceof CompletedWithError
                        || (state instanceof FinishingState && ((FinishingState) state).isCancelling());
                // Once the job is cancelled, cancel the call and drop the holder's references.
                if (cancelled) {
                    ((ServiceCall) second).cancel();
                    // Clearing both callbacks and the owner keeps late results from reaching a
                    // finished screen, and the holder no longer references the activity.
                    RequestHolder holder = (RequestHolder) third;
                    holder.successCallback = null;
                    holder.errorCallback = null;
                    holder.owner = null;
                }
                return Unit.INSTANCE;
            }
            case 1: {
                AppInfoFragment fragment = (AppInfoFragment) third;
                LoadState state = (LoadState) value;
                return AppInfoFragment.onLoadState((ImageView) first, (LayoutScope) second, fragment, state);
            }
            case 2: {
                List list = (List) value;
                AppListFragment fragment = (AppListFragment) second;
                // Case 2 and the default share one argument shape: loading-state holders in first
                // and third, and the fragment in second.
                return AppListFragment.onAppListLoaded((LoadingStateHolder) first, fragment, (LoadingStateHolder) third, list);
            }
            case 3: {
                // Unboxing throws NullPointerException on a null argument; cases 5, 6 and 8 unbox
                // the same way.
                int index = (Integer) value;
                return DownloadActivity.onItemChosen((ChooseItemDialog) first, (DownloadActivity) second, (List) third, index);
            }
            case 4: {
                UploadAppActivity activity = (UploadAppActivity) third;
                UploadAppActivity.UploadState state = (UploadAppActivity.UploadState) value;
                return UploadAppActivity.onUploadState((TextView) first, (LayoutScope) second, activity, state);
            }
            case 5: {
                int choice = (Integer) value;
                TextView textView = (TextView) first;
                LayoutScope scope = (LayoutScope) third;
                return UploadAppActivity.onApkChoice(textView, (ApkInfo) second, scope, choice);
            }
            case 6: {
                int progress = (Integer) value;
                return UploadAppActivity.onUploadProgress((LinearGradientView) first, (LayoutScope) second, (UploadAppActivity) third, progress);
            }
            case 7: {
                ItemAdapter adapter = (ItemAdapter) third;
                App app = (App) value;
                return AuditActivity.onAppAudited((RecyclerView) first, (AuditActivity) second, adapter, app);
            }
            case 8: {
                int count = (Integer) value;
                return AuditActivity.onCountChanged((TextView) first, (AuditActivity) second, (LayoutScope) third, count);
            }
            case 9: {
                ReplyParams params = (ReplyParams) third;
                LoadState state = (LoadState) value;
                return ReplyFragment.onRepliesLoaded((ReplyFragment) first, (RecyclerView) second, params, state);
            }
            case 10: {
                ReportActivity activity = (ReportActivity) third;
                // Here the argument is the request holder to configure, while first and second
                // carry the app and the reply being reported.
                RequestHolder holder = (RequestHolder) value;
                return ReportActivity.sendReportRequest((App) first, (Reply) second, activity, holder);
            }
            case 11: {
                PersonalParams params = (PersonalParams) third;
                LayoutScope scope = (LayoutScope) value;
                // Both second and third are cast to PersonalParams and passed as separate
                // arguments.
                return EditPasswordActivity.buildPasswordForm((EditPasswordActivity) first, (PersonalParams) second, params, scope);
            }
            case 12: {
                LoginActivity activity = (LoginActivity) third;
                RequestHolder requestHolder = (RequestHolder) value;
                // The two captured strings go first, and the holder is supplied at invocation.
                return LoginActivity.loginRequest((String) first, (String) second, activity, requestHolder);
            }
            case 13: {
                UserInfoFragment fragment = (UserInfoFragment) third;
                LoadState state = (LoadState) value;
                return UserInfoFragment.onUserState((ImageView) first, (LayoutScope) second, fragment, state);
            }
            case 14: {
                UserInfoFragment fragment = (UserInfoFragment) third;
                SpannableStringDsl dsl = (SpannableStringDsl) value;
                // Receives a text builder rather than a state, and builds the user text from the
                // success state captured in first.
                return UserInfoFragment.buildUserText((LoadState.Success) first, (LayoutScope) second, fragment, dsl);
            }
            default: {
                // Every kind not matched above lands here and casts its argument to a List for the
                // user-list handler.
                List list = (List) value;
                UserListFragment fragment = (UserListFragment) second;
                return UserListFragment.onUserListLoaded((LoadingStateHolder) first, fragment, (LoadingStateHolder) third, list);
            }
        }
    }
}
