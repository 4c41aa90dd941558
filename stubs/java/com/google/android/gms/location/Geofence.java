// Stand-in for Play Services' Geofence of the old LocationClient API (served by no registry).
// Keeps the circle and the transition types, which LocationClient tests each new device position against.
// The expiry is taken and not kept: the app's fences never expire.
package com.google.android.gms.location;

public final class Geofence {
    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final int GEOFENCE_TRANSITION_EXIT = 2;
    public static final long NEVER_EXPIRE = -1L;

    private final String mRequestId;
    final int mTransitionTypes;
    final double mLatitude;
    final double mLongitude;
    final float mRadius;

    private Geofence(Builder b) {
        mRequestId = b.mRequestId;
        mTransitionTypes = b.mTransitionTypes;
        mLatitude = b.mLatitude;
        mLongitude = b.mLongitude;
        mRadius = b.mRadius;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public static final class Builder {
        private String mRequestId;
        private int mTransitionTypes;
        private double mLatitude;
        private double mLongitude;
        private float mRadius;

        public Builder setRequestId(String requestId) {
            mRequestId = requestId;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            mTransitionTypes = transitionTypes;
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            mLatitude = latitude;
            mLongitude = longitude;
            mRadius = radius;
            return this;
        }

        /**
         * This stub builds without checks, whereas the Play Services build throws
         * IllegalArgumentException when the request id, region, transition types or expiry were
         * not set.
         */
        public Geofence build() {
            return new Geofence(this);
        }
    }
}
