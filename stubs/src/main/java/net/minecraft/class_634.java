package net.minecraft;

/** Stand-in for Minecraft 1.20.1's ClientPacketListener (intermediary class_634): the play connection's handler. */
public record class_634(class_2535 method_48296) {
}
