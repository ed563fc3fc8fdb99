package com.qualerex.market.remake.utils;

import com.google.gson.reflect.TypeToken;

import json.JsonEngine;
import json.ValueAdapter;
import json.ValueAdapterFactory;

import jsonstream.JsonInput;
import jsonstream.JsonOutput;

/**
 * Wraps Gson's normal adapter so that a value which fails to parse becomes null instead of
 * stopping the whole read.
 */
public final class GsonTypeAdapterFactory implements ValueAdapterFactory {
    @Override
    public <T> ValueAdapter create(JsonEngine gson, TypeToken<T> token) {
        final ValueAdapter delegate = gson.getDelegateAdapter(this, token);
        return new ValueAdapter() {

            // Skips the current value, descending into arrays and objects
            public final void consumeAll(JsonInput in) {
                // The peek codes follow this library's own token numbering; a new token kind
                // reaches the default case and is left unconsumed.
                boolean hasNext = in.hasNext();
                if (hasNext) {
                    switch (in.peek()) {
                        case 1:
                            in.beginArray();
                            this.consumeAll(in);
                            in.endArray();
                            return;
                        case 3:
                            in.beginObject();
                            this.consumeAll(in);
                            in.endObject();
                            return;
                        case 2:
                            in.endArray();
                            return;
                        case 4:
                            in.endObject();
                            return;
                        case 5:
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
            public Object read(JsonInput in) {
                // Lenient mode stays switched on for the input after this call returns.
                in.lenient = true;
                try {
                    return delegate.read(in);
                } catch (Throwable ignored) {
                    // The rest of the failed value is skipped so that reading can go on with the
                    // next field.
                    this.consumeAll(in);
                    return null;
                }
            }

            @Override
            public void write(JsonOutput out, Object value) {
                delegate.write(out, value);
            }
        };
    }
}
