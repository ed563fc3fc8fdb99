/*
 * Wraps every Gson type adapter so that a value which fails to parse becomes null instead of
 * aborting the whole read. create looks up the adapter Gson would otherwise use for the type and
 * returns a wrapper around it. Its read runs that adapter on a lenient reader; on any Throwable it
 * skips the value at the reader's position and returns null. Its write passes values through
 * unchanged.
 */
package com.qualerex.market.remake.utils;

import com.google.gson.reflect.TypeToken;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class GsonTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter create(Gson gson, TypeToken<T> token) {
        // The delegate is requested while skipping this factory, so the wrapper does not find
        // itself again.
        final TypeAdapter delegate = gson.getDelegateAdapter(this, token);
        return new TypeAdapter() {

            // Skips the current value, descending into arrays and objects
            public final void consumeAll(JsonReader in) throws IOException {
                boolean hasNext = in.hasNext();
                if (hasNext) {
                    // The case numbers are JsonToken ordinals plus one: 1 BEGIN_ARRAY, 2
                    // END_ARRAY, 3 BEGIN_OBJECT, 4 END_OBJECT, 5 NAME, 6 STRING, 7 NUMBER, 8
                    // BOOLEAN, 9 NULL; END_DOCUMENT falls to default.
                    switch (in.peek().ordinal() + 1) {
                        case 1:
                            in.beginArray();
                            while (in.hasNext()) this.consumeAll(in);
                            in.endArray();
                            return;
                        case 3:
                            in.beginObject();
                            while (in.hasNext()) this.consumeAll(in);
                            in.endObject();
                            return;
                        case 2:
                            in.endArray();
                            return;
                        case 4:
                            in.endObject();
                            return;
                        case 5:
                            // A member name is consumed together with its value, so the reader
                            // ends up past the whole pair.
                            in.nextName();
                            this.consumeAll(in);
                            return;
                        case 6:
                        case 7:
                            in.nextString();
                            return;
                        case 8:
                            in.nextBoolean();
                            return;
                        case 9:
                            in.nextNull();
                            return;
                        default:
                            return;
                    }

                } else {
                    return;
                }
            }

            @Override
            public Object read(JsonReader in) throws IOException {
                // Lenient mode lets the reader accept some malformed JSON, such as unquoted names
                // or single-quoted strings.
                in.setLenient(true);
                try {
                    return delegate.read(in);
                } catch (Throwable ignored) {
                    this.consumeAll(in);
                    return null;
                }
            }

            @Override
            public void write(JsonWriter out, Object value) throws IOException {
                delegate.write(out, value);
            }
        };
    }
}
