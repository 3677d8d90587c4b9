/*
 * Bukkit listener that, once it is registered, schedules a nickname exchange for each joining
 * player. The exchange runs through NickNameUtil.update after a one-second delay.
 */
package net.calmeren.sjnick.spigot.listener;

import java.util.concurrent.TimeUnit;

import net.calmeren.sjcore.common.manager.EventManager;
import net.calmeren.sjcore.common.util.SJScheduler;
import net.calmeren.sjnick.spigot.SJNick;
import net.calmeren.sjnick.spigot.game.NickNameUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerListener implements EventManager, Listener {

    private final SJNick plugin;
    public PlayerListener(SJNick plugin)
    {
        this.plugin = plugin;
    }

    @Override
    public void register() {
        // Nothing below runs until this is called, because events reach only registered listeners.
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    public void unRegister() {
        // unregisterAll(this) detaches every handler of this listener from all events.
        HandlerList.unregisterAll(this);
    }

    /**
     * Fixed platform and version strings that this class reports through EventManager.
     */
    public String MinecraftPlatform() {
        return "spigot";
    }

    public String MinecraftVersion() {
        return "1.16.5";
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // The player is captured by the lambda and used when the delayed task runs, not at join
        // time.
        Player player = event.getPlayer();

        // 플레이어가 서버에 접속하면 1초 뒤 해당 플레이어와 모든 플레이어의 닉네임을 서로 보낸다.
        SJScheduler.runTask(1L, TimeUnit.SECONDS, () -> NickNameUtil.update(player));
    }
}
