// Stand-in for the remapping step of Fabric's build toolchain, run by the build before compiling:
// java Remap.java <mappings> <source dir> <output dir>
// It copies the source tree, turning Fabric's intermediary names into Mojang's from the mappings
// table: net.minecraft.class_N in an import becomes the full name, every other class_N, method_N,
// field_N and comp_N token its simple name. A token the table lacks fails the build.

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class Remap {
    private static final Pattern TOKEN = Pattern.compile("\\b(net\\.minecraft\\.)?((?:class|method|field|comp)_\\d+)\\b");

    public static void main(String[] args) throws IOException {
        Map<String, String> names = new HashMap<>();
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length == 2) {
                names.put(parts[0], parts[1]);
            }
        }
        Path from = Path.of(args[1]);
        Path to = Path.of(args[2]);
        if (Files.exists(to)) {
            try (Stream<Path> old = Files.walk(to)) {
                for (Path path : old.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(path);
                }
            }
        }
        List<Path> files;
        try (Stream<Path> walk = Files.walk(from)) {
            files = walk.filter(Files::isRegularFile).toList();
        }
        for (Path file : files) {
            Path target = to.resolve(from.relativize(file).toString());
            Files.createDirectories(target.getParent());
            Files.writeString(target, remap(Files.readString(file, StandardCharsets.UTF_8), names, file), StandardCharsets.UTF_8);
        }
    }

    private static String remap(String source, Map<String, String> names, Path file) {
        Matcher matcher = TOKEN.matcher(source);
        StringBuilder out = new StringBuilder();
        while (matcher.find()) {
            String name = names.get(matcher.group(2));
            if (name == null) {
                throw new IllegalStateException(file + ": no mapping for " + matcher.group(2));
            }
            String replacement = matcher.group(1) != null
                    ? name.replace('$', '.')
                    : name.substring(Math.max(name.lastIndexOf('.'), name.lastIndexOf('$')) + 1);
            matcher.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(out);
        return out.toString();
    }
}
