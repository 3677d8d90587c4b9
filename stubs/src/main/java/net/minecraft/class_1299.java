package net.minecraft;

/** Stand-in for Minecraft 1.20.1's EntityType (intermediary class_1299). */
public record class_1299(String name) {
    public static final class_1299 field_6097 = new class_1299("player");
}
