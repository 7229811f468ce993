// Stand-in for Minecraft's villager gossips.
package net.minecraft;

import it.unimi.dsi.fastutil.objects.*;
import java.util.*;
import java.util.function.Predicate;

public class class_4136 {
    private final Map<UUID, class_4137> field_18419 = new HashMap<>();

    public int getReputationFor(UUID target, Predicate<class_4139> filter) {
        return field_18419.getOrDefault(target, new class_4137()).method_19081(filter);
    }

    public void startGossip(UUID target, class_4139 type, int value) {
        var reputation = field_18419.computeIfAbsent(target, key -> new class_4137());
        reputation.field_18420.mergeInt(type, value, (left, right) -> method_19063(type, left, right));
        reputation.method_20653(type);
        if (reputation.method_20654()) {
            field_18419.remove(target);
        }
    }

    /**
     * Values are simply added here, with no cap at the gossip type's maximum, unlike Minecraft,
     * which limits the merged value.
     */
    protected int method_19063(class_4139 type, int left, int right) {
        return left + right;
    }

    public static class class_4137 {
        public final Object2IntMap<class_4139> field_18420 = new Object2IntOpenHashMap<>();

        public int method_19081(Predicate<class_4139> filter) {
            return field_18420.object2IntEntrySet().stream().filter(e -> filter.test(e.getKey()))
                    .mapToInt(e -> e.getIntValue() * e.getKey().weight).sum();
        }

        public void method_20653(class_4139 type) {
            if (field_18420.getInt(type) <= 0) {
                field_18420.removeInt(type);
            }
        }

        public boolean method_20654() {
            return field_18420.isEmpty();
        }
    }
}
