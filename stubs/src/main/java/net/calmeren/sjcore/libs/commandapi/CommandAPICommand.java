package net.calmeren.sjcore.libs.commandapi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.calmeren.sjcore.libs.commandapi.arguments.Argument;
import net.calmeren.sjcore.libs.commandapi.executors.CommandArguments;
import net.calmeren.sjcore.libs.commandapi.executors.CommandExecutor;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for CommandAPI's CommandAPICommand as SJCore relocates it. Registering puts the command
 * into the stand-in server's command map; running a line checks the command's permission, then the
 * chosen subcommand's, parses the arguments and calls the executor.
 */
public class CommandAPICommand {
    private final String name;
    private final List<Argument> arguments = new ArrayList<>();
    private final Map<String, CommandAPICommand> subcommands = new LinkedHashMap<>();
    private String permission;
    private CommandExecutor executor;

    public CommandAPICommand(String name) {
        this.name = name;
    }

    public CommandAPICommand withPermission(String permission) {
        this.permission = permission;
        return this;
    }

    public CommandAPICommand withArguments(Argument... arguments) {
        this.arguments.addAll(List.of(arguments));
        return this;
    }

    public CommandAPICommand withSubcommand(CommandAPICommand subcommand) {
        subcommands.put(subcommand.name, subcommand);
        return this;
    }

    public CommandAPICommand executes(CommandExecutor executor) {
        this.executor = executor;
        return this;
    }

    public void register(JavaPlugin plugin) {
        // The plugin argument is ignored in this stub, which only puts the command into the
        // command map; CommandAPI uses the plugin's name as the namespace of the registered
        // command.
        Bukkit.getCommandMap().put(name, this::run);
    }

    private void run(CommandSender sender, String input) {
        if (permission != null && !sender.hasPermission(permission)) {
            sender.sendMessage("You do not have permission to run /" + name);
            return;
        }
        String[] words = input.split(" ", 2);
        if (!subcommands.isEmpty()) {
            CommandAPICommand subcommand = subcommands.get(words[0]);
            if (subcommand == null) {
                sender.sendMessage("Unknown subcommand of /" + name + ": " + words[0]);
            } else {
                subcommand.run(sender, words.length > 1 ? words[1] : "");
            }
            return;
        }
        Map<String, Object> values = new LinkedHashMap<>();
        String rest = input;
        for (Argument argument : arguments) {
            if (rest.isEmpty()) {
                sender.sendMessage("Missing argument <" + argument.getNodeName() + "> of /" + name);
                return;
            }
            String[] split = argument.isGreedy() ? new String[] {rest} : rest.split(" ", 2);
            rest = split.length > 1 ? split[1] : "";
            try {
                values.put(argument.getNodeName(), argument.parse(split[0]));
            } catch (IllegalArgumentException e) {
                sender.sendMessage(e.getMessage());
                return;
            }
        }
        executor.run(sender, new CommandArguments(values));
    }
}
