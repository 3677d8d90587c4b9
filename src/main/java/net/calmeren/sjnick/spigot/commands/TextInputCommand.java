/*
 * Registers the /닉네임 command, which asks the packet sender to open the text input screen for the
 * player who ran it. The command has no permission node. Instead the config's allow-change-self
 * flag decides whether the screen is sent.
 */
package net.calmeren.sjnick.spigot.commands;

import net.calmeren.sjcore.common.manager.CommandManager;
import net.calmeren.sjcore.libs.commandapi.CommandAPI;
import net.calmeren.sjcore.libs.commandapi.CommandAPICommand;
import net.calmeren.sjnick.spigot.SJNick;
import net.calmeren.sjnick.spigot.configs.SimpleConfig;

import org.bukkit.entity.Player;

public class TextInputCommand implements CommandManager {
    private static final String COMMAND_BODY = "닉네임";
    private final SJNick plugin;

    public TextInputCommand(SJNick plugin) {
        this.plugin = plugin;
    }

    @Override
    public void register() {
        // ====== [ 커맨드 미리 빌드 ] ======
        CommandAPICommand COMMAND_MAIN = new CommandAPICommand(COMMAND_BODY);

        // ====== [ 커맨드 실행 ] ======
        COMMAND_MAIN
                .executes((commandSender, commandArguments) -> {
                    // Console and other non-player senders get an error message instead.
                    if (commandSender instanceof Player player) {
                        // The flag is read on every run, so a config reload takes effect without
                        // registering the command again; a missing key counts as true.
                        if (SJNick.getConfigManager().getConfig().getBoolean("allow-change-self", true)) {
                            // 텍스트 입력 화면 열기
                            SJNick.getPacketSender().sendTextInputScreen(player);
                        } else {
                            commandSender.sendMessage(SimpleConfig.getPrefix() + "§c현재 닉네임을 변경할 수 없습니다.");
                        }
                    } else {
                        commandSender.sendMessage(SimpleConfig.getPrefix() + "§c이 명령어는 플레이어만 입력할 수 있습니다!");
                    }
                })
                .register(plugin);
    }

    @Override
    public void unRegister() {
        // Removes the command by the same name that register used.
        CommandAPI.unregister(COMMAND_BODY);
    }

    public String MinecraftPlatform() {
        return "spigot";
    }

    public String MinecraftVersion() {
        return "1.16.5";
    }
}
