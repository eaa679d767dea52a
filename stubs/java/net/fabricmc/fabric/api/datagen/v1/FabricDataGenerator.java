// Stand-in for Fabric API (the mod loader's API modules), which can't be had here.
package net.fabricmc.fabric.api.datagen.v1;

public class FabricDataGenerator {
}
