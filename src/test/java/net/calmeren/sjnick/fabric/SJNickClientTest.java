/*
 * Drives SJNickClient through a StandInClient that reads console-style lines (connect, disconnect,
 * packet, entity, type, click, key, chat, voice) and prints what the game does, such as screens,
 * sent packets and drawn text. One client is started for the whole class, so SJNickLoader is set
 * up only once. Before each test the static nickname caches and the localhost cache file are
 * cleared, and the client connects to localhost. Each step goes through run(), which returns only
 * the output printed since the last call.
 */
package net.calmeren.sjnick.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Optional;
import java.util.UUID;

import net.calmeren.sjnick.common.SJNickCommon;
import net.calmeren.sjnick.common.SJNickLoader;
import net.calmeren.sjnick.fabric.client.SJNickClient;
import net.minecraft.class_2561;
import net.minecraft.class_2574;
import net.minecraft.class_2578;
import net.minecraft.class_2579;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_5250;
import net.minecraft.class_7417;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.client.StandInClient;

/** Each job from SJNickClient started by the stand-in client, with the mixins applied by its agent. */
class SJNickClientTest {
    private static final String BOB = "faa5dca3-c3d4-354b-ae1b-dde9e5a14b3b";
    /**
     * An incoming sj_nick:send_nickname packet whose payload starts with BOB's UUID digits; the
     * tests show that it gives Bob the nickname 밥.
     */
    private static final String BOB_PACKET = "packet sj_nick:send_nickname faa5dca3c3d4354bae1bdde9e5a14b3b03426f6203ebb0a5";
    private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
    @TempDir
    static Path game;
    private static StandInClient client;

    @BeforeAll
    static void start() throws Exception {
        client = new StandInClient(game, new PrintStream(OUTPUT, true, StandardCharsets.UTF_8));
        client.start();
    }

    @BeforeEach
    void connect() {
        SJNickCommon.NICK_NAME_CACHE.clear();
        SJNickCommon.NICK_UUID_CACHE.clear();
        // The file is deleted before connecting, so that a cache file saved when an earlier test
        // disconnected is not loaded into the caches just cleared.
        game.resolve("config/sj-nick/localhost.dat").toFile().delete();
        run("connect localhost");
    }

    private static String run(String... lines) {
        for (String line : lines) {
            client.handle(line);
        }
        String text = OUTPUT.toString(StandardCharsets.UTF_8);
        OUTPUT.reset();
        return text;
    }

    @Test
    void initRegistersTheV1_20_1ListenerOnce() {
        assertTrue(SJNickLoader.INITIALIZED.get());
        assertEquals("1.20.1", SJNickLoader.MINECRAFT_VERSION.get());
        assertEquals("fabric", SJNickLoader.MOD_LOADER.get());
        // A second onInitializeClient on the loader that is already initialised is refused.
        assertThrows(IllegalStateException.class, new SJNickClient()::onInitializeClient);
    }

    @Test
    void cachesAreSavedOnLeavingAndLoadedOnJoining() {
        run(BOB_PACKET, "disconnect");
        assertTrue(new File(game.toFile(), "config/sj-nick/localhost.dat").exists());
        assertTrue(SJNickCommon.NICK_NAME_CACHE.isEmpty() && SJNickCommon.NICK_UUID_CACHE.isEmpty());
        // The port is left out of the file name, so joining localhost:25566 loads the file saved
        // for localhost and brings Bob back.
        run("connect localhost:25566");
        assertEquals("밥", SJNickCommon.NICK_UUID_CACHE.get(UUID.fromString(BOB)));
    }

    @Test
    void serversJoinedByIpAddressKeepTheirOwnCaches() {
        run("disconnect", "connect 127.0.0.1", BOB_PACKET, "disconnect", "connect 127.0.0.2");
        assertTrue(SJNickCommon.NICK_UUID_CACHE.isEmpty());
        run("disconnect", "connect 127.0.0.1");
        assertEquals("밥", SJNickCommon.NICK_UUID_CACHE.get(UUID.fromString(BOB)));
    }

    @Test
    void joiningWithoutACacheFileKeepsTheCaches() {
        // Joining when no cache file exists keeps the entry the packet gave.
        run(BOB_PACKET, "connect localhost");
        assertEquals("밥", SJNickCommon.NICK_NAME_CACHE.get("Bob"));
    }

    @Test
    void onlyALoadedPlayerRequestsItsNickname() {
        // The request payload is BOB's UUID digits without the dashes; an entity of another type
        // sends nothing.
        assertEquals("send sj_nick:request_nickname faa5dca3c3d4354bae1bdde9e5a14b3b\n", run("entity player " + BOB));
        assertEquals("", run("entity other " + BOB));
    }

    @Test
    void nicknamePacketFillsBothCaches() {
        run(BOB_PACKET);
        assertEquals("밥", SJNickCommon.NICK_NAME_CACHE.get("Bob"));
        assertEquals("밥", SJNickCommon.NICK_UUID_CACHE.get(UUID.fromString(BOB)));
    }

    @Test
    void textInputScreenSendsAValidNameOnConfirmOrEnter() {
        String out = run("packet sj_nick:send_t_i_s", "type 가나", "tick", "render");
        assertTrue(out.startsWith("screen TextInputScreen\n"));
        assertTrue(out.contains("text \"✓ 사용 가능한 닉네임입니다\" at 427,205 colour 55FF55"));
        // Clicking at 387,292 sends the typed text on sj_nick:request_t_i_s and closes the screen;
        // key 257 after typing 가 does the same.
        assertEquals("send sj_nick:request_t_i_s 06eab080eb8298\nscreen none\n", run("click 387 292"));
        assertEquals("screen TextInputScreen\nsend sj_nick:request_t_i_s 03eab080\nscreen none\n",
                run("packet sj_nick:send_t_i_s", "type 가", "tick", "key 257"));
    }

    @Test
    void textInputScreenSendsNothingForEmptyOrInvalidInputOrEscape() {
        assertEquals("screen TextInputScreen\nscreen none\n", run("packet sj_nick:send_t_i_s", "click 387 292"));
        // With the refused text abc, neither key 257 nor the click sends anything, and the screen
        // stays open, since only key 256 below prints screen none.
        String out = run("packet sj_nick:send_t_i_s", "type abc", "tick", "render", "key 257", "click 387 292");
        assertTrue(out.contains("text \"✗ 사용할 수 없는 닉네임입니다\" at 427,205 colour FF5555"));
        assertFalse(out.contains("send"));
        assertEquals("screen none\n", run("key 256"));
    }

    @Test
    void chatShowsNicknamesInPlaceOfNames() {
        run(BOB_PACKET);
        // Every occurrence of Bob in the line is replaced, not only the first.
        assertEquals("chat 밥 and 밥\n", run("chat Bob and Bob"));
    }

    @Test
    void everyKindOfContentsIsRewritten() {
        run(BOB_PACKET);
        Object[] args = {"Bob", 7};
        // method_43477 wraps the contents, and getContents gives a rewritten form for each known
        // kind: for a class_2588 the key and the String arguments change, a null method_48323
        // stays null and a non-String argument stays the same object.
        class_2588 translatable = (class_2588) class_5250.method_43477(new class_2588("Bob.key", null, args)).getContents();
        assertEquals("밥.key", translatable.method_11022());
        assertEquals(null, translatable.method_48323());
        assertEquals("밥", translatable.method_11023()[0]);
        assertSame(args[1], translatable.method_11023()[1]);
        // class_2579, class_2578 and class_2574 are compared by equality with their rewritten
        // forms, in which every name in the text fields is replaced, as in both halves of Bob.Bob.
        assertEquals(new class_2579("@p[name=밥]", Optional.empty()), class_5250.method_43477(new class_2579("@p[name=Bob]", Optional.empty())).getContents());
        assertEquals(new class_2578("밥", "kills"), class_5250.method_43477(new class_2578("Bob", "kills")).getContents());
        Object source = new Object();
        assertEquals(new class_2574("밥.밥", true, Optional.empty(), source), class_5250.method_43477(new class_2574("Bob.Bob", true, Optional.empty(), source)).getContents());
        class_7417 other = new class_7417() {};
        assertSame(other, class_5250.method_43477(other).getContents());
        // While PROCESSING is true no rewrite happens; it is set back to false so that the last
        // check and later tests see rewriting again.
        SJNickCommon.PROCESSING.set(true);
        assertEquals(new class_2585("Bob"), class_5250.method_43477(new class_2585("Bob")).getContents());
        SJNickCommon.PROCESSING.set(false);
        assertEquals(new class_2585("밥"), ((class_5250) class_2561.method_43470("Bob")).getContents());
    }

    @Test
    void voiceChatShowsTheNickname() {
        run(BOB_PACKET);
        assertEquals("voice 밥\n", run("voice Bob"));
    }
}
