/*
 * Tees a stream: each read passes bytes to the caller and writes the same bytes to the output, so
 * reading to the end leaves a full copy. The single-array read inherited from InputStream goes
 * through the three-argument form and is copied as well. The output is owned by this wrapper and
 * is closed together with the input.
 */
package com.ks.kaishustory.homepage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An input stream that copies every byte read from it into an output stream (a cache file), and
 * closes both when closed.
 */
public class InputStreamWrapper extends InputStream {

    /**
     * Source of the bytes; its end-of-stream signal decides when copying stops.
     */
    private final InputStream mInputStream;
    private final OutputStream mOutputStream;

    public InputStreamWrapper(InputStream inputStream, OutputStream outputStream) {
        this.mInputStream = inputStream;
        this.mOutputStream = outputStream;
    }

    @Override
    public int read() throws IOException {
        int b = mInputStream.read();
        // -1 marks the end and is not a byte, so it is never written.
        if (b != -1) {
            mOutputStream.write(b);
        }
        return b;
    }

    /**
     * InputStream's inherited skip reads through this method, so skipped bytes still reach the
     * output.
     */
    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int count = mInputStream.read(buffer, offset, length);
        // count can be -1 at the end or 0 for a zero-length request, and only a positive count is
        // copied. Example: reading 4 bytes at offset 2 writes buffer[2..5].
        if (count > 0) {
            mOutputStream.write(buffer, offset, count);
        }
        return count;
    }

    @Override
    public int available() throws IOException {
        // Reports on the source only; nothing is copied here.
        return mInputStream.available();
    }

    @Override
    public void close() throws IOException {
        // finally keeps the output flushed and closed even when closing the input throws; an
        // exception from the output then replaces the input's exception.
        try {
            mInputStream.close();
        } finally {
            mOutputStream.flush();
            mOutputStream.close();
        }
    }
}
