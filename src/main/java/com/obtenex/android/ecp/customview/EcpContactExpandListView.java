/*
 * Wraps ExpandableListView so that an IllegalStateException thrown while laying out children is
 * caught and passed to a recovery callback instead of propagating. Every constructor installs a
 * default callback whose resetExpandList passes the current adapter back to setAdapter; callers
 * may swap in their own callback through setErroHolder.
 */
package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import logic.util.logutil.ECPLog;

/**
 * Expandable list that re-sets its adapter when layoutChildren fails with an IllegalStateException.
 */
public class EcpContactExpandListView extends ExpandableListView {

    /**
     * Recovery callback for layout failures; it starts as the built-in one and can be replaced but
     * never cleared.
     */
    private EcpContactListErroHolder erroHolder;

    public EcpContactExpandListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initErroHolder();
    }

    public EcpContactExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initErroHolder();
    }

    public EcpContactExpandListView(Context context) {
        super(context);
        initErroHolder();
    }

    private void initErroHolder() {
        erroHolder = new EcpContactListErroHolder() {

            @Override
            public void resetList() {


            }

            @Override
            public void resetExpandList() {

                // Re-sets the expandable adapter returned by getExpandableListAdapter, which
                // ExpandableListView accepts in setAdapter.
                ExpandableListAdapter oldAdapter = EcpContactExpandListView.this
                        .getExpandableListAdapter();

                // Handing the same adapter back to setAdapter makes the view rebind its groups and
                // children from that adapter.
                EcpContactExpandListView.this.setAdapter(oldAdapter);

            }
        };

    }

    /**
     * A null argument is ignored, so the field keeps its previous holder.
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
            // The exception is not rethrown, so this layout pass ends once the callback has run.
            if (erroHolder != null) {
                ECPLog.d("out", "======resetExpandList=====");
                erroHolder.resetExpandList();
            }

        }

    }

}
