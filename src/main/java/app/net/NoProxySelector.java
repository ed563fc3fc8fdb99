/*
 * A ProxySelector that routes every non-null URI directly, returning a one-element list that holds
 * Proxy.NO_PROXY. It ignores connection failures.
 */
package app.net;

import async.AsyncUtils;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

public final class NoProxySelector extends ProxySelector {
    public static final NoProxySelector instance = new NoProxySelector();

    @Override
    public final void connectFailed(URI uri, SocketAddress socketAddress, IOException iOException) {
    }

    @Override
    public final List select(URI uri) {
        // A null URI fails with IllegalArgumentException before any list is built.
        if (uri == null) {
            throw new IllegalArgumentException("uri must not be null");
        }
        return AsyncUtils.singletonList(Proxy.NO_PROXY);
    }
}
