// Replaces Crashlytics (crash reporting service): a plain stand-in kit for Fabric.with; it reports
// nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
