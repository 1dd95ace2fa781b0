/*
 * Reverses any col_sort's ordering by negating each comparison result it returns.
 */
package com.zallabex.col;

public class rev_sort implements col_sort
{
    col_sort inner;
    public rev_sort(col_sort inner)
    {
        this.inner = inner;
    }

    @Override
    public int cmp(Object o1, Object o2)
    {
        return -inner.cmp( o1, o2);
    }
}
