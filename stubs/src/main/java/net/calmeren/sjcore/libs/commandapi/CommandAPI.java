package net.calmeren.sjcore.libs.commandapi;

import org.bukkit.Bukkit;

/** Stand-in for CommandAPI as SJCore relocates it: takes a command out of the server's command map. */
public final class CommandAPI {
    private CommandAPI() {}

    public static void unregister(String name) {
        Bukkit.getCommandMap().remove(name);
    }
}
