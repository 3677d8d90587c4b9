/*
 * Client side of the nickname protocol. Each SJNickNetwork id is wrapped once into a channel
 * identifier. init registers the two server-to-client receivers: one stores incoming name and
 * nickname pairs in SJNickCommon's maps, and the other opens a text input screen whose callback
 * sends the typed nickname back. requestNickname and requestChangeNickname each write one value
 * into a fresh buffer and send it on a client-to-server channel.
 */
package net.calmeren.sjnick.fabric.client.adapter.versions.v1_20_1.network;

import io.netty.buffer.Unpooled;

import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.calmeren.sjnick.common.SJNickCommon;
import net.calmeren.sjnick.common.SJNickNetwork;
import net.calmeren.sjnick.fabric.client.adapter.versions.v1_20_1.screen.TextInputScreen;

public class SimpleNetwork {
    private static final class_2960 S2C_NICKNAME_PACKET = new class_2960(SJNickNetwork.S2C_NICKNAME_PACKET.getId());
    private static final class_2960 S2C_TEXT_INPUT_SCREEN_PACKET = new class_2960(SJNickNetwork.S2C_TEXT_INPUT_SCREEN_PACKET.getId());

    private static final class_2960 C2S_NICKNAME_PACKET = new class_2960(SJNickNetwork.C2S_NICKNAME_PACKET.getId());
    private static final class_2960 C2S_TEXT_INPUT_SCREEN_PACKET = new class_2960(SJNickNetwork.C2S_TEXT_INPUT_SCREEN_PACKET.getId());

    private SimpleNetwork() {}

    public static void init() {
        ClientPlayNetworking.registerGlobalReceiver(S2C_NICKNAME_PACKET, ((minecraft, clientPacketListener, friendlyByteBuf, packetSender) -> {
            // Fields are read in a fixed order (UUID, player name, nickname), so the sender must
            // write them in that order.
            UUID uuid = friendlyByteBuf.method_10790();
            String playerName = friendlyByteBuf.method_19772();
            String nickname = friendlyByteBuf.method_19772();

            // Existing entries for the same name or UUID are overwritten, so the newest nickname
            // wins.
            SJNickCommon.NICK_NAME_CACHE.put(playerName, nickname);
            SJNickCommon.NICK_UUID_CACHE.put(uuid, nickname);
        }));
        ClientPlayNetworking.registerGlobalReceiver(S2C_TEXT_INPUT_SCREEN_PACKET, ((minecraft, clientPacketListener, friendlyByteBuf, packetSender) -> {
            // The screen is opened inside minecraft.execute, which moves the work from the network
            // handler onto the client's main thread; the current screen is passed along, and the
            // entered text goes to requestChangeNickname.
            minecraft.execute(() -> minecraft.method_1507(new TextInputScreen(minecraft.field_1755, "닉네임을 입력하세요. (영문, 특수문자, 16자 이상 불가)", SimpleNetwork::requestChangeNickname)));
        }));
    }

    /**
     * The answer to this request is handled by the S2C nickname receiver registered in init, which
     * fills both maps.
     */
    public static void requestNickname(UUID uuid) {
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.method_10797(uuid);
        ClientPlayNetworking.send(C2S_NICKNAME_PACKET, buf);
    }

    /**
     * The string is sent without calling isValidNickname on this side.
     */
    public static void requestChangeNickname(String nickname) {
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.method_10814(nickname);
        ClientPlayNetworking.send(C2S_TEXT_INPUT_SCREEN_PACKET, buf);
    }
}
