/*
 * Reads one contact's card details on a background task and passes a copy of the result to a
 * ContactCardInfosPage. setPage must be called first with the page. start then takes a Bundle
 * holding contact_id, reads the signed-in account from SharedStatic.user and queues a
 * ReadContactInfoTask. When the task's result arrives, ioHandle takes the first profile of the
 * returned pack, gives the page a copy built by copyFrom and posts UI message 34. An argument that
 * isn't a Bundle, or no signed-in user, makes start do nothing.
 */
package logic.extenal.android.ui.actions;

import android.os.Bundle;
import android.os.Message;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.norsavik.external.android.contacts.sync.RawContactPack;
import com.obdenix.android.framework.page.contacts.ContactCardInfosPage;
import com.obtenex.android.ecp.MainFrontActivity;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.bean.ECPContactRawProfile;
import logic.extenal.android.io.task.ReadContactInfoTask;
import logic.shared.local.data.SharedStatic;
import logic.util.logutil.ECPLog;

public class QueryContactCardInfoAction extends AsyncUIAction<MainFrontActivity>{

	/**
	 * Set by setPage. ioHandle writes to it without a null check, so it must be set before the
	 * task's result arrives.
	 */
	ContactCardInfosPage info;
	
	public QueryContactCardInfoAction(MainFrontActivity baseActivity) {
		super(baseActivity);
		
	}
	public void setPage( ContactCardInfosPage info ){
		this.info = info;
	}
	@Override
	public boolean ioHandle(ITaskResult taskResult, TaskService taskService) {
		
		switch( taskResult.getSerialNum() ){
		case 16488:
			/* 组包携带结果用于回调刷新 */
			RawContactPack pack = (RawContactPack) taskResult;
			
			final Message msg = Message.obtain();
			msg.what = 34;
			
			// Assumes the pack holds at least one profile; only the first one is used.
			ECPContactRawProfile profile = (ECPContactRawProfile) pack.profiles.get( 0 );
			
			// The page gets a separate copy, so its arrays are not shared with the pack's profile.
			info.setProfile(copyFrom(profile));
			
			ECPLog.dzp_d("名片查询结果在ioHandle准备回调页面---");
			bActivity.updateUIHandler.sendMessage(msg);
			
			break;
		default:
			return false;
		}
		
		return true;
	}

	/**
	 * Builds a new profile with the same raw contact ID and gives each array field its own array,
	 * while the element strings themselves are shared. Null arrays stay null in the copy, and a
	 * null profile yields null.
	 */
	private ECPContactRawProfile copyFrom( ECPContactRawProfile profile ) {
		if( profile == null){
			return null;
		}else{
			ECPContactRawProfile profile2 = new ECPContactRawProfile( profile.getRawContactID() );
			profile2.lookUpKey = profile.lookUpKey;
			profile2.displayName = profile.displayName;
			
			if( profile.name != null ){
				profile2.name = new String[ profile.name.length];
				System.arraycopy( profile.name, 0, profile2.name, 0, profile.name.length );
			}
			
			if( profile.phones != null ){
				int len;
				// Each row is copied with a fixed width. With 3 phones the copy is String[3][4]
				// and each row takes its first 4 entries, so longer source rows are cut short and
				// a row shorter than 4 throws IndexOutOfBoundsException. Addresses and emails use
				// width 2, and orgs use width 5.
				profile2.phones = new String[ len =  profile.phones.length ][ 4 ];
			
				for( int idx = 0 ; idx < len ; idx ++ ){
					System.arraycopy( profile.phones[idx], 0, profile2.phones[idx], 0, 4 );
				}
			}
					
			if( profile.addresses != null ){
				int len; 
				profile2.addresses = new String[ len = profile.addresses.length ][ 2 ];
				
				for( int idx = 0 ; idx < len ; idx ++ ){
					System.arraycopy( profile.addresses[idx], 0, profile2.addresses[idx], 0, 2 );
				}
			}
			
			if( profile.emails != null ){
				int len; 
				profile2.emails = new String[ len =  profile.emails.length ][ 2 ];
				for( int idx = 0 ; idx < len ; idx ++ ){
					System.arraycopy( profile.emails[idx], 0, profile2.emails[idx], 0, 2 );
				}
			}
			
			if( profile.orgs != null ){
				int len;
				profile2.orgs = new String[ len = profile.orgs.length][ 5 ];
				for( int idx = 0 ; idx < len ; idx ++ ){
					System.arraycopy( profile.orgs[idx], 0, profile2.orgs[idx], 0, 5 );
				}
			}
				
			if( profile.webUrls != null ){
				profile2.webUrls = new String[ profile.webUrls.length];
				System.arraycopy( profile.webUrls, 0, profile2.webUrls, 0, profile.webUrls.length );
			}
			
			// These scalar and reference fields are assigned as they are, not rebuilt.
			profile2.birthday = profile.birthday;
			profile2.photoEncoded = profile.photoEncoded;
			profile2.nickName = profile.nickName;
			profile2.note = profile.note;
			profile2.gender = profile.gender;
			
			if( profile.groupMemberShip != null ){
				profile2.groupMemberShip = new String[ profile.groupMemberShip.length ];
				System.arraycopy(profile.groupMemberShip, 0, profile2.groupMemberShip, 0, profile.groupMemberShip.length );
			}
			
			if( profile.groupMemberShipID != null ){
				profile2.groupMemberShipID = new long[ profile.groupMemberShipID.length ];
				System.arraycopy(profile.groupMemberShipID, 0, profile2.groupMemberShipID, 0, profile.groupMemberShipID.length );
			}
			
			profile2.groupMemberShipMask = profile.groupMemberShipMask;
			// groupMemberShips is assigned directly, unlike the two membership arrays above, which
			// get new arrays.
			profile2.groupMemberShips = profile.groupMemberShips;
			
			profile2.ecp_displayName = profile.ecp_displayName;
			
			if( profile.ecp_account != null ){
				profile2.ecp_account = new String[ profile.ecp_account.length ];
				System.arraycopy( profile.ecp_account, 0, profile2.ecp_account, 0, profile.ecp_account.length);
			}
			
			if( profile.ecp_number != null ){
				profile2.ecp_number = new String[ profile.ecp_number.length ];
				System.arraycopy( profile.ecp_number, 0, profile2.ecp_number, 0, profile.ecp_number.length );
			}
			
			if( profile.business_sms != null ){
				profile2.business_sms = new String[ profile.business_sms.length ];
				System.arraycopy( profile.business_sms, 0, profile2.business_sms, 0, profile.business_sms.length );
			}
			
			// The ecp_ row arrays use the same fixed widths as their plain counterparts: 4 for
			// phones and 2 for addresses and emails.
			if( profile.ecp_phones != null ){
				int len;
				profile2.ecp_phones = new String[ len = profile.ecp_phones.length][4];
				for( int idx = 0 ; idx < len ; idx ++ ){
					System.arraycopy( profile.ecp_phones[idx], 0, profile2.ecp_phones[idx], 0, 4 );
				}
			}
			
			if( profile.ecp_addresses != null ){
				int len;
				profile2.ecp_addresses = new String[ len = profile.ecp_addresses.length][2];
				for( int idx = 0 ; idx < len ; idx ++ ){
					System.arraycopy( profile.ecp_addresses[idx], 0, profile2.ecp_addresses[idx], 0, 2 );
				}
			}
			
			if( profile.ecp_emails != null ){
				int len;
				profile2.ecp_emails = new String[ len = profile.ecp_emails.length ][ 2 ];
				
				for( int idx = 0 ; idx < len ; idx ++ ){
					System.arraycopy( profile.ecp_emails[idx], 0, profile2.ecp_emails[idx], 0, 2 );
				}
			}
			
			if( profile.img_blob != null ){
				// The photo bytes get a new array, so later changes to the source bytes don't
				// reach the copy.
				profile2.img_blob = new byte[ profile.img_blob.length ];
				System.arraycopy( profile.img_blob, 0, profile2.img_blob, 0, profile.img_blob.length);
			}
			
			profile2.localPhotoID = profile.localPhotoID;
			profile2.isEcpUser = profile.isEcpUser;
			profile2.showName = profile.showName;
			profile2.local_contact_id = profile.local_contact_id;
			profile2.ecp_groupMask = profile.ecp_groupMask;
			// ecp_groupNames and ecp_remark are assigned directly from the source profile.
			profile2.ecp_groupNames = profile.ecp_groupNames;
			profile2.ecp_remark = profile.ecp_remark;
			
			return profile2;
		}
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService taskService) {
		switch( taskResult.getSerialNum() ){
			// The failure is claimed with no action, so the page is left unchanged and no UI
			// message is sent. Other serials return false.
			case -131117:
				/* 名片查询失败 */
				
			break;
			default:
				return false;
		}
		return true;
	}

	@Override
	public void create() {
		
	}

	@Override
	public <E> void start(E arg) {
		
		// Any other argument type, or a null argument, is ignored without queuing anything.
		if( arg instanceof Bundle ){
			
			if( SharedStatic.user != null ){
				
				ECPLog.dzp_d( "名片查询task准备启动，等待结果返回---" );
				
				Bundle b = ( Bundle ) arg;

				// The account string comes from the user bundle, and contact_id defaults to 0 if
				// the argument bundle lacks it.
				String userId = SharedStatic.user.getString( "account" );
				int cId = b.getInt( "contact_id" );
				
				// The return value tells whether the task was queued; it is only logged and gets
				// no other handling.
				boolean result = ( ( MainFrontActivity ) bActivity ).ioAService.requestService( new ReadContactInfoTask(
						this.bActivity, cId, userId ), false, this.getBindSerial() );
				
				ECPLog.dzp_d( "该任务是否成功托管到任务队列  ： " + result );
			}
			
		}
		
		
	}

}
