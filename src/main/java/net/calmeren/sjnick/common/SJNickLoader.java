/*
 * Starts the mod by building a listener class name from the loader and game version, creating an
 * instance by reflection and registering it. MINECRAFT_VERSION and MOD_LOADER must be set before
 * init is called; otherwise the defaults point at a class that cannot be found and init throws.
 */
package net.calmeren.sjnick.common;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import net.calmeren.sjcore.common.manager.EventManager;

public class SJNickLoader {
    public static final AtomicReference<String> MINECRAFT_VERSION = new AtomicReference<>("0.0.0");
    public static final AtomicReference<String> MOD_LOADER = new AtomicReference<>("vanilla");
    public static final AtomicBoolean INITIALIZED = new AtomicBoolean(false);
    private static EventManager EVENT_MANAGER = null;

    private SJNickLoader() {}

    /**
     * May run only once; on any lookup or construction failure it throws, and INITIALIZED stays
     * false.
     */
    public static void init() {
        if (INITIALIZED.get()) throw new IllegalStateException("Already Initialized!");
        // Example: "1.20.1" becomes "v1_20_1", which together with "fabric" names the
        // PlayerListener class under the fabric v1_20_1 package.
        String formatted_version = "v" + MINECRAFT_VERSION.get().replace(".", "_");
        try {
            // The listener for the running loader and game version is looked up by name
            Class<?> EMClass = Class.forName(String.format("net.calmeren.sjnick.%s.client.adapter.versions.%s.listener.PlayerListener", MOD_LOADER.get(), formatted_version));
            EVENT_MANAGER = (EventManager) EMClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException("지원되지 않는 버전입니다. 로더: " + MOD_LOADER.get() + ", 버전: " + MINECRAFT_VERSION.get());
        }
        // INITIALIZED is set before register runs, so a failure inside register still blocks a
        // second init.
        INITIALIZED.set(true);
        EVENT_MANAGER.register();
    }
}
