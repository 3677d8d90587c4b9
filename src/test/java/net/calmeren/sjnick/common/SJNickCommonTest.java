/*
 * Tests SJNickCommon's static nickname caches, its nickname check, its name-to-nickname text
 * rewriting and its cache file, plus SJNickLoader's refusal of an unsupported game version. The
 * caches are static and shared by every test, so caches() resets them before each test to one UUID
 * entry and two name entries.
 */
package net.calmeren.sjnick.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SJNickCommonTest {
    private static final UUID ALICE = UUID.randomUUID();

    @BeforeEach
    void caches() {
        SJNickCommon.NICK_UUID_CACHE.clear();
        SJNickCommon.NICK_NAME_CACHE.clear();
        SJNickCommon.NICK_UUID_CACHE.put(ALICE, "앨리스");
        SJNickCommon.NICK_NAME_CACHE.put("Alice", "앨리스");
        SJNickCommon.NICK_NAME_CACHE.put("Bob", "밥");
    }

    @Test
    void isValidNicknameRefusesEachRuleAndAcceptsHangulAndDigits() {
        assertFalse(SJNickCommon.isValidNickname(null));
        assertFalse(SJNickCommon.isValidNickname(" \t"));
        // Sixteen syllables are refused, while the fifteen characters at the end of the method
        // pass, so fifteen is the longest length accepted here.
        assertFalse(SJNickCommon.isValidNickname("가".repeat(16)));
        assertFalse(SJNickCommon.isValidNickname("홍 길동"));
        assertFalse(SJNickCommon.isValidNickname("홍길동a"));
        assertFalse(SJNickCommon.isValidNickname("홍길동!"));
        // This is plain Hangul, but 앨리스 is already a nickname in both caches set by caches().
        assertFalse(SJNickCommon.isValidNickname("앨리스"));
        assertTrue(SJNickCommon.isValidNickname("가".repeat(13) + "12"));
    }

    @Test
    void processReplacesNamesWithNicknamesAndBack() {
        assertEquals("앨리스 hugs 밥", SJNickCommon.process("Alice hugs Bob"));
        // The true flag turns the rewrite around, from nicknames back to names.
        assertEquals("Alice hugs Bob", SJNickCommon.process("앨리스 hugs 밥", true));
    }

    @Test
    void cacheFileRoundTripEmptiesThenRestoresTheCaches(@TempDir File dir) {
        // The sj-nick folder does not exist yet, so the round trip also shows that saving creates
        // it.
        File file = new File(dir, "sj-nick/host.dat");
        SJNickCommon.saveNicknameCache(file);
        // Saving also clears both caches, so the load below is what puts the entries back.
        assertTrue(SJNickCommon.NICK_NAME_CACHE.isEmpty() && SJNickCommon.NICK_UUID_CACHE.isEmpty());
        SJNickCommon.loadNicknameCache(file);
        assertEquals("앨리스", SJNickCommon.NICK_UUID_CACHE.get(ALICE));
        assertEquals("밥", SJNickCommon.NICK_NAME_CACHE.get("Bob"));
    }

    @Test
    void missingOrRefusedCacheFileKeepsTheCaches(@TempDir File dir) throws Exception {
        SJNickCommon.loadNicknameCache(new File(dir, "missing.dat"));
        File refused = new File(dir, "refused.dat");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(refused))) {
            // A serialized ArrayList gives a file that holds an object of a different type from
            // the caches.
            out.writeObject(new ArrayList<>());
        }
        SJNickCommon.loadNicknameCache(refused);
        // Neither load changes the caches: the two name entries and Alice's UUID entry are still
        // there.
        assertEquals(2, SJNickCommon.NICK_NAME_CACHE.size());
        assertEquals("앨리스", SJNickCommon.NICK_UUID_CACHE.get(ALICE));
    }

    @Test
    void initWithAnUnsupportedVersionThrowsAndStaysUninitialised() {
        SJNickLoader.MOD_LOADER.set("fabric");
        SJNickLoader.MINECRAFT_VERSION.set("1.8.9");
        assertThrows(RuntimeException.class, SJNickLoader::init);
        assertFalse(SJNickLoader.INITIALIZED.get());
    }
}
