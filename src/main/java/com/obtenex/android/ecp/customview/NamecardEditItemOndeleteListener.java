/*
 * Callback a row uses to ask its owner to remove that row view.
 */
package com.obtenex.android.ecp.customview;

import android.view.View;

public interface NamecardEditItemOndeleteListener {
    void removeItemView(View view);
}
