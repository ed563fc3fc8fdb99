package errors;

import java.io.IOException;

/**
 * A business error reported by the market server inside its response envelope; the message is the
 * server's msg. It is an IOException so that a call's converter may throw it.
 */
public final class ApiException extends IOException {
    /**
     * A null message stays null, and getMessage then returns null.
     */
    public ApiException(String message) {
        super(message);
    }
}
