package net.minecraft;

import java.net.SocketAddress;

/** Stand-in for Minecraft 1.20.1's Connection (intermediary class_2535): its remote address. */
public record class_2535(SocketAddress method_10755) {
}
