package logic.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import logic.extenal.android.bean.MsgAttachment;
import logic.extenal.android.bean.enums.Store_UrlType_enum;
import logic.shared.local.data.SharedStatic;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Robolectric: CommonUtil's static DATA_ROOT_PATH reads android.os.Environment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CommonUtilTest {

	@Test
	public void phoneNumberRules() {
		assertTrue(CommonUtil.isMobile("13912345678"));
		// Same length as the passing number but a different second digit, so more than the length
		// is checked.
		assertFalse(CommonUtil.isMobile("12912345678"));
		// Ten digits is one short and fails.
		assertFalse(CommonUtil.isMobile("1391234567"));
		// Null gives false rather than throwing.
		assertFalse(CommonUtil.isMobile(null));
		assertTrue(CommonUtil.isTelephoneNumber("021-12345678"));
		assertTrue(CommonUtil.isTelephoneNumber("07551234567"));
		// The area code must keep its leading zero; the local part alone does not count.
		assertFalse(CommonUtil.isTelephoneNumber("21-12345678"));
		// an account is a tel number when it is either kind
		assertTrue(CommonUtil.isTelNumber("13912345678"));
		assertFalse(CommonUtil.isTelNumber("zhangsan"));
		// A leading '+' prefix is accepted, but embedded spaces and a too-short number are not.
		assertTrue(CommonUtil.isPhoneNum("+8613912345678"));
		assertFalse(CommonUtil.isPhoneNum("139 1234"));
	}

	@Test
	public void emailRule() {
		assertTrue(CommonUtil.checkIsEmail("li.na_01@mail.example.cn"));
		assertFalse(CommonUtil.checkIsEmail("li.na@example"));
		assertFalse(CommonUtil.checkIsEmail("@example.com"));
		assertFalse(CommonUtil.checkIsEmail("a b@example.com"));
		assertFalse(CommonUtil.checkIsEmail(null));
	}

	@Test
	public void pcLongMessageSplitsAroundImageMarks() {
		ArrayList<MsgAttachment> parts = new ArrayList<MsgAttachment>();
		// The "\r\n" between the two image marks produces no text part, so the parts are text,
		// image, image, text.
		assertTrue(CommonUtil.parsePcLongIM("看这个{ecp/image_a1.jpg}\r\n{ecp/image_b2.jpg}好的", parts, "t"));
		assertEquals(4, parts.size());
		assertEquals("看这个", parts.get(0).fileName);
		assertEquals("txt/txt", parts.get(0).mimeType);
		assertEquals("image/jpeg", parts.get(1).mimeType);
		assertEquals("image/jpeg", parts.get(2).mimeType);
		assertEquals("好的", parts.get(3).fileName);
		// The receive id is the given prefix plus the part's index: "t" and index 3 give "t_3".
		assertEquals("t_3", parts.get(3).msg_recv_id);
	}

	@After
	public void clearStoreUrls() {
		// store_url_map is static and would otherwise carry entries into later tests.
		SharedStatic.store_url_map.clear();
	}

	@Test
	public void downloadUrlMovesToTheStoreHostOfTheCurrentCarrier() {
		// no SIM operator here, so the telecom (CTC) entry is the right one
		SharedStatic.store_url_map.put("storefile-1", "store-ct.example:8090");
		SharedStatic.store_url_map.put("storefile-2", "store-cm.example:-1");
		String url = CommonUtil.checkRightDownloadUrl(Store_UrlType_enum.Media_TYPE,
				RuntimeEnvironment.getApplication(), "http://store-cm.example/f/1/a.jpg");
		// Only the host and port change; the path and file name are kept.
		assertEquals("http://store-ct.example:8090/f/1/a.jpg", url);
		// a host that is no store server is left alone
		assertEquals("http://other.example/a.jpg", CommonUtil.checkRightDownloadUrl(Store_UrlType_enum.Media_TYPE,
				RuntimeEnvironment.getApplication(), "http://other.example/a.jpg"));
	}
}
