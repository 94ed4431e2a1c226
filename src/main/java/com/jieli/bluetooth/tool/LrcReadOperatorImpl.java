package com.jieli.bluetooth.tool;

import com.jieli.filebrowse.interfaces.LrcReadOperator;

/**
 * The Bluetooth link's side of the lyrics reading.
 */
public class LrcReadOperatorImpl implements LrcReadOperator {
}
