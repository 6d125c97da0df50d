// Build step run by exec-maven-plugin before the compilers (see pom.xml):
//  1. unzips each AAR's classes.jar (and libs/*.jar) into target/classes, and its res/ into
//     target/aar-res, rewriting the <id name="x"/> form that Debian's aapt rejects;
//  2. copies the sources that the lists in build/sources/ name (or, with "ALL", every file) from
//     src/main/java into target/included-src, and prints how many first-commit files that is;
//  3. runs aapt once over src/main/res and every AAR's res: R for the app, for the two module
//     packages that import their own R, and for each library package, plus the resources apk;
//  4. writes the test_config.properties through which Robolectric finds manifest and resources.
// Usage: java build/Prepare.java <project dir> <folder of source lists | ALL> <framework-res.apk>

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Runs the four steps in `main` in a fixed order: unpacking returns the library packages that aapt
 * needs and fills target/aar-res, and the test config points at the resources.ap_ that aapt
 * writes, so the steps cannot be swapped.
 */
public class Prepare {
    /**
     * Commit whose source files are counted against the chosen sources in copySources; it is used
     * only for that printed count.
     */
    static final String FIRST_COMMIT = "fec40fb729add4c886180b9894d5e4ca6bf6cf20";
    /**
     * Always passed to aapt as extra R packages, whether or not any AAR is present.
     */
    static final List<String> MODULE_PACKAGES = List.of(
            "io.element.android.features.home.impl", "io.element.android.features.preferences.impl");

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]);
        Path target = base.resolve("target");
        Set<String> libraryPackages = unpackAars(target);
        copySources(base, args[1], target.resolve("included-src"));
        runAapt(base, target, libraryPackages, args[2]);
        writeTestConfig(base, target);
    }

    static Set<String> unpackAars(Path target) throws IOException {
        Path aars = target.resolve("aars");
        Path classes = target.resolve("classes");
        Path resRoot = target.resolve("aar-res");
        Files.createDirectories(classes);
        Set<String> packages = new TreeSet<>();
        // With no aars folder, the method returns an empty package set and skips the stamp, the
        // entry list and the cleanup of target/classes.
        if (!Files.isDirectory(aars)) return packages;
        List<Path> files;
        try (Stream<Path> s = Files.list(aars)) {
            // Sorting fixes the order of the stamp text. It also decides which AAR's copy of a
            // duplicated class is kept: the later one overwrites the earlier.
            files = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        // target/classes holds the AARs' classes (listed in aar-classes.txt) and the compilers'
        // output: the output of an earlier build is removed, so that only what this build
        // compiles is there.
        Path entries = target.resolve("aar-classes.txt");
        Path stamp = target.resolve("aars.stamp");
        String list = files.stream().map(p -> p.getFileName().toString()).collect(Collectors.joining("\n"));
        // Only the AAR file names are compared, not their contents. For example, a stamp of
        // "a.aar\nb.aar" stays fresh for the same two files, but adding c.aar makes it stale and
        // every AAR is extracted again.
        boolean fresh = Files.exists(stamp) && Files.exists(target.resolve("aar-classes.txt")) && Files.readString(stamp).equals(list);
        Set<String> extracted = fresh && Files.exists(entries) ? new HashSet<>(Files.readAllLines(entries)) : new HashSet<>();
        // A stale run re-extracts every resource, so the old aar-res tree is removed first.
        if (!fresh && Files.exists(resRoot)) {
            try (Stream<Path> s = Files.walk(resRoot)) {
                // Reverse order puts children before their parent folders, so each directory is
                // empty when it is deleted.
                for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
            }
        }
        for (Path aar : files) {
            // For example, "core-1.2.aar" gives "core-1.2", which names the AAR's folder under
            // aar-res.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                ZipEntry manifest = zip.getEntry("AndroidManifest.xml");
                if (manifest != null) {
                    String text = new String(zip.getInputStream(manifest).readAllBytes(), StandardCharsets.UTF_8);
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(text);
                    boolean hasRes = zip.stream().anyMatch(e -> e.getName().startsWith("res/") && !e.isDirectory());
                    // The package is read even on a fresh run, so the returned set is always
                    // complete. AARs without resource files, and the material AAR whose resources
                    // keepResource drops, add no R package.
                    if (m.find() && hasRes && !name.startsWith("material-1.")) packages.add(m.group(1));
                }
                // A fresh run only needs the package names; the classes and resources from the
                // last extraction are still in place.
                if (fresh) continue;
                for (ZipEntry e : Collections.list(zip.entries())) {
                    if (e.isDirectory()) continue;
                    if (e.getName().equals("classes.jar") || e.getName().matches("libs/[^/]+\\.jar")) {
                        try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                            for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                                // Module descriptors are not copied, so none ends up among the
                                // unpacked classes.
                                if (c.isDirectory() || c.getName().endsWith("module-info.class")) continue;
                                extracted.add(c.getName());
                                Path out = classes.resolve(c.getName());
                                Files.createDirectories(out.getParent());
                                // Files.copy reads the ZipInputStream only up to the end of the
                                // current entry, so the loop can go on to the next one.
                                Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
                            }
                        }
                    } else if (e.getName().startsWith("res/") && keepResource(name, e.getName())) {
                        // Each AAR gets its own folder, aar-res/<name>/res, which runAapt passes
                        // as a separate -S folder.
                        Path out = resRoot.resolve(name).resolve(e.getName());
                        Files.createDirectories(out.getParent());
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        if (e.getName().endsWith(".xml") && e.getName().startsWith("res/values")) {
                            String xml = new String(data, StandardCharsets.UTF_8)
                                    .replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item name=\"$1\" type=\"id\"/>")
                                    .replace("<attr name=\"android:lStar\"/>", "");
                            data = xml.getBytes(StandardCharsets.UTF_8);
                        }
                        Files.write(out, data);
                    }
                }
            }
        }
        // The stamp is written after the entry list and only after every AAR was extracted. If
        // extraction throws partway, the stamp is not updated, so the next run re-extracts.
        Files.write(entries, extracted);
        Files.writeString(stamp, list);
        try (Stream<Path> s = Files.walk(classes)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Backslashes are replaced so that the path matches the zip entry names, which use
                // '/'.
                if (!extracted.contains(classes.relativize(p).toString().replace('\\', '/'))) Files.delete(p);
            }
        }
        return packages;
    }

    // aapt links against the API 29 framework: resource folders for API 30 and up name attributes
    // it does not know, and the views library of Google's material (only its shape classes are
    // used) needs view libraries that are not in the build.
    static boolean keepResource(String aar, String entry) {
        if (aar.startsWith("material-1.")) return false;
        // The whole folder name before "-v" is matched. For example, res/values-night-v31/x.xml
        // gives 31 and is dropped, res/drawable-v21/x.xml is kept, and res/layout/x.xml has no -v
        // suffix and is kept.
        Matcher m = Pattern.compile("^res/[^/]*-v(\\d+)/").matcher(entry);
        return !m.find() || Integer.parseInt(m.group(1)) < 30;
    }

    static void copySources(Path base, String listName, Path dest) throws IOException, InterruptedException {
        Path src = base.resolve("src/main/java");
        // Clearing the destination first means that files dropped from the lists do not stay
        // behind from an earlier run. It also lets Files.copy below run without a replace option.
        if (Files.exists(dest)) {
            try (Stream<Path> s = Files.walk(dest)) {
                for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
            }
        }
        Files.createDirectories(dest);
        List<String> all;
        try (Stream<Path> s = Files.walk(src)) {
            all = s.filter(Files::isRegularFile).map(p -> src.relativize(p).toString().replace('\\', '/'))
                    .filter(p -> p.endsWith(".kt") || p.endsWith(".java")).sorted().collect(Collectors.toList());
        }
        List<String> chosen = new ArrayList<>();
        if (listName.equals("ALL")) {
            chosen.addAll(all);
        } else {
            List<String> patterns = new ArrayList<>();
            try (Stream<Path> lists = Files.list(base.resolve(listName))) {
                for (Path list : lists.filter(l -> l.toString().endsWith(".txt")).sorted().collect(Collectors.toList())) {
                    for (String line : Files.readAllLines(list)) {
                        // Anything from '#' to the end of the line is a comment. A line that is
                        // empty after trimming is skipped.
                        line = line.replaceAll("#.*", "").trim();
                        if (!line.isEmpty()) patterns.add(line);
                    }
                }
            }
            for (String f : all) {
                for (String p : patterns) {
                    // A pattern ending in '/' selects every file under that folder; any other
                    // pattern must equal the path relative to src/main/java. For example, "io/x/"
                    // matches io/x/A.kt and io/x/y/B.kt. The break keeps a file from being added
                    // twice when several patterns match it.
                    if (p.endsWith("/") ? f.startsWith(p) : f.equals(p)) { chosen.add(f); break; }
                }
            }
        }
        for (String f : chosen) {
            Path out = dest.resolve(f);
            Files.createDirectories(out.getParent());
            Files.copy(src.resolve(f), out);
        }
        Set<String> first = firstCommitFiles(base);
        // The git paths carry the src/main/java/ prefix, while the chosen paths do not.
        long kept = chosen.stream().filter(f -> first.contains("src/main/java/" + f)).count();
        System.out.println("[prepare] compiling " + chosen.size() + " files of src/main/java, "
                + (first.isEmpty() ? "?" : kept + " of " + first.size()) + " first-commit files");
    }

    // The first commit's source files, under their names now where they were renamed or moved.
    static Set<String> firstCommitFiles(Path base) throws InterruptedException {
        try {
            Set<String> files = new HashSet<>(git(base, "ls-tree", "-r", "--name-only", FIRST_COMMIT, "--", "src/main/java"));
            // Each renamed file appears as a tab-separated line: status, old path, new path.
            for (String line : git(base, "diff", "-M", "--name-status", "--diff-filter=R", FIRST_COMMIT, "--", "src/main/java")) {
                String[] f = line.split("\t");
                // The old name is swapped for the new one only when the first commit had that old
                // name.
                if (f.length == 3 && files.remove(f[1])) files.add(f[2]);
            }
            files.removeIf(f -> !f.endsWith(".kt") && !f.endsWith(".java"));
            return files;
        } catch (IOException | IllegalStateException e) {
            return Set.of();
        }
    }

    static List<String> git(Path base, String... args) throws IOException, InterruptedException {
        List<String> cmd = new ArrayList<>(List.of("git"));
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).directory(base.toFile()).start();
        // All of the output is read before waitFor, so git never blocks on a full output pipe.
        List<String> lines = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))
                .lines().collect(Collectors.toList());
        if (p.waitFor() != 0) throw new IllegalStateException("git " + args[0] + " failed");
        return lines;
    }

    static void runAapt(Path base, Path target, Set<String> libraryPackages, String frameworkRes)
            throws IOException, InterruptedException {
        Path rOut = target.resolve("generated-sources/r");
        Files.createDirectories(rOut);
        // The TreeSet removes a library package that repeats a module package and keeps the list
        // in sorted order.
        Set<String> extra = new TreeSet<>(MODULE_PACKAGES);
        extra.addAll(libraryPackages);
        // -m with -J writes one R.java per package under generated-sources/r. -F writes the
        // resource apk that writeTestConfig points to. -I resolves android: references against the
        // given framework apk.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-J", rOut.toString(), "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", frameworkRes, "-F", target.resolve("resources.ap_").toString(),
                "--extra-packages", String.join(":", extra)));
        Path res = base.resolve("src/main/res");
        // aapt gives precedence to the first -S folder, so the app's own resources override those
        // of the AARs that follow.
        if (Files.isDirectory(res)) { cmd.add("-S"); cmd.add(res.toString()); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        Path aarRes = target.resolve("aar-res");
        if (Files.isDirectory(aarRes)) {
            try (Stream<Path> s = Files.list(aarRes)) {
                // Sorting keeps the AAR folders in a stable order from one run to the next.
                for (Path p : s.sorted().collect(Collectors.toList())) { cmd.add("-S"); cmd.add(p.resolve("res").toString()); }
            }
        }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // The exception ends main, so no test config is written when aapt fails.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    static void writeTestConfig(Path base, Path target) throws IOException {
        // Under test-classes, the file lands on the test classpath as
        // com/android/tools/test_config.properties.
        Path dir = target.resolve("test-classes/com/android/tools");
        Files.createDirectories(dir);
        Properties props = new Properties();
        // Absolute paths keep the entries valid whatever working directory the tests run in.
        props.setProperty("android_merged_manifest", base.resolve("src/main/AndroidManifest.xml").toAbsolutePath().toString());
        props.setProperty("android_resource_apk", target.resolve("resources.ap_").toAbsolutePath().toString());
        props.setProperty("android_custom_package", "ua.tubody.messenger");
        try (Writer w = Files.newBufferedWriter(dir.resolve("test_config.properties"))) {
            props.store(w, null);
        }
    }
}
