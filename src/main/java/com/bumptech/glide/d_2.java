package com.bumptech.glide;

import E3.MainDispatcherLoader;

import G0.ArrayPool;

import G3.DefaultDispatcher;

import H1.TransformMatrix;

import M0.MarkableStream;

import P.WindowCompat20;
import P.WindowCompat30;

import android.content.Context;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EdgeEffect;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.r_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.u_2;

import a4.Base64Alphabet;
import a4.ByteString;

import B3.StringBuilders;

import b3.FailureResult;
import b3.ValuePair;

import c3.ArrayUtils;
import c3.CollectionUtils;
import c3.ListUtils;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import D0.HeaderParser;

import d0.CornerFeature;
import d0.Cubic;
import d0.Feature;
import d0.MathUtils;
import d0.MeasuredFeature;
import d0.MeasuredPolygon;
import d0.RoundedPolygon;

import d3.ListBuilder;

import j3.ReflectionCache;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import k3.PlatformVersion;

import o3.Action2;

import p2.AsyncUtils;

import p3.ClassReference;
import p3.NullChecks;

import r.FloatList;

import u0.SharedCache;

import u3.IntInterval;

import v3.KotlinClass;

import x2.RangeChecks;
import x2.ServiceLocator;

import X2.SkeletonClearContinuation;
import X2.SkeletonState;
import X2.UnitSupplier;

import x3.TextCharsets;

import Y0.ByteBufferUtil;

import z.Widget;

import z3.CoroutineLauncher;
import z3.DispatcherRegistry;
import z3.Job;

public abstract class d_2 {
    public static SharedCache a;
    public static Field b;
    public static boolean c;
    public static Method d;
    public static boolean e;

    public static int A(float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(value);
    }

    // Scans a link destination, either in angle brackets or as a run with balanced parentheses.
    public static int B(int start, CharSequence value) {
        if (start >= value.length()) {
            return -1;
        }
        if (value.charAt(start) == '<') {
            while (true) {
                start++;
                if (start >= value.length()) {
                    return -1;
                }
                char ch = value.charAt(start);
                if (ch == '\n' || ch == '<') {
                    return -1;
                }
                if (ch == '>') {
                    return start + 1;
                }
                if (ch == '\\') {
                    int next = start + 1;
                    if (AsyncUtils.isEscapable(next, value)) {
                        start = next;
                    }
                }
            }
        } else {
            int depth = 0;
            int index = start;
            while (index < value.length()) {
                char ch2 = value.charAt(index);
                if (ch2 == '\u0000' || ch2 == ' ') {
                    if (index == start) {
                        return -1;
                    }
                    return index;
                } else if (ch2 == '\\') {
                    int next2 = index + 1;
                    if (AsyncUtils.isEscapable(next2, value)) {
                        index = next2;
                    }
                } else if (ch2 == '(') {
                    depth++;
                    if (depth > 32) {
                        return -1;
                    }
                } else if (ch2 == ')') {
                    if (depth == 0) {
                        return index;
                    }
                    depth--;
                } else if (Character.isISOControl(ch2)) {
                    if (index != start) {
                        return index;
                    }
                    return -1;
                }
                index++;
            }
            return value.length();
        }
    }

    public static int C(int start, CharSequence value) {
        int index = start;
        while (index < value.length()) {
            char ch = value.charAt(index);
            if (ch == '[') {
                return -1;
            }
            if (ch == '\\') {
                int next = index + 1;
                if (AsyncUtils.isEscapable(next, value)) {
                    index = next;
                }
            } else if (ch == ']') {
                return index;
            }
            index++;
        }
        return value.length();
    }

    public static int D(CharSequence charSequence, int startIndex, char delimiter) {
        int index = startIndex;
        while (index < charSequence.length()) {
            char charAt = charSequence.charAt(index);
            int next = index + 1;
            if (charAt == '\\' && AsyncUtils.isEscapable(next, charSequence)) {
                index = next;
            } else if (charAt != delimiter) {
                if (delimiter == ')' && charAt == '(') {
                    return -1;
                }
            } else {
                return index;
            }
            index++;
        }
        return charSequence.length();
    }

    public static void E(Window window, boolean enabled) {
        if (Build.VERSION.SDK_INT >= 30) {
            WindowCompat30.apply(window, enabled);
        } else {
            WindowCompat20.apply(window, enabled);
        }
    }

    public abstract void F(boolean enabled);

    public static void a(Throwable throwable, Throwable exception) {
        try {
            NullChecks.checkParameter(throwable, "<this>");
            NullChecks.checkParameter(exception, "exception");
            if (throwable != exception) {
                Integer version = PlatformVersion.version;
                if (version != null && version.intValue() < 19) {
                    Method addSuppressed = ReflectionCache.addSuppressed;
                    if (addSuppressed != null) {
                        addSuppressed.invoke(throwable, exception);
                    }
                } else {
                    try {
                        Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class).invoke(throwable, exception);
                    } catch (Exception ignored) {}
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public static void b(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void c(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
    }

    public static void d(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
    }

    public static void e(int radix) {
        if (2 > radix || radix >= 37) {
            throw new IllegalArgumentException(StringBuilders.surround(radix, "radix ", " was not in valid range ")
                    .append(new IntInterval(2, 36)).toString());
        }
    }

    public abstract RectF o(Widget widget, RectF rect);

    public static final int g(int color, int alpha) {
        Object result;
        try {
            result = AsyncUtils.coerceAtMost(alpha, 255) << 24 | 0xffffff & color;
        } catch (Throwable t) {
            result = AsyncUtils.createFailure(t);
        }
        Integer value = (Integer) (result instanceof FailureResult ? null : result);
        return value != null ? value.intValue() : color;
    }

    public static final void h(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }

    public static final boolean i(char first, char second, boolean ignoreCase) {
        if (first == second) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char upperCase = Character.toUpperCase(first);
        char upperCase2 = Character.toUpperCase(second);
        if (upperCase != upperCase2) {
            return Character.toLowerCase(upperCase) == Character.toLowerCase(upperCase2);
        }
        return true;
    }

    public static float k(EdgeEffect edgeEffect) {
        if (Build.VERSION.SDK_INT >= 31) {
            return androidx.core.widget.e_2.b(edgeEffect);
        }
        return 0.0f;
    }

    public abstract List f(String name, List list);

    public static final Class l(KotlinClass type) {
        NullChecks.checkParameter(type, "<this>");
        Class cls = ((ClassReference) type).getJavaClass();
        if (cls.isPrimitive()) {
            switch (cls.getName()) {
                case "double":
                    return Double.class;
                case "int":
                    return Integer.class;
                case "byte":
                    return Byte.class;
                case "char":
                    return Character.class;
                case "long":
                    return Long.class;
                case "void":
                    return Void.class;
                case "boolean":
                    return Boolean.class;
                case "float":
                    return Float.class;
                case "short":
                    return Short.class;
                default:
                    break;
            }
        }
        return cls;
    }

    public static final u_2 m(View view) {
        FragmentActivity activity;
        FragmentManager fragmentManager;
        List fragments;
        Context context = view.getContext();
        Fragment fragment = null;
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        } else {
            activity = null;
        }
        if (!(activity == null || (fragmentManager = activity.getSupportFragmentManager()) == null) && (fragments = fragmentManager.c.f()) != null) {
            fragment = (Fragment) (fragments.isEmpty() ? null : fragments.get(fragments.size() - 1));
        }
        Context context2 = view.getContext();
        if (!(context2 instanceof u_2)) {
            context2 = null;
        }
        if (fragment != null) {
            return fragment;
        }
        return (u_2) context2;
    }

    public static int n(ArrayList arrayList, InputStream inputStream, ArrayPool byteArrayPool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        if (!inputStream.markSupported()) {
            inputStream = new MarkableStream(inputStream, byteArrayPool);
        }
        inputStream.mark(5242880);
        int size = arrayList.size();
        int i2 = 0;
        while (i2 < size) {
            HeaderParser headerParser = (HeaderParser) arrayList.get(i2);
            try {
                int orientation = headerParser.getOrientation(inputStream, byteArrayPool);
                if (orientation != -1) {
                    return orientation;
                }
                i2++;
            } finally {
                inputStream.reset();
            }
        }
        return -1;
    }

    public static ImageType p(ArrayList arrayList, InputStream inputStream, ArrayPool byteArrayPool) throws IOException {
        if (inputStream == null) {
            return ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new MarkableStream(inputStream, byteArrayPool);
        }
        inputStream.mark(5242880);
        int size = arrayList.size();
        int i2 = 0;
        while (i2 < size) {
            HeaderParser headerParser = (HeaderParser) arrayList.get(i2);
            try {
                ImageType type = headerParser.getType(inputStream);
                if (type != ImageType.UNKNOWN) {
                    return type;
                }
                i2++;
            } finally {
                inputStream.reset();
            }
        }
        return ImageType.UNKNOWN;
    }

    public static ImageType q(ArrayList arrayList, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageType.UNKNOWN;
        }
        int size = arrayList.size();
        int i2 = 0;
        while (i2 < size) {
            HeaderParser headerParser = (HeaderParser) arrayList.get(i2);
            try {
                ImageType type = headerParser.getTypeFromBuffer(byteBuffer);
                if (type != ImageType.UNKNOWN) {
                    return type;
                }
                i2++;
            } finally {
                AtomicReference bufferRef = ByteBufferUtil.BUFFER_REF;
                ((Buffer) byteBuffer).position(0);
            }
        }
        return ImageType.UNKNOWN;
    }

    public static final void r(View view) {
        NullChecks.checkParameter(view, "<this>");
        SkeletonState state = ServiceLocator.getState(view);
        state.latestRequestId = null;
        Job job = state.job;
        if (job != null) {
            job.cancel(null);
        }
        DefaultDispatcher defaultDispatcher = DispatcherRegistry.defaultDispatcher;
        state.job = CoroutineLauncher.launch(CoroutineLauncher.scopeOf(MainDispatcherLoader.dispatcher.immediate), null, new SkeletonClearContinuation(state, null), 3);
        ((Action2) state.clearAction).invoke();
        state.clearAction = UnitSupplier.ZERO;
    }

    public static boolean s(EditText editText) {
        return editText.getInputType() != 0;
    }

    public static boolean t(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    public static final boolean u(char ch) {
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }

    public static MeasuredPolygon v(r_2 measurer, RoundedPolygon polygon) {
        NullChecks.checkParameter(polygon, "polygon");
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        AbstractList features = polygon.features;
        int size = features.size();
        for (int i3 = 0; i3 < size; i3++) {
            Feature feature = (Feature) features.get(i3);
            int size2 = feature.cubics.size();
            for (int i4 = 0; i4 < size2; i4++) {
                if ((feature instanceof CornerFeature) && i4 == feature.cubics.size() / 2) {
                    arrayList2.add(new ValuePair(feature, Integer.valueOf(arrayList.size())));
                }
                arrayList.add(feature.cubics.get(i4));
            }
        }
        Number number = 0.0F;
        int capacity = CollectionUtils.sizeOrDefault(arrayList, 9);
        List progress;
        if (capacity == 0) {
            progress = AsyncUtils.listOf(number);
        } else {
            capacity++;
            ArrayList lengths = new ArrayList<>(capacity);
            lengths.add(number);
            int count = arrayList.size();
            int i5 = 0;
            while (i5 < count) {
                Object element = arrayList.get(i5);
                i5++;
                Cubic cubic = (Cubic) element;
                float sum = number.floatValue();
                NullChecks.checkParameter(cubic, "c");
                // The low 32 bits of the measured value hold the length as float bits.
                float length = Float.intBitsToFloat((int) (r_2.p(cubic, Float.POSITIVE_INFINITY) & 0xffffffffL));
                if (!(length >= 0.0F)) {
                    throw new IllegalArgumentException("Measured cubic is expected to be greater or equal to zero");
                }
                number = sum + length;
                lengths.add(number);
            }
            progress = lengths;
        }
        float total = ((Number) ListUtils.last(progress)).floatValue();
        FloatList progressList = new FloatList(progress.size());
        int size3 = progress.size();
        for (int i5 = 0; i5 < size3; i5++) {
            progressList.add(((Number) progress.get(i5)).floatValue() / total);
        }
        ListBuilder measuredFeatures = AsyncUtils.createListBuilder();
        int size4 = arrayList2.size();
        for (int i5 = 0; i5 < size4; i5++) {
            int intValue = ((Number) ((ValuePair) arrayList2.get(i5)).second).intValue();
            float start = progressList.get(intValue);
            measuredFeatures.add(new MeasuredFeature(MathUtils.positiveFraction((progressList.get(intValue + 1) + start) / 2), (Feature) ((ValuePair) arrayList2.get(i5)).first));
        }
        return new MeasuredPolygon(measurer, AsyncUtils.build(measuredFeatures), arrayList, progressList);
    }

    // Walks up the parent chain; nothing is done with the views found.
    public static void w(EditorInfo editorInfo, InputConnection inputConnection, TextView textView) {
        if (inputConnection != null && editorInfo.hintText == null) {
            for (ViewParent parent = textView.getParent(); parent instanceof View; parent = parent.getParent()) {}
        }
    }

    public static float x(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= 31) {
            return androidx.core.widget.e_2.c(edgeEffect, deltaDistance, displacement);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            androidx.core.widget.d_2.a(edgeEffect, deltaDistance, displacement);
            return deltaDistance;
        }
        edgeEffect.onPull(deltaDistance);
        return deltaDistance;
    }

    // Returns "sha256/" followed by the Base64 of the SHA-256 hash of the certificate's public key.
    public static String y(X509Certificate certificate) throws NoSuchAlgorithmException {
        StringBuilder sb = new StringBuilder("sha256/");
        ByteString empty = ByteString.EMPTY;
        byte[] encoded = certificate.getPublicKey().getEncoded();
        NullChecks.checkValue(encoded, "getEncoded(...)");
        int length = encoded.length;
        long longLength = encoded.length;
        int i = 0;
        RangeChecks.checkOffsetAndCount(longLength, 0, length);
        byte[] keyBytes = ArrayUtils.copyOfRange(encoded, 0, length);
        ByteString keyString = new ByteString(keyBytes);
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(keyBytes, 0, keyString.size());
        byte[] hash = digest.digest();
        NullChecks.checkNotNull(hash);
        new ByteString(hash);
        byte[] alphabet = Base64Alphabet.STANDARD;
        NullChecks.checkParameter(alphabet, "map");
        byte[] out = new byte[(hash.length + 2) / 3 * 4];
        int end = hash.length - hash.length % 3;
        int pos = 0;
        while (i < end) {
            byte b = hash[i];
            int i4 = i + 2;
            byte b1 = hash[i + 1];
            i += 3;
            byte b2 = hash[i4];
            out[pos] = alphabet[(b & 0xff) >> 2];
            out[pos + 1] = alphabet[(b & 3) << 4 | (b1 & 0xff) >> 4];
            int i5 = pos + 3;
            out[pos + 2] = alphabet[(b1 & 0xf) << 2 | (b2 & 0xff) >> 6];
            pos += 4;
            out[i5] = alphabet[b2 & 0x3f];
        }
        int remainder = hash.length - end;
        // 61 is the '=' padding character
        if (remainder != 1) {
            if (remainder == 2) {
                byte b = hash[i];
                byte b1 = hash[i + 1];
                out[pos] = alphabet[(b & 0xff) >> 2];
                int i5 = pos + 2;
                out[1 + pos] = alphabet[(b & 3) << 4 | (b1 & 0xff) >> 4];
                pos += 3;
                out[i5] = alphabet[(b1 & 0xf) << 2];
                out[pos] = 61;
            }
        } else {
            byte b = hash[i];
            out[pos] = alphabet[(b & 0xff) >> 2];
            int i5 = 2 + pos;
            out[1 + pos] = alphabet[(b & 3) << 4];
            pos += 3;
            out[i5] = 61;
            out[pos] = 61;
        }
        Charset charset = TextCharsets.DEFAULT;
        return sb.append(new String(out, charset)).toString();
    }

    public static final String z(BufferedReader bufferedReader) throws IOException {
        StringWriter stringWriter = new StringWriter();
        char[] buffer = new char[8192];
        for (int read = bufferedReader.read(buffer); read >= 0; read = bufferedReader.read(buffer)) {
            stringWriter.write(buffer, 0, read);
        }
        String text = stringWriter.toString();
        NullChecks.checkValue(text, "toString(...)");
        return text;
    }

    public abstract void j(TransformMatrix transformMatrix, float x, float y);

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
