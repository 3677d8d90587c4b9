/*
 * Stores each player's nickname in the plugin config under "nicknames.<uuid>" and copies the
 * entries into two shared caches in SJNickCommon, one keyed by UUID and one by account name.
 * Saving or removing a nickname writes the config to disk, rebuilds both caches through reload,
 * and then has NickNameUtil push that player's entry to everyone online. getNickname checks the
 * caches first, then the config, and falls back to the account name. The static CONFIG is assigned
 * only in reload, so reload has to run before any other method reads it.
 */
package net.calmeren.sjnick.spigot.configs;

import java.util.Set;
import java.util.UUID;

import net.calmeren.sjnick.common.SJNickCommon;
import net.calmeren.sjnick.spigot.SJNick;
import net.calmeren.sjnick.spigot.game.NickNameUtil;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class SimpleConfig {

    /**
     * Shared by all instances and stays null until the first reload assigns it.
     */
    private static FileConfiguration CONFIG;
    private final SJNick plugin;
    /**
     * The § codes are Minecraft chat colour codes, and the message text follows them.
     */
    private final static String prefix = "§b[ §fSJ-Nick §b] §f:: §r";

    public SimpleConfig(SJNick plugin) {
        this.plugin = plugin;
    }

    public void saveNickname(Player player, String name) {
        // 서버에 적합한 이름인지 검증
        if(!SJNickCommon.isValidNickname(name)) {
            player.sendMessage(prefix + "§c허용되지 않는 닉네임입니다. (영문, 특수문자, 16자 이상 불가)");
            return;
        }

        // 설정파일에 닉네임 저장
        UUID uuid = player.getUniqueId();
        // The path is built as "nicknames." plus the UUID text; getNickname and reload read the
        // same path back.
        CONFIG.set(String.join(".", "nicknames", uuid.toString()), name);
        // The config is saved before reload because reloadConfig re-reads the file from disk,
        // which would otherwise discard the value just set.
        plugin.saveConfig();
        // 데이터를 가져와서
        reload(false);
        // 해당 정보를 동기화 시킴.
        NickNameUtil.update(player);

        // 닉네임이 변경됨을 알린다.
        player.sendMessage(prefix + "§e닉네임이 §f" + name + "§e(으)로 변경 되었습니다.");
    }


    public void removeNickname(Player player) {
        // 설정파일에서 닉네임 제거
        UUID uuid = player.getUniqueId();
        // Setting a path to null removes the key, so after reload this player has no cache entry
        // and appears under the account name.
        CONFIG.set(String.join(".", "nicknames", uuid.toString()), null);
        plugin.saveConfig();
        // 데이터를 가져와서
        reload(false);
        // 해당 정보를 동기화 시킴.
        NickNameUtil.update(player);

        player.sendMessage(prefix + "§e닉네임이 제거 되었습니다.");



    }

    /**
     * Returns the UUID cache entry if there is one, then the name cache entry, and only then reads
     * the config.
     */
    public String getNickname(Player player) {
        UUID uuid = player.getUniqueId();

        // 캐시 유무 확인
        if (SJNickCommon.NICK_UUID_CACHE.containsKey(uuid)) {
            return SJNickCommon.NICK_UUID_CACHE.get(uuid);
        }

        if (SJNickCommon.NICK_NAME_CACHE.containsKey(player.getName())) {
            return SJNickCommon.NICK_NAME_CACHE.get(player.getName());
        }

        // If no nickname is stored, the account name is the default, so a player without a
        // nickname resolves to their own name.
        String nickname = CONFIG.getString(String.join(".", "nicknames", uuid.toString()), player.getName());

        // Both caches are filled so that the next call for this player returns early without
        // reading the config.
        SJNickCommon.NICK_NAME_CACHE.put(player.getName(), nickname);
        SJNickCommon.NICK_UUID_CACHE.put(uuid, nickname);

        return nickname;
    }

    /**
     * Pass true to resend every online pair; the save and remove paths pass false because they
     * update one player afterwards.
     */
    public void reload(boolean shouldUpdateNicknames) {
        // saveDefaultConfig writes the bundled default only when no config file exists, so
        // reloadConfig always has a file to read.
        plugin.saveDefaultConfig();
        plugin.reloadConfig();
        CONFIG = plugin.getConfig();

        // 닉네임 설정부분 가져오기
        ConfigurationSection section = CONFIG.getConfigurationSection("nicknames");

        // 닉네임 정보 초기화
        SJNickCommon.NICK_NAME_CACHE.clear();
        // Both caches are emptied before they are refilled, so entries deleted from the file do
        // not survive a reload.
        SJNickCommon.NICK_UUID_CACHE.clear();

        // A missing section counts as empty, so removed nicknames are dropped too.
        for (String uuidString : section == null ? Set.<String>of() : section.getKeys(false)) { // false 매개변수를 추가하여 하위 키들만 반환
            try {
                UUID uuid = UUID.fromString(uuidString);
                // getName can be null for a UUID the server has never seen; such entries are
                // skipped with a warning and stay out of both caches.
                OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(uuid);
                String playerName = offlinePlayer.getName();
                String nickname = CONFIG.getString(String.join(".", "nicknames", uuid.toString()));

                if (playerName != null && nickname != null) {
                    SJNickCommon.NICK_UUID_CACHE.put(uuid, nickname);
                    SJNickCommon.NICK_NAME_CACHE.put(playerName, nickname);
                    plugin.getLogger().info("닉네임 리로드중. 플레이어: " + playerName + ", 닉네임: " + nickname);
                } else {
                    plugin.getLogger().warning("플레이어 이름이 올바르지 않습니다. 무시하고 진행합니다.");
                }
            } catch (IllegalArgumentException e) {
                // UUID.fromString throws IllegalArgumentException for a malformed key; that key is
                // skipped and the loop continues.
                plugin.getLogger().warning("올바르지 않은 UUID를 발견했습니다. 무시하고 진행합니다.");
            }
        }

        // 만약 닉네임 업데이트를 해야하는 경우라면? 처리.
        if (shouldUpdateNicknames) {
            NickNameUtil.updateAll();
        }
    }


    /**
     * Returns the shared config, which is null until reload has run once.
     */
    public FileConfiguration getConfig() {
        return CONFIG;
    }

    public static String getPrefix() {
        return prefix;
    }
}
