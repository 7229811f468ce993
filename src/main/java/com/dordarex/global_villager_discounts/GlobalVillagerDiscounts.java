/*
 * Fabric common entry point whose initializer performs no setup.
 */
package com.dordarex.global_villager_discounts;

import net.fabricmc.api.ModInitializer;

public class GlobalVillagerDiscounts implements ModInitializer {

    @Override
    public void onInitialize() {

    }
}
