/*
 * Declares an empty public class with no fields or methods.
 */
package com.obdenix.android.framework.page.conversation.message;

public class ChatImformation {
}
