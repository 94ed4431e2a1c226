/*
 * Finds the file offset and size of the ELF section named .note.gnu.build-id by walking the
 * section header table. parse reads every header in sequence from the table offset, then loads the
 * section-name string table from the header at the name index, then resolves each header's name
 * against that table. The offset and size it finds are exposed through getters and can be passed
 * to BuildIdReader, which treats a zero offset or size as no build id. closeFile runs at the end
 * of both branches of parse.
 */
package com.networkbench.nbslens.nativecrashlib.elf;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SectionReader extends BinaryFileReader {


    private long sectionHeaderOffset = 0;
    private int sectionEntrySize = 0;
    private int sectionCount = 0;
    private int sectionNameIndex = 0;


    private List<SectionHeader> sections = null;

    private byte[] stringTable = null;
    private int stringTableSize = 0;

    /**
     * Both stay 0 when no section carries the build-id name, and BuildIdReader then marks itself
     * invalid.
     */
    private long buildIdOffset = 0;
    private long buildIdSize = 0;


    public SectionReader(String path, boolean is64, long sectionOffset, int sectionCount, int sectionEntrySize, int sectionNameindex) throws FileNotFoundException {
        super(path);

        this.sectionHeaderOffset = sectionOffset;
        this.sectionCount = sectionCount;
        this.sectionEntrySize = sectionEntrySize;
        this.sectionNameIndex = sectionNameindex;
        sections = new ArrayList<SectionHeader>();
        configure(is64);

    }

    public long getBuildIdOffset() {
        return buildIdOffset;
    }

    public long getBuildIdSize() {
        return buildIdSize;
    }

    /**
     * Collects bytes from nameIndex until a NUL byte or the end of the table. For a table
     * "\0.text\0", index 1 gives ".text". An index at or past the table size returns the index as
     * decimal text instead, e.g. "42". Bytes are decoded with the platform default charset.
     */
    private String getSectionName(int nameIndex) {
        int size = 0;
        String name = Integer.toString(nameIndex);
        if (nameIndex >= stringTableSize) {
            ;
        } else {
            int startIndex = nameIndex;
            while (startIndex < stringTableSize && stringTable[startIndex] != 0x0) {
                size++;
                startIndex++;
            }
            name = new String(stringTable, nameIndex, size);
        }
        return name;
    }


    /**
     * Headers are read back to back from the table offset, so each entry is taken to be exactly
     * the sum of its field widths: 40 bytes for 32-bit and 64 bytes for 64-bit. sectionEntrySize
     * is not used to step between entries.
     */
    private void readSections() throws IOException {
        skipTo(sectionHeaderOffset);


        for (int i = 0; i < sectionCount; i++) {
            SectionHeader header = new SectionHeader();
            header.nameIndex = (int) readUInt32();
            header.type = readUInt32();

            // Field widths follow the static ElfInfo.is32Bit flag, not the is64 constructor
            // argument, so that flag must be set before parse runs.
            if (ElfInfo.is32Bit) {
                header.flags = readUInt32();
                header.addr = readUInt32();
                header.offset = readUInt32();
                header.size = readUInt32();
            } else {
                header.flags = readUInt64();
                header.addr = readUInt64();
                header.offset = readUInt64();
                header.size = readUInt64();
            }
            header.link = readUInt32();
            header.info = readUInt32();

            if (ElfInfo.is32Bit) {
                header.addrAlign = readUInt32();
                header.entrySize = readUInt32();
            } else {
                header.addrAlign = readUInt64();
                header.entrySize = readUInt64();
            }
            sections.add(header);
        }
    }

    /**
     * Needs readSections to have filled sections first, because sectionNameIndex indexes that
     * list. The whole body of that section is loaded as the name table.
     */
    private void readStringTable() throws IOException {
        SectionHeader header = sections.get(sectionNameIndex);
        skipTo(header.offset);
        stringTableSize = (int) header.size;
        stringTable = new byte[stringTableSize];
        readBytes(stringTable);
    }

    /**
     * Every header is checked, so if several carry the build-id name, the offset and size of the
     * last one win.
     */
    private void findBuildIdSection() {
        Iterator<SectionHeader> it = sections.iterator();
        while (it.hasNext()) {
            SectionHeader header = it.next();
            if (getSectionName(header.nameIndex).equals(".note.gnu.build-id")) {
                buildIdOffset = header.offset;
                buildIdSize = header.size;
                System.out.println("buildId: offset:" + buildIdOffset + ", mBuildIdSize:" + buildIdSize);
            }
        }
    }


    /**
     * A zero in any header-table field marks the reader invalid without reading. The three steps
     * must run in this order because each uses what the previous one stored, and an IOException in
     * any of them marks the reader invalid.
     */
    public void parse() {
        if (sectionHeaderOffset == 0 || sectionCount == 0 ||
                sectionEntrySize == 0 || sectionNameIndex == 0) {
            setValid(false);
            closeFile();
        } else {
            try {
                readSections();
                readStringTable();
                findBuildIdSection();
            } catch (IOException e) {
                setValid(false);
            }
            closeFile();
        }
    }

    public class SectionHeader {
        public int nameIndex = -1;
        public long type = 0;
        public long flags = 0;
        public long addr = 0;
        public long offset = 0;
        public long size = 0;
        public long link = 0;
        public long info = 0;
        public long addrAlign = 0;
        public long entrySize = 0;

        @Override
        public String toString() {
            return "mNameIndex:" + nameIndex + ", mType:" + type + ",mFlag:" + flags + ", mAddr:" + addr + ", mOffset:" + offset +
                    ", mSize:" + size + ", mLink:" + link + ", mInfo:" + info + ", mAddrAllign:" + addrAlign + ", mEntryFixSize:" + entrySize;
        }
    }
}
