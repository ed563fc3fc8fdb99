package app.network;

import builders.ServiceBuilder;

import com.dalrinex.cmd.ShizukuUtil;
import com.qualerex.market.remake.ui.main.MainActivity;
import com.qualerex.market.remake.ui.widgets.ConfirmDialog;
import com.qualerex.market.remake.utils.GsonTypeAdapterFactory;
import com.qualerex.market.remake.utils.ShizukuAPI;
import com.qualerex.market.remake.utils.ShizukuTools;

import converter.JsonConverterFactory;

import functions.Action2;

import http.OkHttpClient;
import http.OkHttpClientBuilder;

import java.util.ArrayList;

import json.JsonMapper;
import json.JsonMapperBuilder;

import org.paradisehell.convex.converter.ConvexConverterFactory;

/**
 * Lazy provider whose result depends on kind; one class serves many unrelated providers.
 */
public final class ServiceFactory implements Action2 {
    public final int kind;

    public ServiceFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            // Kinds 0 and 1 build the two API services; each call builds a new client and service.
            case 0:
                return mainApi();
            case 1:
                return openApi();
            case 2:
                return providers.LazyValues.create();
            // Kinds 3 and 4 always throw.
            case 3:
                throw new IllegalStateException("trailers not available");
            case 4:
                throw new IllegalStateException("trailers not available");
            case 5:
                return ShizukuUtil.a();
            case 6:
                return MainActivity.unitResult();
            case 7:
                return ConfirmDialog.returnUnitForShowAlt();
            case 8:
                return ConfirmDialog.returnUnitForShow();
            case 9:
                return ConfirmDialog.returnUnitForConfirm();
            case 10:
                return ConfirmDialog.returnUnitForCancel();
            case 11:
                return ShizukuAPI.resolvePackageManager();
            case 12:
                return ShizukuAPI.resolvePackageInstaller();
            // Any kind above 12 falls through here.
            default:
                return ShizukuTools.lazyInstance();
        }
    }

    /**
     * Main API service; its client adds the device and token User-Agent header through interceptor
     * kind 1.
     */
    private static Object mainApi() {
        OkHttpClientBuilder clientBuilder2 = new OkHttpClientBuilder();
        clientBuilder2.interceptors.add(new HeaderInterceptor(1));
        OkHttpClient client = new OkHttpClient(clientBuilder2);
        // Both builders use the same setup, differing only in interceptor kind and base URL.
        ServiceBuilder builder = new ServiceBuilder(7);
        builder.baseUrl("https://api.store.example/");
        ArrayList converterFactories = (ArrayList) builder.converterFactories;
        // The Convex factory is added before the JSON factory, so it is offered each body type
        // first.
        converterFactories.add(new ConvexConverterFactory());
        JsonMapperBuilder gsonBuilder = new JsonMapperBuilder();
        // The mapper registers the app's own type adapter factory before it is created.
        gsonBuilder.featureEnabled = true;
        gsonBuilder.factories.add(new GsonTypeAdapterFactory());
        JsonMapper gson = gsonBuilder.create();
        converterFactories.add(new JsonConverterFactory(gson));
        // The client must be set before build, or the interceptor is not used.
        builder.client = client;
        return builder.build();
    }

    /**
     * Open platform service; its client adds a bearer token through interceptor kind 0.
     */
    private static Object openApi() {
        OkHttpClientBuilder clientBuilder = new OkHttpClientBuilder();
        clientBuilder.interceptors.add(new HeaderInterceptor(0));
        OkHttpClient client = new OkHttpClient(clientBuilder);
        ServiceBuilder builder = new ServiceBuilder(7);
        builder.baseUrl("https://open.store.example/");
        ArrayList converterFactories = (ArrayList) builder.converterFactories;
        converterFactories.add(new ConvexConverterFactory());
        JsonMapperBuilder gsonBuilder = new JsonMapperBuilder();
        gsonBuilder.featureEnabled = true;
        gsonBuilder.factories.add(new GsonTypeAdapterFactory());
        JsonMapper gson = gsonBuilder.create();
        converterFactories.add(new JsonConverterFactory(gson));
        builder.client = client;
        return builder.build();
    }

}
