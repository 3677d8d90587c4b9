package net.minecraft;

/** Stand-in for Minecraft 1.20.1's Font (intermediary class_327): the stand-in draws no glyphs. */
public class class_327 {
}
