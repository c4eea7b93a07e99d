/*
 * Checked IOException for failed HTTP requests. The int constructor builds its message from the
 * status code, and no constructor stores a cause.
 */
package app.decode;

import java.io.IOException;

import concat.IntConcat;

public final class HttpException extends IOException {
    private static final long serialVersionUID = 1;

    public HttpException(int i) {
        super(IntConcat.concat("Http request failed with status code: ", i), null);
    }

    public HttpException(String str) {
        super(str, null);
    }

    public HttpException(String str, int i) {
        super(str, null);
    }
}
