/*
 * Registers the /rc chat command tree and handles each subcommand. Subcommands save named
 * positions, taken from the player's current block or typed as x y z, and delete, view, list,
 * measure distance to and teleport to them. They also show and teleport to the last recorded death
 * position. Every handler except help reads the executing player from the context and works with
 * data under the player's current dimension key. Replies are styled chat text built by chaining
 * appended components. Handlers return 1 on success and 0 on a lookup or permission failure,
 * except listing, which returns the number of entries shown. Shared helpers keep permission
 * checks, biome labels and the bracketed coordinate format the same everywhere.
 */
package com.obravo.command;

import com.obravo.data.CoordinateManager;
import com.obravo.data.DeathCoordinateManager;
import com.obravo.data.SavedCoordinate;
import com.obravo.util.BiomeColors;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_1934;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_7157;
import net.minecraft.class_7924;

/**
 * The only state is the two managers. Everything per call, such as the player, names and numbers,
 * comes from the CommandContext, and register must run on the dispatcher before any /rc input can
 * be parsed.
 */
public class RecallCommand {
    /**
     * Store of named points: adds pass a SavedCoordinate that carries its dimension key, and
     * delete and lookups pass the name together with the player's current dimension key.
     */
    private final CoordinateManager coordinateManager;
    /**
     * Source of the last death position, queried by dimension key alone; this class only reads
     * from it.
     */
    private final DeathCoordinateManager deathCoordinateManager;

    /**
     * Both managers are kept as given, and every handler relies on them being non-null.
     */
    public RecallCommand(CoordinateManager coordinateManager, DeathCoordinateManager deathCoordinateManager) {
        this.coordinateManager = coordinateManager;
        this.deathCoordinateManager = deathCoordinateManager;
    }

    /**
     * Builds one literal root with a child per subcommand. The bare root and "help" both run
     * showHelp. "name" is a single word with no spaces, while "description" is greedy and takes
     * the rest of the line. For example, "/rc add auto bastion Found lots of piglins here" gives
     * the name "bastion" and the description "Found lots of piglins here".
     */
    public void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        // Each name node runs its handler directly, and its optional description child runs the
        // WithDescription variant. Each pair funnels into one Internal method that takes the
        // description string.
        dispatcher.register(class_2170.method_9247("rc")
            .then(class_2170.method_9247("add")
                // Auto-detection subcommand
                .then(class_2170.method_9247("auto")
                    .then(class_2170.method_9244("name", StringArgumentType.word())
                        .executes(this::addCoordinateAuto)
                        .then(class_2170.method_9244("description", StringArgumentType.greedyString())
                            .executes(this::addCoordinateAutoWithDescription)
                        )
                    )
                )
                // Manual coordinate specification
                .then(class_2170.method_9244("x", IntegerArgumentType.integer())
                    .then(class_2170.method_9244("y", IntegerArgumentType.integer())
                        .then(class_2170.method_9244("z", IntegerArgumentType.integer())
                            .then(class_2170.method_9244("name", StringArgumentType.word())
                                .executes(this::addCoordinateManual)
                                .then(class_2170.method_9244("description", StringArgumentType.greedyString())
                                    .executes(this::addCoordinateManualWithDescription)
                                )
                            )
                        )
                    )
                )
                .then(class_2170.method_9244("name", StringArgumentType.word())
                    .executes(this::addCoordinate)
                    .then(class_2170.method_9244("description", StringArgumentType.greedyString())
                        .executes(this::addCoordinateWithDescription)
                    )
                )
            )
            .then(class_2170.method_9247("delete")
                .then(class_2170.method_9244("name", StringArgumentType.word())
                    .executes(this::deleteCoordinate)
                )
            )
            .then(class_2170.method_9247("view")
                .then(class_2170.method_9244("name", StringArgumentType.word())
                    .executes(this::viewCoordinate)
                )
            )
            .then(class_2170.method_9247("all")
                .executes(this::listAllCoordinates)
            )
            .then(class_2170.method_9247("tp")
                .then(class_2170.method_9244("name", StringArgumentType.word())
                    .executes(this::teleportToCoordinate)
                )
            )
            .then(class_2170.method_9247("distance")
                .then(class_2170.method_9244("name", StringArgumentType.word())
                    .executes(this::calculateDistance)
                )
            )
            .then(class_2170.method_9247("death")
                .executes(this::viewDeathLocation)
                .then(class_2170.method_9247("tp")
                    .executes(this::teleportToDeathLocation)
                )
            )
            .then(class_2170.method_9247("help")
                .executes(this::showHelp)
            )
            .executes(this::showHelp)
        );
    }

    /**
     * The legacy "/rc add <name>" form has no description, so it passes an empty string; view and
     * list later treat an empty description as absent.
     */
    private int addCoordinate(CommandContext<class_2168> context) throws CommandSyntaxException {
        return addCoordinateInternal(context, "");
    }

    /**
     * Same path as addCoordinate, but with the greedy description tail read from the context.
     */
    private int addCoordinateWithDescription(CommandContext<class_2168> context) throws CommandSyntaxException {
        return addCoordinateInternal(context, StringArgumentType.getString(context, "description"));
    }

    /**
     * Reads the player and name, takes the player's current block position and its biome label,
     * and builds a SavedCoordinate filed under the player's current dimension key. The manager
     * then decides whether it is stored. A false result is reported as a name clash and returns 0.
     */
    private int addCoordinateInternal(CommandContext<class_2168> context, String description) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        String name = StringArgumentType.getString(context, "name");
        
        // Position is captured at call time, so the saved point is the player's block when the
        // command runs, not something chosen later.
        class_2338 pos = player.method_24515();
        // The label comes from getBiomeName, which falls back to "Unknown Biome" if the lookup
        // fails, so this never aborts the save.
        String biomeName = getBiomeName(player.method_51469(), pos);
        
        // The description may be empty; the constructor gets it unchanged.
        SavedCoordinate coordinate = new SavedCoordinate(name, pos, player.method_37908().method_27983(), biomeName, description);
        
        if (coordinateManager.addCoordinate(coordinate)) {
            // Green tick text, the name in its own colour, the bracketed coordinates and the
            // coloured biome label are appended in this order to form one message.
            class_5250 message = class_2561.method_43470("✓ Saved coordinate '")
                .method_27692(class_124.field_1060)
                .method_10852(class_2561.method_43470(name).method_27692(class_124.field_1054))
                .method_10852(class_2561.method_43470("' at "))
                .method_10852(formatCoordinateText(coordinate))
                .method_10852(class_2561.method_43470(" in "))
                .method_10852(BiomeColors.getColoredBiomeName(biomeName));
                
            // Feedback is passed as a supplier. message is assigned once, so the lambda can
            // capture it.
            context.getSource().method_9226(() -> message, false);
            return 1;
        } else {
            // Errors go through the error channel and carry the raw name typed by the player.
            context.getSource().method_9213(class_2561.method_43470("A coordinate with the name '" + name + "' already exists in this world!"));
            return 0;
        }
    }

    /**
     * Auto form without a description. It stores exactly what the legacy form stores; only the
     * confirmation text differs.
     */
    private int addCoordinateAuto(CommandContext<class_2168> context) throws CommandSyntaxException {
        return addCoordinateAutoInternal(context, "");
    }

    private int addCoordinateAutoWithDescription(CommandContext<class_2168> context) throws CommandSyntaxException {
        return addCoordinateAutoInternal(context, StringArgumentType.getString(context, "description"));
    }

    /**
     * Same flow as addCoordinateInternal: current block, biome, current dimension key, then the
     * add. The only difference is the "Auto-detected" text and the trailing marker.
     */
    private int addCoordinateAutoInternal(CommandContext<class_2168> context, String description) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        String name = StringArgumentType.getString(context, "name");
        
        class_2338 pos = player.method_24515();
        String biomeName = getBiomeName(player.method_51469(), pos);
        
        SavedCoordinate coordinate = new SavedCoordinate(name, pos, player.method_37908().method_27983(), biomeName, description);
        
        if (coordinateManager.addCoordinate(coordinate)) {
            // The trailing marker is appended last so it follows the biome label.
            class_5250 message = class_2561.method_43470("✓ Auto-detected and saved coordinate '")
                .method_27692(class_124.field_1060)
                .method_10852(class_2561.method_43470(name).method_27692(class_124.field_1054))
                .method_10852(class_2561.method_43470("' at "))
                .method_10852(formatCoordinateText(coordinate))
                .method_10852(class_2561.method_43470(" in "))
                .method_10852(BiomeColors.getColoredBiomeName(biomeName))
                .method_10852(class_2561.method_43470(" 🎯").method_27692(class_124.field_1065));
                
            context.getSource().method_9226(() -> message, false);
            return 1;
        } else {
            context.getSource().method_9213(class_2561.method_43470("A coordinate with the name '" + name + "' already exists in this world!"));
            return 0;
        }
    }

    private int addCoordinateManual(CommandContext<class_2168> context) throws CommandSyntaxException {
        return addCoordinateManualInternal(context, "");
    }

    private int addCoordinateManualWithDescription(CommandContext<class_2168> context) throws CommandSyntaxException {
        return addCoordinateManualInternal(context, StringArgumentType.getString(context, "description"));
    }

    /**
     * Builds the position from the typed integers instead of the player's location.
     * IntegerArgumentType.integer() accepts any int, so a value such as y = -5000 is stored
     * exactly as typed.
     */
    private int addCoordinateManualInternal(CommandContext<class_2168> context, String description) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        int x = IntegerArgumentType.getInteger(context, "x");
        int y = IntegerArgumentType.getInteger(context, "y");
        int z = IntegerArgumentType.getInteger(context, "z");
        String name = StringArgumentType.getString(context, "name");
        
        // The player is still read first, because the biome lookup and the dimension key both come
        // from the player's current level.
        class_2338 pos = new class_2338(x, y, z);
        
        // Try to get biome if the chunk is loaded
        String biomeName = getBiomeName(player.method_51469(), pos);
        
        // The point is filed under the dimension the player is in when typing, so coordinates
        // entered in the Nether belong to the Nether.
        SavedCoordinate coordinate = new SavedCoordinate(name, pos, player.method_37908().method_27983(), biomeName, description);
        
        if (coordinateManager.addCoordinate(coordinate)) {
            class_5250 message = class_2561.method_43470("✓ Manually saved coordinate '")
                .method_27692(class_124.field_1060)
                .method_10852(class_2561.method_43470(name).method_27692(class_124.field_1054))
                .method_10852(class_2561.method_43470("' at "))
                .method_10852(formatCoordinateText(coordinate));
                
            // Compares against the exact fallback string that getBiomeName returns, so the two
            // must stay identical. That text appears when the registry has no key for the biome or
            // when the lookup throws.
            if (!biomeName.equals("Unknown Biome")) {
                message.method_10852(class_2561.method_43470(" in "))
                    .method_10852(BiomeColors.getColoredBiomeName(biomeName));
            } else {
                message.method_10852(class_2561.method_43470(" (biome unknown - chunk not loaded)").method_27692(class_124.field_1080));
            }
            
            // The marker is appended after either biome branch, so it always ends the message.
            message.method_10852(class_2561.method_43470(" 📍").method_27692(class_124.field_1078));
                
            context.getSource().method_9226(() -> message, false);
            return 1;
        } else {
            context.getSource().method_9213(class_2561.method_43470("A coordinate with the name '" + name + "' already exists in this world!"));
            return 0;
        }
    }

    /**
     * Deletes by name within the current dimension only, so a name saved in another dimension is
     * reported as not found here. A false result from the manager produces the not-found error.
     */
    private int deleteCoordinate(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        String name = StringArgumentType.getString(context, "name");
        
        if (coordinateManager.deleteCoordinate(name, player.method_37908().method_27983())) {
            context.getSource().method_9226(() -> class_2561.method_43470("✓ Deleted coordinate '")
                .method_27692(class_124.field_1060)
                .method_10852(class_2561.method_43470(name).method_27692(class_124.field_1054))
                .method_10852(class_2561.method_43470("'")), false);
            return 1;
        } else {
            context.getSource().method_9213(class_2561.method_43470("No coordinate found with the name '" + name + "'"));
            return 0;
        }
    }

    /**
     * Looks the name up in the current dimension. It shows location, dimension, biome, creation
     * time, the description when it is non-empty, and a teleport control whose form depends on the
     * player's permission.
     */
    private int viewCoordinate(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        String name = StringArgumentType.getString(context, "name");
        
        // A null result means no entry for this name in this dimension and leads to the not-found
        // branch.
        SavedCoordinate coordinate = coordinateManager.getCoordinate(name, player.method_37908().method_27983());
        
        if (coordinate != null) {
            class_5250 message = class_2561.method_43470("📍 ")
                .method_27692(class_124.field_1065)
                .method_10852(class_2561.method_43470(coordinate.getName()).method_27695(class_124.field_1054, class_124.field_1067))
                .method_10852(class_2561.method_43470("\n  Location: "))
                .method_10852(formatCoordinateText(coordinate))
                .method_10852(class_2561.method_43470("\n  Dimension: "))
                .method_10852(class_2561.method_43470(coordinate.getDimensionName()).method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470("\n  Biome: "))
                .method_10852(BiomeColors.getColoredBiomeName(coordinate.getBiomeName()))
                .method_10852(class_2561.method_43470("\n  Created: "))
                .method_10852(class_2561.method_43470(coordinate.getFormattedCreatedAt()).method_27692(class_124.field_1080));
            
            // Add description if it exists
            if (!coordinate.getDescription().isEmpty()) {
                // Appended only when the description is non-empty, so an empty description leaves
                // no dangling label.
                message
                    .method_10852(class_2561.method_43470("\n  Description: "))
                    .method_10852(class_2561.method_43470(coordinate.getDescription()).method_27692(class_124.field_1056));
            }
            
            // Add teleport button
            message.method_10852(class_2561.method_43470("\n  "))
                .method_10852(createTeleportButton(player, coordinate, "/rc tp"));
                
            // Everything is sent as one multi-line message, with the line breaks carried inside
            // the component text.
            context.getSource().method_9226(() -> message, false);
            return 1;
        } else {
            context.getSource().method_9213(class_2561.method_43470("No coordinate found with the name '" + name + "'"));
            return 0;
        }
    }

    /**
     * Lists every saved point in the current dimension. It sends a header, then two lines per
     * entry with a blank line between entries, and returns the number of entries.
     */
    private int listAllCoordinates(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        Collection<SavedCoordinate> coordinates = coordinateManager.getAllCoordinates(player.method_37908().method_27983());
        
        // With no entries, a hint is sent as normal feedback rather than an error, but the method
        // still returns 0.
        if (coordinates.isEmpty()) {
            String worldName = "this world";
            // Maps the dimension key's path to a display name, for example "the_nether" to
            // "Nether". Any other path keeps the default "this world".
            switch (player.method_37908().method_27983().method_29177().method_12832()) {
                case "overworld":
                    worldName = "Overworld";
                    break;
                case "the_nether":
                    worldName = "Nether";
                    break;
                case "the_end":
                    worldName = "End";
                    break;
            }
            // worldName is reassigned in the switch, so it isn't effectively final. This copy lets
            // the lambda capture it.
            String shownWorldName = worldName;
            
            context.getSource().method_9226(() -> class_2561.method_43470("No saved coordinates found in the " + shownWorldName + ". Use '/rc add auto <name>' to save your current location!"), false);
            return 0;
        }
        
        // Get world name for header
        String worldName = "Current World";
        // Same mapping as above, but unmatched paths fall back to "Current World" for the header.
        switch (player.method_37908().method_27983().method_29177().method_12832()) {
            case "overworld":
                worldName = "Overworld";
                break;
            case "the_nether":
                worldName = "Nether";
                break;
            case "the_end":
                worldName = "End";
                break;
        }
        
        // Header with coordinate count
        class_5250 header = class_2561.method_43470("📍 Saved Coordinates in " + worldName + " (")
            .method_27695(class_124.field_1065, class_124.field_1067)
            .method_10852(class_2561.method_43470(String.valueOf(coordinates.size())).method_27692(class_124.field_1054))
            .method_10852(class_2561.method_43470("):"));
        
        // The header goes out before the entries, so it appears first in chat.
        context.getSource().method_9226(() -> header, false);
        
        // List each coordinate with formatting and a clickable name that shows its details
        List<SavedCoordinate> sortedCoords = coordinates.stream()
            .sorted((a, b) -> a.getName().compareToIgnoreCase(b.getName()))
            .toList();
            
        // Entries are sorted case-insensitively by name, so Cave, base and farm are listed as
        // base, Cave, farm. Each name is clickable and runs "/rc view <name>". Names are single
        // words, so that command parses back to the same name.
        for (SavedCoordinate coord : sortedCoords) {
            // Main coordinate line with clickable name
            class_5250 coordLine = class_2561.method_43470("📍 ")
                .method_27692(class_124.field_1065)
                .method_10852(class_2561.method_43470(coord.getName())
                    .method_27695(class_124.field_1054, class_124.field_1067)
                    .method_27694(style -> style
                        .method_10958(new class_2558(class_2558.class_2559.field_11750, "/rc view " + coord.getName()))
                        .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470("Click to view details")))
                    ))
                .method_10852(class_2561.method_43470(" "))
                .method_10852(formatCoordinateText(coord))
                .method_10852(class_2561.method_43470(" ("))
                .method_10852(class_2561.method_43470(coord.getDimensionName()).method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470(")"));
            
            // Biome, creation time and description on a separate line
            class_5250 detailsLine = class_2561.method_43470("   └ ")
                .method_27692(class_124.field_1063)
                .method_10852(BiomeColors.getColoredBiomeName(coord.getBiomeName()))
                .method_10852(class_2561.method_43470(" • Created: ").method_27692(class_124.field_1063))
                .method_10852(class_2561.method_43470(coord.getFormattedCreatedAt()).method_27692(class_124.field_1080));
            
            // Add description if it exists
            if (!coord.getDescription().isEmpty()) {
                detailsLine
                    .method_10852(class_2561.method_43470(" • ").method_27692(class_124.field_1063))
                    .method_10852(class_2561.method_43470(coord.getDescription()).method_27695(class_124.field_1056, class_124.field_1080));
            }
            
            // Each entry is sent as two separate feedback lines: the clickable name line, then the
            // details line.
            context.getSource().method_9226(() -> coordLine, false);
            context.getSource().method_9226(() -> detailsLine, false);
            
            // Add spacing between entries (except for last one)
            if (sortedCoords.indexOf(coord) < sortedCoords.size() - 1) {
                // indexOf gives the entry's position in the sorted list. With three entries, blank
                // lines follow positions 0 and 1, so none trails the last entry.
                context.getSource().method_9226(() -> class_2561.method_43470(""), false);
            }
        }
        
        // Returns the entry count, so a successful listing can return more than 1.
        return coordinates.size();
    }

    /**
     * The lookup happens before the permission check, but permission is tested first. A player
     * without Creative or permission level 2 gets the permission error even for an unknown name.
     */
    private int teleportToCoordinate(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        String name = StringArgumentType.getString(context, "name");
        
        SavedCoordinate coordinate = coordinateManager.getCoordinate(name, player.method_37908().method_27983());
        
        // Check if player has permission to teleport
        if (!canPlayerTeleport(player)) {
            context.getSource().method_9213(class_2561.method_43470("You need to be in Creative mode or have OP permissions to use teleport commands!"));
            return 0;
        }
        
        if (coordinate != null) {
            // X and z get +0.5 and the text is formatted with Locale.ROOT. Block (10, 64, -3)
            // becomes "tp <player> 10.500000 64 -2.500000", which aims at the block centre and
            // always uses '.' as the decimal separator.
            class_2338 pos = coordinate.getPosition();
            
            // Check if in same dimension
            if (!player.method_37908().method_27983().equals(coordinate.getDimension())) {
                // The name is resolved within the current dimension, so this compares the stored
                // key with the player's level key before any teleport is issued.
                context.getSource().method_9213(class_2561.method_43470("Cannot teleport to '" + name + "' - it's in a different dimension (" + coordinate.getDimensionName() + ")"));
                return 0;
            }
            
            // Teleport the player
            // The server's source runs in the Overworld; it is moved to the player's level, where the
            // coordinate is.
            context.getSource().method_9211().method_3734().method_44252(
                context.getSource().method_9211().method_3739().method_9227(player.method_51469()),
                String.format(Locale.ROOT, "tp %s %f %d %f", 
                    player.method_5477().getString(),
                    pos.method_10263() + 0.5, 
                    pos.method_10264(), 
                    pos.method_10260() + 0.5
                )
            );
            
            // The confirmation is built after the tp command is dispatched, and it doesn't read
            // that command's result.
            class_5250 message = class_2561.method_43470("✈ Teleported to '")
                .method_27692(class_124.field_1060)
                .method_10852(class_2561.method_43470(name).method_27692(class_124.field_1054))
                .method_10852(class_2561.method_43470("' at "))
                .method_10852(formatCoordinateText(coordinate));
                
            context.getSource().method_9226(() -> message, false);
            return 1;
        } else {
            context.getSource().method_9213(class_2561.method_43470("No coordinate found with the name '" + name + "'"));
            return 0;
        }
    }

    /**
     * Straight-line distance from the player's current block to a saved point in the same
     * dimension, shown with one decimal place.
     */
    private int calculateDistance(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        String name = StringArgumentType.getString(context, "name");
        
        SavedCoordinate coordinate = coordinateManager.getCoordinate(name, player.method_37908().method_27983());
        
        if (coordinate != null) {
            class_2338 playerPos = player.method_24515();
            class_2338 coordPos = coordinate.getPosition();
            
            // Check if in same dimension
            if (!player.method_37908().method_27983().equals(coordinate.getDimension())) {
                context.getSource().method_9213(class_2561.method_43470("Cannot calculate distance to '" + name + "' - it's in a different dimension (" + coordinate.getDimensionName() + ")"));
                return 0;
            }
            
            // method_10262 gives the squared distance between the two block positions, and sqrt
            // turns it into blocks. From (0, 64, 0) to (3, 64, 4) the squared value is 25, shown
            // as "5.0".
            double distance = Math.sqrt(playerPos.method_10262(coordPos));
            
            class_5250 message = class_2561.method_43470("📏 Distance to '")
                .method_27692(class_124.field_1075)
                .method_10852(class_2561.method_43470(name).method_27692(class_124.field_1054))
                .method_10852(class_2561.method_43470("': "))
                .method_10852(class_2561.method_43470(String.format("%.1f", distance)).method_27692(class_124.field_1060))
                .method_10852(class_2561.method_43470(" blocks"));
                
            context.getSource().method_9226(() -> message, false);
            return 1;
        } else {
            context.getSource().method_9213(class_2561.method_43470("No coordinate found with the name '" + name + "'"));
            return 0;
        }
    }

    /**
     * The death button's command: like teleportToCoordinate, it runs tp as the server, so Creative
     * players without OP may use it too.
     */
    private int teleportToDeathLocation(CommandContext<class_2168> context) throws CommandSyntaxException {
        // The death record is fetched for the player's current dimension, so a death in another
        // dimension counts as none here.
        class_3222 player = context.getSource().method_9207();
        SavedCoordinate deathCoordinate = deathCoordinateManager.getDeathLocation(player.method_37908().method_27983());
        // Permission is checked before the null check, so a player without permission sees the
        // permission error even when no death is recorded.
        if (!canPlayerTeleport(player)) {
            context.getSource().method_9213(class_2561.method_43470("You need to be in Creative mode or have OP permissions to use teleport commands!"));
            return 0;
        }
        if (deathCoordinate == null) {
            context.getSource().method_9213(class_2561.method_43470("No death location recorded in this dimension"));
            return 0;
        }
        // Uses whole block coordinates without the 0.5 offset and without Locale.ROOT, and the
        // command text starts with a slash. Block (10, 64, -3) becomes "/tp <player> 10 64 -3".
        class_2338 deathPos = deathCoordinate.getPosition();
        context.getSource().method_9211().method_3734().method_44252(
            context.getSource().method_9211().method_3739().method_9227(player.method_51469()),
            String.format("/tp %s %d %d %d",
                player.method_5477().getString(),
                deathPos.method_10263(),
                deathPos.method_10264(),
                deathPos.method_10260()));
        // The confirmation reuses formatCoordinateText, so it shows the same bracketed coordinates
        // as the other messages.
        context.getSource().method_9226(() -> class_2561.method_43470("✈ Teleported to your death location at ")
            .method_27692(class_124.field_1060)
            .method_10852(formatCoordinateText(deathCoordinate)), false);
        return 1;
    }

    /**
     * Shows the death record for the current dimension along with the distance to it. It adds a
     * clickable teleport control only when the dimensions match and the player passes
     * canPlayerTeleport.
     */
    private int viewDeathLocation(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        SavedCoordinate deathCoordinate = deathCoordinateManager.getDeathLocation(player.method_37908().method_27983());
        
        if (deathCoordinate != null) {
            class_2338 playerPos = player.method_24515();
            class_2338 deathPos = deathCoordinate.getPosition();
            // Same squared-distance-then-sqrt calculation as calculateDistance, computed before
            // the dimension comparison below.
            double distance = Math.sqrt(playerPos.method_10262(deathPos));
            
            // Build the death location display
            class_5250 message = class_2561.method_43470("💀 Last Death Location")
                .method_27695(class_124.field_1079, class_124.field_1067)
                .method_10852(class_2561.method_43470("\n  Location: "))
                .method_10852(formatCoordinateText(deathCoordinate))
                .method_10852(class_2561.method_43470("\n  Dimension: "))
                .method_10852(class_2561.method_43470(deathCoordinate.getDimensionName()).method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470("\n  Biome: "))
                .method_10852(BiomeColors.getColoredBiomeName(deathCoordinate.getBiomeName()))
                .method_10852(class_2561.method_43470("\n  Time of Death: "))
                .method_10852(class_2561.method_43470(deathCoordinate.getFormattedCreatedAt()).method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470("\n  Distance: "))
                .method_10852(class_2561.method_43470(String.format("%.1f", distance)).method_27692(class_124.field_1054))
                .method_10852(class_2561.method_43470(" blocks"));
            
            // Add details if they exist
            if (!deathCoordinate.getDescription().isEmpty()) {
                // The description is shown as "Details" and only when it is non-empty.
                message.method_10852(class_2561.method_43470("\n  Details: "))
                    .method_10852(class_2561.method_43470(deathCoordinate.getDescription()).method_27692(class_124.field_1056));
            }
            
            // Add teleport option if in same dimension
            if (player.method_37908().method_27983().equals(deathCoordinate.getDimension())) {
                // Check permissions for teleport button
                message.method_10852(class_2561.method_43470("\n  "));
                // The clickable control runs "/rc death tp", and that handler checks permission
                // again, so the button is a convenience rather than the gate.
                if (canPlayerTeleport(player)) {
                    message.method_10852(class_2561.method_43470("[Teleport to Death Location]")
                        .method_27695(class_124.field_1061, class_124.field_1073)
                        .method_27694(style -> style
                            .method_10958(new class_2558(class_2558.class_2559.field_11750, "/rc death tp"))
                            .method_10949(new class_2568(class_2568.class_5247.field_24342, 
                                class_2561.method_43470("Click to teleport to your death location")))
                        ));
                } else {
                    // Players without permission get grey struck-through text with a hover
                    // explanation and no click action.
                    message.method_10852(class_2561.method_43470("[Teleport to Death Location - Requires Creative Mode or OP]")
                        .method_27695(class_124.field_1080, class_124.field_1055)
                        .method_27694(style -> style
                            .method_10949(new class_2568(class_2568.class_5247.field_24342, 
                                class_2561.method_43470("You need to be in Creative mode or have OP permissions to teleport")))
                        ));
                }
            } else {
                // A death filed under a different dimension key gets a note instead of a control.
                message.method_10852(class_2561.method_43470("\n  "))
                    .method_10852(class_2561.method_43470("(Cannot teleport - different dimension)")
                        .method_27695(class_124.field_1080, class_124.field_1056));
            }
            
            context.getSource().method_9226(() -> message, false);
            return 1;
        } else {
            // Same key-to-name mapping as the list handler, with "this world" for unmatched paths.
            String worldName = "this world";
            switch (player.method_37908().method_27983().method_29177().method_12832()) {
                case "overworld":
                    worldName = "Overworld";
                    break;
                case "the_nether":
                    worldName = "Nether";
                    break;
                case "the_end":
                    worldName = "End";
                    break;
            }
            // Effectively-final copy so the feedback lambda can capture the chosen name.
            String shownWorldName = worldName;
            
            context.getSource().method_9226(() -> class_2561.method_43470("💀 No death location recorded in the " + shownWorldName + " yet.")
                .method_27692(class_124.field_1080), false);
            // Returns 0 when no death is recorded, even though the message goes out as normal
            // feedback.
            return 0;
        }
    }

    /**
     * Builds the whole help text as one component, with coloured section titles and plain usage
     * lines joined by newline text.
     */
    private int showHelp(CommandContext<class_2168> context) {
        class_5250 help = class_2561.method_43470("📍 Recall Coords Commands:")
            .method_27695(class_124.field_1065, class_124.field_1067)
            .method_10852(class_2561.method_43470("\n").method_27692(class_124.field_1060))
            .method_10852(class_2561.method_43470("Adding Coordinates:")
                .method_27695(class_124.field_1075, class_124.field_1067))
            .method_10852(class_2561.method_43470("\n/rc add <name> [description] - Save current location (legacy)"))
            .method_10852(class_2561.method_43470("\n/rc add auto <name> [description] - Auto-detect current location & biome"))
            .method_10852(class_2561.method_43470("\n/rc add <x> <y> <z> <name> [description] - Manually specify coordinates"))
            .method_10852(class_2561.method_43470("\n").method_27692(class_124.field_1060))
            .method_10852(class_2561.method_43470("Managing Coordinates:")
                .method_27695(class_124.field_1075, class_124.field_1067))
            .method_10852(class_2561.method_43470("\n/rc delete <name> - Delete a saved coordinate"))
            .method_10852(class_2561.method_43470("\n/rc view <name> - View details of a coordinate"))
            .method_10852(class_2561.method_43470("\n/rc all - List all saved coordinates"))
            .method_10852(class_2561.method_43470("\n").method_27692(class_124.field_1060))
            .method_10852(class_2561.method_43470("Navigation:")
                .method_27695(class_124.field_1075, class_124.field_1067))
            .method_10852(class_2561.method_43470("\n/rc tp <name> - Teleport to a coordinate (Creative/OP only)"))
            .method_10852(class_2561.method_43470("\n/rc distance <name> - Calculate distance to coordinate"))
            .method_10852(class_2561.method_43470("\n/rc death - View your last death location in current world"))
            .method_10852(class_2561.method_43470("\n").method_27692(class_124.field_1060))
            .method_10852(class_2561.method_43470("Examples:")
                .method_27695(class_124.field_1054, class_124.field_1067))
            .method_10852(class_2561.method_43470("\n/rc add auto bastion Found lots of piglins here"))
            .method_10852(class_2561.method_43470("\n/rc add 123 100 321 home My base coordinates"));
            
        // Sent as a single feedback message, so the lines arrive together.
        context.getSource().method_9226(() -> help, false);
        return 1;
    }
    
    /**
     * Check if a player can use teleport commands
     * @param player The player to check
     * @return true if the player can teleport, false otherwise
     */
    private boolean canPlayerTeleport(class_3222 player) {
        // Check if player is in creative mode
        if (player.field_13974.method_14257() == class_1934.field_9220) {
            // Creative mode alone is enough, even without any permission level. Every teleport
            // command and button label in this class goes through this method, so the labels match
            // what the commands enforce.
            return true;
        }
        
        // Check if player has at least permission level 2
        return player.method_64475(2);
    }
    
    /**
     * Returns a green clickable "[Teleport]" for permitted players and a grey, hover-only label
     * for everyone else. The only call in this class passes "/rc tp", so the click runs "/rc tp
     * <name>". That command repeats the permission and dimension checks, so the direct tp text
     * branch is never built from here.
     */
    private class_5250 createTeleportButton(class_3222 player, SavedCoordinate coordinate, String command) {
        if (canPlayerTeleport(player)) {
            class_2338 pos = coordinate.getPosition();
            String teleportCommand = command.equals("/rc tp") ? 
                "/rc tp " + coordinate.getName() : 
                String.format("/tp %s %d %d %d",
                    player.method_5477().getString(), 
                    pos.method_10263(), 
                    pos.method_10264(), 
                    pos.method_10260());
            
            return class_2561.method_43470("[Teleport]")
                .method_27695(class_124.field_1060, class_124.field_1073)
                .method_27694(style -> style
                    .method_10958(new class_2558(class_2558.class_2559.field_11750, teleportCommand))
                    .method_10949(new class_2568(class_2568.class_5247.field_24342, 
                        class_2561.method_43470("Click to teleport"))));
        } else {
            return class_2561.method_43470("[Teleport - Requires Creative Mode or OP]")
                .method_27695(class_124.field_1080, class_124.field_1055)
                .method_27694(style -> style
                    .method_10949(new class_2568(class_2568.class_5247.field_24342, 
                        class_2561.method_43470("You need to be in Creative mode or have OP permissions to teleport"))));
        }
    }
    
    /**
     * Turns the biome at a position into a title-cased label, such as "dark_forest" becoming "Dark
     * Forest". Only the path part of the registry key is used, so the namespace is dropped.
     */
    private String getBiomeName(class_3218 world, class_2338 pos) {
        try {
            // Get the biome at the position
            var biomeEntry = world.method_23753(pos);
            // The entry's value is matched back to its key through the level's biome registry.
            var biomeRegistry = world.method_30349().method_30530(class_7924.field_41236);
            
            // Get the biome key from the registry
            var biomeKey = biomeRegistry.method_29113(biomeEntry.comp_349()).orElse(null);
            // A value without a registry key gives the same fallback label as an exception does.
            if (biomeKey == null) {
                return "Unknown Biome";
            }
            
            String biomeId = biomeKey.method_29177().method_12832();
            
            // Convert the biome ID to a readable name
            String[] parts = biomeId.split("_");
            // Parts come from splitting on '_'. Empty parts, such as the one between two
            // underscores, are skipped, so "a__b" becomes "A B".
            StringBuilder biomeName = new StringBuilder();
            
            for (String part : parts) {
                if (!part.isEmpty()) {
                    // A space is added only between words, so the label never starts with a space.
                    if (biomeName.length() > 0) {
                        biomeName.append(" ");
                    }
                    // Only the first letter is upper-cased; the rest of the part keeps its case.
                    biomeName.append(Character.toUpperCase(part.charAt(0)));
                    if (part.length() > 1) {
                        biomeName.append(part.substring(1));
                    }
                }
            }
            
            return biomeName.toString();
        } catch (Exception e) {
            // Fallback in case of any issues
            e.printStackTrace();
            // Any exception is printed and replaced with the fallback label, so callers always get
            // a string.
            return "Unknown Biome";
        }
    }
    
    /**
     * Renders "[x, y, z]" with each number in its own colour, for example [10, 64, -3]. Every
     * confirmation, view and list message uses it.
     */
    private class_5250 formatCoordinateText(SavedCoordinate coordinate) {
        class_2338 pos = coordinate.getPosition();
        return class_2561.method_43470("[")
            .method_10852(class_2561.method_43470(String.valueOf(pos.method_10263())).method_27692(class_124.field_1061))
            .method_10852(class_2561.method_43470(", "))
            .method_10852(class_2561.method_43470(String.valueOf(pos.method_10264())).method_27692(class_124.field_1060))
            .method_10852(class_2561.method_43470(", "))
            .method_10852(class_2561.method_43470(String.valueOf(pos.method_10260())).method_27692(class_124.field_1078))
            .method_10852(class_2561.method_43470("]"));
    }
}
