/*
 * Version-specific listener that SJNickLoader creates by reflection. register first sets up the
 * packet receivers, then hooks the connection events: joining a server loads that server's cache
 * file into SJNickCommon, and disconnecting saves the file, which also clears the maps. When an
 * entity of the type compared in the load handler appears, its UUID is sent to the server to ask
 * for its nickname.
 */
package net.calmeren.sjnick.fabric.client.adapter.versions.v1_20_1.listener;

import com.mojang.logging.LogUtils;

import java.io.File;
import java.util.UUID;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1299;
import net.calmeren.sjcore.common.manager.EventManager;
import net.calmeren.sjnick.common.SJNickCommon;
import net.calmeren.sjnick.fabric.client.adapter.versions.v1_20_1.network.SimpleNetwork;

@SuppressWarnings("unused")
public class PlayerListener implements EventManager {

    @Override
    public void register() {
        // The receivers are registered before any connection, so replies to nickname requests have
        // a handler.
        SimpleNetwork.init();
        ClientPlayConnectionEvents.INIT.register((handler, client) -> {
            // The host name before the first "/", or the IP address when there is none, names the
            // cache file, giving one file per server under config/sj-nick. DISCONNECT must build the
            // same path.
            String address = handler.method_48296().method_10755().toString().replaceFirst("^/(.*):\\d+$", "$1").split("/")[0];
            LogUtils.getLogger().info("server address: " + address);
            File file = new File(FabricLoader.getInstance().getConfigDir().toString(), "sj-nick/" + address + ".dat");
            SJNickCommon.loadNicknameCache(file);
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            String address = handler.method_48296().method_10755().toString().replaceFirst("^/(.*):\\d+$", "$1").split("/")[0];
            LogUtils.getLogger().info("server address: " + address);
            File file = new File(FabricLoader.getInstance().getConfigDir().toString(), "sj-nick/" + address + ".dat");
            SJNickCommon.saveNicknameCache(file);
        });

        ClientEntityEvents.ENTITY_LOAD.register((entity, clientLevel) -> {
            if (entity.method_5864() == class_1299.field_6097) {
                UUID uuid = entity.method_5667();
                SimpleNetwork.requestNickname(uuid);
            }
        });
    }

    public void unRegister() {

    }

    /**
     * These constants match the "fabric" loader name and the v1_20_1 package that SJNickLoader
     * uses to find this class.
     */
    public String MinecraftPlatform() {
        return "fabric";
    }

    public String MinecraftVersion() {
        return "1.20.1";
    }
}
