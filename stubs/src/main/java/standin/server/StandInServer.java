/*
 * Runs one plugin from console lines: start loads and enables it, handle maps each line to a
 * command, join, op, player command or incoming plugin message, and stop disables it.
 */
package standin.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Spigot 1.16.5 server in offline mode: loads the plugin that plugin.yml on the
 * class path names, then runs one console line at a time and prints what players and the console
 * are sent.
 */
public class StandInServer {
    public final Map<UUID, Player> online = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Every player who has joined, by UUID string, kept in usercache.json as the server's user cache. */
    public final Map<String, String> userCache;
    public final Map<String, BiConsumer<CommandSender, String>> commands = new ConcurrentHashMap<>();
    public final PluginManager pluginManager = new PluginManager();
    public final Messenger messenger = new Messenger();
    private final Set<UUID> ops = ConcurrentHashMap.newKeySet();
    private final File dir;
    private final PrintStream out;
    private final CommandSender console;
    private JavaPlugin plugin;

    public StandInServer(File dir, PrintStream out) throws IOException {
        this.dir = dir;
        this.out = out;
        File cache = new File(dir, "usercache.json");
        userCache = cache.exists() ? new Gson().fromJson(Files.readString(cache.toPath()), new TypeToken<ConcurrentHashMap<String, String>>() {}.getType())
                : new ConcurrentHashMap<>();
        console = new CommandSender() {
            public String getName() {
                return "console";
            }

            public void sendMessage(String message) {
                out.println("[console] " + message);
            }

            public boolean hasPermission(String permission) {
                return true;
            }
        };
    }

    /** The UUID that an offline-mode server gives a name. */
    private static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public record Offline(UUID getUniqueId, String getName) implements OfflinePlayer {}

    private class OnlinePlayer implements Player {
        private final String name;
        private final UUID uuid;

        OnlinePlayer(String name) {
            this.name = name;
            this.uuid = offlineUuid(name);
        }

        public UUID getUniqueId() {
            return uuid;
        }

        public String getName() {
            return name;
        }

        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

        /** Permissions default to operators. */
        public boolean hasPermission(String permission) {
            // Every permission here follows op status alone, unlike Bukkit, where a default set
            // for a permission in plugin.yml can grant it to everyone or to no one.
            return ops.contains(uuid);
        }

        public void sendPluginMessage(JavaPlugin source, String channel, byte[] message) {
            if (messenger.outgoing.get(channel) != source) {
                throw new IllegalArgumentException("Channel not registered as outgoing: " + channel);
            }
            // The message is printed even if the client never registered the channel, unlike
            // Spigot, which then drops it.
            out.println("to " + name + " " + channel + " " + HexFormat.of().formatHex(message));
        }
    }

    /** Creates the plugin's main class, gives it its data folder and logger, and enables it. */
    public void start() throws Exception {
        Bukkit.setServer(this);
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                out.println("[" + name + "] " + record.getLevel() + ": " + record.getMessage());
            }

            public void flush() {}

            public void close() {}
        });
        plugin.init(new File(dir, "plugins/" + name), logger);
        out.println("Enabling " + name + " " + description.get("version"));
        // An exception from onEnable ends start here, unlike Spigot, which logs it and leaves the
        // plugin disabled while the server runs on.
        plugin.onEnable();
    }

    public void stop() {
        plugin.onDisable();
        out.println("Plugin disabled");
    }

    /** Runs one console line; false for stop. */
    public boolean handle(String line) {
        try {
            String[] words = line.trim().split(" ", 3);
            if (line.startsWith("/")) {
                dispatch(console, line.substring(1));
            } else if (words[0].equals("stop")) {
                return false;
            } else if (words[0].equals("join") && words.length == 2) {
                join(words[1]);
            } else if (words[0].equals("op") && words.length == 2) {
                ops.add(offlineUuid(words[1]));
                out.println("Made " + words[1] + " a server operator");
            } else if (words[0].endsWith(":") && words.length > 1 && line.contains(": /")) {
                Player player = player(words[0].substring(0, words[0].length() - 1));
                if (player != null) {
                    dispatch(player, line.substring(line.indexOf(": /") + 3));
                }
            } else if (words.length == 3 && words[1].equals("sends")) {
                Player player = player(words[0]);
                String[] message = words[2].split(" ", 2);
                Map.Entry<JavaPlugin, PluginMessageListener> listener = messenger.incoming.get(message[0]);
                if (player != null && listener != null) {
                    // Only one listener per incoming channel is called here, whereas Bukkit calls
                    // every registration for the channel.
                    listener.getValue().onPluginMessageReceived(message[0], player, HexFormat.of().parseHex(message.length > 1 ? message[1] : ""));
                }
            } else {
                out.println("Unknown console line: " + line);
            }
        } catch (Exception e) {
            out.println("Error: " + e);
        }
        return true;
    }

    private void join(String name) throws Exception {
        Player player = new OnlinePlayer(name);
        userCache.put(player.getUniqueId().toString(), name);
        // The cache is written as a map from UUID string to name, unlike the real usercache.json,
        // a list of entries with name, UUID and expiry.
        Files.writeString(new File(dir, "usercache.json").toPath(), new Gson().toJson(userCache));
        online.put(player.getUniqueId(), player);
        out.println(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    private Player player(String name) {
        Player player = online.get(offlineUuid(name));
        if (player == null) {
            out.println(name + " is not online");
        }
        return player;
    }

    private void dispatch(CommandSender sender, String command) {
        String[] words = command.split(" ", 2);
        BiConsumer<CommandSender, String> handler = commands.get(words[0]);
        if (handler == null) {
            sender.sendMessage("Unknown command: /" + words[0]);
        } else {
            handler.accept(sender, words.length > 1 ? words[1] : "");
        }
    }

    /** Runs in the given server folder (default run/server), reading console lines until stop or end of input. */
    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 0 ? args[0] : "run/server");
        dir.mkdirs();
        StandInServer server = new StandInServer(dir, new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && server.handle(line); line = in.readLine()) {
            // each line is handled in the loop's condition
        }
        server.stop();
    }
}
