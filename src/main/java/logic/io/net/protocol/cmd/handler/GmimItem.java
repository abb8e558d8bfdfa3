/*
 * Carries one message, made of its history record, type, body and a nested list of further items,
 * and makes it passable between Android components through Parcelable. writeToParcel and CREATOR
 * must handle the fields in the same order. toString and copyForPC read serviceCapabilityHistory,
 * so it has to be set before they are called.
 */
package logic.io.net.protocol.cmd.handler;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import logic.extenal.android.bean.MsgAttachment;
import logic.model.ServiceCapabilityHistory;

public class GmimItem implements Parcelable{
	public String msgType;
	public ServiceCapabilityHistory serviceCapabilityHistory;
	public String msgBody;
	public ArrayList<GmimItem> pcImList = new ArrayList<GmimItem>();
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		// The write order is history, msgType, msgBody, then the list, and createFromParcel reads
		// in exactly this order. A new field must go into both at the same position.
		dest.writeSerializable(serviceCapabilityHistory);
		dest.writeString(msgType);
		dest.writeString(msgBody);
		dest.writeTypedList(pcImList);
	}

	public static final Parcelable.Creator<GmimItem> CREATOR = new Parcelable.Creator<GmimItem>() {

		@Override
		public GmimItem createFromParcel(Parcel source) {
			GmimItem item = new GmimItem();
			item.serviceCapabilityHistory = (ServiceCapabilityHistory)source.readSerializable();
			item.msgType = source.readString();
			item.msgBody = source.readString();
			// Fills the list created by the field initializer, reading nested items through
			// CREATOR recursively.
			source.readTypedList(item.pcImList, GmimItem.CREATOR);
			return item;
		}

		@Override
		public GmimItem[] newArray(int size) {
			return new GmimItem[size];
		}
	};
	
	@Override
	public String toString(){
		String fileUrl = null;
		MsgAttachment attach_file = serviceCapabilityHistory.attachment; 
		if(attach_file!=null){
			fileUrl = attach_file.fileUrl;
		}
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("name="+serviceCapabilityHistory.sourceName)
		.append(";sender="+serviceCapabilityHistory.sourceId)
		.append(";content="+serviceCapabilityHistory.content)
		.append(";msgType="+msgType)
		.append(";fileUrl="+fileUrl)
		.append(";body="+msgBody);
		
		return sBuilder.toString();
	}
	
	public void copyForPC(GmimItem item)
	{
		// Copies only id and sourceId into this item's existing history object, and sets msgBody
		// to a fixed marker instead of the real body.
		serviceCapabilityHistory.id = item.serviceCapabilityHistory.id;
		serviceCapabilityHistory.sourceId = item.serviceCapabilityHistory.sourceId;
		msgType = item.msgType;
		msgBody = "==copyForPC==";
	}
}
