// Stand-in for Fabric Loader (the mod loader), which can't be had here.
package net.fabricmc.api;

/** A mod's "client" entrypoint, called once when the client starts. */
public interface ClientModInitializer {
    void onInitializeClient();
}
