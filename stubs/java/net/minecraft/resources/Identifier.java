// Stand-in for Minecraft (the game), which can't be had here; in Mojang's names.
package net.minecraft.resources;

/** A namespaced id, "namespace:path"; the namespace defaults to "minecraft". */
public record Identifier(String namespace, String path) {
    public static Identifier parse(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? withDefaultNamespace(id) : new Identifier(id.substring(0, colon), id.substring(colon + 1));
    }

    public static Identifier withDefaultNamespace(String path) {
        return new Identifier("minecraft", path);
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
