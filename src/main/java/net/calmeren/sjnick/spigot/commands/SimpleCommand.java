/*
 * Registers the /sjnick command with CommandAPI: set gives a target player a nickname, remove
 * clears it, and reload calls the config's reload(true). Each subcommand has its own permission
 * node in addition to the parent's sj.nick.sjnick. Changes go to SimpleConfig through SJNick's
 * static getter, so register must run after SJNick has assigned it.
 */
package net.calmeren.sjnick.spigot.commands;

import net.calmeren.sjcore.common.manager.CommandManager;
import net.calmeren.sjcore.libs.commandapi.CommandAPI;
import net.calmeren.sjcore.libs.commandapi.CommandAPICommand;
import net.calmeren.sjcore.libs.commandapi.arguments.GreedyStringArgument;
import net.calmeren.sjcore.libs.commandapi.arguments.PlayerArgument;
import net.calmeren.sjnick.common.SJNickCommon;
import net.calmeren.sjnick.spigot.SJNick;
import net.calmeren.sjnick.spigot.configs.SimpleConfig;

import org.bukkit.entity.Player;

public class SimpleCommand implements CommandManager {
    /**
     * Shared by register and unRegister; changing it renames both the command and what unRegister
     * removes.
     */
    private static final String COMMAND_BODY = "sjnick";
    private final SJNick plugin;

    public SimpleCommand(SJNick plugin) {
        this.plugin = plugin;
    }

    @Override
    public void register() {
        // ====== [ 커맨드 미리 빌드 ] ======
        CommandAPICommand COMMAND_MAIN = new CommandAPICommand(COMMAND_BODY)
                .withPermission("sj.nick.sjnick");

        // nickname 서브 커맨드
        CommandAPICommand SUB_NICKNAME_SET = new CommandAPICommand("set")
                .withPermission("sj.nick.set")
                .withArguments(new PlayerArgument("target"))
                .withArguments(new GreedyStringArgument("name"));
        CommandAPICommand SUB_NICKNAME_REMOVE = new CommandAPICommand("remove")
                .withPermission("sj.nick.remove")
                .withArguments(new PlayerArgument("target"));

        // reload 서브 커맨드
        CommandAPICommand SUB_RELOAD = new CommandAPICommand("reload").withPermission("sj.nick.reload");

        // ====== [ 커맨드 실행 ] ======
        COMMAND_MAIN
                // 닉네임
                .withSubcommand(SUB_NICKNAME_SET
                        .executes((commandSender, commandArguments) -> {
                            Player target = (Player) commandArguments.get("target");
                            // name comes from a GreedyStringArgument, which takes the rest of the
                            // input, so it may contain spaces. Whether such a name is accepted is
                            // left to SJNickCommon.isValidNickname.
                            String name = (String) commandArguments.get("name");
                            // Returns silently if either argument is missing, with no message to
                            // the sender.
                            if (target == null || name == null) return;

                            // 이름 검사
                            if (!SJNickCommon.isValidNickname(name)) {
                                // A rejected name stops here before any config write; the §c code
                                // colors the message red.
                                commandSender.sendMessage(SimpleConfig.getPrefix() + "§c변경 실패 | 허용되지 않는 닉네임입니다. (영문, 특수문자, 16자 이상 불가)");
                                return;
                            }

                            // The success message goes out before saveNickname is called.
                            commandSender.sendMessage(SimpleConfig.getPrefix() + "§a변경 성공 | 대상: " + target.getName() + ", 새 닉네임: " + name);
                            SJNick.getConfigManager().saveNickname(target, name);
                        })
                )
                .withSubcommand(SUB_NICKNAME_REMOVE
                        .executes((commandSender, commandArguments) -> {
                            Player target = (Player) commandArguments.get("target");
                            if (target == null) return;

                            // The removal is reported without checking whether the target had a
                            // nickname.
                            commandSender.sendMessage(SimpleConfig.getPrefix() + "§e제거 완료 | 대상: " + target.getName());
                            SJNick.getConfigManager().removeNickname(target);
                        })
                )
                // 리로드
                .withSubcommand(SUB_RELOAD
                        .executes((commandSender, commandArguments) -> {
                            // Passes true here, while onEnable passes false; the success message
                            // is sent after the reload returns.
                            SJNick.getConfigManager().reload(true);
                            commandSender.sendMessage(SimpleConfig.getPrefix() + "§a리로드 성공!");
                        })
                )
                .register(plugin);
    }

    @Override
    public void unRegister() {
        CommandAPI.unregister(COMMAND_BODY);
    }

    /**
     * Both identifiers are fixed constants, returned whatever server the plugin runs on.
     */
    public String MinecraftPlatform() {
        return "spigot";
    }

    public String MinecraftVersion() {
        return "1.16.5";
    }
}
