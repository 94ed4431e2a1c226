package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * Morning call history and task data.
 */
public class MorningCallBean implements Serializable {
}
