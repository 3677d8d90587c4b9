package org.bukkit.plugin.messaging;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's Messenger: the plugin channels by name, incoming with their listener. */
public class Messenger {
    public final Map<String, Map.Entry<JavaPlugin, PluginMessageListener>> incoming = new ConcurrentHashMap<>();
    public final Map<String, JavaPlugin> outgoing = new ConcurrentHashMap<>();

    public void registerIncomingPluginChannel(JavaPlugin plugin, String channel, PluginMessageListener listener) {
        // Each channel keeps only one listener, later ones replacing it, whereas Bukkit keeps all
        // of them and validates channel names.
        incoming.put(channel, Map.entry(plugin, listener));
    }

    public void unregisterIncomingPluginChannel(JavaPlugin plugin) {
        incoming.values().removeIf(entry -> entry.getKey() == plugin);
    }

    public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) {
        outgoing.put(channel, plugin);
    }

    public void unregisterOutgoingPluginChannel(JavaPlugin plugin) {
        outgoing.values().removeIf(owner -> owner == plugin);
    }
}
