/*
 * Intercepts the static create factory of class_5250 so that contents built while
 * SJNickCommon.PROCESSING is false first have their strings run through SJNickCommon.process.
 * Literal, translatable, selector, score and nbt contents are rebuilt with processed strings, and
 * any other contents are kept as they are. In both cases the component from
 * class_5250.method_43477 replaces create's own result. The flag is raised around this work so
 * that a create call made while it is true runs untouched.
 */
package net.calmeren.sjnick.mixin.fabric.v1_20_1;

import net.minecraft.class_2574;
import net.minecraft.class_2578;
import net.minecraft.class_2579;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_5250;
import net.minecraft.class_7417;
import net.calmeren.sjnick.common.SJNickCommon;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_5250.class)
public class MutableComponentMixin {
    @Inject(method = "create", at = @At("HEAD"), cancellable = true)
    private static void sj_nick$create(class_7417 componentContents, CallbackInfoReturnable<class_5250> cir) {
        // When the flag is already true the handler returns without setting a value, so the
        // original create body runs and a nested call during processing is not rewritten again.
        if (!SJNickCommon.PROCESSING.get()) {
            SJNickCommon.PROCESSING.set(true);

            class_7417 replacement = null;

            if (componentContents instanceof class_2585 literal) {
                String text = SJNickCommon.process(literal.comp_737());
                replacement = new class_2585(text);
            } else if (componentContents instanceof class_2588 translatable) {
                String key = SJNickCommon.process(translatable.method_11022());
                String fallback = SJNickCommon.process(translatable.method_48323());

                // Only String arguments are processed; any other argument is copied by reference.
                // For example, args {"abc", 5} become {process("abc"), 5}.
                Object[] args = translatable.method_11023();
                Object[] newArgs = new Object[args.length];

                for (int i = 0; i < args.length; i++) {
                    Object arg = args[i];

                    if (arg instanceof String string) {
                        newArgs[i] = SJNickCommon.process(string);
                    } else {
                        newArgs[i] = arg;
                    }
                }

                replacement = new class_2588(key, fallback, newArgs);
            } else if (componentContents instanceof class_2579 selector) {
                String pattern = SJNickCommon.process(selector.method_10932());
                replacement = new class_2579(pattern, selector.method_36339());
            } else if (componentContents instanceof class_2578 score) {
                String name = SJNickCommon.process(score.method_10930());
                replacement = new class_2578(name, score.method_10928());
            } else if (componentContents instanceof class_2574 nbt) {
                String nbtPath = SJNickCommon.process(nbt.method_10920());
                replacement = new class_2574(nbtPath, nbt.method_10921(), nbt.method_43484(), nbt.method_43485());
            } else {
                // Contents of other types are kept but still wrapped through method_43477, so
                // every call made while the flag is false takes the replaced return path.
                replacement = componentContents;
            }

            // Setting the return value on this cancellable injection skips the rest of create and
            // returns this component instead.
            cir.setReturnValue(class_5250.method_43477(replacement));

            // The flag is cleared only after the return value is set, so anything run by process
            // or by the constructors above sees it as true.
            SJNickCommon.PROCESSING.set(false);
        }
    }
}
