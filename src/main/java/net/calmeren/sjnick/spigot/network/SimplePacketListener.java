/*
 * Handles the two client-to-server plugin channels. A nickname request carries a 16-byte UUID and
 * is answered by sending the requesting player that UUID's entry. A text-input message carries a
 * VarInt-prefixed UTF-8 nickname, which is saved for the sender when allow-change-self permits it.
 * An exception in either branch is logged as a warning and the message is dropped. register must
 * run before messages on these channels reach this listener.
 */
package net.calmeren.sjnick.spigot.network;

import java.nio.ByteBuffer;
import java.util.UUID;

import net.calmeren.sjcore.common.manager.EventManager;
import net.calmeren.sjnick.common.SJNickNetwork;
import net.calmeren.sjnick.spigot.SJNick;
import net.calmeren.sjnick.spigot.configs.SimpleConfig;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class SimplePacketListener implements PluginMessageListener, EventManager {
    private final SJNick plugin;

    public SimplePacketListener(SJNick plugin)
    {
        this.plugin = plugin;
    }

    public void onPluginMessageReceived(String id, Player player, byte[] bytes) {
        if (id.equals(SJNickNetwork.C2S_NICKNAME_PACKET.getId())) {
            try {
                ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                // ByteBuffer reads big-endian, which matches the high-half-then-low-half order the
                // sender writes. Fewer than 16 bytes throws and is caught below; any extra bytes
                // are ignored.
                long mostSigBits = byteBuffer.getLong();
                long leastSigBits = byteBuffer.getLong();
                UUID uuid = new UUID(mostSigBits, leastSigBits);

                SJNick.getPacketSender().sendNickname(player, uuid);
            } catch (Exception e) {
                plugin.getLogger().warning("닉네임 패킷 수신 처리중 오류 발생. ID: " + id + ", 오류: " + e.getMessage());
            }
        } else if(id.equals(SJNickNetwork.C2S_TEXT_INPUT_SCREEN_PACKET.getId())) {
            try {
                // The payload uses the same VarInt length prefix and UTF-8 body that the sender
                // writes.
                String nickname = NetworkUtil.readUtfFromBytes(bytes);
                // As with /닉네임, allow-change-self counts as true when missing.
                if (SJNick.getConfigManager().getConfig().getBoolean("allow-change-self", true)) {
                    // saveNickname validates the name and messages the player itself, so an
                    // invalid nickname is rejected there and not here.
                    SJNick.getConfigManager().saveNickname(player, nickname);
                } else {
                    player.sendMessage(SimpleConfig.getPrefix() + "§c현재 닉네임을 변경할 수 없습니다.");
                }
            } catch (Exception e) {
                plugin.getLogger().warning("텍스트 입력 패킷 수신 처리중 오류 발생. ID: " + id + ", 오류: " + e.getMessage());
            }
        }
    }






    @Override
    public void register() {
        Bukkit.getMessenger().registerIncomingPluginChannel(plugin, SJNickNetwork.C2S_NICKNAME_PACKET.getId(), this);
        Bukkit.getMessenger().registerIncomingPluginChannel(plugin, SJNickNetwork.C2S_TEXT_INPUT_SCREEN_PACKET.getId(), this);
    }

    public void unRegister() {
        // This removes every incoming channel the plugin registered, not only the two registered
        // above.
        Bukkit.getMessenger().unregisterIncomingPluginChannel(plugin);
    }

    public String MinecraftPlatform() {
        return "spigot";
    }

    public String MinecraftVersion() {
        return "1.16.5";
    }
}
