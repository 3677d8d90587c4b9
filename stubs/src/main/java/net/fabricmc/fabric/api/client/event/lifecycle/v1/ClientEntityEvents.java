package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1297;

/** Stand-in for Fabric API's ClientEntityEvents. */
public final class ClientEntityEvents {
    public static final Event<Load> ENTITY_LOAD = new Event<>();

    private ClientEntityEvents() {}

    public interface Load {
        /** The stand-in models no client level: world is null. */
        void onLoad(class_1297 entity, Object world);
    }
}
