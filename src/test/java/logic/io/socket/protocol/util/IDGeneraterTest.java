package logic.io.socket.protocol.util;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IDGeneraterTest {

	@Test
	public void idShapes() {
		String id = IDGenerater.getUUID();
		// getUUID gives 32 lowercase hex digits without dashes, a new one per call; get36UUID
		// gives the dashed 8-4-4-4-12 form.
		assertTrue(id, id.matches("[0-9a-f]{32}"));
		assertNotEquals(id, IDGenerater.getUUID());
		String id36 = IDGenerater.get36UUID();
		assertTrue(id36, id36.matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
	}
}
