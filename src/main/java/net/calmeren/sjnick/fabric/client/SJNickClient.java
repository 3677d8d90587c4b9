/*
 * Fabric client entrypoint that fills in the game version and loader name and then calls
 * SJNickLoader.init.
 */
package net.calmeren.sjnick.fabric.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.calmeren.sjnick.common.SJNickLoader;

public class SJNickClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // The version is trimmed because init uses it to build a class name.
        SJNickLoader.MINECRAFT_VERSION.set(FabricLoaderImpl.InitHelper.get().getGameProvider().getRawGameVersion().trim());
        SJNickLoader.MOD_LOADER.set("fabric");
        // Must come after both set calls, because init reads these values to pick the listener.
        SJNickLoader.init();
    }
}
