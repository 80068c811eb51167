// Stand-in for the app's own back-end servers: makes the small solid-colour PNGs served under /img/.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** A 240x160 RGB PNG of one colour; the colour follows from the image name, so each URL looks the same every time. */
final class Png {
    static final int W = 240, H = 160;

    static byte[] solid(String name) throws IOException {
        int h = name.hashCode();
        // keep the colour mid-bright so it is visible on light and dark backgrounds
        int r = 64 + (h & 0x7f), g = 64 + ((h >> 8) & 0x7f), b = 64 + ((h >> 16) & 0x7f);

        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + W * 3];          // filter byte 0, then RGB triples
            for (int x = 0; x < W; x++) { row[1 + 3 * x] = (byte) r; row[2 + 3 * x] = (byte) g; row[3 + 3 * x] = (byte) b; }
            for (int y = 0; y < H; y++) z.write(row);
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(ihdr);
        hd.writeInt(W); hd.writeInt(H);
        hd.write(new byte[]{8, 2, 0, 0, 0});          // 8-bit, truecolour, deflate, no filter, no interlace
        chunk(d, "IHDR", ihdr.toByteArray());
        chunk(d, "IDAT", raw.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(body.length);
        d.write(t);
        d.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        d.writeInt((int) crc.getValue());
    }
}
