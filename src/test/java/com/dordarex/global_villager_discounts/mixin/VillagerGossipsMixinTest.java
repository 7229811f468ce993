/*
 * Fills a fresh gossip container in each test with gossips for fixed UUIDs, then checks the
 * weighted reputation sums it reports once the mixins are in place.
 */
package com.dordarex.global_villager_discounts.mixin;

import static net.minecraft.class_4139.*;
import static org.junit.Assert.assertEquals;

import java.util.UUID;
import net.fabricmc.loader.Knot;
import net.minecraft.class_4136;
import org.junit.*;

public class VillagerGossipsMixinTest {
    UUID a = new UUID(0, 1), b = new UUID(0, 2);

    @BeforeClass
    public static void launch() {
        // This has to run before any net/minecraft class loads, because the agent transformer
        // rewrites classes only as they load.
        Knot.launch();
    }

    @Test
    public void bestDiscountCountsForAll() {
        var gossips = new class_4136();
        gossips.startGossip(a, field_18427, 2);
        gossips.startGossip(b, field_18428, 5);
        // 15 is b's own 5 times weight 1 plus a's 2 times weight 5. The unknown UUID gets just
        // that 10.
        assertEquals(15, gossips.getReputationFor(b, type -> true));
        assertEquals(10, gossips.getReputationFor(new UUID(0, 3), type -> true));
        assertEquals(5, gossips.getReputationFor(b, type -> type == field_18428));
    }

    @Test
    public void discountSpreadsToTop() {
        var gossips = new class_4136();
        gossips.startGossip(a, field_18426, 5);
        gossips.startGossip(b, field_18426, 3);
        gossips.startGossip(b, field_18428, 40);
        // 8 is a's own 5 plus b's 3 of the same weight-1 type. b's 40 of the other type adds
        // nothing.
        assertEquals(8, gossips.getReputationFor(a, type -> true));
    }
}
