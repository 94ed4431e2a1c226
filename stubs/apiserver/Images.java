// Stand-in for the app's backend, which can't be had: the pictures that its data set names.
package apiserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * A plain picture for each name under /img/: a solid square whose colour follows the name, so
 * that different items look different.
 */
final class Images {
    private Images() {
    }

    static byte[] png(String name) throws IOException {
        int h = name.hashCode();
        Color c = Color.getHSBColor((h & 0xffff) / 65536f, 0.45f, 0.9f);
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
