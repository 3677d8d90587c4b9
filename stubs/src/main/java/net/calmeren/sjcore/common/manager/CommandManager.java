package net.calmeren.sjcore.common.manager;

/** Stand-in for SJCore's CommandManager: a command that registers and unregisters itself. */
public interface CommandManager {
    void register();

    void unRegister();
}
