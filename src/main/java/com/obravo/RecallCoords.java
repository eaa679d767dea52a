/*
 * Turns the mod's client start-up into a set of listeners that share one coordinate manager and
 * one death manager. Chat messages go to the chat handler first, and it can swallow them. Two
 * end-of-tick handlers run every client tick: one tracks which world and dimension the player is
 * in and moves both managers to that session; the other posts a one-time clickable help hint. The
 * same manager instances also back the /rc command tree and a death event handler, and a
 * biome-naming helper turns registry keys into display names for death records.
 */
package com.obravo;

import com.obravo.client.ChatCommandHandler;
import com.obravo.client.ClientCoordinateManager;
import com.obravo.client.ClientDeathManager;
import com.obravo.command.RecallCommand;
import com.obravo.event.DeathEventHandler;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.storage.LevelResource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecallCoords implements ClientModInitializer {

    public static final String MOD_ID = "recall-coords";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Static so the nested tick handlers and the static getters reach the same instances; all
     * three stay null until onInitializeClient runs.
     */
    private static ClientCoordinateManager clientCoordinateManager;
    private static ClientDeathManager clientDeathManager;
    private static ChatCommandHandler chatCommandHandler;

    @Override
    public void onInitializeClient() {
        LOGGER.info("Initializing Recall Coords client-side mod...");

        // Initialize client-side data managers
        clientCoordinateManager = new ClientCoordinateManager();
        clientDeathManager = new ClientDeathManager();
        // The chat handler gets the same manager objects the tick handler updates, so a world
        // change seen on a tick also changes what .rc commands read and write.
        chatCommandHandler = new ChatCommandHandler(clientCoordinateManager, clientDeathManager);

        // Register chat message listener for .rc commands
        ClientSendMessageEvents.ALLOW_CHAT.register(message -> {
            // Returning false keeps the message from being sent
            return !chatCommandHandler.handleChatMessage(message);
        });

        // Register world change detection
        ClientTickEvents.END_CLIENT_TICK.register(new WorldChangeHandler());

        // Register startup message
        ClientTickEvents.END_CLIENT_TICK.register(new StartupMessageHandler());

        // The /rc command tree and server-side death records, in worlds the client hosts, on the
        // same managers as the .rc commands
        CommandRegistrationCallback.EVENT.register(new RecallCommand(clientCoordinateManager, clientDeathManager)::register);
        new DeathEventHandler(clientDeathManager).register();

        LOGGER.info("Recall Coords client-side mod initialized successfully!");
        LOGGER.info("Use .rc commands in chat (works on any server!)");
    }

    /**
     * Handles world change detection and death tracking for client-side
     */
    private static class WorldChangeHandler implements ClientTickEvents.EndTick {
        /**
         * Starts as null, so the first tick that has a player and a level never equals it and
         * always opens a session.
         */
        private String lastWorldIdentifier = null;

        @Override
        public void onEndTick(Minecraft client) {
            // On the title screen or while a world loads there is no player or level, so neither
            // session tracking nor death checks run.
            if (client.player == null || client.level == null) {
                return;
            }

            String currentWorldIdentifier = getCurrentWorldIdentifier(client);

            // Check if world changed
            if (!currentWorldIdentifier.equals(lastWorldIdentifier)) {
                // Both managers move to the new session together; a dimension change counts as a
                // world change because the dimension is part of the identifier.
                lastWorldIdentifier = currentWorldIdentifier;
                LOGGER.info("World changed to: {}", currentWorldIdentifier);
                clientCoordinateManager.setWorldSession(currentWorldIdentifier);
                clientDeathManager.setWorldSession(currentWorldIdentifier);
            }

            // Check for player death
            if (client.player.isDeadOrDying()) {
                // isDeadOrDying stays true for every tick until respawn, so one death leads to a
                // recordDeathLocation call on each of those ticks, each with the position on that
                // tick.
                String biomeName = getBiomeName(client, client.player.blockPosition());
                if (biomeName != null) {
                    clientDeathManager.recordDeathLocation(client.player.blockPosition(), biomeName);
                }
            }
        }

        /**
         * Builds either "singleplayer:<dimension>:<path hash>" or "<server address>:<dimension>",
         * e.g. "unknown:minecraft:overworld" when no server entry is present.
         */
        private String getCurrentWorldIdentifier(Minecraft client) {
            String dimension = client.level.dimension().identifier().toString();

            if (client.hasSingleplayerServer() && client.getSingleplayerServer() != null) {
                try {
                    String worldPath = client.getSingleplayerServer().getWorldPath(LevelResource.ROOT).toString();
                    // The world folder path is reduced to its String hashCode, so two saves with
                    // the same dimension still get different identifiers; two paths with the same
                    // hash would share one.
                    return "singleplayer:" + dimension + ":" + worldPath.hashCode();
                } catch (Exception e) {
                    // On failure the method falls through to the multiplayer form, so an
                    // integrated-server world then gets an address-based identifier.
                    LOGGER.warn("Could not get world path for change detection");
                }
            }

            // A connection with no server entry gets this placeholder, so every such world shares
            // one identifier per dimension.
            String serverAddress = "unknown";
            if (client.getCurrentServer() != null) {
                serverAddress = client.getCurrentServer().ip;
            }

            return serverAddress + ":" + dimension;
        }
    }

    /**
     * Displays startup message when player joins
     */
    private static class StartupMessageHandler implements ClientTickEvents.EndTick {
        /**
         * Never reset, so the hint shows once per client run, on the first tick that has a player
         * and a level, not once per world joined.
         */
        private boolean messageShown = false;

        @Override
        public void onEndTick(Minecraft client) {
            if (!messageShown && client.player != null && client.level != null) {
                // Legacy § colour codes inside the literals set the colours; the middle part only
                // suggests ".rc help" into the chat box when clicked and does not send it.
                MutableComponent message = Component.literal("§6§l[Recall Coords] ")
                        .append(Component.literal("§eType ")
                                .append(Component.literal("§a§l.rc help")
                                        .withStyle(style -> style
                                                .withClickEvent(new ClickEvent.SuggestCommand(".rc help"))
                                                .withHoverEvent(new HoverEvent.ShowText(
                                                        Component.literal("Click to see all commands")
                                                                .withStyle(ChatFormatting.GREEN)))))
                                .append(Component.literal("§e to see coordinate commands!")));

                client.player.sendSystemMessage(message);
                messageShown = true;
            }
        }
    }

    // Getter methods for accessing client-side managers
    public static ClientCoordinateManager getClientCoordinateManager() {
        // Returns null if called before onInitializeClient has run.
        return clientCoordinateManager;
    }

    public static ClientDeathManager getClientDeathManager() {
        return clientDeathManager;
    }

    /**
     * Gets the biome name at the given position (client-side)
     */
    public static String getBiomeName(Minecraft client, BlockPos pos) {
        // Turns the biome key's path into words, and gives "Unknown Biome" when there is no level
        // or player, the key is missing, or any step throws.
        try {
            if (client.level == null || client.player == null) {
                return "Unknown Biome";
            }

            Holder<Biome> biomeEntry = client.level.getBiome(pos);
            // The biome registry comes from the level's registry access; lookupOrThrow throws if
            // it is absent, and the catch below then handles that.
            Registry<Biome> biomeRegistry = client.level.registryAccess().lookupOrThrow(Registries.BIOME);
            Identifier biomeKey = biomeRegistry.getKey(biomeEntry.value());

            if (biomeKey == null) {
                return "Unknown Biome";
            }

            String path = biomeKey.getPath();
            // For example "dark_forest" splits into "dark" and "forest" and becomes "Dark Forest";
            // empty pieces from doubled underscores are skipped, so no double spaces appear.
            String[] parts = path.split("_");
            StringBuilder builder = new StringBuilder();

            for (String part : parts) {
                if (!part.isEmpty()) {
                    if (builder.length() > 0) builder.append(" ");
                    builder.append(Character.toUpperCase(part.charAt(0)));
                    if (part.length() > 1) {
                        builder.append(part.substring(1));
                    }
                }
            }

            return builder.toString();
        } catch (Exception e) {
            // Logged only at debug level, so a failed lookup shows in the log only as the fallback
            // name.
            LOGGER.debug("Failed to get biome name for death location: {}", e.getMessage());
            return "Unknown Biome";
        }
    }
}
