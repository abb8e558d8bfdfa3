/*
 * Single-instance page that offers a three-item menu of ways to find contacts to add. Each item
 * opens another page through the activity's changePage. createView inflates the layout once and
 * reuses it afterwards. setupView binds the three CustomerItem views to a string array and an
 * image array. Its click handler picks the destination from the image resource id at the tapped
 * position, not from the position itself. dispose clears the static instance so the next
 * getInstence builds a fresh page.
 */
package com.obdenix.android.framework.page.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.CustomerItem;

import logic.external.android.x.base.AbstractUIPage;
import logic.util.CommonUtil;

public class AddEcpFriendsPage extends AbstractUIPage<MainFrontActivity> {

	private static AddEcpFriendsPage instence;
	private ImageButton mImageButtonContactInfoBack;
	/**
	 * Fixed at three slots. The loop in setupView indexes by contents.length, so the string array
	 * can have at most three entries.
	 */
	private CustomerItem[] mCustomerItems = new CustomerItem[3];
	private CustomerItem.CustomerItemClickListener mClickListener;
	private String[] contents;
	private int[] resIds;

	private AddEcpFriendsPage(MainFrontActivity t) {
		super(t);
	}

	/**
	 * The activity argument is used only when the page is first created. Later calls return the
	 * existing page, whatever activity they pass.
	 */
	public static AddEcpFriendsPage getInstence(MainFrontActivity t) {
		if (instence == null) {
			instence = new AddEcpFriendsPage(t);
		}
		return instence;
	}

	@Override
	public View createView(BaseActivity baseActivity, int initializers) {
		// A view that was already built is returned as is, so the setup below runs only once per
		// instance.
		if (this.curMyView != null) {
			return this.curMyView;
		}
		this.curMyView = LayoutInflater.from(context).inflate(
				     R.layout.save_for_her_tab, null);
		
		TextView txView = (TextView)this.curMyView.findViewById(R.id.contact_name_value);
		txView.setText(bActivity.getString(R.string.roster_add));
		this.curMyView.findViewById(R.id.edit_contact_btn).setVisibility(View.GONE);
		setupView();
		addListener();
		return this.curMyView;
	}

	private void setupView() {
		mImageButtonContactInfoBack = (ImageButton) this.curMyView
				.findViewById(R.id.contact_info_back);
		
		// The item views must be found before the loop below configures them.
		this.initCustomerItem();

		contents = bActivity.getResources().getStringArray(
				R.array.save_for_her_item_content);
		resIds = CommonUtil.getIntArray(bActivity,
				R.array.save_for_her_item_image);
		
		mClickListener = new CustomerItem.CustomerItemClickListener() {
			
			@Override
			public void onItemClick(int position) {
				// Reordering the resource arrays moves menu entries without changing where each
				// one leads. An image id outside these three cases does nothing.
				switch (resIds[position]) {
				case R.drawable.invite_search:
					FindRosterFromContacts findRosterFromContacts = FindRosterFromContacts
					.getInstence(bActivity);
					bActivity.changePage(findRosterFromContacts, 0);
					break;
				case R.drawable.invite_handinput:
					FindRosterPage findRosterPage =FindRosterPage.getInstence(bActivity);
					bActivity.changePage(findRosterPage, 0);
					break;
				case R.drawable.invited_local_contacts:
					FindRosterFromLocalContacts localFindRoster =FindRosterFromLocalContacts.getInstence(bActivity);
					bActivity.changePage(localFindRoster, 0);
					break;
				default:
					break;
				}
			}
		};

		// resIds must have at least as many entries as contents, or this loop reads past its end.
		for (int i = 0, size = contents.length; i < size; i++) {
			mCustomerItems[i].setImageBackground(resIds[i]);
			mCustomerItems[i].setContent(contents[i]);
			mCustomerItems[i].setListener(mClickListener, i);
		}

	}

	private void initCustomerItem() {
		mCustomerItems[0] = (CustomerItem) this.curMyView
				.findViewById(R.id.customer_view_0);

		mCustomerItems[1] = (CustomerItem) this.curMyView
				.findViewById(R.id.customer_view_1);

		mCustomerItems[2] = (CustomerItem) this.curMyView
				.findViewById(R.id.customer_view_2);
	}

	private void addListener() {
		mImageButtonContactInfoBack.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.contact_info_back:
				bActivity.onBackPressed();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View updateView(int toStatus) {
		// Returns null rather than the current view.
		return null;
	}

	@Override
	public void notifyView(int cmd, Bundle bundle) {

	}

	@Override
	public int enter(IUIPage<?> prePage) {
		return 0;
	}

	@Override
	public int leave(IUIPage<?> nextPage) {
		return 0;
	}

	@Override
	public void dispose() {
        super.dispose();
        // Clearing the static reference lets getInstence create a new page after disposal.
        instence = null;
	}

}
