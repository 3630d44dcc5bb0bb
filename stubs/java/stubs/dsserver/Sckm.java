// Stand-in for the DS server's side of the SCKM wire format (the client's is com.lantatro.packet):
// header "SFTCAMP", 0x4A 0x00, LE int (body length + 4), LE int packet id; the body is a list of
// lists, each a list of record sets, each a count of records (LE int 8 + length, type, length,
// bytes). Kept apart from the client's codec so that the client's codec is what the tests try.
package stubs.dsserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Sckm {

	public static final byte[] SIGNATURE = "SFTCAMP".getBytes(StandardCharsets.US_ASCII);

	/** One packet: its id and its lists of record sets. */
	public static final class Packet {
		public final int id;
		public final List<List<Map<Integer, byte[]>>> lists = new ArrayList<>();

		public Packet(int id) {
			this.id = id;
		}

		/** A new record set at the end of list n (lists before n are created empty). */
		public Map<Integer, byte[]> newSet(int n) {
			List<Map<Integer, byte[]>> list = list(n);
			Map<Integer, byte[]> set = new LinkedHashMap<>();
			list.add(set);
			return set;
		}

		/** The first record set of list n, created when missing. */
		public Map<Integer, byte[]> set(int n) {
			List<Map<Integer, byte[]>> list = list(n);
			return list.isEmpty() ? newSet(n) : list.get(0);
		}

		public List<Map<Integer, byte[]>> list(int n) {
			while (lists.size() <= n)
				lists.add(new ArrayList<>());
			return lists.get(n);
		}

		/** The first value of a type anywhere in the packet, or null. */
		public byte[] find(int type) {
			for (List<Map<Integer, byte[]>> list : lists)
				for (Map<Integer, byte[]> set : list)
					if (set.containsKey(type))
						return set.get(type);
			return null;
		}

		public String string(int type) {
			byte[] v = find(type);
			return v == null ? null : new String(v, StandardCharsets.UTF_16LE);
		}

		public byte[] toBytes() {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			writeInt(body, lists.size());
			for (List<Map<Integer, byte[]>> list : lists) {
				ByteArrayOutputStream l = new ByteArrayOutputStream();
				writeInt(l, list.size());
				for (Map<Integer, byte[]> set : list) {
					ByteArrayOutputStream s = new ByteArrayOutputStream();
					writeInt(s, set.size());
					for (Map.Entry<Integer, byte[]> e : set.entrySet()) {
						writeInt(s, 8 + e.getValue().length);
						writeInt(s, e.getKey());
						writeInt(s, e.getValue().length);
						s.write(e.getValue(), 0, e.getValue().length);
					}
					writeInt(l, s.size());
					l.write(s.toByteArray(), 0, s.size());
				}
				writeInt(body, l.size());
				body.write(l.toByteArray(), 0, l.size());
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(SIGNATURE, 0, SIGNATURE.length);
			out.write(0x4A);
			out.write(0);
			writeInt(out, body.size() + 4);
			writeInt(out, id);
			out.write(body.toByteArray(), 0, body.size());
			return out.toByteArray();
		}
	}

	/** Reads one whole packet (header and the body length it gives) from a stream. */
	public static Packet read(InputStream in) throws IOException {
		DataInputStream din = new DataInputStream(in);
		byte[] header = new byte[17];
		din.readFully(header);
		ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
		for (int i = 0; i < SIGNATURE.length; i++)
			if (header[i] != SIGNATURE[i])
				throw new IOException("not an SCKM packet");
		int length = h.getInt(9) - 4;
		byte[] body = new byte[length];
		din.readFully(body);
		return parseBody(h.getInt(13), body);
	}

	/** Parses packet bytes; trailing bytes past the length in the header are ignored. */
	public static Packet parse(byte[] bytes) throws IOException {
		return read(new java.io.ByteArrayInputStream(bytes));
	}

	private static Packet parseBody(int id, byte[] body) throws IOException {
		Packet p = new Packet(id);
		ByteBuffer b = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
		try {
			int lists = b.getInt();
			for (int i = 0; i < lists; i++) {
				b.getInt();
				List<Map<Integer, byte[]>> list = p.list(i);
				int sets = b.getInt();
				for (int j = 0; j < sets; j++) {
					b.getInt();
					Map<Integer, byte[]> set = new LinkedHashMap<>();
					int records = b.getInt();
					for (int k = 0; k < records; k++) {
						b.getInt();
						int type = b.getInt();
						byte[] v = new byte[b.getInt()];
						b.get(v);
						set.put(type, v);
					}
					list.add(set);
				}
			}
		} catch (RuntimeException e) {
			throw new IOException("bad SCKM body", e);
		}
		return p;
	}

	public static byte[] utf16(String s) {
		return s.getBytes(StandardCharsets.UTF_16LE);
	}

	public static byte[] le(int v) {
		return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array();
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(le(v), 0, 4);
	}

	private Sckm() {
	}
}
