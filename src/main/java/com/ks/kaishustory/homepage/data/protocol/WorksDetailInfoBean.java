/*
 * Gathers a recorded work's details: its read-along piece, the record, one user info entry and a
 * list of user infos under likeslist.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Details of a recorded work.
 */
public class WorksDetailInfoBean implements Serializable {
    public WorksBanduData bandu;
    public List<WorksUserInfo> likeslist;
    public WorksRecordData record;
    public WorksUserInfo userinfo;
}
