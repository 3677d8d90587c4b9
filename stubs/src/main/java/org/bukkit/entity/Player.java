package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's Player. */
public interface Player extends OfflinePlayer, CommandSender {
    /** Fails for a channel that the plugin has not registered as outgoing. */
    void sendPluginMessage(JavaPlugin source, String channel, byte[] message);
}
