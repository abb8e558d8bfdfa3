package com.norsavik.external.android.contacts.base;

import android.content.Context;

import com.norsavik.base.core.task.Task;

/**
 * Base of the tasks that read or write the system contacts, call log and data through a
 * content resolver.
 */
public abstract class ContactTask extends Task {
	/**
	 * Every subclass reaches the content resolver through this.
	 */
	protected Context context;

	public ContactTask(Context context) {
		super(0);
		this.context = context;
	}
}
