/*
 * Holds the client's nickname state in two shared concurrent maps, one from player name to
 * nickname and one from UUID to nickname, along with the operations on them. loadNicknameCache
 * replaces both maps from a file, and saveNicknameCache writes them out and then empties them, so
 * one load and one save bracket a session's entries. process swaps player names for nicknames in a
 * string, or nicknames back to names when reverse is true, and reads only the name map.
 * isValidNickname checks a candidate against length, character rules and both maps.
 */
package net.calmeren.sjnick.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import net.calmeren.sjcore.libs.google.common.collect.Lists;

public class SJNickCommon {
    public static final HashSet<Character> STOP_CHAR = new HashSet<>(Lists.charactersOf(" \t"));
    public static final ConcurrentHashMap<UUID, String> NICK_UUID_CACHE = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, String> NICK_NAME_CACHE = new ConcurrentHashMap<>();
    /**
     * Accepts ASCII letters, digits, underscore, precomposed Hangul syllables and whitespace;
     * because of the * it also accepts an empty string, which isValidNickname rejects earlier.
     */
    public static final Pattern NICKNAME_PATTERN = Pattern.compile("^[a-zA-Z0-9_\\uAC00-\\uD7A3\\s]*$");
    public static final AtomicBoolean PROCESSING = new AtomicBoolean(false);
    public static final AtomicReference<File> CACHE_FILE = new AtomicReference<>(null);
    /**
     * Only ConcurrentHashMap and its lock classes, UUID and String may be deserialized, and the
     * trailing !* rejects every other class, so a file holding anything else makes readObject
     * throw.
     */
    private static final ObjectInputFilter CACHE_FILTER = ObjectInputFilter.Config.createFilter(
            "java.util.concurrent.ConcurrentHashMap*;java.util.concurrent.locks.*;java.util.UUID;java.lang.String;!*");

    public static void saveNicknameCache(File file) {
        File parentDir = file.getParentFile();

        if (parentDir != null && !parentDir.exists()) {
            parentDir.mkdirs();
        }

        try (FileOutputStream fos = new FileOutputStream(file);
             ObjectOutputStream oos = new ObjectOutputStream(fos)) {

            // The UUID map is written first and loadNicknameCache reads it first, so both methods
            // must keep this order.
            oos.writeObject(NICK_UUID_CACHE);
            oos.writeObject(NICK_NAME_CACHE);
            oos.flush();

            // Clearing happens only after both maps were written without an exception; on a failed
            // write the maps keep their entries.
            NICK_UUID_CACHE.clear();
            NICK_NAME_CACHE.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadNicknameCache(File file) {
        // A missing file leaves both maps exactly as they are.
        if (!file.exists()) {
            return;
        }

        try (FileInputStream fis = new FileInputStream(file);
             ObjectInputStream ois = new ObjectInputStream(fis)) {
            ois.setObjectInputFilter(CACHE_FILTER);

            ConcurrentHashMap<UUID, String> loadedUuidCache = (ConcurrentHashMap<UUID, String>) ois.readObject();
            ConcurrentHashMap<String, String> loadedNameCache = (ConcurrentHashMap<String, String>) ois.readObject();

            // Both maps are read before anything is cleared, so a failure on the second read
            // leaves the current contents untouched.
            NICK_NAME_CACHE.clear();
            NICK_UUID_CACHE.clear();
            NICK_UUID_CACHE.putAll(loadedUuidCache);
            NICK_NAME_CACHE.putAll(loadedNameCache);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: "홍길동" is 3 characters long, has no space and no ASCII letter, and if it is in
     * neither map the pattern accepts it; "abc" fails at the ASCII-letter check.
     */
    public static boolean isValidNickname(String nickname) {
        if (nickname == null || nickname.trim().isEmpty()) {
            return false;
        }

        // Anything of length 16 or more is refused, so 15 characters is the maximum.
        if (nickname.length() >= 16) {
            return false;
        }

        if (nickname.contains(" ")) {
            return false;
        }

        // A single ASCII letter anywhere rejects the name, even though NICKNAME_PATTERN would
        // allow it.
        if (nickname.matches(".*[a-zA-Z].*")) {
            return false;
        }

        // contains() checks the map values, i.e. nicknames already in use
        if (NICK_UUID_CACHE.contains(nickname) || NICK_NAME_CACHE.contains(nickname) || NICK_NAME_CACHE.containsKey(nickname)) {
            return false;
        }

        return NICKNAME_PATTERN.matcher(nickname).matches();
    }

    public static String process(String string) {
        return process(string, false);
    }
    public static String process(String string, boolean reverse) {
        if (reverse) {
            return processReverse(string);
        } else {
            return processOn(string);
        }
    }

    /**
     * Each player-name key is replaced by its nickname in map iteration order, and each
     * replacement works on the result of the ones before it. Example: with {"Steve"→"철수"}, "Steve
     * joined" becomes "철수 joined".
     */
    private static String processOn(String string) {
        if (string == null || string.isEmpty()) return string;
        String result = string;

        for (Map.Entry<String, String> entry : NICK_NAME_CACHE.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (result.contains(key)) {
                result = result.replace(key, value);
            }
        }

        return result;
    }

    // Replaces nicknames back with the original player names
    private static String processReverse(String string) {
        if (string == null || string.isEmpty()) return string;
        String result = string;

        // Example: with {"Steve"→"철수"}, "철수 left" becomes "Steve left"; entries are applied in
        // sequence just as in processOn.
        for (Map.Entry<String, String> entry : NICK_NAME_CACHE.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (result.contains(value)) {
                result = result.replace(value, key);
            }
        }

        return result;
    }
}
