package vn.norvavan.sdk.adx.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers for the XML documents (VAST) the SDK downloads.
 */
public class XmlTools {

    /**
     * Reads the whole stream as UTF-8 text; the stream is left open.
     */
    public static String stringFromStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toString("UTF-8");
    }
}
