// Stand-in for Minecraft (the game), which can't be had here; in Mojang's names.
package net.minecraft.client.multiplayer;

/** A server entry: the address the client joined. */
public class ServerData {
    public final String ip;

    public ServerData(String ip) {
        this.ip = ip;
    }
}
