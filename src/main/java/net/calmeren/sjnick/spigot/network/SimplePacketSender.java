/*
 * Registers the two server-to-client channels and builds their messages. sendNickname writes one
 * packet per target: 16 UUID bytes with the high half first, then the account name and the
 * nickname. Each of the two strings is a VarInt byte length followed by its UTF-8 bytes. The
 * nickname comes from the shared UUID cache and falls back to the account name.
 * sendTextInputScreen sends an empty payload.
 */
package net.calmeren.sjnick.spigot.network;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.calmeren.sjcore.common.manager.EventManager;
import net.calmeren.sjcore.libs.google.common.io.ByteArrayDataOutput;
import net.calmeren.sjcore.libs.google.common.io.ByteStreams;
import net.calmeren.sjnick.common.SJNickCommon;
import net.calmeren.sjnick.common.SJNickNetwork;
import net.calmeren.sjnick.spigot.SJNick;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class SimplePacketSender implements EventManager {

    private final SJNick plugin;



    public SimplePacketSender(SJNick plugin)
    {
        this.plugin = plugin;
    }

    @Override
    public void register() {
        Bukkit.getMessenger().registerOutgoingPluginChannel(plugin, SJNickNetwork.S2C_NICKNAME_PACKET.getId());
        Bukkit.getMessenger().registerOutgoingPluginChannel(plugin, SJNickNetwork.S2C_TEXT_INPUT_SCREEN_PACKET.getId());
    }

    public void unRegister() {
        Bukkit.getMessenger().unregisterOutgoingPluginChannel(plugin);
    }

    public String MinecraftPlatform() {
        return "spigot";
    }

    public String MinecraftVersion() {
        return "1.16.5";
    }

    public void sendNickname(Player player, UUID target) {
        OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(target);
        String playerName = offlinePlayer.getName();
        // A target whose name the server does not know gets no packet at all.
        if (playerName != null) {
            try {
                // 닉네임 처리
                String nickname = SJNickCommon.NICK_UUID_CACHE.getOrDefault(target, playerName);

                ByteArrayDataOutput out = ByteStreams.newDataOutput();
                // 1. UUID 전송
                out.writeLong(target.getMostSignificantBits());
                out.writeLong(target.getLeastSignificantBits());

                // 2. 플레이어 이름(타겟 대상)을 UTF-8 형식으로 전송
                byte[] playerNameBytes = playerName.getBytes(StandardCharsets.UTF_8);
                // Example: a five-byte name writes 0x05 and then those five bytes; a length of 128
                // or more takes two or more bytes.
                NetworkUtil.writeVarInt(out, playerNameBytes.length); // 길이 전송
                out.write(playerNameBytes); // 실제 문자열 전송

                // 3. 닉네임을 UTF-8 형식으로 전송
                byte[] nicknameBytes = nickname.getBytes(StandardCharsets.UTF_8);
                NetworkUtil.writeVarInt(out, nicknameBytes.length); // 길이 전송
                out.write(nicknameBytes); // 실제 문자열 전송

                // 패킷 전송
                player.sendPluginMessage(plugin, SJNickNetwork.S2C_NICKNAME_PACKET.getId(), out.toByteArray());
            } catch (Exception e) {
                // Errors are logged and not rethrown, so loops over online players carry on with
                // the next pair.
                plugin.getLogger().warning("닉네임 패킷 전송 처리중 오류 발생. UUID: " + target + ", 오류: " + e.getMessage());
            }
        }
    }

    public void sendTextInputScreen(Player player) {
        // 데이터가 필요한 경우 적용 할 것.
        byte[] blank = "".getBytes(StandardCharsets.UTF_8);
        // The payload has zero bytes, so the channel id is the only information this message
        // carries.
        player.sendPluginMessage(plugin, SJNickNetwork.S2C_TEXT_INPUT_SCREEN_PACKET.getId(),blank);
    }
}
