/*
 * Callback interface that hands one Message_History entry to an implementer for re-sending.
 */
package com.obtenex.android.ecp.customview;

import logic.extenal.android.bean.Message_History;

public interface BatchMsgReSendLister {
    void OnReSendLister(Message_History messageHistory);
}
