package com.lantatro.rijndael;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.lantatro.DSforMobileSDK.utils.JNICallManager;

/**
 * The "SFS" stream: a header to skip, 1024-byte AES chunks, and a final padded chunk that is
 * either the tail of the data or the 15-byte "SCDSZP" + LE count of filler bytes in the chunk
 * before it. (Robolectric: the streams log through com.lantatro.util.Util.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class RijndaelStreamTest {

	private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);

	@Before
	public void setUp() {
		// as the app does before com.lantatro.util.Util is first used
		JNICallManager.setContext(RuntimeEnvironment.getApplication());
	}

	private static byte[] sfs(byte[] data, int filler) throws Exception {
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		file.write("HDR!".getBytes(StandardCharsets.US_ASCII));
		RijndaelOutputStream out = new RijndaelOutputStream(file);
		out.setKey(KEY);
		// one write: a write that ends inside a chunk flushes that chunk padded
		out.write(Arrays.copyOf(data, data.length + filler));
		if (filler > 0) {
			byte[] trailer = ByteBuffer.allocate(15).order(ByteOrder.LITTLE_ENDIAN)
					.put("SCDSZP".getBytes(StandardCharsets.US_ASCII)).putInt(filler).array();
			out.write(trailer);
		}
		out.flush();
		return file.toByteArray();
	}

	@Test
	public void paddedChunkDropsTheFillerNamedByTheTrailer() throws Exception {
		byte[] data = new byte[2048 + 1000];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i * 13);

		byte[] stored = sfs(data, 24);
		assertEquals(4 + 3 * 1024 + 16, stored.length);
		assertArrayEquals(data, RijndaelUtil.decryptStreamToStream(new ByteArrayInputStream(stored), 4, KEY));

		byte[] plainTail = sfs(Arrays.copyOf(data, 1500), 0);
		assertArrayEquals(Arrays.copyOf(data, 1500), RijndaelUtil.decryptStreamToStream(new ByteArrayInputStream(plainTail), 4, KEY));
	}

	@Test
	public void wrongKeyIsRejected() throws Exception {
		byte[] stored = sfs(new byte[1000], 24);
		byte[] other = KEY.clone();
		other[15] ^= 1;
		try {
			RijndaelUtil.decryptStreamToStream(new ByteArrayInputStream(stored), 4, other);
			fail();
		} catch (AlgorithmException e) {
			assertEquals(4001, e.getExceptionNo());
		}
	}
}
