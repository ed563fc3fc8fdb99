// Stand-in for convex (org.paradisehell.convex), which no registry here serves: the transformer
// contract, written from its one implementation (network/helper/BaseResponseTransformer). It turns
// the raw response body into the stream that the next converter (Gson) reads.
package org.paradisehell.convex.transformer;

import java.io.IOException;
import java.io.InputStream;

public interface ConvexTransformer {
    InputStream transform(InputStream input) throws IOException;
}
