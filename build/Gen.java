/*
 * Reads the aapt dump first into a map from each resource's R.java spelling (dots as underscores)
 * to its real name. It then walks R.java, taking the most recent nested class header as the
 * resource type. It writes one public line for each int constant whose type/name the dump also
 * holds. The map must be complete before the R.java pass starts, because every entry is looked up
 * in it.
 */
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes res/values/public.xml so that aapt gives every resource the id that the committed R.java holds.
 * Usage: java Gen.java R.java dump.txt out/public.xml (dump.txt is "aapt dump resources" of a probe apk).
 */
public class Gen {
    public static void main(String[] args) throws IOException {
        Pattern typeLine = Pattern.compile("public static final class (\\w+) \\{");
        Pattern entryLine = Pattern.compile("public static final int (\\w+)=(0x[0-9a-fA-F]+);");
        Pattern dumpLine = Pattern.compile("spec resource 0x[0-9a-f]+ [\\w.]+:(\\w+)/([\\w.]+):");

        // Names that the probe apk defines, keyed by type/name with dots as R.java writes them (underscores).
        Map<String, String> defined = new HashMap<>();
        for (String line : Files.readAllLines(Path.of(args[1]), StandardCharsets.UTF_8)) {
            Matcher m = dumpLine.matcher(line);
            if (m.find()) {
                // Example: a dump line ending in "style/Theme.App:" stores the key
                // "style/Theme_App" with the value "Theme.App", so the R.java field Theme_App is
                // written back under its dotted name.
                defined.put(m.group(1) + "/" + m.group(2).replace('.', '_'), m.group(2));
            }
        }

        Path out = Path.of(args[2]);
        Files.createDirectories(out.getParent());
        try (PrintWriter w = new PrintWriter(Files.newBufferedWriter(out, StandardCharsets.UTF_8))) {
            w.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            w.println("<resources>");
            String type = null;
            List<String> lines = Files.readAllLines(Path.of(args[0]), StandardCharsets.UTF_8);
            for (String line : lines) {
                Matcher t = typeLine.matcher(line);
                if (t.find()) {
                    type = t.group(1);
                    continue;
                }
                Matcher e = entryLine.matcher(line);
                // type stays null until the first "public static final class" line, so the outer
                // class header and everything above the first nested class are skipped.
                if (type == null || type.equals("styleable") || !e.find()) {
                    continue;
                }
                String name = e.group(1);
                // An id is declared by its own item line, so it needs no match in the dump and
                // keeps its R.java name.
                if (type.equals("id")) {
                    w.println("    <item type=\"id\" name=\"" + name + "\"/>");
                } else if (defined.containsKey(type + "/" + name)) {
                    name = defined.get(type + "/" + name);
                } else {
                    continue;
                }
                w.println("    <public type=\"" + type + "\" name=\"" + name + "\" id=\"" + e.group(2) + "\"/>");
            }
            w.println("</resources>");
        }
    }
}
