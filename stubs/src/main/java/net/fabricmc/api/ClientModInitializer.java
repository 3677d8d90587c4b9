package net.fabricmc.api;

/** Stand-in for Fabric's ClientModInitializer: a client entrypoint named in fabric.mod.json. */
public interface ClientModInitializer {
    void onInitializeClient();
}
