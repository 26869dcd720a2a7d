/*
 * Reads jar resources as bytes, lines and font data. loadBytes serves a resource from the
 * preloaded table when Game.preload put it there, and otherwise reads /res/ID; read copies a
 * stream in 1 KB chunks, and readLines splits its text on '\n' and drops a trailing '\r'.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Resource files from the jar: /res/ID for numbered resources.
 */
public final class ResourceLoader {
    // Resources loaded ahead by Game.preload
    static final Hashtable preloaded = new Hashtable();

    public static byte[] loadBytes(int id) {
        byte[] data = (byte[])preloaded.get(new Integer(id));
        return data != null ? data : read("/res/" + id);
    }

    public static FontInfo loadFontInfo(int charsId, int widthsId) {
        return new FontInfo(new String(loadBytes(charsId)), loadBytes(widthsId));
    }

    static byte[] read(String path) {
        try {
            InputStream in = ResourceLoader.class.getResourceAsStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            // An I/O failure becomes an unchecked error whose message is the path.
            throw new RuntimeException(path);
        }
    }

    static Vector readLines(String path) {
        // The bytes decode with the platform's default encoding.
        String all = new String(read(path));
        Vector lines = new Vector();
        int start = 0;
        // A final '\n' adds no empty line: "a\nb\n" gives "a" and "b", since start reaches the
        // length after "b".
        while (start < all.length()) {
            int end = all.indexOf('\n', start);
            if (end < 0) end = all.length();
            String line = all.substring(start, end);
            lines.addElement(line.endsWith("\r") ? line.substring(0, line.length() - 1) : line);
            start = end + 1;
        }
        return lines;
    }
}
