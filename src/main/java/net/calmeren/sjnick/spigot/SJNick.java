/*
 * Bukkit plugin entry point that creates the nickname plugin's managers and exposes them through
 * static getters. onEnable constructs every manager, loads the config with reload(false), and only
 * then registers the commands, listener and packet handlers, so those run against a loaded config.
 * onDisable unregisters in the same order and then clears the statics, so the getters return null
 * outside the enabled period.
 */
package net.calmeren.sjnick.spigot;

import net.calmeren.sjnick.spigot.commands.SimpleCommand;
import net.calmeren.sjnick.spigot.commands.TextInputCommand;
import net.calmeren.sjnick.spigot.configs.SimpleConfig;
import net.calmeren.sjnick.spigot.listener.PlayerListener;
import net.calmeren.sjnick.spigot.network.SimplePacketListener;
import net.calmeren.sjnick.spigot.network.SimplePacketSender;

import org.bukkit.plugin.java.JavaPlugin;

public class SJNick extends JavaPlugin {
    private static SJNick INSTANCE;
    private static SimpleCommand COMMAND;
    private static TextInputCommand TEXT_INPUT_COMMAND;
    private static SimpleConfig CONFIG;
    private static PlayerListener LISTENER;
    private static SimplePacketSender PACKET_SENDER;
    private static SimplePacketListener PACKET_LISTENER;

    @Override
    public void onEnable() {
        // The statics are assigned before any register call because the command handlers reach the
        // config and packet sender through these getters.
        INSTANCE = this;
        COMMAND = new SimpleCommand(this);
        TEXT_INPUT_COMMAND = new TextInputCommand(this);
        CONFIG = new SimpleConfig(this);
        LISTENER = new PlayerListener(this);
        PACKET_SENDER = new SimplePacketSender(this);
        PACKET_LISTENER = new SimplePacketListener(this);

        CONFIG.reload(false);

        COMMAND.register();
        TEXT_INPUT_COMMAND.register();
        LISTENER.register();
        PACKET_SENDER.register();
        PACKET_LISTENER.register();
    }

    @Override
    public void onDisable() {
        // The config has no registration of its own, so it is only set to null here, not
        // unregistered.
        COMMAND.unRegister();
        TEXT_INPUT_COMMAND.unRegister();
        LISTENER.unRegister();
        PACKET_SENDER.unRegister();
        PACKET_LISTENER.unRegister();

        PACKET_LISTENER = null;
        PACKET_SENDER = null;
        LISTENER = null;
        CONFIG = null;
        TEXT_INPUT_COMMAND = null;
        COMMAND = null;
        INSTANCE = null;
    }

    public static SJNick getInstance() {
        return INSTANCE;
    }

    public static SimpleCommand getCommandManager() {
        return COMMAND;
    }

    public static TextInputCommand getTextInputCommandManager() {
        return TEXT_INPUT_COMMAND;
    }

    public static SimpleConfig getConfigManager() {
        return CONFIG;
    }

    public static SimplePacketSender getPacketSender() {
        return PACKET_SENDER;
    }
}
