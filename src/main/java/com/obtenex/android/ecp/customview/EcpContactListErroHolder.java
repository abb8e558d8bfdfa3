package com.obtenex.android.ecp.customview;

/**
 * Recovery callbacks used when a list fails to lay out its children.
 */
public interface EcpContactListErroHolder {

    /**
     * Called by EcpContactListView when its layout throws IllegalStateException.
     */
    public abstract void resetList();

    /**
     * Called by EcpContactExpandListView when its layout throws IllegalStateException.
     */
    public abstract void resetExpandList();
}
