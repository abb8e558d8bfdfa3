/*
 * Holds one contact's display data; dispose clears the reference fields, and clone builds a new
 * instance from the current values.
 */
package logic.extenal.android.bean;

import android.graphics.drawable.Drawable;

public class ContractContact {
	public int contact_Id;
	public String showName;
	public String remark;
	public String ecp_account;
	public Drawable photo;
	public boolean doPhoto;
	public boolean isEcp;
	public void dispose() {
		showName = null;
		remark  = null;
		photo = null;
		ecp_account = null;
	}
	@Override
	public ContractContact clone() {
		ContractContact target = new ContractContact();
		target.contact_Id = this.contact_Id;
		target.showName = this.showName;
		target.remark = this.remark;
		target.ecp_account = this.ecp_account;
		if(this.photo != null) {
			target.photo = this.photo.mutate();
		}
		target.isEcp = this.isEcp;
		return target;
	}
}
