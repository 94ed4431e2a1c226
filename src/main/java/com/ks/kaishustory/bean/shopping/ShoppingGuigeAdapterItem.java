/*
 * Describes one cell in a product-spec picker grid, either a group heading or a selectable spec
 * value, for a multi-type adapter. The constructor fixes which kind it is and sets the span and
 * placeholder values to match; selection state then changes only through setbSelect. A heading
 * spans 6 and a value 3, so a heading is twice as wide as a value cell.
 */
package com.ks.kaishustory.bean.shopping;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ShoppingGuigeAdapterItem implements MultiItemEntity {
    public static final int ITEM_TYPE_TITLE = 1;
    public static final int ITEM_TYPE_GUIGE = 2;

    private boolean bSelect = false;
    private String strTitle;
    private String strValue;
    private int valueId;
    public int itemType;
    private int type;
    /**
     * Grid span this cell takes; the constructor always overwrites it, with 6 for a heading and 3
     * for a value.
     */
    public int spanSize = 6;


    /**
     * Package-private and set only through setContexts; within this class nothing reads it except
     * its getter.
     */
    List<ShoppingGuigeAdapterItem> contexts;

    /**
     * When bTitle is true, strName, type and valueId are discarded and the value is stored as
     * empty with both ids at -1, so -1 marks a heading's ids; otherwise all arguments are kept.
     */
    public ShoppingGuigeAdapterItem(String strTitle, String strName, int type, int valueId, boolean bTitle) {
        if (bTitle) {
            spanSize = 6;
            itemType = ITEM_TYPE_TITLE;
            this.strTitle = strTitle;
            this.strValue = "";
            this.type = -1;
            this.valueId= -1;

        } else {
            spanSize = 3;
            itemType = ITEM_TYPE_GUIGE;
            this.strTitle = strTitle;
            this.strValue = strName;
            this.type = type;
            this.valueId= valueId;
        }
    }

    public int getValueId() {
        return valueId;
    }

    public void setValueId(int valueId) {
        this.valueId = valueId;
    }

    public List<ShoppingGuigeAdapterItem> getContexts() {
        return contexts;
    }

    public void setContexts(List<ShoppingGuigeAdapterItem> contexts) {
        this.contexts = contexts;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public String getStrValue() {
        return strValue;
    }

    public void setStrValue(String strValue) {
        this.strValue = strValue;
    }

    public boolean isbSelect() {
        return bSelect;
    }

    public void setbSelect(boolean bSelect) {
        this.bSelect = bSelect;
    }

    public int getSpanSize() {
        return spanSize;
    }


    @Override
    public int getItemType() {
        return itemType;
    }

}
