/*
 * Filters the given PhonePack against local data through Local_Dao, merges the filtered pack into
 * the contacts using the service, then commits an empty MergeContactResult. The task owns the pack
 * and disposes it in dispose.
 */
package logic.extenal.android.io.task;

import android.content.Context;

import com.norsavik.base.core.task.Task;
import com.norsavik.external.android.contacts.base.TContactPack;
import com.norsavik.external.android.contacts.phone.PhonePack;
import com.obtenex.android.ecp.KernelService;

import logic.extenal.android.dao.Local_Dao;
import logic.external.android.x.base.AbstractLogicData;

public class MergeContactsTask extends Task {

	public MergeContactsTask(int threadId, Context context, PhonePack pack) {
		super(threadId);
		phonePack = pack;
		localDao = new Local_Dao(context);
		// The cast needs the passed Context to be the KernelService itself; any other Context
		// throws ClassCastException here.
		bService = (KernelService)context;
	}
	private PhonePack	phonePack; 
	private Local_Dao localDao;
	private KernelService bService;

	@Override
	public void initTask() {
		this.isBloker = true;
		super.initTask();
	}

	@Override
	public void run() throws Exception {
		MergeContactResult res = new MergeContactResult();

		TContactPack tContactPack = localDao.filterLocalContact(phonePack);
        localDao.mergeLocalToContacts(tContactPack, bService);

		// The result carries no data; only its arrival with WAKE_UP tells that both DAO steps
		// finished without throwing.
		this.commitResult(res, CommitAction.WAKE_UP);
	}

	@Override
	public void dispose() {
		phonePack.dispose();
		super.dispose();
	}

	public static final int SerialNum = -65547;
    @Override
    public int getSerialNum() {
        return SerialNum;
    }
	
	public class MergeContactResult extends AbstractLogicData {
		public static final int SerialNum = 65547;
		@Override
		public int getSerialNum() {
			return SerialNum;
		}
	}
}
