/*
 * Runtime exception for a missing encoder: kind 3 produces the source-encoder message for a data
 * class, and any other kind produces the result-encoder message with caching advice.
 */
package com.bumptech.glide;

public final class g extends RuntimeException {
    public g(int kind, Class dataClass) {
        super(kind == 3
                ? "Failed to find source encoder for data class: " + dataClass
                : "Failed to find result encoder for resource class: " + dataClass
                        + ", you may need to consider registering a new Encoder for the requested type or DiskCacheStrategy.DATA/DiskCacheStrategy.NONE if caching your transformed resource is unnecessary.");
    }

    public g(String message) {
        super(message);
    }
}
