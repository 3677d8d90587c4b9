package net.calmeren.sjcore.libs.commandapi.executors;

import java.util.Map;

/** Stand-in for CommandAPI's CommandArguments: the parsed values by argument name. */
public record CommandArguments(Map<String, Object> values) {
    public Object get(String name) {
        return values.get(name);
    }
}
