// Stand-in for Fabric's Kit (io.fabric.sdk.android; served by no registry): a service registered with Fabric.
package io.fabric.sdk.android;

/**
 * Empty and not generic here, unlike Fabric's Kit, which declares abstract methods that subclasses
 * must implement.
 */
public abstract class Kit {
}
