/*
 * Browses three network address books (personal, unit and shared) as a drill-down list. It asks
 * the hosting activity for data with sendCMD and fills per-book caches as notifyView delivers
 * replies in chunks. Two parallel stacks hold the ids and titles of the levels opened so far: item
 * clicks push onto them and handleBack pops them. showNet filters the open book's cache by the
 * current orgID into either a group list or a member list. Tapping a member converts the record
 * into a ContactRawProfile and opens NetCardPage. The import button copies the listed members to
 * the phone through ImportPabAction or ImportEbaAction.
 */
package com.obdenix.android.framework.page.contacts;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obdenix.android.framework.page.adapter.NetOrgsAdapter;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.BaseAlertDialog;

import java.util.ArrayList;
import java.util.Stack;

import logic.extenal.android.bean.ContactInfo;
import logic.extenal.android.bean.ContactInfoE;
import logic.extenal.android.bean.ContactRawProfile;
import logic.extenal.android.bean.OrganizationInfo;
import logic.extenal.android.bean.OrganizationInfoE;
import logic.extenal.android.bean.PabContactInfo;
import logic.extenal.android.bean.PabGroupInfo;
import logic.extenal.android.bean.enums.ECP_Network_enum;
import logic.extenal.android.ui.actions.ImportEbaAction;
import logic.extenal.android.ui.actions.ImportPabAction;
import logic.external.android.x.base.AbstractUIPage;
import logic.shared.local.data.SharedStatic;
import logic.util.CommonUtil;
import logic.util.PermissionUtil;
import logic.util.Util;

public class NetContactPage extends AbstractUIPage<MainFrontActivity>{

	/**
	 * Values of contactType, where CONTACT_NET means the top-level list of books. CONTACT_PAB,
	 * CONTACT_UNIT, CONTACT_SHARE and CONTACT_LOCAL equal the list positions that
	 * InitItemClickListener switches on.
	 */
	private static final int CONTACT_NET = -1;
	private static final int CONTACT_TYPES = 5;
	private static final int CONTACT_PAB = 0;
	private static final int CONTACT_UNIT = 1;
	private static final int CONTACT_SHARE = 2;
	private static final int CONTACT_LOCAL = 3;
	private static final int CONTACT_OPERATOR = 4;
	
	/**
	 * ORG_ID_INIT marks the top-level list on the id stack, and ORG_ID_ROOT is the orgID of an
	 * opened book's root. showPab and showEBA match parent ids against orgID with equals, so
	 * groups whose parentID is "0" appear at a book's root. handleBack and showPab compare against
	 * these constants with ==, which works because orgID is assigned the constant objects
	 * themselves.
	 */
	private static final String ORG_ID_INIT = "-1";
	private static final String ORG_ID_ROOT = "0";
	
	private static final String CONTACT_NAME_NET = "网络通讯录";
	private static final String CONTACT_NAME_PAB = "个人通讯录";
	private static final String CONTACT_NAME_UNIT = "单位通讯录";
	private static final String CONTACT_NAME_SHARE = "共享通讯录";
	
	/**
	 * CONTACT_GROUP_NONE is the row title of the placeholder group for ungrouped personal
	 * contacts. ORG_ID_NONE is the orgID pushed when that group is opened. ORG_NONE is the
	 * sentinel stored in datas and data, so click and import code can recognise the placeholder by
	 * reference.
	 */
	private static final String CONTACT_GROUP_NONE = "未分组联系人";
	private static final String ORG_ID_NONE = "未分组的组的标识码";
	private static final String ORG_NONE = "未分组的组";

	/**
	 * Top-level rows shown by netOrgsAdapter. Their order fixes which list position opens which
	 * book.
	 */
	private static ArrayList<String> initNames = new ArrayList<String>(5);
	static {
		initNames.add(CONTACT_NAME_PAB);
		initNames.add(CONTACT_NAME_UNIT);
		initNames.add(CONTACT_NAME_SHARE);
	}
	/**
	 * Created lazily on the first getInstence. dispose sets it back to null, so the next call
	 * builds a fresh page with empty caches.
	 */
	private static NetContactPage instence;
	public static NetContactPage getInstence(MainFrontActivity activity){
		if(instence == null){
			instence = new NetContactPage(activity);
		} 
		return instence;
	}

	private MainFrontActivity activity;
	private View vBack;
	private TextView tvTitle;
	private View vLoading;
	private ListView listView;
	private View vImport;
	private View vBackup;
	
	private ImportPabAction importPabAction;
	private ImportEbaAction importEbaAction;
	/**
	 * Parallel stacks: every navigation step pushes one entry onto each and handleBack pops one
	 * from each, so their sizes stay equal. The bottom entries are ORG_ID_INIT and the network
	 * book title.
	 */
	private Stack<String> sOrgID;
	private Stack<String> sOrgName;
	/**
	 * Rebuilt by showNet for the level on screen. datas holds the object behind each visible row,
	 * so a list position indexes it directly for both group rows and member rows. memberIsEcps
	 * runs parallel to memberNames.
	 */
	private ArrayList<String> orgNames;
	private ArrayList<String> memberNames;
	private ArrayList<Boolean>  memberIsEcps;
	private ArrayList<Object> datas;
	
	private InitItemClickListener initItemClickListener;
	private OrgItemClickListener orgItemClickListener;
	private MemberItemClickListener memberItemClickListener;

	private NetOrgsAdapter netOrgsAdapter;
	private NetMembersAdapter netMembersAdapter;
	
	private Toast toastFail;
	
	/**
	 * orgID is the node whose children are listed. data is the object of the group last opened, or
	 * ORG_NONE, and the import methods read it to choose the target group.
	 */
	private String orgID;
	private String orgName;
	private Object data;
	
	/**
	 * The isReq flags mark a book whose request has been sent, which stops duplicate requests and
	 * lets notification 209 guess its type. The isEmpty flags remember a fully loaded empty book,
	 * so showNet repeats the empty-node toast. isOffLine is set from notification 11.
	 */
	private int contactType;
	private boolean isReqPab;
	private boolean isReqUnit;
	private boolean isReqShare;
	private boolean isEmptyPab;
	private boolean isEmptyEbaUnit;
	private boolean isEmptyEbaShare;
	private boolean isOffLine;
	
	/**
	 * Per-book caches that fill across reply chunks. The reqOrgIds lists hold unit and share org
	 * ids whose children were already requested, so a second visit shows the cache without sending
	 * a new request.
	 */
	private Pab pab;
	private EBA ebaUnit;
	private EBA ebaShare;
	private ArrayList<String> reqOrgIdsUnit;
	private ArrayList<String> reqOrgIdsShare;
	/**
	 * Set to true after a successful export, from ResultImportPab or ResultImportEba.
	 */
	public boolean isModified=false;
	
	private NetContactPage(MainFrontActivity activity) {
		super(activity);
		this.activity = activity;
		
		// The label fields' "= null" initialisers run right after super(activity), before this
		// body, so the resource strings assigned here are the values that remain.
		ECP_MOBILE_LABEL = activity.getString(R.string.ecp_mobile_label);
		ECP_SECOND_MOBILE_LABEL = activity.getString(R.string.ecp_second_mobile_label);
		ECP_WORK_LABEL = activity.getString(R.string.ecp_work_label);
		ECP_HOME_LABEL = activity.getString(R.string.ecp_home_label);
		ECP_VPN1_LABEL = activity.getString(R.string.ecp_vpn1_label);
		ECP_VPN2_LABEL = activity.getString(R.string.ecp_vpn2_label);
		ECP_VPN_MOBILE_LABEL = activity.getString(R.string.ecp_vpn_mobile_label);
		ECP_VPN_SECOND_MOBILE_LABEL = activity.getString(R.string.ecp_vpn_second_mobile_label);
		ECP_VPN_WORK_LABEL = activity.getString(R.string.ecp_work_label);
		ECP_VPN_HOME_LABEL = activity.getString(R.string.ecp_vpn_home_label);
		ECP_ADDRESS_LABEL = activity.getString(R.string.ecp_address_label);
		ECP_EMIAL_LABEL = activity.getString(R.string.ecp_email_label);
		ECP_ORG_COMPANY_LABEL = activity.getString(R.string.ecp_org_company_label);
		
	}
	
	@Override
	public View createView(BaseActivity bActivity,int idx) {
		// Runs only on the first call. Later calls return the same view, so navigation state and
		// caches survive. findViews must precede setListeners, which attaches listeners to the
		// views it looks up.
		if(curMyView==null){
			importPabAction = new ImportPabAction(bActivity);
			importEbaAction = new ImportEbaAction(bActivity);
			sOrgID = new Stack<String>();
			sOrgName = new Stack<String>();
			orgNames = new ArrayList<String>();
			memberNames = new ArrayList<String>();
			memberIsEcps = new ArrayList<Boolean>();
			datas = new ArrayList<Object>();
			pab = new Pab();
			ebaUnit = new EBA();
			ebaShare = new EBA();
			reqOrgIdsUnit = new ArrayList<String>();
			reqOrgIdsShare = new ArrayList<String>();
			findViews();
			setListeners();
			netOrgsAdapter = new NetOrgsAdapter(context, initNames);
			netMembersAdapter = new NetMembersAdapter(context, memberNames,memberIsEcps);
			toastFail = Toast.makeText(bActivity, "加载失败", Toast.LENGTH_SHORT);
		}
		return curMyView;
	}

	@Override
	public View updateView(int dataID) {
	    
		return null;
	}

	@Override
	public void notifyView(int notification, Bundle data) {
		
		switch(notification){
		// Personal book data is taken only while its request flag is set, so a reply arriving
		// after enter or handleBack has reset the flag is dropped.
		case 25:
			if(isReqPab) dataUpdatePab(data);
			break;
		case 209:
			// The EabType tag picks the unit or shared cache. When the tag is missing, the book
			// currently open is assumed if its request is pending. Example: contactType
			// CONTACT_UNIT with isReqUnit true and no tag gives "01", so the reply goes to
			// dataUpdateUnit.
			String eabType = data.getString("EabType");
			if(eabType == null){
				switch(contactType){
				case CONTACT_UNIT:
					if(isReqUnit) eabType = "01";
					break;
				case CONTACT_SHARE:
					if(isReqShare) eabType = "30";
					break;
				}
			}
			if(eabType != null){
				if(eabType.equals("01")){
					dataUpdateUnit(data);
				}else if(eabType.equals("30")){
					dataUpdateShare(data);
				}
			}
			break;
		case 221:
			ResultImportPab(data);
			break;
		case 222:
			ResultImportEba(data);
			break;
			
		case 11:
			// An offline state blocks opening books in InitItemClickListener.
			// checkConnectionStatus turns the state into a message, which is toasted only when it
			// is non-empty.
			String netStateStr = data.getString("netinfo");
			if(netStateStr.equals(ECP_Network_enum.OffLine.getValue())){
				isOffLine = true;
			}else{
				isOffLine = false;
			}
			netStateStr = CommonUtil.checkConnectionStatus(context,netStateStr);
			if(Util.isNotEmpty(netStateStr))
				CommonUtil.showToast(context, netStateStr);
			break;
		}
	}
	
	@Override
	public int enter(IUIPage<?> prePageImpl) {
		// Coming back from NetCardPage keeps the current level. Any other previous page resets the
		// view to the top-level list.
		if(!(prePageImpl instanceof NetCardPage)){
			contactType = CONTACT_NET;
			
			// Fully loaded caches (okAll) are kept across visits. Incomplete ones are emptied
			// together with their flags and requested org ids, so the next open starts a fresh
			// request.
			if(!pab.okAll){
				pab.clear();
				isReqPab = false;
				isEmptyPab = false;
			}
			
			if(!ebaUnit.okAll){
				ebaUnit.clear();
				isReqUnit = false;
				isEmptyEbaUnit = false;
				reqOrgIdsUnit.clear();
			}

			if(!ebaShare.okAll){
				ebaShare.clear();
				isReqShare = false;
				isEmptyEbaShare = false;
				reqOrgIdsShare.clear();
			}
			
			sOrgID.clear();
			orgID = ORG_ID_INIT;
			sOrgID.push(ORG_ID_INIT);
			sOrgName.clear();
			sOrgName.push(CONTACT_NAME_NET);
			listView.setAdapter(netOrgsAdapter);
			netOrgsAdapter.setData(initNames);
			listView.setOnItemClickListener(initItemClickListener);
			netOrgsAdapter.notifyDataSetChanged();
			vLoading.setVisibility(View.GONE);
		}
		
		return 0;
	}

	@Override
	public int leave(IUIPage<?> nextPageImpl) {
		return 0;
	}

	@Override
	public boolean handleBack() {
		// Pops one level. It returns true while a level remains to show, and false once the
		// top-level entry itself has been popped.
		sOrgID.pop();	
		sOrgName.pop();
		// Leaving the page clears the request flags of incomplete books, so reopening sends a new
		// request instead of waiting.
		if(sOrgID.empty()){
			if(!pab.okAll){
				isReqPab = false;
			}
			if(!ebaUnit.okAll){
				isReqUnit = false;
			}
			if(!ebaShare.okAll){
				isReqShare = false;
			}
		}else{
			orgID = sOrgID.peek();
			orgName = sOrgName.peek();
			tvTitle.setText(orgName);
			// Back at the top level, the list of books is restored. Any deeper level is redrawn
			// from the cache for the restored orgID, without a request.
			if(orgID == ORG_ID_INIT){
				vLoading.setVisibility(View.GONE);
				netOrgsAdapter.setData(initNames);
				if(listView.getAdapter() != netOrgsAdapter){
					listView.setAdapter(netOrgsAdapter);
				}else{
					netOrgsAdapter.notifyDataSetChanged();
				}
				listView.setOnItemClickListener(initItemClickListener);
				contactType = CONTACT_NET;
			}else {
				showNet();
			}
			return true;
		}
		return false;
	}
	

	private void findViews(){
		// Inflated without a parent. All later lookups and the page's returned view come from this
		// root.
		curMyView = LayoutInflater.from(context).inflate(R.layout.net_contacts, null);
		vBack = curMyView.findViewById(R.id.net_contacts_back);
		tvTitle = (TextView) curMyView.findViewById(R.id.net_contacts_title);
		vImport = curMyView.findViewById(R.id.net_contacts_import);
		vLoading = curMyView.findViewById(R.id.net_contacts_loading);
		vBackup = curMyView.findViewById(R.id.local_contacts_backup);
		listView = (ListView) curMyView.findViewById(R.id.net_contacts_list); 
	}
	
	private void setListeners(){
		ClickListener clickListener = new ClickListener();
		vBack.setOnClickListener(clickListener);
		vImport.setOnClickListener(clickListener);
		vBackup.setOnClickListener(clickListener);
		
		initItemClickListener = new InitItemClickListener();
		orgItemClickListener = new OrgItemClickListener();
		memberItemClickListener = new MemberItemClickListener();
	}

	//=========================================data manage========================================
	
	private void dataUpdatePab(Bundle data){
		// Replies arrive in chunks. A chunk with ok true and okAll false is appended and redrawn
		// if this book is open. A reply with okAll true ends loading and adds nothing. A reply
		// with ok false clears the request flag, so the next open retries. pab.okAll is only ever
		// raised here, never lowered.
		boolean ok = data.getBoolean("ok");
		if(!ok){
			isReqPab = false;
			dataUpdateError();
		}else{
			if(!pab.okAll) pab.okAll = data.getBoolean("okAll");	
			if(pab.okAll){
				vLoading.setVisibility(View.GONE);
				if(pab.contactInfos.isEmpty()){
					isEmptyPab = true;
					Toast.makeText(context, "该节点下没有联系人", Toast.LENGTH_SHORT).show();
				}
			} else{
				pab.add(data);
				dataUpdate(CONTACT_PAB);

			}
		}
	}
	
	private void dataUpdateUnit(Bundle data){
		boolean ok = data.getBoolean("ok");
		if(!ok){
			isReqUnit = false;
			dataUpdateError();
		}else{
			// Unlike the personal book, okAll is overwritten by every reply. Otherwise the chunk
			// handling matches dataUpdatePab.
			ebaUnit.okAll = data.getBoolean("okAll");		
			if(ebaUnit.okAll){
				vLoading.setVisibility(View.GONE);
				if(ebaUnit.organizationInfoEs.isEmpty()){
					isEmptyEbaUnit = true;
					Toast.makeText(context, "该节点下没有联系人", Toast.LENGTH_SHORT).show();
				}
			}else{
				ebaUnit.add(data);
				dataUpdate(CONTACT_UNIT);
			}
		}
	}
	
	private void dataUpdateShare(Bundle data){
		boolean ok = data.getBoolean("ok");
		if(!ok){
			isReqShare = false;
			dataUpdateError();
		}else{
			// Same handling as dataUpdateUnit, applied to the shared-book cache.
			ebaShare.okAll = data.getBoolean("okAll");	
			if(ebaShare.okAll){
				vLoading.setVisibility(View.GONE);
				if(ebaShare.organizationInfoEs.isEmpty()){
					isEmptyEbaShare = true;
					Toast.makeText(context, "该节点下没有联系人", Toast.LENGTH_SHORT).show();
				}
			}else{
				ebaShare.add(data);
				dataUpdate(CONTACT_SHARE);
			}
		}
	}
	
	private void dataUpdateError(){
		vLoading.setVisibility(View.GONE);
		toastFail.show();
	}
	
	private void dataUpdate(int type){
		// A chunk for a book that is not open is only cached. It shows when the user opens that
		// book and showNet reads the cache.
		if(contactType == type)	showNet();
	}
	
	private void dataClear() {
		// Cleared in place rather than replaced, because netMembersAdapter holds these same list
		// objects and reads them on notifyDataSetChanged.
		orgNames.clear();
		memberNames.clear();
		memberIsEcps.clear();
		datas.clear();
	}
	
	private void showNet() {
		dataClear();
		// Rows come only from the caches; no request is sent from here. CONTACT_NET matches no
		// case and leaves the lists empty.
		switch (contactType) {
		case CONTACT_PAB:
			if(isEmptyPab)
				Toast.makeText(context, "该节点下没有联系人", Toast.LENGTH_SHORT).show();
			showPab();
			break;
		case CONTACT_UNIT:
			if(isEmptyEbaUnit)
				Toast.makeText(context, "该节点下没有联系人", Toast.LENGTH_SHORT).show();
			showUnit();
			break;
		case CONTACT_SHARE:
			if(isEmptyEbaShare)
				Toast.makeText(context, "该节点下没有联系人", Toast.LENGTH_SHORT).show();
			showShare();
			break;
		case CONTACT_OPERATOR:
			showOperator();
			break;
		case CONTACT_LOCAL:
			showLocal();
			break;
		}
	}

	private void showPab(){
		for(PabGroupInfo pabGroupInfo:pab.groupInfos){
			if(pabGroupInfo.parentID.equals(orgID)){
				orgNames.add(pabGroupInfo.groupName);
				datas.add(pabGroupInfo);
			}
		}
		// at the root, contacts without a group are listed under a placeholder group
		if(orgID == ORG_ID_ROOT && !pab.contactInfos.isEmpty()){
			// Any existing row with the placeholder name is removed before the placeholder is
			// inserted at index 0, so it appears exactly once at the top. Example: root groups A
			// and B with contacts cached give rows [placeholder, A, B] and datas [ORG_NONE, A, B].
			int index = orgNames.indexOf(CONTACT_GROUP_NONE);
			if(index >= 0){
				orgNames.remove(index);
				datas.remove(index);
			}
			orgNames.add(0, CONTACT_GROUP_NONE);
			datas.add(0, ORG_NONE);
		}
		// A node with child groups lists only those groups. Its contacts are listed only when it
		// has no child group.
		if(!orgNames.isEmpty()){
			showOrg();
		}else{
			// The placeholder level lists contacts with an empty group id. Any other level lists
			// contacts whose groupID equals orgID.
			if(orgID ==ORG_ID_NONE){
				for(PabContactInfo pabContactInfo:pab.contactInfos){
					if(Util.isEmpty(pabContactInfo.groupID)){
						memberNames.add(pabContactInfo.name);
						if(TextUtils.isEmpty(pabContactInfo.ecpAccount)){
							memberIsEcps.add(false);
						}else{
							memberIsEcps.add(true);
						}
						Log.e("back", "============"+pabContactInfo.name+"  "+pabContactInfo.mobile);
						datas.add(pabContactInfo);					
					}
				}
			}else{
				for(PabContactInfo pabContactInfo:pab.contactInfos){
					if(pabContactInfo.groupID.equals(orgID)){
						memberNames.add(pabContactInfo.name);
						if(TextUtils.isEmpty(pabContactInfo.ecpAccount)){
							memberIsEcps.add(false);
						}else{
							memberIsEcps.add(true);
						}
						datas.add(pabContactInfo);
					}
				}
			}
			// Each cast holds because this branch has put only PabContactInfo objects into datas.
			for(Object pabContactInfo:datas){
				Log.e("back", "============"+((PabContactInfo) pabContactInfo).name+"  "+((PabContactInfo) pabContactInfo).mobile);
			}
			showMember();
		}
	}
	
	private void showUnit(){
		showEBA(ebaUnit);
	}
	
	private void showShare(){
		showEBA(ebaShare);
	}
	
	private void showOperator(){
		
	}
	
	private void showLocal(){
		Toast.makeText(context, "local", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Same group-first rule as showPab, applied to the org tree. No placeholder row is added for
	 * unit or shared books.
	 */
	private void showEBA(EBA eba){
		for(OrganizationInfoE organizationInfoE:eba.organizationInfoEs){
			if(organizationInfoE.parentID.equals(orgID)){
				orgNames.add(organizationInfoE.orgName);
				datas.add(organizationInfoE);
			}
		}
		if(!orgNames.isEmpty()){
			showOrg();
		}else{
			if(orgID ==ORG_ID_NONE){
				for(ContactInfoE contactInfoE:eba.contactInfoEs){
					if(Util.isEmpty(contactInfoE.orgID)){
						memberNames.add(contactInfoE.name);
						if(TextUtils.isEmpty(contactInfoE.ecpAccount)){
							memberIsEcps.add(false);
						}else{
							memberIsEcps.add(true);
						}
						datas.add(contactInfoE);					
					}
				}
			}else{
				for(ContactInfoE contactInfoE:eba.contactInfoEs){
					if(contactInfoE.orgID.equals(orgID)){
						memberNames.add(contactInfoE.name);
						if(TextUtils.isEmpty(contactInfoE.ecpAccount)){
							memberIsEcps.add(false);
						}else{
							memberIsEcps.add(true);
						}
						datas.add(contactInfoE);
					}
				}
			}
			showMember();
		}
	}
	
	private void showOrg() {
		// The import button is hidden here because clickImport copies datas, which holds group
		// objects at this level. The adapter is reattached only when another one is attached;
		// otherwise the rows are just refreshed.
		vImport.setVisibility(View.GONE);
		netOrgsAdapter.setData(orgNames);
		listView.setOnItemClickListener(orgItemClickListener);
		if(listView.getAdapter() != netOrgsAdapter){
			listView.setAdapter(netOrgsAdapter);
		}else{
			netOrgsAdapter.notifyDataSetChanged();
		}
	}
	
	private void showMember() {
		// a member list is what clickImport copies to the phone
		vImport.setVisibility(View.VISIBLE);
		// No item listener is set for members. Each row view gets its own click listener in
		// NetMembersAdapter.getView.
		if(listView.getAdapter() != netMembersAdapter){
			listView.setAdapter(netMembersAdapter);
		}
		netMembersAdapter.notifyDataSetChanged();
	}

	private ContactRawProfile pabToContactRawProfile(PabContactInfo pabContactInfo) {
		ContactRawProfile contactRawProfile = new ContactRawProfile();
		// the card's edit (NetCardEditPage) sends the contact back under this id
		contactRawProfile.pab_contact_id = pabContactInfo.contactID;

		// Only non-empty fields are copied. Phones are appended one at a time in a fixed order
		// with type 0. Example: a contact with mobile and officePhone gives two phone rows, the
		// mobile label first and the work label second.
		if(Util.isNotEmpty(pabContactInfo.mobile)) contactRawProfile.phones = addPhone(contactRawProfile.phones,pabContactInfo.mobile, 0,ECP_MOBILE_LABEL);
		if(Util.isNotEmpty(pabContactInfo.mobile2)) contactRawProfile.phones = addPhone(contactRawProfile.phones,pabContactInfo.mobile2, 0,ECP_SECOND_MOBILE_LABEL);
		if(Util.isNotEmpty(pabContactInfo.officePhone)) contactRawProfile.phones = addPhone(contactRawProfile.phones,pabContactInfo.officePhone, 0,ECP_WORK_LABEL);
		if(Util.isNotEmpty(pabContactInfo.homePhone)) contactRawProfile.phones = addPhone(contactRawProfile.phones,pabContactInfo.homePhone, 0,ECP_HOME_LABEL);
		if(Util.isNotEmpty(pabContactInfo.mobileVPN)) contactRawProfile.phones = addPhone(contactRawProfile.phones,pabContactInfo.mobileVPN, 0,ECP_VPN1_LABEL);
		if(Util.isNotEmpty(pabContactInfo.officeVPN)) contactRawProfile.phones = addPhone(contactRawProfile.phones,pabContactInfo.officeVPN, 0,ECP_VPN2_LABEL);
		if(Util.isNotEmpty(pabContactInfo.name)) contactRawProfile.displayName = pabContactInfo.name;
		if(Util.isNotEmpty(pabContactInfo.ecpAccount)){
			contactRawProfile.isEcpUser = true;
			contactRawProfile.ecp_account = new String[1];
			contactRawProfile.ecp_account[0] = pabContactInfo.ecpAccount;
		}
		if(Util.isNotEmpty(pabContactInfo.ecpNumber)){
			contactRawProfile.ecp_number = new String[1];
			contactRawProfile.ecp_number[0] = pabContactInfo.ecpNumber;
		}
		
		if(Util.isNotEmpty(pabContactInfo.sex)) contactRawProfile.gender = pabContactInfo.sex;
		if(Util.isNotEmpty(pabContactInfo.officeAddr)){
			contactRawProfile.addresses = new String[1][3];
			contactRawProfile.addresses[0][0] = pabContactInfo.officeAddr;
			contactRawProfile.addresses[0][1] = String.valueOf(0);
			contactRawProfile.addresses[0][2] = ECP_ADDRESS_LABEL;
		}
		if(Util.isNotEmpty(pabContactInfo.email)){
			contactRawProfile.emails = new String[1][3];
			contactRawProfile.emails[0][0] = pabContactInfo.email;
			contactRawProfile.emails[0][1] = String.valueOf(0);
			contactRawProfile.emails[0][2] = ECP_EMIAL_LABEL;
		}
		if(Util.isNotEmpty(pabContactInfo.company)){
			contactRawProfile.orgs = new String[1][3];
			contactRawProfile.orgs[0][0] = pabContactInfo.company;
			contactRawProfile.orgs[0][1] = String.valueOf(0);
			contactRawProfile.orgs[0][2] = ECP_ORG_COMPANY_LABEL;
		}
		if(Util.isNotEmpty(pabContactInfo.note)) contactRawProfile.note = pabContactInfo.note;
		if(Util.isNotEmpty(pabContactInfo.birthday)) contactRawProfile.birthday = pabContactInfo.birthday;
		if(Util.isNotEmpty(pabContactInfo.groupName)){
			contactRawProfile.groupMemberShip = new String[1];
			contactRawProfile.groupMemberShip[0] = pabContactInfo.groupName;
		}
		return contactRawProfile;
	}

	private ContactRawProfile ebaToContactRawProfile(ContactInfoE contactInfoE) {
		ContactRawProfile contactRawProfile = new ContactRawProfile();
		// Same mapping as pabToContactRawProfile, plus the four cornet numbers after the VPN ones.
		// The org name becomes the group membership, and no contact id or birthday is set.
		if(Util.isNotEmpty(contactInfoE.mobile)) contactRawProfile.phones = addPhone(contactRawProfile.phones,contactInfoE.mobile, 0,ECP_MOBILE_LABEL);
		if(Util.isNotEmpty(contactInfoE.mobile2)) contactRawProfile.phones = addPhone(contactRawProfile.phones,contactInfoE.mobile2, 0,ECP_SECOND_MOBILE_LABEL);
		if(Util.isNotEmpty(contactInfoE.officePhone)) contactRawProfile.phones = addPhone(contactRawProfile.phones,contactInfoE.officePhone, 0,ECP_WORK_LABEL);
		if(Util.isNotEmpty(contactInfoE.homePhone)) contactRawProfile.phones = addPhone(contactRawProfile.phones,contactInfoE.homePhone, 0,ECP_HOME_LABEL);
		if(Util.isNotEmpty(contactInfoE.mobileVPN)) contactRawProfile.phones = addPhone(contactRawProfile.phones,contactInfoE.mobileVPN, 0,ECP_VPN1_LABEL);
		if(Util.isNotEmpty(contactInfoE.officeVPN)) contactRawProfile.phones = addPhone(contactRawProfile.phones,contactInfoE.officeVPN, 0,ECP_VPN2_LABEL);
		if(Util.isNotEmpty(contactInfoE.cornet1)) contactRawProfile.phones = addPhone(contactRawProfile.phones,contactInfoE.cornet1, 0,ECP_VPN_MOBILE_LABEL);
		if(Util.isNotEmpty(contactInfoE.cornet2)) contactRawProfile.phones = addPhone(contactRawProfile.phones,contactInfoE.cornet2, 0,ECP_VPN_SECOND_MOBILE_LABEL);
		if(Util.isNotEmpty(contactInfoE.cornet3)) contactRawProfile.phones = addPhone(contactRawProfile.phones,contactInfoE.cornet3, 0,ECP_VPN_WORK_LABEL);
		if(Util.isNotEmpty(contactInfoE.cornet4)) contactRawProfile.phones = addPhone(contactRawProfile.phones,contactInfoE.cornet4, 0,ECP_VPN_HOME_LABEL);
		if(Util.isNotEmpty(contactInfoE.name)) contactRawProfile.displayName = contactInfoE.name;
		if(Util.isNotEmpty(contactInfoE.ecpAccount)){
			contactRawProfile.isEcpUser = true;
			contactRawProfile.ecp_account = new String[1];
			contactRawProfile.ecp_account[0] = contactInfoE.ecpAccount;
		}
		if(Util.isNotEmpty(contactInfoE.ecpNumber)){
			contactRawProfile.ecp_number  = new String[1];
			contactRawProfile.ecp_number [0] = contactInfoE.ecpNumber;
			}

		
		if(Util.isNotEmpty(contactInfoE.sex)) contactRawProfile.gender = contactInfoE.sex;
		if(Util.isNotEmpty(contactInfoE.officeAddr)){
			contactRawProfile.addresses = new String[1][3];
			contactRawProfile.addresses[0][0] = contactInfoE.officeAddr;
			contactRawProfile.addresses[0][1] = String.valueOf(0);
			contactRawProfile.addresses[0][2] = ECP_ADDRESS_LABEL;
		}
		if(Util.isNotEmpty(contactInfoE.email)){
			contactRawProfile.emails = new String[1][3];
			contactRawProfile.emails[0][0] = contactInfoE.email;
			contactRawProfile.emails[0][1] = String.valueOf(0);
			contactRawProfile.emails[0][2] = ECP_EMIAL_LABEL;
		}
		if(Util.isNotEmpty(contactInfoE.company)){
			contactRawProfile.orgs = new String[1][3];
			contactRawProfile.orgs[0][0] = contactInfoE.company;
			contactRawProfile.orgs[0][1] = String.valueOf(0);
			contactRawProfile.orgs[0][2] = ECP_ORG_COMPANY_LABEL;
		}
		if(Util.isNotEmpty(contactInfoE.note)) contactRawProfile.note = contactInfoE.note;
		if(Util.isNotEmpty(contactInfoE.orgName)){
			contactRawProfile.groupMemberShip = new String[1];
			contactRawProfile.groupMemberShip[0] = contactInfoE.orgName;
		}
		return contactRawProfile;
	}
	
	private String[][] addPhone(String phones[][], String number, int type,String label) {
		// Returns a copy one row longer, so null input gives one row. Example: two existing rows
		// give a length-3 array with index 2 filled. Each row has four slots, and index 3 is left
		// null.
		String NewPhones[][];
		if(phones == null){
			NewPhones=new String[1][4];
		}else{
			NewPhones=new String[phones.length+1][4];
			System.arraycopy(phones, 0, NewPhones, 0, phones.length);
		}
		NewPhones[NewPhones.length - 1][0] = number;
		NewPhones[NewPhones.length- 1][1] = String.valueOf(type);
		NewPhones[NewPhones.length- 1][2] = label;
		return NewPhones;
	}


	//============================================Cache======================================

	private class EBA{
		/**
		 * okAll marks the book as fully loaded. clear empties only the lists, so okAll survives
		 * it.
		 */
		boolean okAll;
		ArrayList<OrganizationInfoE> organizationInfoEs;
		ArrayList<ContactInfoE> contactInfoEs;
		
		EBA(){
			organizationInfoEs = new ArrayList<OrganizationInfoE>();
			contactInfoEs = new ArrayList<ContactInfoE>();
		}
		
		void clear(){
			organizationInfoEs.clear();
			contactInfoEs.clear();
		}
		
		void add(Bundle data){
			// Each reply must carry both keys; a missing key gives null, and addAll on null
			// throws.
			ArrayList<OrganizationInfoE> organizationInfoEs = data.getParcelableArrayList("organizationInfoEs");
			this.organizationInfoEs.addAll(organizationInfoEs);
			ArrayList<ContactInfoE> contactInfoEs = data.getParcelableArrayList("contactInfoEs");
			this.contactInfoEs.addAll(contactInfoEs);
		}
	}
	
	private class Pab{
		/**
		 * Same shape as EBA, holding personal groups and contacts.
		 */
		boolean okAll;
		ArrayList<PabGroupInfo> groupInfos;
		ArrayList<PabContactInfo> contactInfos;
		
		Pab(){
			groupInfos = new ArrayList<PabGroupInfo>();
			contactInfos = new ArrayList<PabContactInfo>();
		}
		
		void clear(){
			groupInfos.clear();
			contactInfos.clear();
		}
		
		void add(Bundle data){
			ArrayList<PabGroupInfo> groupInfos = data.getParcelableArrayList("pabGroupInfos");
			this.groupInfos.addAll(groupInfos);
			ArrayList<PabContactInfo> contactInfos = data.getParcelableArrayList("pabContactInfos");
			this.contactInfos.addAll(contactInfos);
		}
	}
	

	private class InitItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
			// While offline, a tap only shows a toast and the level stays unchanged.
			if(isOffLine){
				Toast.makeText(context, "连接已断开", Toast.LENGTH_SHORT).show();
			}else{
				boolean isReq = false;
				Bundle data = new Bundle();
				switch (position) {
				case 0:
					orgName = CONTACT_NAME_PAB;
					contactType = CONTACT_PAB;
					boolean isPermissionPab = PermissionUtil.isHavePermission(14);
					if(isPermissionPab){
						// A request is sent only when the cache is incomplete and no request is
						// pending. A second tap while loading just shows the chunks cached so far.
						if(!pab.okAll && !isReqPab){
							((MainFrontActivity)bActivity).sendCMD(23, data);
							isReq = true;
							isReqPab = true;
						}
					} else {
						// Without the permission, an empty permission list triggers a permission
						// query with the user's account; otherwise a not-enabled toast is shown.
						// The page still navigates into the book in both cases.
						if(SharedStatic.permissions.isEmpty()){
							data.putString("account", SharedStatic.user.getString("account"));
							((MainFrontActivity)bActivity).sendCMD(11, data);
							Toast.makeText(context, "正在查询权限", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, "您还未开通个人通讯录", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 1:
					orgName = CONTACT_NAME_UNIT;
					contactType = CONTACT_UNIT;
					boolean isPermissionUnit = PermissionUtil.isHavePermission(31);
					if(isPermissionUnit){
						if(!ebaUnit.okAll && !isReqUnit){
							data.putString("EabType", "01");
							((MainFrontActivity)bActivity).sendCMD(210, data);
							isReq = true;
							isReqUnit = true;
						}
					} else {
						if(SharedStatic.permissions.isEmpty()){
							data.putString("account", SharedStatic.user.getString("account"));
							((MainFrontActivity)bActivity).sendCMD(11, data);
							Toast.makeText(context, "正在查询权限", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, "您还未开通单位通讯录", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 2:
					orgName = CONTACT_NAME_SHARE;
					contactType = CONTACT_SHARE;
					boolean isPermissionShare = PermissionUtil.isHavePermission(35);
					if(isPermissionShare){
						if(!ebaShare.okAll && !isReqShare){
							data.putString("EabType", "30");
							((MainFrontActivity)bActivity).sendCMD(210, data);
							isReq = true;
							isReqShare = true;
						}
					} else {
						if(SharedStatic.permissions.isEmpty()){
							data.putString("account", SharedStatic.user.getString("account"));
							((MainFrontActivity)bActivity).sendCMD(11, data);
							Toast.makeText(context, "正在查询权限", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, "您还未开通共享通讯录", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 3:
					contactType = CONTACT_LOCAL;
					break;
				}
				vBackup.setVisibility(View.GONE);
				// A fresh book root has no opened group, so import code must not see a stale one.
				NetContactPage.this.data = null;
				sOrgName.push(orgName);
				tvTitle.setText(orgName);
				orgID = ORG_ID_ROOT;
				sOrgID.push(orgID);
				
				// While waiting, an empty adapter hides the old rows until dataUpdate redraws them
				// with the first chunk.
				if(isReq){
					vLoading.setVisibility(View.VISIBLE);
					listView.setAdapter(new NullAdapter());
				}else{
					showNet();
				}
			}
		}
		
	}

	private class OrgItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
			boolean isReq = false;
			// Stored for the import methods, which read it to build the target group.
			data = datas.get(position);
			if(data == ORG_NONE){
				orgID = ORG_ID_NONE;
				orgName = CONTACT_GROUP_NONE;
			}else{
				// This local Bundle hides the field of the same name, hence the
				// NetContactPage.this.data casts below.
				Bundle data = new Bundle();
				switch(contactType){
				// Personal groups all come in the book's initial load, so no request is sent here.
				case CONTACT_PAB:
					orgID = ((PabGroupInfo)NetContactPage.this.data).groupID;
					orgName = ((PabGroupInfo)NetContactPage.this.data).groupName;
					break;
				case CONTACT_UNIT:
					orgID = ((OrganizationInfoE)NetContactPage.this.data).orgID;
					orgName = ((OrganizationInfoE)NetContactPage.this.data).orgName;
					// The id is recorded when the request is sent, so returning to this org later
					// uses the cache without asking again.
					if(!reqOrgIdsUnit.contains(orgID)){
						isReq = true;
						data.putString("orgID", orgID);
						data.putString("EabType", "01");
						((MainFrontActivity)bActivity).sendCMD(210, data);
						reqOrgIdsUnit.add(orgID);
					}
					break;
				case CONTACT_SHARE:
					orgID = ((OrganizationInfoE)NetContactPage.this.data).orgID;
					orgName = ((OrganizationInfoE)NetContactPage.this.data).orgName;
					if(!reqOrgIdsShare.contains(orgID)){
						isReq = true;
						data.putString("orgID", orgID);
						data.putString("EabType", "30");
						((MainFrontActivity)bActivity).sendCMD(210, data);
						reqOrgIdsShare.add(orgID);
					}
					break;
				}
			}
			tvTitle.setText(orgName);
			sOrgID.push(orgID);
			sOrgName.push(orgName);
			if(isReq){
				vLoading.setVisibility(View.VISIBLE);
				listView.setAdapter(new NullAdapter());
			}else{
				showNet();
			}
		}
		
	}
	
	private class MemberItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			ContactRawProfile contactRawProfile = null;
			switch(contactType){
			case CONTACT_PAB:
				// Each cast relies on showNet having filled datas with this book's member objects
				// in row order.
				PabContactInfo pabContactInfo = (PabContactInfo) datas.get(position);
				contactRawProfile = pabToContactRawProfile(pabContactInfo);
				break;
			case CONTACT_UNIT:
			case CONTACT_SHARE:
			case CONTACT_OPERATOR:
				ContactInfoE contactInfoE = (ContactInfoE) datas.get(position);
				contactRawProfile = ebaToContactRawProfile(contactInfoE);
				break;
			}
			if(contactRawProfile != null){
				NetCardPage netCardPage = NetCardPage.getInstance((MainFrontActivity)bActivity);
				netCardPage.initContact(contactRawProfile);
				netCardPage.initName(contactRawProfile.displayName);
				((MainFrontActivity)bActivity).changePage(netCardPage,0);
			}
		}
		
	}
	
	//==============================View click===============================
	private class ClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Back goes through the activity's back handling, which leads to handleBack.
			switch (v.getId()) {
			case R.id.net_contacts_back:
				((MainFrontActivity)bActivity).onBackPressed();
				break;
			case R.id.net_contacts_import:
				clickImport();
				break;
			case R.id.local_contacts_backup:
				clickBackup();
				break;
			}
		}
		
	}
	
	private void clickBackup() {
		// The cancel button dismisses this dialog and opens a confirmation. Declining the
		// confirmation reopens this dialog.
		BaseAlertDialog.Builder builder = new BaseAlertDialog.Builder(context);
		
		View v = LayoutInflater.from(context).inflate(R.layout.local_contacts_backup_progress, null);
		
		builder.setTitle(context.getString(R.string.local_contacts_item_backup))
		.setView(v)
		.setNegativeButton(R.string.btn_text_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				cancelBackupConfirm();
			}
		})
		.show();
	}
	
	private void cancelBackupConfirm() {
		BaseAlertDialog.Builder builder = new BaseAlertDialog.Builder(context);
		
		builder.setTitle(context.getString(R.string.local_contacts_item_backup))
		.setMessage("是否确认取消备份？")
		.setPositiveButton(R.string.btn_text_sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.setNegativeButton(R.string.btn_text_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Reopens the progress dialog, which returns the user to the backup screen.
				clickBackup();
				dialog.dismiss();
			}
		})
		.show();
	}

	private void clickImport(){
		BaseAlertDialog.Builder builder = new BaseAlertDialog.Builder(context);
		builder.setTitle("提示")
		.setMessage("确定将该分组联系人导出至本地通讯录吗？")
		.setPositiveButton(R.string.btn_text_sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The size is read when the user confirms. The import button is visible only in
				// member mode, so datas then holds member objects.
				int size = datas.size();
				switch(contactType){
				case CONTACT_PAB:
					importPab(size);
					break;
				case CONTACT_UNIT:
					importUnit(size);
					break;
				case CONTACT_SHARE:
					importShare(size);
					break;
				}
			}
		})
		.setNegativeButton(R.string.btn_text_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.show();
	}
	
	/**
	 * Assigned from string resources in the constructor and used as phone, address, email and
	 * company labels.
	 */
	private String ECP_MOBILE_LABEL = null;
	private String ECP_SECOND_MOBILE_LABEL = null;
	private String ECP_WORK_LABEL = null;
	private String ECP_HOME_LABEL = null;
	private String ECP_VPN1_LABEL = null;
	private String ECP_VPN2_LABEL = null;
	private String ECP_VPN_MOBILE_LABEL = null;
	private String ECP_VPN_SECOND_MOBILE_LABEL = null;
	private String ECP_VPN_WORK_LABEL = null;
	private String ECP_VPN_HOME_LABEL = null;
	private String ECP_ADDRESS_LABEL = null;
	private String ECP_EMIAL_LABEL = null;
	private String ECP_ORG_COMPANY_LABEL = null;
	private void importPab(int size){
		ArrayList<PabContactInfo> pabContactInfos = new ArrayList<PabContactInfo>(size);
		PabGroupInfo pabGroupInfo;
		// The placeholder has no real group, so a synthetic one is built. Each contact is rebuilt
		// through the PabContactInfo constructor before its groupID is set, leaving the cached
		// objects unchanged. A real group is passed together with its contacts as they stand.
		if(data == ORG_NONE){
			pabGroupInfo = new PabGroupInfo();
			pabGroupInfo.groupID = "-4";
			pabGroupInfo.groupName = CONTACT_GROUP_NONE;
			pabGroupInfo.groupOrder = "";
			for(int i = 0; i < size; i++){
				PabContactInfo pabContactInfo = new PabContactInfo((PabContactInfo)datas.get(i));
				pabContactInfo.groupID = "-4";
				pabGroupInfo.groupName = CONTACT_GROUP_NONE;
				pabContactInfos.add(pabContactInfo);
			}
		}else{
			pabGroupInfo = (PabGroupInfo) data;
			for(int i = 0; i < size; i++){
				pabContactInfos.add((PabContactInfo)datas.get(i));
			}
		}

		// setData has to come before start, which is given null.
		importPabAction.setData(pabContactInfos, pabGroupInfo);
		importPabAction.start(null);
	}

	private void importUnit(int size){
		ArrayList<ContactInfo> contactInfos = new ArrayList<ContactInfo>(size);
		OrganizationInfo organizationInfo;
		// For the placeholder, a synthetic org is built, and the objects taken from datas receive
		// its id and name directly, without being rebuilt first.
		if(data == ORG_NONE){
			organizationInfo = new OrganizationInfo();
			organizationInfo.orgID = "-5";
			organizationInfo.orgName = CONTACT_NAME_UNIT;
			organizationInfo.orgOrder = -1;
			for(int i = 0; i < size; i++){
				ContactInfo contactInfo = (ContactInfo)datas.get(i);
				contactInfo.orgID = "-5";
				contactInfo.orgName = CONTACT_NAME_UNIT;
				contactInfos.add(contactInfo);
			}
		}else{
			organizationInfo = (OrganizationInfo) data;
			for(int i = 0; i < size; i++){
				contactInfos.add((ContactInfo)datas.get(i));
			}
		}

		importEbaAction.setData(organizationInfo, contactInfos);
		importEbaAction.start(null);
	}

	private void importShare(int size){
		ArrayList<ContactInfo> contactInfos = new ArrayList<ContactInfo>(size);
		OrganizationInfo organizationInfo;
		// Same as importUnit, but with the shared book's synthetic id, name and order.
		if(data == ORG_NONE){
			organizationInfo = new OrganizationInfo();
			organizationInfo.orgID = "-6";
			organizationInfo.orgName = CONTACT_NAME_SHARE;
			organizationInfo.orgOrder = -2;
			for(int i = 0; i < size; i++){
				ContactInfo contactInfo = (ContactInfo)datas.get(i);
				contactInfo.orgID = "-6";
				contactInfo.orgName = CONTACT_NAME_SHARE;
				contactInfos.add(contactInfo);
			}
		}else{
			organizationInfo = (OrganizationInfo) data;
			for(int i = 0; i < size; i++){
				contactInfos.add((ContactInfo)datas.get(i));
			}
		}

		importEbaAction.setData(organizationInfo, contactInfos);
		importEbaAction.start(null);
	}
	
	
	private void ResultImportPab(Bundle data){
		// A null bundle, or one without finish set to true, counts as a failure.
		if(data!=null&&data.getBoolean("finish")){
			Toast.makeText(bActivity, "导出成功", Toast.LENGTH_SHORT).show();
			isModified=true;
		}else{
			Toast.makeText(bActivity, "导出失败", Toast.LENGTH_SHORT).show();
		}
	}
	private void ResultImportEba(Bundle data){
		// The Eba result reports success under the ok key, not finish.
		if(data!=null&&data.getBoolean("ok")){
			Toast.makeText(bActivity, "导出成功", Toast.LENGTH_SHORT).show();
			isModified=true;
		}else{
			Toast.makeText(bActivity, "导出失败", Toast.LENGTH_SHORT).show();
		}
	}
	//==============================ListView Adapter=================================
	private class NetMembersAdapter extends BaseAdapter{
		/**
		 * The names and isEcps lists are the page's own lists, so refills made by showNet appear
		 * on notifyDataSetChanged.
		 */
		private LayoutInflater li;
		private ArrayList<String> names;
		private ArrayList<Boolean> isEcps;
		
		public NetMembersAdapter(Context context, ArrayList<String> names,ArrayList<Boolean> isEcps) {
			li = LayoutInflater.from(context);
			this.names = names;
			this.isEcps=isEcps;
		}

		@Override
		public int getCount() {
			return names.size();
		}

		@Override
		public Object getItem(int position) {
			return names.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = li.inflate(R.layout.net_contacts_members_item, null);
			
			View vIsEcp=view.findViewById(R.id.net_contacts_members_ecp);
			
			TextView tvName = (TextView)view.findViewById(R.id.net_contacts_members_name);
			String name = (String) getItem(position);
			// An empty name hides the text view instead of showing a blank line.
			if(!Util.isEmpty(name)){
				tvName.setText(name);
			}else{
				tvName.setVisibility(View.GONE);
			}
			
			// Indexed in parallel with names, so both lists must stay the same length.
			final boolean isEcp=isEcps.get(position);
			if(isEcp){
				vIsEcp.setVisibility(View.VISIBLE);
			}else{
				vIsEcp.setVisibility(View.GONE);
			}
			
			// The row converts datas[position] the same way MemberItemClickListener does, then
			// opens the card page.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ContactRawProfile contactRawProfile = null;
					switch(contactType){
					case CONTACT_PAB:
						PabContactInfo pabContactInfo = (PabContactInfo) datas.get(position);
						contactRawProfile = pabToContactRawProfile(pabContactInfo);
						break;
					case CONTACT_UNIT:
					case CONTACT_SHARE:
					case CONTACT_OPERATOR:
						ContactInfoE contactInfoE = (ContactInfoE) datas.get(position);
						contactRawProfile = ebaToContactRawProfile(contactInfoE);
						break;
					}
					if(contactRawProfile != null){
						NetCardPage netCardPage = NetCardPage.getInstance(activity);
						netCardPage.initContact(contactRawProfile);
						netCardPage.initName(contactRawProfile.displayName);
						((MainFrontActivity)activity).changePage(netCardPage,0);
					}
				}
			});
			return view;
		}
		
	}
	
	/**
	 * Zero-row adapter shown while a request is pending, so stale rows disappear. Its getView is
	 * never reached because the count is 0.
	 */
	private class NullAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return null;
		}
		
	}

	@Override
	public void dispose() {
		super.dispose();
		// Clearing the shared instance makes the next getInstence build a new page, with new views
		// and empty caches.
		instence = null;
	}
	


}
