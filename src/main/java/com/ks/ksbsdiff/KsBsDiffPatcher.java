package com.ks.ksbsdiff;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Applies a bsdiff patch (format BSDIFF40): old file + patch gives the new file.
 */
public class KsBsDiffPatcher {

    /**
     * Writes newPath from oldPath and patchPath; 0 when done, -1 when a file is unreadable or the
     * patch is not a bsdiff patch.
     */
    public static int ksBsPatch(String oldPath, String patchPath, String newPath) {
        try {
            byte[] oldData = readAll(new File(oldPath));
            byte[] patch = readAll(new File(patchPath));
            byte[] newData = patch(oldData, patch);
            FileOutputStream out = new FileOutputStream(newPath);
            try {
                out.write(newData);
            } finally {
                out.close();
            }
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    private static byte[] readAll(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(data);
        } finally {
            in.close();
        }
        return data;
    }

    /** The signed 64-bit number of bsdiff: magnitude little-endian, sign in the top bit. */
    private static long offtin(byte[] buf, int off) {
        long y = buf[off + 7] & 0x7f;
        for (int i = 6; i >= 0; i--) {
            y = y * 256 + (buf[off + i] & 0xff);
        }
        return (buf[off + 7] & 0x80) != 0 ? -y : y;
    }

    private static byte[] patch(byte[] oldData, byte[] patch) throws IOException {
        if (patch.length < 32 || !new String(patch, 0, 8, "US-ASCII").equals("BSDIFF40")) {
            throw new IOException("not a bsdiff patch");
        }
        long ctrlLen = offtin(patch, 8);
        long dataLen = offtin(patch, 16);
        long newSize = offtin(patch, 24);
        if (ctrlLen < 0 || dataLen < 0 || newSize < 0 || 32 + ctrlLen + dataLen > patch.length) {
            throw new IOException("corrupt patch");
        }
        InputStream ctrl = bz(patch, 32, (int) ctrlLen);
        InputStream diff = bz(patch, (int) (32 + ctrlLen), (int) dataLen);
        InputStream extra = bz(patch, (int) (32 + ctrlLen + dataLen), (int) (patch.length - 32 - ctrlLen - dataLen));
        byte[] newData = new byte[(int) newSize];
        byte[] buf = new byte[8];
        int oldPos = 0;
        int newPos = 0;
        while (newPos < newSize) {
            long[] c = new long[3];
            for (int i = 0; i < 3; i++) {
                readFully(ctrl, buf, 0, 8);
                c[i] = offtin(buf, 0);
            }
            if (c[0] < 0 || newPos + c[0] > newSize) {
                throw new IOException("corrupt patch");
            }
            readFully(diff, newData, newPos, (int) c[0]);
            for (int i = 0; i < c[0]; i++) {
                if (oldPos + i >= 0 && oldPos + i < oldData.length) {
                    newData[newPos + i] += oldData[oldPos + i];
                }
            }
            newPos += c[0];
            oldPos += c[0];
            if (c[1] < 0 || newPos + c[1] > newSize) {
                throw new IOException("corrupt patch");
            }
            readFully(extra, newData, newPos, (int) c[1]);
            newPos += c[1];
            oldPos += c[2];
        }
        ctrl.close();
        diff.close();
        extra.close();
        return newData;
    }

    private static InputStream bz(byte[] data, int off, int len) throws IOException {
        return new BZip2CompressorInputStream(new ByteArrayInputStream(data, off, len));
    }

    private static void readFully(InputStream in, byte[] b, int off, int len) throws IOException {
        while (len > 0) {
            int n = in.read(b, off, len);
            if (n < 0) {
                throw new IOException("corrupt patch");
            }
            off += n;
            len -= n;
        }
    }
}
