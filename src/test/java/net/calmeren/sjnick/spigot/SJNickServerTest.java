/*
 * Starts a new StandInServer in a temporary folder before each test, with Alice and Bob online and
 * Alice an operator. A line such as "Alice: /sjnick ..." runs a command as that player, a bare
 * "/..." runs it from the console, and "X sends channel hex" delivers a plugin message from X.
 * Outgoing messages show up in the output as "to X channel hex", and expected payloads are built
 * with hex().
 */
package net.calmeren.sjnick.spigot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HexFormat;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.server.StandInServer;

/** Each job from SJNick enabled by the stand-in server, driven by console lines. */
class SJNickServerTest {
    private static final UUID ALICE = offline("Alice");
    private static final UUID BOB = offline("Bob");
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    @TempDir
    File dir;
    private StandInServer server;
    private Path config;

    /**
     * Builds the UUID that offline mode gives a name, a type-3 UUID of "OfflinePlayer:" plus the
     * name; the payload checks pass only if the server's players carry the same UUIDs.
     */
    private static UUID offline(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Encodes what sj_nick:send_nickname is expected to carry: the UUID as two big-endian longs,
     * then the name and the nickname, each as a one-byte length followed by its UTF-8 bytes. For
     * BOB, Bob and 밥 that is 16+1+3+1+3 = 24 bytes, or 48 hex digits. Only the written part of the
     * 64-byte buffer is formatted, and input longer than that overflows the buffer.
     */
    private static String hex(UUID uuid, String name, String nickname) {
        ByteBuffer buf = ByteBuffer.allocate(64).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits());
        for (String text : new String[] {name, nickname}) {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            buf.put((byte) bytes.length).put(bytes);
        }
        return HexFormat.of().formatHex(buf.array(), 0, buf.position());
    }

    @BeforeEach
    void start() throws Exception {
        server = new StandInServer(dir, new PrintStream(output, true, StandardCharsets.UTF_8));
        server.start();
        config = dir.toPath().resolve("plugins/SJ-Nick/config.yml");
        run("join Alice", "join Bob", "op Alice");
    }

    @AfterEach
    void stop() {
        // Skipped when SJNick has no enabled instance, as after a test that stops the server
        // itself.
        if (SJNick.getInstance() != null) {
            server.stop();
        }
    }

    private String run(String... lines) {
        for (String line : lines) {
            server.handle(line);
        }
        String text = output.toString(StandardCharsets.UTF_8);
        output.reset();
        return text;
    }

    private static Player player(String name) {
        return Bukkit.getOnlinePlayers().stream().filter(player -> player.getName().equals(name)).findFirst().orElseThrow();
    }

    private String config() throws Exception {
        return Files.readString(config);
    }

    @Test
    void enableRegistersEverythingAndDisableUnregistersIt() throws Exception {
        assertTrue(config().contains("nicknames: {}"));
        assertEquals(Set.of("sjnick", "닉네임"), server.commands.keySet());
        assertEquals(Set.of("sj_nick:request_nickname", "sj_nick:request_t_i_s"), server.messenger.incoming.keySet());
        assertEquals(Set.of("sj_nick:send_nickname", "sj_nick:send_t_i_s"), server.messenger.outgoing.keySet());
        assertEquals(1, server.pluginManager.handlers.size());
        server.stop();
        assertTrue(server.commands.isEmpty() && server.messenger.incoming.isEmpty() && server.messenger.outgoing.isEmpty());
        assertTrue(server.pluginManager.handlers.isEmpty());
    }

    @Test
    void setSavesTheNicknameAndSendsItBothWays() throws Exception {
        String out = run("Alice: /sjnick set Bob 밥");
        // Setting Bob's nickname sends it to Alice, and sends Bob Alice's entry, which holds her
        // plain name because she has no nickname.
        assertTrue(out.contains("to Alice sj_nick:send_nickname " + hex(BOB, "Bob", "밥")));
        assertTrue(out.contains("to Bob sj_nick:send_nickname " + hex(ALICE, "Alice", "Alice")));
        assertTrue(config().contains(BOB + ": 밥"));
        assertEquals("밥", SJNick.getConfigManager().getNickname(player("Bob")));
    }

    @Test
    void removeDropsTheEntryAndSendsThePlainName() throws Exception {
        run("/sjnick set Bob 밥");
        String out = run("/sjnick remove Bob");
        // After removal, the nickname field carries the plain name Bob.
        assertTrue(out.contains("to Alice sj_nick:send_nickname " + hex(BOB, "Bob", "Bob")));
        assertFalse(config().contains(BOB.toString()));
    }

    @Test
    void reloadReadsTheDiskAndSendsEveryoneEveryNickname() throws Exception {
        // Besides Alice's entry, the file holds a key that is not a UUID and a random UUID with no
        // player; the reload still goes through and logs the two warnings checked below.
        Files.writeString(config, "nicknames:\n  " + ALICE + ": 앨리스\n  not-a-uuid: 가\n  " + UUID.randomUUID() + ": 나\n");
        String out = run("/sjnick reload");
        assertTrue(out.contains("to Bob sj_nick:send_nickname " + hex(ALICE, "Alice", "앨리스")));
        assertTrue(out.contains("to Alice sj_nick:send_nickname " + hex(ALICE, "Alice", "앨리스")));
        assertTrue(out.contains("WARNING: 올바르지 않은 UUID를 발견했습니다"));
        assertTrue(out.contains("WARNING: 플레이어 이름이 올바르지 않습니다"));
    }

    @Test
    void textInputOpensAndSavesOnlyForAllowedPlayers() throws Exception {
        // An allowed player is sent an empty send_t_i_s payload: nothing follows the channel name.
        assertTrue(run("Bob: /닉네임").contains("to Bob sj_nick:send_t_i_s \n"));
        assertTrue(run("/닉네임").contains("[console] §b[ §fSJ-Nick §b] §f:: §r§c이 명령어는 플레이어만"));
        Files.writeString(config, "allow-change-self: false\nnicknames: {}\n");
        run("/sjnick reload");
        assertTrue(run("Bob: /닉네임").contains("[Bob] §b[ §fSJ-Nick §b] §f:: §r§c현재 닉네임을 변경할 수 없습니다."));
        // With allow-change-self off, a text-input packet from Bob is not saved either, so the
        // check covers more than the command.
        run("Bob sends sj_nick:request_t_i_s 06" + HexFormat.of().formatHex("밥돌".getBytes(StandardCharsets.UTF_8)));
        assertFalse(config().contains(BOB.toString()));
    }

    @Test
    void joinSendsNicknamesBothWaysASecondLater() throws Exception {
        run("/sjnick set Alice 앨리스");
        // This lets the sends scheduled by the joins in start() come out now, so they fall into
        // the output that the join Carol run returns and drops.
        Thread.sleep(1500);
        assertFalse(run("join Carol").contains("to Carol"));
        String carol = "to Carol sj_nick:send_nickname " + hex(offline("Carol"), "Carol", "Carol");
        // Polls every 100 ms, 30 times at most (about three seconds), until Carol has been sent
        // her own entry, then run() with no lines reads everything at once.
        for (int i = 0; i < 30 && !output.toString(StandardCharsets.UTF_8).contains(carol); i++) {
            Thread.sleep(100);
        }
        String out = run();
        assertTrue(out.contains("to Carol sj_nick:send_nickname " + hex(ALICE, "Alice", "앨리스")));
        assertTrue(out.contains("to Alice sj_nick:send_nickname " + hex(offline("Carol"), "Carol", "Carol")));
    }

    @Test
    void requestNicknameIsAnsweredFieldByField() {
        run("/sjnick set Bob 밥");
        String out = run("Alice sends sj_nick:request_nickname " + HexFormat.of().formatHex(ByteBuffer.allocate(16)
                .putLong(BOB.getMostSignificantBits()).putLong(BOB.getLeastSignificantBits()).array()));
        String line = out.lines().filter(l -> l.startsWith("to Alice sj_nick:send_nickname ")).findFirst().orElseThrow();
        ByteBuffer buf = ByteBuffer.wrap(HexFormat.of().parseHex(line.substring(line.lastIndexOf(' ') + 1)));
        assertEquals(BOB, new UUID(buf.getLong(), buf.getLong()));
        for (String expected : new String[] {"Bob", "밥"}) {
            // Each string is read back as a one-byte length followed by that many UTF-8 bytes, and
            // no bytes may be left over.
            byte[] text = new byte[buf.get()];
            buf.get(text);
            assertEquals(expected, new String(text, StandardCharsets.UTF_8));
        }
        assertFalse(buf.hasRemaining());
    }

    @Test
    void requestTextInputSavesTheSendersNicknameAndRefusesAMalformedOne() throws Exception {
        // 06 is the byte length of 밥돌 in UTF-8: six bytes for two syllables.
        run("Bob sends sj_nick:request_t_i_s 06" + HexFormat.of().formatHex("밥돌".getBytes(StandardCharsets.UTF_8)));
        assertTrue(config().contains(BOB + ": 밥돌"));
        // 09ff claims nine bytes but has only one after the length, so handling fails, a warning
        // is logged and nothing is saved for Alice.
        assertTrue(run("Alice sends sj_nick:request_t_i_s 09ff").contains("WARNING: 텍스트 입력 패킷 수신 처리중 오류 발생"));
        assertFalse(config().contains(ALICE.toString()));
    }

    @Test
    void setIsRefusedWithoutPermissionForABadNameAndForAnUnknownPlayer() throws Exception {
        assertTrue(run("Bob: /sjnick set Bob 밥").contains("[Bob] You do not have permission"));
        // Bobby is refused as a nickname, and Carol is not online, so PlayerArgument's message
        // comes back.
        assertTrue(run("/sjnick set Bob Bobby").contains("§c변경 실패 | 허용되지 않는 닉네임입니다."));
        assertTrue(run("/sjnick set Carol 가").contains("[console] No player was found: Carol"));
        assertFalse(config().contains(BOB.toString()));
    }

    @Test
    void getNicknameFallsBackToTheNameEvenWhenANicknameEqualsIt() {
        // Alice's nickname may equal another player's name, 12345, and that player's own lookup
        // still gives its name.
        run("join 12345", "/sjnick set Alice 12345");
        assertEquals("12345", SJNick.getConfigManager().getNickname(player("12345")));
        assertEquals("12345", SJNick.getConfigManager().getNickname(player("Alice")));
    }
}
