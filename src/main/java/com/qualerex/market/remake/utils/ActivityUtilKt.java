/*
 * Routes a market URI from an activity. http and https links go to a VIEW intent. Custom-scheme
 * links with host "app" or "reply" start a network request for the numeric id in the path, and on
 * success open the matching screen with the loaded object. Host "login_history" opens that screen
 * directly. Request setup, screen launch and error toasts live in private helpers, and public
 * static wrappers expose them with Unit returns. A link with an unknown host, a missing host or
 * path, or an id that cannot be parsed shows the same error toast.
 */
package com.qualerex.market.remake.utils;

import android.content.Intent;
import android.net.Uri;

import kotlin.Unit;
import kotlin.text.StringsKt;

import app.network.RequestHolder;

import com.qualerex.market.remake.model.data.App;
import com.qualerex.market.remake.model.data.Reply;
import com.qualerex.market.remake.network.api.AppApi;
import com.qualerex.market.remake.network.api.ReplyApi;
import com.qualerex.market.remake.ui.BaseActivity;
import com.qualerex.market.remake.ui.app.AppActivity;
import com.qualerex.market.remake.ui.reply.ReplyActivity;
import com.qualerex.market.remake.ui.user.LoginHistoryActivity;

import com.qualerex.market.remake.network.RequestKt;
import com.qualerex.market.remake.network.ServiceCreator;

public final class ActivityUtilKt {
    public static Unit openReply(BaseActivity baseActivity, Reply reply) {
        return startReplyActivity(baseActivity, reply);
    }

    public static Unit showAppLoadError(BaseActivity baseActivity, Throwable th) {
        return toastAppLoadError(baseActivity, th);
    }

    public static Unit requestReply(String str, BaseActivity baseActivity, RequestHolder requestHolder) {
        return fillReplyRequest(str, baseActivity, requestHolder);
    }

    public static Unit requestApp(String str, BaseActivity baseActivity, RequestHolder requestHolder) {
        return fillAppRequest(str, baseActivity, requestHolder);
    }

    public static Unit showReplyLoadError(BaseActivity baseActivity, Throwable th) {
        return toastReplyLoadError(baseActivity, th);
    }

    public static Unit openApp(BaseActivity baseActivity, App app) {
        return startAppActivity(baseActivity, app);
    }

    public static final void handleMarketUriIntent(BaseActivity baseActivity, Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath();
        String str = null;
        if (path != null) {
            str = path.replace("/", "");
        }
        // Web links are handed on unchanged before the host and path checks, so a web link with no
        // path still opens.
        if ("http".equals(scheme) || "https".equals(scheme)) {
            baseActivity.startActivity(new Intent("android.intent.action.VIEW", uri));
        } else {
            if (host == null || str == null) {
                String string = baseActivity.getString(2131689795);
                ToastUtilKt.showToast(baseActivity, string);
                return;
            }
            // only the app's own scheme is routed further
            if (!"sinemarket".equals(scheme)) {
                return;
            }
            // Matching goes by hash code first, and each branch then confirms the host with
            // equals, because different strings can share a hash.
            int hashCode = host.hashCode();
            if (hashCode != -2002255426) {
                if (hashCode != 96801) {
                    if (hashCode == 108401386 && host.equals("reply")) {
                        // Kind 1 selects the reply request and kind 0 the app request.
                        RequestKt.request(baseActivity, null, new UriRequestFunction(str, baseActivity, 1));
                        return;
                    }
                } else if (host.equals("app")) {
                    RequestKt.request(baseActivity, null, new UriRequestFunction(str, baseActivity, 0));
                    return;
                }
            } else if (host.equals("login_history")) {
                baseActivity.startActivity(new Intent(baseActivity, LoginHistoryActivity.class), null);
                return;
            }
            // Reached for any other host, and for a hash match whose equals check fails.
            String string2 = baseActivity.getString(2131689795);
            ToastUtilKt.showToast(baseActivity, string2);
        }
    }

    /**
     * Fills the holder with the app-info call, plus success and error callbacks of kinds 0 and 1.
     * An id that overflows an int, such as "99999999999", makes toIntOrNull return null and also
     * shows the toast. "-5" parses and is sent as -5.
     */
    private static final Unit fillAppRequest(String str, BaseActivity baseActivity, RequestHolder requestHolder) {
        // A path that is not a plain integer, such as "abc" or an empty string, shows the error
        // toast and sends nothing.
        Integer id = StringsKt.toIntOrNull(str);
        if (id == null) return toastAppLoadError(baseActivity, null);
        requestHolder.setCall(ServiceCreator.create(AppApi.class).getAppInfo(id));
        requestHolder.setSuccessCallback(new UriResultFunction(baseActivity, 0));
        requestHolder.setErrorCallback(new UriResultFunction(baseActivity, 1));
        return Unit.INSTANCE;
    }

    private static final Unit startAppActivity(BaseActivity baseActivity, App app) {
        Intent intent = new Intent(baseActivity, AppActivity.class);
        intent.putExtra("app", app);
        baseActivity.startActivity(intent, null);
        return Unit.INSTANCE;
    }

    /**
     * The throwable is ignored. The toast uses the same string resource as the failure to parse
     * the URI.
     */
    private static final Unit toastAppLoadError(BaseActivity baseActivity, Throwable th) {
        String string = baseActivity.getString(2131689795);
        ToastUtilKt.showToast(baseActivity, string);
        return Unit.INSTANCE;
    }

    /**
     * Mirrors fillAppRequest, but uses ReplyApi and callback kinds 2 and 3. A path that is not an
     * integer shows the toast and sends no request.
     */
    private static final Unit fillReplyRequest(String str, BaseActivity baseActivity, RequestHolder requestHolder) {
        Integer id = StringsKt.toIntOrNull(str);
        if (id == null) return toastReplyLoadError(baseActivity, null);
        requestHolder.setCall(ServiceCreator.create(ReplyApi.class).getReply(id));
        requestHolder.setSuccessCallback(new UriResultFunction(baseActivity, 2));
        requestHolder.setErrorCallback(new UriResultFunction(baseActivity, 3));
        return Unit.INSTANCE;
    }

    private static final Unit startReplyActivity(BaseActivity baseActivity, Reply reply) {
        Intent intent = new Intent(baseActivity, ReplyActivity.class);
        // The reply goes to the screen under the "parent" key, while the app screen reads "app".
        intent.putExtra("parent", reply);
        baseActivity.startActivity(intent, null);
        return Unit.INSTANCE;
    }

    private static final Unit toastReplyLoadError(BaseActivity baseActivity, Throwable th) {
        String string = baseActivity.getString(2131689795);
        ToastUtilKt.showToast(baseActivity, string);
        return Unit.INSTANCE;
    }
}
