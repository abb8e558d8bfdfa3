/*
 * Searches the group address book and passes the matches to the client. start reads the condition
 * name, search text and optional region code from the caller's Bundle and sends ECP_EABSearch. It
 * picks the two- or three-argument constructor depending on whether a region code is present. For
 * a reply with serial 108, the contact list is put into a new bundle under "cloud_result" and sent
 * to the client under key 24. The list is also kept in the infos field, which dispose empties.
 */
package logic.extenal.android.actions;

import android.os.Bundle;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import java.util.ArrayList;

import logic.extenal.android.bean.ContactInfo;
import logic.io.net.protocol.cmd.ECP_EABSearch;
import logic.shared.local.data.SharedStatic;

/**
 * 搜索编组通讯录
 *
 */
public class EABSearchAction extends AbstractAction<KernelService> {
	/**
	 * Holds the list from the latest reply; each search result replaces it rather than adding to
	 * it.
	 */
	ArrayList<ContactInfo> infos = new ArrayList<>();
	public EABSearchAction(KernelService service) {
        super(service);
    }

    @Override
    public boolean ioHandle(ITaskResult result, TaskService service) {
        switch (result.getSerialNum()) {
            case 108:
                ECP_EABSearch ecp_EABSearch = (ECP_EABSearch)result;
                Bundle bundle = new Bundle();
				// infos now refers to the command's own list object, so the clear in dispose
				// empties that same list.
				infos = ecp_EABSearch.contactInfos;
                bundle.putParcelableArrayList("cloud_result", infos);
                bService.updateClient(24, bundle);
                break;
        }
        // ioHandle returns false for every serial, including 108 after the client update.
        return false;
    }

    @Override
    public boolean exceptionCaught(ITaskResult result, TaskService service) {
        return false;
    }

    @Override
    public void create() {

    }

	@Override
	public void dispose() {
		// The list is cleared before super.dispose() runs.
		infos.clear();
		super.dispose();
	}

	@Override
    public <E> void start(E value) {
        if (SharedStatic.isApConnected) {
            if (!(value instanceof Bundle))
                return;
            Bundle bundle = (Bundle) value;
            String conditionName = bundle.getString("conditionName");
            String searchString = bundle.getString("searchString");
            String regionCode = bundle.getString("regionCode");
            ECP_EABSearch ecpEBAContactsSearch;
            // Only a null region code picks the two-argument constructor; an empty string counts
            // as present and uses the three-argument form.
            if (regionCode == null){
                ecpEBAContactsSearch = new ECP_EABSearch(
                        conditionName,searchString);
            }else{
                ecpEBAContactsSearch = new ECP_EABSearch(
                        conditionName,searchString,regionCode);
            }
            bService.ioService.requestService(bService.socketIoSession,
                    bService.socketFilter, ecpEBAContactsSearch, getBindSerial());
        }
    }
}
