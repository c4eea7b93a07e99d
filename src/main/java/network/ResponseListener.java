/*
 * HttpTask calls this once per request, on the main thread.
 */
package network;

public interface ResponseListener {
    void onResponse(NetworkResponse networkResponse);
}
