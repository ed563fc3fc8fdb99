/*
 * Builds Retrofit clients on demand, chosen by kind. Kind 0 targets the main API with a User-Agent
 * interceptor, and kind 1 targets the open platform with a bearer-token interceptor; both share
 * the same converter setup. Kinds 6 to 10 return Unit, while kinds 2 to 5, 11, 12 and any other
 * value throw IllegalStateException. Each invoke builds a new OkHttp client and Retrofit instance.
 */
package app.network;

import retrofit2.Converter;
import retrofit2.Retrofit;

import com.qualerex.market.remake.BuildConfig;
import com.qualerex.market.remake.utils.GsonTypeAdapterFactory;

import retrofit2.converter.gson.GsonConverterFactory;

import kotlin.jvm.functions.Function0;

import okhttp3.OkHttpClient;

import java.util.List;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.paradisehell.convex.converter.ConvexConverterFactory;

public final class ServiceFactory implements Function0 {
    /**
     * Fixed at construction; ApiClients uses 0 and 1.
     */
    public final int kind;

    public ServiceFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return mainApi();
            case 1:
                return openApi();
            case 2:
                throw new IllegalStateException("unused kind " + kind);
            case 3:
                throw new IllegalStateException("trailers not available");
            case 4:
                throw new IllegalStateException("trailers not available");
            case 5:
                throw new IllegalStateException("unused kind " + kind);
            case 6:
                return kotlin.Unit.INSTANCE;
            case 7:
                return kotlin.Unit.INSTANCE;
            case 8:
                return kotlin.Unit.INSTANCE;
            case 9:
                return kotlin.Unit.INSTANCE;
            case 10:
                return kotlin.Unit.INSTANCE;
            case 11:
                throw new IllegalStateException("unused kind " + kind);
            case 12:
                throw new IllegalStateException("unused kind " + kind);
            default:
                throw new IllegalStateException("unused kind " + kind);
        }
    }

    private static Object mainApi() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Added as an application interceptor, so the header is set once per call, before
        // redirects or retries.
        clientBuilder.interceptors().add(new HeaderInterceptor(1));
        OkHttpClient client = clientBuilder.build();
        Retrofit.Builder builder = new Retrofit.Builder();
        // Setting the JVM system property market.baseUrl replaces the build-time base URL.
        // Retrofit rejects a base URL whose path does not end in a slash.
        builder.baseUrl(System.getProperty("market.baseUrl", BuildConfig.BASE_URL));
        List<Converter.Factory> converterFactories = builder.converterFactories();
        // Retrofit consults converter factories in registration order, so this factory is tried
        // before Gson for every type.
        converterFactories.add(new ConvexConverterFactory());
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Lenient parsing accepts malformed JSON, such as unquoted names, instead of failing the
        // response.
        gsonBuilder.setLenient();
        gsonBuilder.registerTypeAdapterFactory(new GsonTypeAdapterFactory());
        Gson gson = gsonBuilder.create();
        converterFactories.add(GsonConverterFactory.create(gson));
        builder.client(client);
        return builder.build();
    }

    private static Object openApi() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Same setup as mainApi, except for the interceptor kind and the base URL property
        // market.openBaseUrl.
        clientBuilder.interceptors().add(new HeaderInterceptor(0));
        OkHttpClient client = clientBuilder.build();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(System.getProperty("market.openBaseUrl", BuildConfig.OPEN_PLATFORM_BASE_URL));
        List<Converter.Factory> converterFactories = builder.converterFactories();
        converterFactories.add(new ConvexConverterFactory());
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setLenient();
        gsonBuilder.registerTypeAdapterFactory(new GsonTypeAdapterFactory());
        Gson gson = gsonBuilder.create();
        converterFactories.add(GsonConverterFactory.create(gson));
        builder.client(client);
        return builder.build();
    }

}
