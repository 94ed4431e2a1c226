package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * The users who liked a recorded work.
 */
public class WorksLikeBean implements Serializable {
}
