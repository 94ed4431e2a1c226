package com.networkbench.nbslens.nativecrashlib.elf;

/**
 * The class (32 or 64 bit) of the ELF file being read.
 */
public class ElfInfo {
    public static boolean is32Bit = true;
}
