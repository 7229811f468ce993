// Stand-in for Minecraft's gossip types.
package net.minecraft;

public enum class_4139 {
    field_18427(5), field_18426(1), field_18428(1);

    final int weight;

    class_4139(int weight) {
        this.weight = weight;
    }
}
