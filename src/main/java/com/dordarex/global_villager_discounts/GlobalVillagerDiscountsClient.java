/*
 * Fabric client entry point, loaded only in the client environment; its initializer registers
 * nothing.
 */
package com.dordarex.global_villager_discounts;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class GlobalVillagerDiscountsClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {

    }
}
