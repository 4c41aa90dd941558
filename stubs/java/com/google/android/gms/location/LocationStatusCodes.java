// Stand-in for Play Services' old LocationStatusCodes (removed from Play Services, served by no registry).
package com.google.android.gms.location;

public final class LocationStatusCodes {
    public static final int SUCCESS = 0;
}
