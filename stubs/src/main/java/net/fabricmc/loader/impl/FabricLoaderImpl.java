package net.fabricmc.loader.impl;

import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** Stand-in for the Fabric loader's FabricLoaderImpl: the game folder and version that the stand-in client sets. */
public final class FabricLoaderImpl implements FabricLoader {
    private static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();
    public Path gameDir;
    public String gameVersion;

    @Override
    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public GameProvider getGameProvider() {
        return () -> gameVersion;
    }

    public interface GameProvider {
        String getRawGameVersion();
    }

    public static final class InitHelper {
        private InitHelper() {}

        public static FabricLoaderImpl get() {
            return INSTANCE;
        }
    }
}
