/*
 * Plain-list counterpart of the expandable view: layoutChildren catches IllegalStateException and
 * calls resetList on the held callback. The default callback detaches and reattaches the current
 * adapter, then scrolls to the top when the adapter has items.
 */
package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List that re-sets its adapter when layoutChildren fails with an IllegalStateException.
 */
public class EcpContactListView extends ListView {

    private EcpContactListErroHolder erroHolder;

    public EcpContactListView(Context context) {
        super(context);
        initErroHolder();
    }

    public EcpContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initErroHolder();
    }

    public EcpContactListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initErroHolder();
    }

    private void initErroHolder() {
        erroHolder = new EcpContactListErroHolder() {

            @Override
            public void resetList() {

                ListAdapter oldAdapter = EcpContactListView.this.getAdapter();
                // Detaching with null first clears the list's current views and positions before
                // the same adapter is attached again.
                EcpContactListView.this.setAdapter(null);
                EcpContactListView.this.setAdapter(oldAdapter);
                // Scrolls to position 0 with offset 0 only when there is at least one row; an
                // empty adapter skips the selection call.
                if (oldAdapter.getCount() > 0) {
                    EcpContactListView.this.setSelectionFromTop(0, 0);
                }

            }

            @Override
            public void resetExpandList() {
            }
        };
    }

    /**
     * Null is ignored, keeping the current holder.
     */
    public void setErroHolder(EcpContactListErroHolder erroHolder) {
        if (erroHolder != null) {
            this.erroHolder = erroHolder;
        }

    }

    @Override
    protected void layoutChildren() {
        try {
            super.layoutChildren();


        } catch (IllegalStateException e) {
            if (erroHolder != null) {
                erroHolder.resetList();
            }

        }

    }
}
