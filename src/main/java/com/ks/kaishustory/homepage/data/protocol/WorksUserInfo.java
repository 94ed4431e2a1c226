package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * The author of a recorded work.
 */
public class WorksUserInfo implements Serializable {
}
