package net.minecraft;

/** Stand-in for Minecraft 1.20.1's TranslatableContents (intermediary class_2588): key, fallback and arguments. */
public record class_2588(String method_11022, String method_48323, Object[] method_11023) implements class_7417 {
}
