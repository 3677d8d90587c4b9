package net.calmeren.sjnick.spigot.game;

import java.util.UUID;

import net.calmeren.sjnick.spigot.SJNick;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class NickNameUtil {

    public static void update(Player player)
    {
        for (Player target: Bukkit.getOnlinePlayers())
        {
            UUID playerUUID = player.getUniqueId();
            UUID targetUUID = target.getUniqueId();
            SJNick.getPacketSender().sendNickname(target, playerUUID);
            SJNick.getPacketSender().sendNickname(player, targetUUID);
        }
    }

    public static void updateAll()
    {
        for (Player player: Bukkit.getOnlinePlayers())
            for (Player target: Bukkit.getOnlinePlayers())
            {
                UUID targetUUID = target.getUniqueId();
                SJNick.getPacketSender().sendNickname(player, targetUUID);
         }

    }
}
