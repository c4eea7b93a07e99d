/*
 * HttpTask sets both fields, and data may be null when error is true.
 */
package network;

/** The answer to an HttpTask: the body, or error when the request failed. */
public final class NetworkResponse {
    public boolean error;
    public byte[] data;
}
