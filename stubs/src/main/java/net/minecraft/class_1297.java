package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft 1.20.1's Entity (intermediary class_1297): its type and UUID. */
public record class_1297(class_1299 method_5864, UUID method_5667) {
}
