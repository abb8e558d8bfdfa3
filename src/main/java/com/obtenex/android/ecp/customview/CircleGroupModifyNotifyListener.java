/*
 * Callback contract for deleting, adding and renaming circle groups, and adding a contact to one.
 */
package com.obtenex.android.ecp.customview;

public interface CircleGroupModifyNotifyListener {

	void deleteCircleGroup(String deleteGroup);

	void addCircleGroup(String addGroupName);

	void addCircleContact(String addContact,String groupName);

	void renameCircleGroup(String newName,String oldName);
}
