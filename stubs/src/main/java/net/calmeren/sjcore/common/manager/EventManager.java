package net.calmeren.sjcore.common.manager;

/** Stand-in for SJCore's EventManager: a part that registers itself with the platform. */
public interface EventManager {
    void register();
}
