/*
 * Holds one chat counterpart's id, display name, source, type and draft.
 */
package com.obdenix.android.framework.page.conversation;

import android.text.TextUtils;

public class ChatHolder {
    public String oppositeId;
    public String oppositeName;
    public String sourceId;
    public String sourceName;
    public String type;
    public String draft;

    public ChatHolder() {

    }

    public ChatHolder(String oppositeId, String oppositeName, String type) {
        this.oppositeId = oppositeId;
        // A null or empty name falls back to the id, so ("u1", "", t) gives oppositeName "u1".
        if (TextUtils.isEmpty(oppositeName)) {
            this.oppositeName = this.oppositeId;
        } else {
            this.oppositeName = oppositeName;
        }
        this.type = type;
    }

    @Override
    public String toString() {
        // Labelled debug text of id, name and type only; the source fields and draft are left out.
        return "聊天对象:" + this.oppositeId + "----对象名称:" + this.oppositeName
                + "----聊天类型:" + type;
    }
}
