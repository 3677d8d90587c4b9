package net.calmeren.sjcore.libs.commandapi.executors;

import org.bukkit.command.CommandSender;

/** Stand-in for CommandAPI's CommandExecutor: what a command runs with its parsed arguments. */
public interface CommandExecutor {
    void run(CommandSender sender, CommandArguments args);
}
