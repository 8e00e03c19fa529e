/*
 * Answers count, item and id from a list handed in through setList.
 */
package com.norvino.xcbteacher.base;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * BaseAdapter over an ArrayList. Subclasses write getView only.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter
{
    protected Activity mContext;
    protected ArrayList<T> mList;

    public ArrayListAdapter(Activity context)
    {
        this.mContext = context;
    }

    @Override
    public int getCount()
    {
        // Before setList is called the list is null, and the adapter reports no rows.
        if (mList == null)
        {
            return 0;
        }
        return mList.size();
    }

    @Override
    public T getItem(int position)
    {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Only swaps the reference; the caller still calls notifyDataSetChanged to redraw.
     */
    public void setList(ArrayList<T> list)
    {
        this.mList = list;
    }
}
