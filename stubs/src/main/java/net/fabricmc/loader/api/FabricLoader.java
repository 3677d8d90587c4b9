package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.fabricmc.loader.impl.FabricLoaderImpl;

/** Stand-in for the Fabric loader's FabricLoader. */
public interface FabricLoader {
    static FabricLoader getInstance() {
        return FabricLoaderImpl.InitHelper.get();
    }

    Path getConfigDir();
}
