/*
 * Contract for starting an ad load that resolves to a server transaction.
 */
package app.core;

public interface AdLoader {
    AdFuture<ServerTransaction> loadAd(AdRequestInfo adRequest);
}
