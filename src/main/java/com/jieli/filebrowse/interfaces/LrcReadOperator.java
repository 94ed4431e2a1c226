package com.jieli.filebrowse.interfaces;

/**
 * What the lyrics reading asks of the Bluetooth link.
 */
public interface LrcReadOperator {
}
