package net.minecraft;

/** Stand-in for Minecraft 1.20.1's LiteralContents (intermediary class_2585). */
public record class_2585(String comp_737) implements class_7417 {
}
