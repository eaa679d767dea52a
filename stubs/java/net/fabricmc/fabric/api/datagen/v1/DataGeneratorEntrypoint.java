// Stand-in for Fabric API (the mod loader's API modules), which can't be had here.
package net.fabricmc.fabric.api.datagen.v1;

/** A mod's "fabric-datagen" entrypoint; only a data generation run calls it, never the game. */
public interface DataGeneratorEntrypoint {
    void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator);
}
