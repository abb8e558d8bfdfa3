/*
 * Photo-cache task result identified only by serial number 131119; it holds no data of its own.
 */
package logic.extenal.android.ui.actions;

import logic.external.android.x.base.AbstractAsyncUIData;

final class UpdatePhotoCacheResult extends AbstractAsyncUIData {

	public final static int SerialNum = 131119;
	@Override
	public int getSerialNum() {
		return SerialNum;
	}
	@Override
	public void dispose() {
		super.dispose();
	}
}
