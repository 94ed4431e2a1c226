/*
 * Wraps one read-only RandomAccessFile. Callers seek with skipTo, then read raw bytes or
 * little-endian unsigned 32- and 64-bit values from that point, and each read moves the position
 * forward. closeFile ends its use.
 */
package com.networkbench.nbslens.nativecrashlib.elf;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads little-endian numbers and bytes from a file at chosen offsets.
 */
public class BinaryFileReader {
    private final RandomAccessFile file;
    private boolean valid = true;

    public BinaryFileReader(String path) throws FileNotFoundException {
        file = new RandomAccessFile(path, "r");
    }

    /**
     * Whether the file is read as a 64-bit ELF.
     */
    protected void configure(boolean is64) {
        // ElfInfo.is32Bit is static, so this one setting is shared by every reader, and the last
        // call wins.
        ElfInfo.is32Bit = !is64;
    }

    protected void setValid(boolean valid) {
        this.valid = valid;
    }

    protected void skipTo(long offset) throws IOException {
        file.seek(offset);
    }

    protected void readBytes(byte[] buffer) throws IOException {
        file.readFully(buffer);
    }

    protected long readUInt32() throws IOException {
        byte[] b = new byte[4];
        // readFully throws EOFException when fewer than four bytes remain, instead of returning a
        // partial value.
        file.readFully(b);
        // Example: bytes 01 02 00 00 give 0x0201 = 513. Masking each byte with 0xffL keeps it
        // unsigned, so results up to 2^32 - 1 stay positive in the long.
        return (b[0] & 0xffL) | (b[1] & 0xffL) << 8 | (b[2] & 0xffL) << 16 | (b[3] & 0xffL) << 24;
    }

    protected long readUInt64() throws IOException {
        byte[] b = new byte[8];
        file.readFully(b);
        long v = 0;
        // Shifts in from the last byte down, so b[0] ends up lowest; values of 2^63 and above come
        // out negative in a long.
        for (int i = 7; i >= 0; i--) {
            v = (v << 8) | (b[i] & 0xffL);
        }
        return v;
    }

    protected void closeFile() {
        try {
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
