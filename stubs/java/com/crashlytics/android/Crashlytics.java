// Stand-in for the Crashlytics kit (served by no registry): registered with Fabric, reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
