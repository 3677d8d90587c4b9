/*
 * Encodes and decodes the length-prefixed UTF-8 strings used in the plugin messages. Each length
 * is a VarInt that holds 7 bits per byte, low bits first, and sets the high bit on every byte
 * except the last.
 */
package net.calmeren.sjnick.spigot.network;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import net.calmeren.sjcore.libs.google.common.io.ByteArrayDataOutput;

public class NetworkUtil {
    private NetworkUtil()
    {

    }

    /**
     * Example: 300 writes 0xAC (44 with the high bit set) and then 0x02. The unsigned shift makes
     * a negative value end after five bytes.
     */
    public static void writeVarInt(ByteArrayDataOutput out, int value) {
        while ((value & ~0x7F) != 0) {
            out.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.writeByte(value & 0x7F);
    }



    public static String readUtfFromBytes(byte[] bytes) throws Exception {
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);

        // 읽을 문자열의 길이를 읽습니다.
        int length = readVarInt(bais);

        // The length must fit in the bytes left after the prefix, so a truncated buffer fails here
        // instead of returning a shorter string.
        if (length < 0 || length > bais.available()) {
            throw new IOException("예상한 바이트 수와 실제 읽은 바이트 수가 다릅니다.");
        }

        byte[] stringBytes = new byte[length];
        int bytesRead = bais.read(stringBytes);

        if (bytesRead != length) {
            throw new IOException("예상한 바이트 수와 실제 읽은 바이트 수가 다릅니다.");
        }

        return new String(stringBytes, StandardCharsets.UTF_8);
    }


    /**
     * Example: the bytes 0xAC, 0x02 give 44 | (2 << 7) = 300. A fifth byte that still has its high
     * bit set pushes position to 35, which throws.
     */
    private static int readVarInt(ByteArrayInputStream input) throws IOException {
        int value = 0;
        int position = 0;
        byte currentByte;

        do {
            currentByte = (byte) input.read();
            value |= (currentByte & 0x7F) << position;

            if ((currentByte & 0x80) == 0) {
                break;
            }

            position += 7;

            if (position >= 32) {
                throw new RuntimeException("VarInt가 너무 큽니다.");
            }

        } while (true);

        return value;
    }



}
