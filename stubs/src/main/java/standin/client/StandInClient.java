/*
 * Drives client mods from console lines: start runs each client entrypoint of every mod that
 * MixinAgent loaded, then handle turns each line into a connection, entity, packet, chat, voice or
 * screen event and prints the result.
 */
package standin.client;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HexFormat;
import java.util.UUID;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.maxhenkel.voicechat.voice.common.PlayerState;
import io.netty.buffer.Unpooled;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2535;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_634;

/**
 * Stand-in for the Minecraft 1.20.1 client with the Fabric loader: started with MixinAgent, it
 * calls the client entrypoints that fabric.mod.json names, then turns one console line at a time
 * into the game events the mods listen to, and prints what the game would show or send.
 */
public class StandInClient {
    public static final String GAME_VERSION = "1.20.1";
    private final class_310 minecraft;
    private final PrintStream out;

    public StandInClient(Path gameDir, PrintStream out) {
        FabricLoaderImpl loader = FabricLoaderImpl.InitHelper.get();
        loader.gameDir = gameDir;
        loader.gameVersion = GAME_VERSION;
        this.minecraft = new class_310(out);
        this.out = out;
    }

    public void start() throws ReflectiveOperationException {
        if (MixinAgent.MODS.isEmpty()) {
            throw new IllegalStateException("No mods: start the client with -javaagent: and the stubs jar");
        }
        for (JsonObject mod : MixinAgent.MODS) {
            for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
            }
        }
    }

    /** Runs one console line, then the tasks that it handed to the game's thread. */
    public void handle(String line) {
        String[] words = line.trim().split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        class_437 screen = minecraft.field_1755;
        try {
            switch (words[0]) {
                case "connect" -> {
                    String[] hostPort = rest.split(":");
                    minecraft.connection = new class_634(new class_2535(new InetSocketAddress(hostPort[0], hostPort.length > 1 ? Integer.parseInt(hostPort[1]) : 25565)));
                    out.println("connected to " + minecraft.connection.method_48296().method_10755());
                    ClientPlayConnectionEvents.INIT.listeners().forEach(listener -> listener.onPlayInit(minecraft.connection, minecraft));
                }
                case "disconnect" -> {
                    ClientPlayConnectionEvents.DISCONNECT.listeners().forEach(listener -> listener.onPlayDisconnect(minecraft.connection, minecraft));
                    minecraft.connection = null;
                    out.println("disconnected");
                }
                case "entity" -> {
                    String[] typeUuid = rest.split(" ");
                    class_1299 type = typeUuid[0].equals("player") ? class_1299.field_6097 : new class_1299(typeUuid[0]);
                    // The load event gets a null world here, unlike Fabric, which passes the
                    // client world the entity joined.
                    ClientEntityEvents.ENTITY_LOAD.listeners().forEach(listener -> listener.onLoad(new class_1297(type, UUID.fromString(typeUuid[1])), null));
                }
                case "packet" -> {
                    String[] channelHex = rest.split(" ", 2);
                    ClientPlayNetworking.PlayChannelHandler receiver = ClientPlayNetworking.RECEIVERS.get(new class_2960(channelHex[0]));
                    byte[] bytes = HexFormat.of().parseHex(channelHex.length > 1 ? channelHex[1] : "");
                    if (receiver == null) {
                        out.println("no receiver for " + channelHex[0]);
                    } else {
                        receiver.receive(minecraft, minecraft.connection, new class_2540(Unpooled.wrappedBuffer(bytes)), ClientPlayNetworking::send);
                    }
                }
                case "chat" -> out.println("chat " + class_2561.method_43470(rest).getString());
                case "voice" -> out.println("voice " + new PlayerState(UUID.nameUUIDFromBytes(("OfflinePlayer:" + rest).getBytes(StandardCharsets.UTF_8)), rest).getName());
                case "type", "key", "click", "tick", "render" -> {
                    if (screen == null) {
                        out.println("no screen is open");
                    } else {
                        handleScreen(screen, words[0], rest);
                    }
                }
                default -> out.println("unknown line: " + line);
            }
            // Tasks handed to the game thread run only once after each console line, not every
            // frame as in the game's loop.
            minecraft.runTasks();
        } catch (RuntimeException e) {
            out.println("error: " + e);
        }
    }

    private void handleScreen(class_437 screen, String command, String rest) {
        switch (command) {
            case "type" -> rest.chars().forEach(c -> screen.method_25400((char) c, 0));
            case "key" -> screen.method_25404(Integer.parseInt(rest), 0, 0);
            case "click" -> {
                String[] xy = rest.split(" ");
                screen.method_25402(Double.parseDouble(xy[0]), Double.parseDouble(xy[1]), 0);
            }
            case "tick" -> screen.method_25393();
            default -> {
                class_332 graphics = new class_332();
                // Rendering passes a mouse position and partial tick of 0, and a screen ticks only
                // on a tick line, unlike the game, which passes the real cursor and ticks an open
                // screen every game tick.
                screen.method_25394(graphics, 0, 0, 0);
                graphics.draws.forEach(out::println);
            }
        }
    }

    /** Runs in the given game folder (default run/client), reading console lines until end of input. */
    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        StandInClient client = new StandInClient(Path.of(args.length > 0 ? args[0] : "run/client"), out);
        client.start();
        out.println("Minecraft " + GAME_VERSION + " started");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            client.handle(line);
        }
    }
}
