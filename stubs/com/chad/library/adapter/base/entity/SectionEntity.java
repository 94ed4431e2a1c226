// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library, 2.x): not served by Maven Central (JitPack only).
package com.chad.library.adapter.base.entity;

/** A section list item: either a header (isHeader, header) or a content item (t). */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
