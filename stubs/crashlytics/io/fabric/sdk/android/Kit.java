// Stand-in for Fabric's Kit (the Fabric SDK is served by no registry): a kit that Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
