package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * One row of the small-knowledge list.
 */
public class SmallKnowledgeMoreTypeSection extends SectionEntity<XZSOne> implements Serializable {
    public String mDateStr;
    public boolean bShowXZSCard;

    /**
     * A day's header: its title, its date and whether the day has a knowledge card.
     */
    public SmallKnowledgeMoreTypeSection(boolean isHeader, String header, String dateStr, boolean showXZSCard) {
        super(isHeader, header);
        this.mDateStr = dateStr;
        this.bShowXZSCard = showXZSCard;
    }

    public SmallKnowledgeMoreTypeSection(XZSOne xzsOne, String dateStr) {
        super(xzsOne);
        this.mDateStr = dateStr;
    }

    public String getmDateStr() {
        return mDateStr;
    }

    public boolean isbShowXZSCard() {
        return bShowXZSCard;
    }
}
