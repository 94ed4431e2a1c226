package com.ks.kaishustory.bean.robot;

import java.io.Serializable;
import java.util.List;

/**
 * A small-knowledge day: its title, its sale time and its items.
 */
public class RobotXZSDay implements Serializable {
    public String grouptitle;
    public String saletime;
    public List<RobotXZSOne> list;
}
