package com.networkbench.nbslens.nativecrashlib.elf;

import com.networkbench.nbslens.nativecrashlib.HexUtil;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads the build-id note bytes at an offset and size found earlier by SectionReader and renders
 * them as hex.
 */
public class BuildIdReader extends BinaryFileReader {

    private String path = null;
    private long buildIdOffset = 0;
    private long buildIdSize = 0;
    private String buildId = "";

    public BuildIdReader(String path, boolean is64, long buildIdOffset, long buildIdSize) throws FileNotFoundException {
        super(path);
        this.path = path;
        this.buildIdOffset = buildIdOffset;
        this.buildIdSize = buildIdSize;
        configure(is64);
    }

    public String getBuildId() {
        return buildId;
    }


    /**
     * Marks the reader invalid when no build-id section was located, signalled by a zero offset or
     * size.
     */
    public void readBuildId(){
        if(buildIdOffset ==0 || buildIdSize == 0){
            setValid(false);
            closeFile();
        }else {
            try {
                skipTo(buildIdOffset);

                // The cast assumes the note section size fits in an int; the whole section is read
                // so its tail can be sliced.
                byte[] buildIdBuffers = new byte[(int) buildIdSize];
                readBytes(buildIdBuffers);

                // the build id is taken from the last 16 bytes of the note section
                if(buildIdBuffers.length >= 16){
                    byte[] nibbles = new byte[16];
                    // For a 36-byte note, bytes 20 to 35 are copied; a note shorter than 16 bytes
                    // leaves buildId empty.
                    System.arraycopy(buildIdBuffers, buildIdBuffers.length-16, nibbles, 0, 16);
                    buildId = HexUtil.toHexString(nibbles);
                    System.out.println("buildId:"+buildId);
                }

            } catch (IOException e) {
                setValid(false);
            }
            // The file is closed after a read or IO error, and also when offset or size is zero.
            closeFile();
        }
    }

}
