package org.bukkit.event;

import org.bukkit.Bukkit;

/** Stand-in for Bukkit's HandlerList. */
public final class HandlerList {
    /**
     * Unlike Bukkit's HandlerList, which has a public constructor, this one cannot be
     * instantiated.
     */
    private HandlerList() {}

    public static void unregisterAll(Listener listener) {
        Bukkit.getPluginManager().handlers.removeIf(handler -> handler.getKey() == listener);
    }
}
