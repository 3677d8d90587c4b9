package net.calmeren.sjcore.libs.commandapi.arguments;

import org.bukkit.Bukkit;

/** Stand-in for CommandAPI's PlayerArgument: the online player named by one word. */
public class PlayerArgument extends Argument {
    public PlayerArgument(String nodeName) {
        super(nodeName);
    }

    @Override
    public Object parse(String input) {
        return Bukkit.getOnlinePlayers().stream().filter(player -> player.getName().equalsIgnoreCase(input)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No player was found: " + input));
    }
}
