package logic.ui.util;

/**
 * 左右滑动手势
 */
public class ScreenGuest {

	/**
	 * Implementers must provide both directions, since there is no default.
	 */
	public interface ScreenGuestListener {
		void toRight();

		void toLeft();
	}
}
