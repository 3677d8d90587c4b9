/*
 * Sends nickname packets through the plugin's packet sender. update exchanges one player's entry
 * with each online player in both directions. updateAll sends every online player the entry of
 * every online player, including their own.
 */
package net.calmeren.sjnick.spigot.game;

import net.calmeren.sjnick.spigot.SJNick;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class NickNameUtil {

    public static void update(Player player)
    {
        for (Player target: Bukkit.getOnlinePlayers())
        {
            // The loop includes the player itself, so that player receives its own entry, once on
            // each line.
            SJNick.getPacketSender().sendNickname(target, player.getUniqueId());
            SJNick.getPacketSender().sendNickname(player, target.getUniqueId());
        }
    }

    public static void updateAll()
    {
        for (Player player: Bukkit.getOnlinePlayers())
            for (Player target: Bukkit.getOnlinePlayers())
            {
                SJNick.getPacketSender().sendNickname(player, target.getUniqueId());
         }

    }
}
