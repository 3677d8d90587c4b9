/*
 * Rewrites the name reported by Simple Voice Chat's PlayerState. Each getName result is looked up
 * in SJNickCommon.NICK_NAME_CACHE and the cached value is returned, or the original name when the
 * cache has no entry.
 */
package net.calmeren.sjnick.mixin.fabric.v1_20_1.compat.SimpleVoiceChat;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import de.maxhenkel.voicechat.voice.common.PlayerState;

import net.calmeren.sjnick.common.SJNickCommon;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = PlayerState.class, remap = false)
public class PlayerStateMixin {
    @ModifyReturnValue(method = "getName", at = @At("RETURN"))
    private String sj_nick$getName(String original) {
        return SJNickCommon.NICK_NAME_CACHE.getOrDefault(original, original);
    }
}
