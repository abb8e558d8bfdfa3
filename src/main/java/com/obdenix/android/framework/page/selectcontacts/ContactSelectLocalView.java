/*
 * Shows a checkable contact list inside the index view from ContactIndexView and, when the visible
 * rows change, queues a photo-cache update for the contacts on screen. A ContactCheckAdapter must
 * be attached through setContactCheckAdapter before getIndexMap, scrollStoped, refreshVisibleItem
 * or initShowImage run, because each reads it without a null check. The three photo methods share
 * one pattern. They collect contact_id from every non-null SearchInfo in a window of rows and, if
 * any were found, pass the ids in a Bundle to an UpdatePhotoCacheTask. That task goes to the
 * IoAService of the context, which must be a ContactsSelectActivity for the cast to succeed.
 */
package com.obdenix.android.framework.page.selectcontacts;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import base.tina.external.contacts.serach.SearchInfo;

import com.norsavik.external.android.task.IoAService;
import com.obdenix.android.framework.page.adapter.ContactCheckAdapter;
import com.obdenix.android.framework.page.contacts.ContactIndexView;
import com.obtenex.android.ecp.ContactsSelectActivity;

import java.util.ArrayList;
import java.util.Map;

import logic.extenal.android.dao.Contact_Dao;
import logic.extenal.android.ui.actions.UpdatePhotoCacheTask;

public class ContactSelectLocalView extends ContactIndexView {
    /**
     * Source of both the rows and the letter-to-position index map; null until
     * setContactCheckAdapter is called.
     */
    public ContactCheckAdapter contactCheckAdapter;

    public void setContactCheckAdapter(
            ContactCheckAdapter contactCheckAdapter) {
        // The field is set before the list is bound, so later callbacks that read it see the same
        // adapter the list shows.
        this.contactCheckAdapter = contactCheckAdapter;
        listView.setAdapter(contactCheckAdapter);
    }

    public ContactSelectLocalView(Context context, View contentDisView, int indexViewId, ContactCheckAdapter.CheckBoxListener listener, IoAService ioAService, Handler mHandler, long batchConversationInvitieType) {
        super(context, contentDisView, indexViewId, listener, ioAService, mHandler, batchConversationInvitieType);
    }


    /**
     * Overridden with no body, so this view loads no data itself; its rows come only from the
     * adapter passed to setContactCheckAdapter.
     */
    @Override
    public void initData() {
    }

    @Override
    public Map<String, Integer> getIndexMap() {
        return contactCheckAdapter.getIndexMap();
    }

    public void refreshAdapter() {
        // Does nothing when no adapter has been attached yet.
        if (contactCheckAdapter != null) {
            contactCheckAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void scrollStoped(int firstVisibleItem, int visibleItemCount) {
        // Exclusive end of the window: with firstVisibleItem 10 and visibleItemCount 6, positions
        // 10 to 15 are read.
        int max = firstVisibleItem + visibleItemCount;
        ArrayList<Integer> contactId = new ArrayList<Integer>();
        for (int i = firstVisibleItem; i < max; i++) {
            // Rows for which the adapter returns null are skipped, so the id list can be shorter
            // than the window.
            SearchInfo info = (SearchInfo) contactCheckAdapter.getItem(i);
            if (info != null) {
                contactId.add(info.contact_id);
            }
        }
        // No task is queued when no ids were collected, for example on an empty list.
        if (contactId.size() > 0) {
            UpdatePhotoCacheTask updatePhotoCacheTask = new UpdatePhotoCacheTask(
                    new Contact_Dao(context));
            Bundle bundle = new Bundle();
            bundle.putIntegerArrayList("id_array", contactId);
            // The ids reach the task under the key "id_array" through myinit before it is queued,
            // and the request is tied to contactsForSelectCallBack's bind serial.
            updatePhotoCacheTask.myinit(bundle);
            ((ContactsSelectActivity) context).ioAService.requestService(
                    updatePhotoCacheTask, true, contactsForSelectCallBack.getBindSerial());
        }
    }

    @Override
    public void refreshVisibleItem() {
        int firstVisibleItem = listView.getFirstVisiblePosition();
        // photos are requested for up to 7 items from the first visible one
        int maxItem = listView.getFirstVisiblePosition() + 7;
        ArrayList<Integer> contactId = new ArrayList<Integer>();
        // Unlike scrollStoped, the window comes from the list's current position rather than the
        // scroll callback: a first visible position of 3 reads positions 3 to 9.
        for (int i = firstVisibleItem; i < maxItem; i++) {
            SearchInfo info = (SearchInfo) contactCheckAdapter.getItem(i);
            if (info != null) {
                contactId.add(info.contact_id);
            }
        }
        if (contactId.size() > 0) {
            UpdatePhotoCacheTask updatePhotoCacheTask = new UpdatePhotoCacheTask(
                    new Contact_Dao(context));
            Bundle bundle = new Bundle();
            bundle.putIntegerArrayList("id_array", contactId);
            updatePhotoCacheTask.myinit(bundle);
            ((ContactsSelectActivity) context).ioAService.requestService(
                    updatePhotoCacheTask, true, contactsForSelectCallBack.getBindSerial());
        }
    }

    /**
     * Requests photos for the first screen of rows, using the same seven-row window as
     * refreshVisibleItem but bounded by the list's count.
     */
    public void initShowImage() {
        int firstVisibleItem = listView.getFirstVisiblePosition();
        int maxItem = listView.getFirstVisiblePosition() + 7;
        // Clamps the window to the list: with first visible position 0 and 4 rows, maxItem becomes
        // 4, so only positions 0 to 3 are read.
        if (maxItem >= listView.getCount())
            maxItem = listView.getCount();
        ArrayList<Integer> contactId = new ArrayList<Integer>();
        // The loop also stops at the adapter's own count, whichever limit is reached first.
        for (int i = firstVisibleItem; i < maxItem
                && i < contactCheckAdapter.getCount(); i++) {
            SearchInfo info = (SearchInfo) contactCheckAdapter.getItem(i);
            if (info != null) {
                contactId.add(info.contact_id);
            }
        }
        if (contactId.size() > 0) {
            UpdatePhotoCacheTask updatePhotoCacheTask = new UpdatePhotoCacheTask(
                    new Contact_Dao(context));
            Bundle bundle = new Bundle();
            bundle.putIntegerArrayList("id_array", contactId);
            updatePhotoCacheTask.myinit(bundle);
            ((ContactsSelectActivity) context).ioAService.requestService(
                    updatePhotoCacheTask, true, contactsForSelectCallBack.getBindSerial());

        }
    }
}
