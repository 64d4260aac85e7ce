// Stand-in for the Fabric Crashlytics kit: nothing crashes to report here.
package com.crashlytics.android;

public class Crashlytics {
}
