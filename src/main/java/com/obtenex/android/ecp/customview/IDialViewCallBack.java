/*
 * Callbacks a dial view uses to pass user actions back to its host: opening contact details,
 * adding a contact by number, sending messages and calling. Three of them take the contact as a
 * plain Object.
 */
package com.obtenex.android.ecp.customview;

import base.tina.external.contacts.serach.SearchInfo;

public interface IDialViewCallBack {
    void onHeadImageContactDetailByCommonContactInfo(SearchInfo contactInfo);//打开联系人详情

    void gotoUserDetailByContactInfo(Object contactInfo);

    void addcontactByNumber(String number);

    void addcontactToNowByNumber(String number);

    void smsUserByContactInfo(Object contactInfo);

    void localSmsUserByContactInfo(Object contactInfo);

    void callPhoneByContactInfo(String contactInfo);
}
