// Stand-in for convex (org.paradisehell.convex), which no registry here serves: the Retrofit
// converter factory, written from its callers (app/network/ServiceFactory and the @Transformer
// methods of network/api). For a method annotated @Transformer(X.class) it runs X on the response
// body and hands the result to the next converter factory (Gson); methods without the annotation
// are left to the next factory.
package org.paradisehell.convex.converter;

import org.paradisehell.convex.annotation.Transformer;
import org.paradisehell.convex.transformer.ConvexTransformer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import okio.Okio;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class ConvexConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        Transformer transformer = null;
        for (Annotation annotation : annotations) {
            if (annotation instanceof Transformer) {
                transformer = (Transformer) annotation;
            }
        }
        if (transformer == null) {
            return null;
        }
        ConvexTransformer convexTransformer;
        try {
            convexTransformer = transformer.value().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + transformer.value().getName(), e);
        }
        Converter<ResponseBody, ?> next = retrofit.nextResponseBodyConverter(this, type, annotations);
        return new TransformingConverter<>(convexTransformer, next);
    }

    static final class TransformingConverter<T> implements Converter<ResponseBody, T> {
        private final ConvexTransformer transformer;
        private final Converter<ResponseBody, T> next;

        TransformingConverter(ConvexTransformer transformer, Converter<ResponseBody, T> next) {
            this.transformer = transformer;
            this.next = next;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            try {
                InputStream transformed = transformer.transform(value.byteStream());
                ResponseBody body = ResponseBody.create(Okio.buffer(Okio.source(transformed)), value.contentType(), -1L);
                return next.convert(body);
            } finally {
                value.close();
            }
        }
    }
}
