package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import io.netty.buffer.ByteBuf;

/** Stand-in for Minecraft 1.20.1's FriendlyByteBuf (intermediary class_2540) on a netty ByteBuf. */
public class class_2540 {
    public final ByteBuf source;

    public class_2540(ByteBuf source) {
        this.source = source;
    }

    /** Writes a UUID as two longs. */
    public class_2540 method_10797(UUID uuid) {
        source.writeLong(uuid.getMostSignificantBits());
        source.writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public UUID method_10790() {
        return new UUID(source.readLong(), source.readLong());
    }

    /** Writes UTF-8 text after its byte length as a VarInt. */
    public class_2540 method_10814(String text) {
        // No maximum length is checked in this stub, unlike Minecraft, whose string writer throws
        // an EncoderException for text over its limit.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int length = bytes.length;
        while ((length & ~0x7F) != 0) {
            source.writeByte(length & 0x7F | 0x80);
            length >>>= 7;
        }
        source.writeByte(length);
        source.writeBytes(bytes);
        return this;
    }

    public String method_19772() {
        int length = 0;
        for (int shift = 0; ; shift += 7) {
            byte next = source.readByte();
            length |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                break;
            }
        }
        String text = source.toString(source.readerIndex(), length, StandardCharsets.UTF_8);
        source.skipBytes(length);
        return text;
    }
}
