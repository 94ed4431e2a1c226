/*
 * Wraps recharge records for a sectioned list, where each row is either a text header or a record.
 */
package com.ks.kaishustory.minepage.data.protocol;

import com.chad.library.adapter.base.entity.SectionEntity;

public class ChargeRecordSection extends SectionEntity<ChargeRecordItem> {

    /**
     * Builds a header row that carries only its title text.
     */
    public ChargeRecordSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * Builds a content row that wraps one recharge record.
     */
    public ChargeRecordSection(ChargeRecordItem item) {
        super(item);
    }
}
