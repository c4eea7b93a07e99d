// Stand-in for the Google Maps SDK: keeps what the app adds, draws nothing.
package com.google.android.gms.maps.model;

public final class RuntimeRemoteException extends RuntimeException {
}
