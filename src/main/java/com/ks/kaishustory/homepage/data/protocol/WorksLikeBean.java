package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The users who liked a recorded work.
 */
public class WorksLikeBean implements Serializable {
    public int likesstatus;
}
