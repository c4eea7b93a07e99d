/*
 * Replaces only the scheme and host of a matching URL, and keeps the path and query.
 */
package network;

/**
 * The one setting that points the app's web-API requests (maps.googleapis.com, api.aladhan.com,
 * api.mapbox.com) at another server, such as the stand-in on this machine: the system property
 * "webapi.host", e.g. "http://127.0.0.1:8080". Unset (the default), URLs stay as they are.
 */
public final class ApiHost {

    public static String apply(String url) {
        // The property is read on every call, so a change affects later requests.
        String host = System.getProperty("webapi.host", "");
        if (host.isEmpty()) return url;
        return url.replaceFirst("^https?://(maps\\.googleapis\\.com|api\\.aladhan\\.com|api\\.mapbox\\.com)", host);
    }
}
