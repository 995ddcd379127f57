/*
 * Compiles and links the resources with aapt2, then checks that the ids it emits match the
 * constants declared in R exactly, compared as sorted sets of "type/name = 0xid" strings.
 */
package com.dranerix.hsomax;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TreeSet;
import org.junit.Test;

public class RTest {
    private static void run(String... command) throws Exception {
        // A nonzero exit status from the tool fails the test.
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    @Test
    public void aapt2LinksTheResourcesToTheIdsInR() throws Exception {
        run("aapt2", "compile", "--dir", "src/main/res", "-o", "target/res.zip");
        run("aapt2", "link", "--manifest", "src/main/AndroidManifest.xml", "-o", "target/hsomax.ap_",
                "--emit-ids", "target/ids.txt", "target/res.zip");
        var emitted = new TreeSet<String>();
        for (var line : Files.readAllLines(Path.of("target/ids.txt"))) {
            // Drops everything through the first colon, and dots become underscores to match Java
            // field names.
            emitted.add(line.substring(line.indexOf(':') + 1).replace('.', '_'));
        }
        var declared = new TreeSet<String>();
        for (var type : R.class.getDeclaredClasses()) {
            for (var field : type.getDeclaredFields()) {
                // getInt(null) reads a static int field; %08x pads each id to eight hex digits.
                declared.add(String.format("%s/%s = 0x%08x", type.getSimpleName(), field.getName(), field.getInt(null)));
            }
        }
        assertEquals(declared, emitted);
    }
}
