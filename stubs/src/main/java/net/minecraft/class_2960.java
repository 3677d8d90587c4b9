package net.minecraft;

/** Stand-in for Minecraft 1.20.1's ResourceLocation (intermediary class_2960): an id such as "sj_nick:send_nickname". */
public record class_2960(String id) {
    @Override
    public String toString() {
        return id;
    }
}
