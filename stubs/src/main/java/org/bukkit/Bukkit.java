package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;

import standin.server.StandInServer;

/** Stand-in for Bukkit's static entry point: answers from the running stand-in server. */
public final class Bukkit {
    private static StandInServer server;

    private Bukkit() {}

    public static void setServer(StandInServer server) {
        Bukkit.server = server;
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(server.online.values());
    }

    /** A player known to the server's user cache; an unknown UUID has no name. */
    public static OfflinePlayer getOfflinePlayer(UUID uuid) {
        return new StandInServer.Offline(uuid, server.userCache.get(uuid.toString()));
    }

    public static PluginManager getPluginManager() {
        return server.pluginManager;
    }

    public static Messenger getMessenger() {
        return server.messenger;
    }

    /** The commands by name, each run with its sender and the rest of the line. */
    public static Map<String, BiConsumer<CommandSender, String>> getCommandMap() {
        return server.commands;
    }
}
