/*
 * Mutable pair of two typed values plus an untyped tag; the setters can replace all three after
 * construction.
 */
package com.evrotec.android.common;

public class Tuple<T,T1>
{
    private T item;
    private T1 item1;

    public Tuple(T val0,T1 val1) {
        item = val0;
        item1 = val1;
    }

    /**
     * The constructor does not set this, so it stays null until setTag is called.
     */
    private Object tag;
    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public T1 getItem1() {
        return item1;
    }

    public void setItem1(T1 ext) {
        this.item1 = ext;
    }

    public T getItem() {
        return item;
    }

    public void setItem(T item) {
        this.item = item;
    }
}
