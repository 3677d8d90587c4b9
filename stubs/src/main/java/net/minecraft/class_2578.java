package net.minecraft;

/** Stand-in for Minecraft 1.20.1's ScoreContents (intermediary class_2578): name and objective. */
public record class_2578(String method_10930, String method_10928) implements class_7417 {
}
