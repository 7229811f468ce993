/*
 * Shares the two discount-granting gossip types across every UUID held in the gossip map. A
 * reputation lookup returns the target's own gossip of all other types plus the single highest
 * discount-granting score found in any entry. Each new discount-granting gossip is also merged
 * into the entry that leads on that score.
 */
package com.dordarex.global_villager_discounts.mixin;

import com.google.common.collect.Maps;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.class_4136;
import net.minecraft.class_4139;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_4136.class)
public abstract class VillagerGossipsMixin {
    @Shadow
    private final Map<UUID, class_4136.class_4137> field_18419 = Maps.newHashMap();

    @Shadow
    protected abstract int method_19063(class_4139 type, int left, int right);

    /**
     * Injected at HEAD and always cancelled, so the original lookup never runs; the caller's
     * filter still narrows both parts of the result.
     */
    @Inject(method = "getReputationFor(Ljava/util/UUID;Ljava/util/function/Predicate;)I", at = @At("HEAD"), cancellable = true)
    private void getReputationFor(UUID target, Predicate<class_4139> gossipTypeFilter, CallbackInfoReturnable<Integer> cir) {
        // Null when the target has no entry, in which case only the global maximum is returned.
        var playerReputation = field_18419.get(target);
        int playerGossip = 0;

        // The player's own gossip, excluding the two discount-granting types
        if (playerReputation != null) {
            playerGossip = playerReputation.method_19081((gossipType) -> gossipType != class_4139.field_18427 && gossipType != class_4139.field_18426 && gossipTypeFilter.test(gossipType));
        }

        int globalPositiveGossip = 0;

        // The highest discount-granting gossip held by anyone applies to everyone
        for(var entry : field_18419.entrySet()) {
            var reputation = entry.getValue();
            var positiveGossip = reputation.method_19081((gossipType) -> (gossipType == class_4139.field_18427 || gossipType == class_4139.field_18426) && gossipTypeFilter.test(gossipType));
            // Example: entries scoring 30 and 50 give 50; with the target's other gossip at -10
            // the lookup returns 40.
            if (globalPositiveGossip < positiveGossip) {
                globalPositiveGossip = positiveGossip;
            }
        }

        // The target's own discount-granting gossip counts only through this maximum and is never
        // added on top of it.
        cir.setReturnValue(globalPositiveGossip + playerGossip);
    }

    /**
     * Runs after the original method body, so the original handling of the gossip is kept.
     */
    @Inject(method = "startGossip", at = @At("TAIL"), cancellable = false)
    private void startGossip(UUID target, class_4139 type, int value, CallbackInfo ci) {
        if (type == class_4139.field_18427 || type == class_4139.field_18426) {
            // Also add the gossip to the entry with the most discount-granting gossip
            var maxEntry = field_18419.entrySet().stream()
                    .max((e1, e2) -> {
                        // Both scores are recomputed on every comparison; an empty map yields no
                        // entry, so nothing is added.
                        var g1 = e1.getValue().method_19081((gossipType) -> gossipType == class_4139.field_18427 || gossipType == class_4139.field_18426);
                        var g2 = e2.getValue().method_19081((gossipType) -> gossipType == class_4139.field_18427 || gossipType == class_4139.field_18426);
                        return Integer.compare(g1, g2);
                    });

            // When the target's own entry is the leader, the gossip is not added a second time.
            maxEntry.filter((e) -> !e.getKey().equals(target)).ifPresent((e) -> {
                var reputation = e.getValue();
                // mergeInt stores the value if the type is absent, otherwise combines the old and
                // new values through method_19063.
                reputation.field_18420.mergeInt(type, value, (left, right) -> method_19063(type, left, right));
                reputation.method_20653(type);
                if (reputation.method_20654()) {
                    field_18419.remove(target);
                }
            });
        }
    }
}
