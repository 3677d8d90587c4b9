package de.maxhenkel.voicechat.voice.common;

import java.util.UUID;

/** Stand-in for the voice chat mod's PlayerState: a player's UUID and name. */
public class PlayerState {
    private final UUID uuid;
    private final String name;

    public PlayerState(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
