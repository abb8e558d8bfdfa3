/*
 * A callback that receives the current list of download items to refresh the view.
 */
package com.obtenex.external.android.download;

import java.util.ArrayList;

public interface DownloadViewListener {
	void updataDownloadView(ArrayList<DownloadItem> data);

}
