/*
 * Adds identifying headers to each outgoing request, with kind choosing the scheme. Kind 0 sets a
 * bearer Authorization header from the stored open-platform token. Any other kind sets a composite
 * User-Agent carrying the client version, device, package signature hash and session token.
 * ServiceFactory installs kind 0 on the open-platform client and kind 1 on the main client.
 */
package app.network;

import android.content.Context;
import android.os.Build;

import okhttp3.Interceptor.Chain;

import com.qualerex.market.remake.BuildConfig;
import com.qualerex.market.remake.MarketAppKt;
import com.qualerex.market.remake.utils.PackageUtil;
import com.qualerex.market.remake.utils.Settings;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public final class HeaderInterceptor implements Interceptor {
    /**
     * 0 selects bearer authorization; every other value selects the User-Agent form.
     */
    public final int kind;

    public HeaderInterceptor(int kind) {
        this.kind = kind;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        switch (kind) {
            case 0:
                Request request = chain.request();
                Request.Builder newRequest = request.newBuilder();
                // header replaces any existing Authorization value instead of adding a second one.
                newRequest.header("Authorization", "Bearer " + Settings.INSTANCE.getOpenPlatformToken().getValue());
                // Keeps the original method and body, so the rebuilt request differs only in its
                // headers.
                newRequest.method(request.method(), request.body());

                Request authorizedRequest = newRequest.build();
                return chain.proceed(authorizedRequest);
            default:
                Request request2 = chain.request();
                Request.Builder newRequest2 = request2.newBuilder();
                // Produces a string such as StoreClient:<version
                // code>;Device:<brand>-<board>;Hash:<hash>;Token:<token>. Because it is rebuilt
                // for every request, a changed token takes effect on the next call.
                StringBuilder sb = new StringBuilder();
                sb.append("StoreClient:");
                sb.append(BuildConfig.VERSION_CODE);
                sb.append(";Device:");
                sb.append(Build.BRAND);
                sb.append("-");
                sb.append(Build.BOARD);
                sb.append(";Hash:");
                PackageUtil packageUtil = PackageUtil.INSTANCE;
                // The hash is recomputed on every request from the APK path of the request
                // context.
                Context context = MarketAppKt.getRequestContext();
                String packageCodePath = context.getPackageCodePath();
                sb.append(packageUtil.getSignatureHash(packageCodePath));
                sb.append(";Token:");
                sb.append(Settings.INSTANCE.getToken().getValue());
                newRequest2.header("User-Agent", sb.toString());
                newRequest2.method(request2.method(), request2.body());

                Request taggedRequest = newRequest2.build();
                return chain.proceed(taggedRequest);
        }
    }
}
