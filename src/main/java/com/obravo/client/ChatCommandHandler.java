/*
 * Reads outgoing chat lines that start with ".rc ", splits them on single spaces, and runs one of
 * a few subcommands against the shared coordinate and death managers. Each subcommand checks its
 * argument count, calls the manager, and writes local-only chat lines, either as plain strings
 * with § colour codes or as styled components with click and hover actions. The click actions only
 * suggest further .rc commands or copy coordinates, so the player moves between list, view and
 * delete by confirming suggested text. Messages without the prefix go back to the caller
 * untouched.
 */
package com.obravo.client;

import com.obravo.data.SavedCoordinate;

import java.util.Arrays;
import java.util.Collection;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;

public class ChatCommandHandler {
    /**
     * Shared with the tick handler, which moves both managers to the current world session; what
     * list, view and death show depends on that session.
     */
    private final ClientCoordinateManager coordinateManager;
    private final ClientDeathManager deathManager;

    public ChatCommandHandler(ClientCoordinateManager coordinateManager, ClientDeathManager deathManager) {
        this.coordinateManager = coordinateManager;
        this.deathManager = deathManager;
    }

    /**
     * Processes chat messages and handles .rc commands
     * @param message The chat message
     * @return true if command was handled and should be cancelled
     */
    public boolean handleChatMessage(String message) {
        // The trailing space is part of the prefix, so a bare ".rc" is not handled and goes on as
        // ordinary chat.
        if (!message.startsWith(".rc ")) {
            return false;
        }

        // Splitting on one space keeps empty tokens between doubled spaces, so ".rc add  auto
        // home" yields ["add", "", "auto", "home"] and takes the manual branch; a bare ".rc "
        // yields [""], one empty token, which falls to the unknown-command reply.
        String[] args = message.substring(4).split(" ");
        // Reached only when the rest of the line is nothing but spaces, e.g. ".rc   " gives " ",
        // and split then drops the trailing empty strings and returns an empty array.
        if (args.length == 0) {
            sendClientMessage("§6Recall Coords Client-Side Commands:");
            sendClientMessage("§e.rc add auto <name> [description] §7- Save current location");
            sendClientMessage("§e.rc add <x> <y> <z> <name> [description] §7- Save specific coordinates");
            sendClientMessage("§e.rc list §7- List all saved coordinates");
            sendClientMessage("§e.rc view <name> §7- View coordinate details");
            sendClientMessage("§e.rc delete <name> §7- Delete a coordinate");
            sendClientMessage("§e.rc death §7- View last death location");
            sendClientMessage("§e.rc help §7- Show this help");
            return true;
        }

        // Lowercased so ".rc LIST" works; "all" and "del" fall through to the same handlers as
        // "list" and "delete".
        String subCommand = args[0].toLowerCase();
        switch (subCommand) {
            case "add":
                handleAddCommand(args);
                break;
            case "list":
            case "all":
                handleListCommand();
                break;
            case "view":
                handleViewCommand(args);
                break;
            case "delete":
            case "del":
                handleDeleteCommand(args);
                break;
            case "death":
                handleDeathCommand();
                break;
            case "help":
                handleHelpCommand();
                break;
            default:
                sendClientMessage("§cUnknown command. Use §e.rc help §cfor available commands.");
                break;
        }

        // True for every ".rc " line, unknown subcommands included, so none of them reach the
        // server.
        return true;
    }

    private void handleAddCommand(String[] args) {
        if (args.length < 2) {
            sendClientMessage("§cUsage: §e.rc add auto <name> [description] §cor §e.rc add <x> <y> <z> <name> [description]");
            return;
        }

        // "auto" is matched ignoring case, so coordinates cannot be typed where the first argument
        // would be "auto".
        if (args[1].equalsIgnoreCase("auto")) {
            if (args.length < 3) {
                sendClientMessage("§cUsage: §e.rc add auto <name> [description]");
                return;
            }

            String name = args[2];
            // Every token after the name is rejoined with single spaces as the description; the
            // name itself is always a single token.
            String description = args.length > 3 ? String.join(" ", Arrays.copyOfRange(args, 3, args.length)) : "";

            // The manager reports false for any rejected add, and the handler reports every false
            // as a name that already exists.
            if (coordinateManager.addCoordinate(name, description)) {
                sendClientMessage("§a✓ Saved coordinate '§e" + name + "§a' at your current location!");
            } else {
                sendClientMessage("§cCoordinate '§e" + name + "§c' already exists!");
            }
        } else {
            // Five tokens are the minimum: x, y, z and a name after "add".
            if (args.length < 5) {
                sendClientMessage("§cUsage: §e.rc add <x> <y> <z> <name> [description]");
                return;
            }

            try {
                // Only whole numbers inside int range parse; "10.5" or "~" throws
                // NumberFormatException and no coordinate is saved.
                int x = Integer.parseInt(args[1]);
                int y = Integer.parseInt(args[2]);
                int z = Integer.parseInt(args[3]);
                String name = args[4];
                String description = args.length > 5 ? String.join(" ", Arrays.copyOfRange(args, 5, args.length)) : "";

                if (coordinateManager.addCoordinateManual(x, y, z, name, description)) {
                    sendClientMessage("§a✓ Saved coordinate '§e" + name + "§a' at [§c" + x + "§a, §2" + y + "§a, §9" + z + "§a]!");
                } else {
                    sendClientMessage("§cCoordinate '§e" + name + "§c' already exists!");
                }
            } catch (NumberFormatException e) {
                sendClientMessage("§cInvalid coordinates! Use numbers only.");
            }
        }
    }

    private void handleListCommand() {
        // Contents depend on the manager's current world session, so this shows only entries for
        // the world and dimension the player is in now.
        Collection<SavedCoordinate> coordinates = coordinateManager.getAllCoordinates();

        if (coordinates.isEmpty()) {
            sendClientMessage("§7No coordinates saved in this world.");
            return;
        }

        sendClientMessage("§6=== Saved Coordinates (" + coordinates.size() + ") ===");

        // Each entry is one chat line: a bold name that suggests ".rc view <name>" when clicked
        // and shows biome and creation time on hover, then coloured x, y, z, the dimension, and
        // the description when present.
        for (SavedCoordinate coord : coordinates) {
            // Create clickable coordinate name with hover info
            MutableComponent coordName = Component.literal(coord.getName())
                    .withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD)
                    .withStyle(style -> style
                            .withClickEvent(new ClickEvent.SuggestCommand(".rc view " + coord.getName()))
                            .withHoverEvent(new HoverEvent.ShowText(
                                    Component.literal("Click to view details\n")
                                            .withStyle(ChatFormatting.GREEN)
                                            .append(Component.literal("Biome: ").withStyle(ChatFormatting.GRAY))
                                            .append(Component.literal(coord.getBiomeName()).withStyle(ChatFormatting.AQUA))
                                            .append(Component.literal("\nCreated: ").withStyle(ChatFormatting.GRAY))
                                            .append(Component.literal(coord.getFormattedCreatedAt()).withStyle(ChatFormatting.WHITE))
                            ))
                    );

            // Add coordinate position with colors
            MutableComponent coordPos = Component.literal(" [").withStyle(ChatFormatting.DARK_GRAY)
                    .append(Component.literal(String.valueOf(coord.getPosition().getX())).withStyle(ChatFormatting.RED))
                    .append(Component.literal(", ").withStyle(ChatFormatting.DARK_GRAY))
                    .append(Component.literal(String.valueOf(coord.getPosition().getY())).withStyle(ChatFormatting.GREEN))
                    .append(Component.literal(", ").withStyle(ChatFormatting.DARK_GRAY))
                    .append(Component.literal(String.valueOf(coord.getPosition().getZ())).withStyle(ChatFormatting.BLUE))
                    .append(Component.literal("] ").withStyle(ChatFormatting.DARK_GRAY))
                    .append(Component.literal("(" + coord.getDimensionName() + ")").withStyle(ChatFormatting.AQUA));

            // Add description colored
            if (!coord.getDescription().isEmpty()) {
                // append changes coordPos in place, so the description joins the same line as the
                // position.
                coordPos.append(Component.literal(" - ").withStyle(ChatFormatting.DARK_GRAY))
                        .append(Component.literal(coord.getDescription()).withStyle(ChatFormatting.WHITE, ChatFormatting.ITALIC));
            }

            // Combine all components
            sendClientText(coordName.append(coordPos));
        }
    }

    /**
     * Shows name, position, dimension, biome, creation time and any description for one saved
     * entry.
     */
    private void handleViewCommand(String[] args) {
        if (args.length < 2) {
            sendClientMessage("§cUsage: §e.rc view <name>");
            return;
        }

        // Only the first token after "view" counts; this matches add, which stores single-token
        // names.
        String name = args[1];
        SavedCoordinate coord = coordinateManager.getCoordinate(name);

        if (coord == null) {
            sendClientMessage("§cNo coordinate found with name: §e" + name);
            return;
        }

        sendClientMessage("§6=== Coordinate Details ===");

        // Create clickable name
        MutableComponent nameText = Component.literal("Name: ").withStyle(ChatFormatting.YELLOW)
                .append(Component.literal(coord.getName())
                        .withStyle(ChatFormatting.WHITE, ChatFormatting.BOLD)
                        .withStyle(style -> style
                                .withClickEvent(new ClickEvent.SuggestCommand(".rc delete " + coord.getName()))
                                .withHoverEvent(new HoverEvent.ShowText(
                                        Component.literal("Click to delete this coordinate").withStyle(ChatFormatting.RED)
                                ))
                        ));
        // Clicking the name only fills ".rc delete <name>" into the chat box, so deleting still
        // needs the player to send it.
        sendClientText(nameText);

        // Create clickable position
        MutableComponent posText = Component.literal("Position: ").withStyle(ChatFormatting.YELLOW)
                .append(Component.literal("[").withStyle(ChatFormatting.DARK_GRAY)
                        .append(Component.literal(String.valueOf(coord.getPosition().getX())).withStyle(ChatFormatting.RED))
                        .append(Component.literal(", ").withStyle(ChatFormatting.DARK_GRAY))
                        .append(Component.literal(String.valueOf(coord.getPosition().getY())).withStyle(ChatFormatting.GREEN))
                        .append(Component.literal(", ").withStyle(ChatFormatting.DARK_GRAY))
                        .append(Component.literal(String.valueOf(coord.getPosition().getZ())).withStyle(ChatFormatting.BLUE))
                        .append(Component.literal("]").withStyle(ChatFormatting.DARK_GRAY))
                        .withStyle(style -> style
                                .withClickEvent(new ClickEvent.CopyToClipboard(coord.getPosition().getX() + " " + coord.getPosition().getY() + " " + coord.getPosition().getZ()))
                                .withHoverEvent(new HoverEvent.ShowText(
                                        Component.literal("Click to copy coordinates to clipboard").withStyle(ChatFormatting.GREEN)
                                ))
                        ));
        // Clicking the bracketed position copies "x y z" with single spaces, e.g. "100 64 -20",
        // ready to paste into a teleport command.
        sendClientText(posText);

        sendClientMessage("§eDimension: §b" + coord.getDimensionName());
        sendClientMessage("§eBiome: §a" + coord.getBiomeName());
        sendClientMessage("§eCreated: §7" + coord.getFormattedCreatedAt());

        if (!coord.getDescription().isEmpty()) {
            sendClientMessage("§eDescription: §f" + coord.getDescription());
        }
    }

    /**
     * Deletes by the first token after the subcommand; a false result from the manager is reported
     * as no entry with that name.
     */
    private void handleDeleteCommand(String[] args) {
        if (args.length < 2) {
            sendClientMessage("§cUsage: §e.rc delete <name>");
            return;
        }

        String name = args[1];
        if (coordinateManager.deleteCoordinate(name)) {
            sendClientMessage("§a✓ Deleted coordinate '§e" + name + "§a'!");
        } else {
            sendClientMessage("§cNo coordinate found with name: §e" + name);
        }
    }

    /**
     * Reads only the newest death the manager kept for the current session, and shows its
     * position, with a click-to-copy action like view, plus dimension, biome and the record's
     * time.
     */
    private void handleDeathCommand() {
        SavedCoordinate deathLocation = deathManager.getLastDeathLocation();

        if (deathLocation == null) {
            sendClientMessage("§7No death location recorded in this world.");
            return;
        }

        sendClientMessage("§c=== Last Death Location ===");

        // Create clickable position
        MutableComponent posText = Component.literal("Position: ").withStyle(ChatFormatting.YELLOW)
                .append(Component.literal("[").withStyle(ChatFormatting.DARK_GRAY)
                        .append(Component.literal(String.valueOf(deathLocation.getPosition().getX())).withStyle(ChatFormatting.RED))
                        .append(Component.literal(", ").withStyle(ChatFormatting.DARK_GRAY))
                        .append(Component.literal(String.valueOf(deathLocation.getPosition().getY())).withStyle(ChatFormatting.GREEN))
                        .append(Component.literal(", ").withStyle(ChatFormatting.DARK_GRAY))
                        .append(Component.literal(String.valueOf(deathLocation.getPosition().getZ())).withStyle(ChatFormatting.BLUE))
                        .append(Component.literal("]").withStyle(ChatFormatting.DARK_GRAY))
                        .withStyle(style -> style
                                .withClickEvent(new ClickEvent.CopyToClipboard(deathLocation.getPosition().getX() + " " + deathLocation.getPosition().getY() + " " + deathLocation.getPosition().getZ()))
                                .withHoverEvent(new HoverEvent.ShowText(
                                        Component.literal("Click to copy death coordinates to clipboard").withStyle(ChatFormatting.GREEN)
                                ))
                        ));
        sendClientText(posText);

        sendClientMessage("§eDimension: §b" + deathLocation.getDimensionName());
        sendClientMessage("§eBiome: §a" + deathLocation.getBiomeName());
        sendClientMessage("§eTime: §7" + deathLocation.getFormattedCreatedAt());
    }

    /**
     * Lists the same commands as the empty-argument reply, with a header and a tip about clickable
     * names added.
     */
    private void handleHelpCommand() {
        sendClientMessage("§6=== Recall Coords Client-Side Help ===");
        sendClientMessage("§eThis mod works on ANY server!");
        sendClientMessage("");
        sendClientMessage("§e.rc add auto <name> [description] §7- Save current location");
        sendClientMessage("§e.rc add <x> <y> <z> <name> [description] §7- Save specific coordinates");
        sendClientMessage("§e.rc list §7- List all saved coordinates");
        sendClientMessage("§e.rc view <name> §7- View coordinate details");
        sendClientMessage("§e.rc delete <name> §7- Delete a coordinate");
        sendClientMessage("§e.rc death §7- View last death location");
        sendClientMessage("");
        sendClientMessage("§7Tip: Coordinate names are clickable for quick actions!");
    }

    /**
     * Send a message to the client chat (only visible to the player)
     */
    private void sendClientMessage(String message) {
        // The line is shown only in this client's chat and is never sent to the server; if no
        // player exists it is silently dropped.
        Minecraft client = Minecraft.getInstance();
        if (client.player != null) {
            client.player.sendSystemMessage(Component.literal(message));
        }
    }

    /**
     * Send a MutableComponent to the client chat
     */
    private void sendClientText(MutableComponent text) {
        // Same as sendClientMessage but keeps a prebuilt component, so its click and hover styles
        // survive.
        Minecraft client = Minecraft.getInstance();
        if (client.player != null) {
            client.player.sendSystemMessage(text);
        }
    }
}
