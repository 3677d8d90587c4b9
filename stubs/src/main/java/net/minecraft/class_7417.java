package net.minecraft;

/** Stand-in for Minecraft 1.20.1's ComponentContents (intermediary class_7417). */
public interface class_7417 {
}
