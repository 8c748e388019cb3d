// Replaces Fabric's Kit (crash and event reporting service): the type that Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
