package net.minecraft;

import java.util.Optional;

/** Stand-in for Minecraft 1.20.1's NbtContents (intermediary class_2574): path, interpreting, separator and data source. */
public record class_2574(String method_10920, boolean method_10921, Optional<class_2561> method_43484, Object method_43485) implements class_7417 {
}
