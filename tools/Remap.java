/*
 * Copies a jar entry by entry and renames the shaded IntelliJ package on the way. Class files go
 * through an ASM ClassRemapper driven by the prefix-stripping remapper, service registration files
 * get a text replacement, and every other entry is copied unchanged in input order.
 */
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * The Kotlin Android Extensions plugin jar is built for kotlin-compiler-embeddable, whose IntelliJ
 * classes live under org.jetbrains.kotlin.com.intellij; kotlin-maven-plugin runs the plain compiler,
 * where they are com.intellij. This maps those names back: java Remap.java in.jar out.jar
 */
public class Remap {
    private static final String SHADED = "org/jetbrains/kotlin/com/intellij/";

    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                // Drops only the leading "org/jetbrains/kotlin/", so
                // "org/jetbrains/kotlin/com/intellij/psi/PsiElement" becomes
                // "com/intellij/psi/PsiElement".
                return name.startsWith(SHADED) ? name.substring("org/jetbrains/kotlin/".length()) : name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                byte[] bytes = readAll(in);
                if (entry.getName().endsWith(".class")) {
                    // With flags 0, frames and max sizes are taken as read rather than recomputed.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                } else if (entry.getName().startsWith("META-INF/services/")) {
                    // Service files name classes in dotted form, which the slash-form remapper
                    // never sees.
                    bytes = new String(bytes, StandardCharsets.UTF_8)
                            .replace("org.jetbrains.kotlin.com.intellij.", "com.intellij.").getBytes(StandardCharsets.UTF_8);
                }
                // A fresh entry carrying only the name, so size and checksum follow the rewritten
                // bytes.
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Stops at the end of the current entry.
        in.transferTo(buffer);
        return buffer.toByteArray();
    }
}
