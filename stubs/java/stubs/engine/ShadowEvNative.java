// Stand-in for the native document engine behind EvNative (libpolaris_crypto + libpolarisoffice8):
// the static library load is skipped and the natives the office code waits on play the engine's
// side through EvNative's own callbacks. IInitialize reports OnInitComplete; IOpen, IOpenEx and
// INewDocument load on the engine timer (OnTimerStart -> ITimer) and report GetBitmap,
// OnLoadComplete, OnDrawBitmap and OnTotalLoadComplete, or OnLoadFail for a file that is not
// there; with an ISecureFile set the document is read into memory through EvNative's buffer-file
// bridge and the open is issued again from memory. It keeps the state the office code sets and
// answers from it and from the opened file: the document type (by its extension), the pages (a
// PDF's page objects, a .docx's page count), the sheets of a workbook (xl/workbook.xml; ISheetEdit
// inserts, deletes, renames and moves them), the selection gone to, conditional formats, the auto
// filter (its buttons' value lists and the rows it hides), a sheet's default column width and the row heights and column widths set, the slides of a deck (ppt/slides) with their notes, transitions, animations and layouts,
// the masters, the slide show and its range, Word and PDF bookmarks, Word comments and PDF notes
// added and whether comments are shown, the text's font attributes, the copied text, a sheet's cell text, memory files written, the view or edit mode, track
// changes on or off with its review mode and the markup shown, the header or footer edited and its options, and the modified state. It reads the document's text (see text())
// to find, select and replace matches, count words, characters, lines and RTF pages, read lines aloud and select a long-pressed
// word. Saves write the document back (through the bridge in memory mode); a touch released on the
// loaded document places the caret (IGetCaretInfo and the edit status report it), on a slide it
// reports the comment touched or no object; on a sheet it
// selects a cell, a row or column (its header), or a chart, and shows the active cell's text in the formula field with the caret after it. It renders nothing: the bitmap is filled white. Its calls are kept in `calls`; the other natives keep
// Robolectric's defaults.
package stubs.engine;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.privenex.office.PhDocViewInfo;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvNative;
import com.privenex.sdk.ISecureFile;
import com.privenex.sdk.InterfaceManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = EvNative.class, isInAndroidSdk = false)
public class ShadowEvNative {

	/** Load-fail code that PhDocViewFunction.onLoadFail reports as OPEN_FAIL. */
	private static final int OPEN_FAIL = -1;
	/** Save result the save listeners take as success. */
	private static final int SAVE_OK = 1;
	private static final int ZOOM = 10000;
	private static final int MIN_ZOOM = 2500;
	private static final int MAX_ZOOM = 40000;
	/** Bitmap.Config code of ARGB_8888 (EV.getBitmapConfig). */
	private static final int ARGB_8888 = 5;

	@RealObject
	private EvNative mReal;

	private int mWidth;
	private int mHeight;
	private final List<Runnable> mTasks = new ArrayList<>();

	/** Type, pages and modified state of the open document. */
	private int mDocType;
	private int mPages;
	private boolean mModified;
	/** Changes that can be undone and undone changes that can be redone (the engine's history). */
	private int mUndos;
	private int mRedos;

	/** Path and content of the open document. */
	private String mDocPath;
	private byte[] mDocument;
	private boolean mLoaded;

	/** Memory files by path: documents read through the buffer-file bridge and MFile data. */
	private final Map<String, byte[]> mMemoryFiles = new HashMap<>();
	private final Map<Long, MFile> mMFileHandles = new HashMap<>();
	private long mNextHandle = 1;

	private final int[] mProperties = new int[5];
	private long mNextInterfaceHandle = 1;
	private long mInterfaceHandle;

	@Implementation
	protected static void __staticInitializer__() {
	}

	/** Engine calls made by the office code, as "IName(arg, ...)", in order; tests clear and read it. */
	public static final List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** Adds a call to {@link #calls}. */
	public static void record(String name, Object... args) {
		StringBuilder call = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++)
			call.append(i > 0 ? ", " : "").append(args[i]);
		calls.add(call.append(')').toString());
	}

	/*
	 * The document's text as the stand-in reads it, by page and line: the paragraphs of a .docx,
	 * .hwpx or .odt, a PDF's shown strings page by page, an RTF's text split at \par and \page,
	 * else the file's bytes read as text. Line n of the page shown lies at y = n * LINE_HEIGHT, its
	 * character i at x = i * CHAR_WIDTH.
	 */
	public static final int LINE_HEIGHT = 50;
	public static final int CHAR_WIDTH = 20;
	private List<List<String>> mText;

	private List<List<String>> text() {
		if (mText == null) {
			mText = new ArrayList<>();
			byte[] doc = mDocument == null ? new byte[0] : mDocument;
			String read = mDocType == 5 ? pdfText(doc) : mDocType == 7 ? rtfText(latin1(doc)) : zipText(doc);
			String text = read != null ? read : new String(doc, java.nio.charset.StandardCharsets.UTF_8).replaceAll("[\\p{Cntrl}&&[^\n\f]]", " ");
			for (String page : text.split("\f", -1)) {
				List<String> lines = new ArrayList<>();
				for (String line : page.split("\n"))
					if (!line.trim().isEmpty())
						lines.add(line.trim());
				mText.add(lines);
			}
		}
		return mText;
	}

	private static String latin1(byte[] data) {
		return new String(data, java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	/** The paragraphs of a .docx, .hwpx or .odt body, a page break as \f; null for other files. */
	private static String zipText(byte[] doc) {
		StringBuilder xml = new StringBuilder();
		for (String name : new String[] { "word/document.xml", "Contents/section0.xml", "Contents/section1.xml", "content.xml" })
			if (zipEntry(doc, name) != null)
				xml.append(zipEntry(doc, name));
		if (xml.length() == 0)
			return null;
		return xmlText(xml.toString().replaceAll("<w:br [^>]*w:type=\"page\"[^>]*>", "\f").replaceAll("</(w|hp|text):p>", "\n"));
	}

	/** An RTF's text: groups of fonts, colours, styles, info and destinations left out, \par a line, \page a page. */
	private static String rtfText(String rtf) {
		StringBuilder out = new StringBuilder();
		java.util.regex.Matcher control = java.util.regex.Pattern.compile("([a-z]+)(-?\\d+)? ?|'([0-9a-fA-F]{2})|([\\\\{}])|.", java.util.regex.Pattern.DOTALL).matcher(rtf);
		java.util.regex.Matcher skipped = java.util.regex.Pattern.compile("\\\\(\\*|fonttbl|colortbl|stylesheet|info|pict)").matcher(rtf);
		int depth = 0;
		int skip = Integer.MAX_VALUE;
		for (int i = 0; i < rtf.length(); i++) {
			char c = rtf.charAt(i);
			if (c == '{') {
				depth++;
				if (skip > depth && skipped.region(i + 1, rtf.length()).lookingAt())
					skip = depth;
			} else if (c == '}') {
				skip = depth-- == skip ? Integer.MAX_VALUE : skip;
			} else if (c == '\\' && control.region(i + 1, rtf.length()).lookingAt()) {
				i = control.end() - 1;
				String word = String.valueOf(control.group(1));
				if (skip <= depth)
					continue;
				if (control.group(3) != null)
					out.append((char) Integer.parseInt(control.group(3), 16));
				else if (control.group(4) != null)
					out.append(control.group(4));
				else if (word.equals("par") || word.equals("line"))
					out.append('\n');
				else if (word.equals("page"))
					out.append('\f');
				else if (word.equals("tab"))
					out.append(' ');
				else if (word.equals("u") && control.group(2) != null) {
					out.append((char) Integer.parseInt(control.group(2)));
					i++; // the character shown by readers without Unicode
				}
			} else if (skip > depth && c != '\r' && c != '\n') {
				out.append(c);
			}
		}
		return out.toString();
	}

	/** A PDF's shown strings (Tj, TJ), page by page; a text block or line move starts a line. */
	private static String pdfText(byte[] doc) {
		String pdf = latin1(doc);
		Map<String, String> objects = new HashMap<>();
		List<String> pages = new ArrayList<>();
		java.util.regex.Matcher obj = java.util.regex.Pattern.compile("(?s)(\\d+)\\s+0\\s+obj(.*?)endobj").matcher(pdf);
		while (obj.find()) {
			objects.put(obj.group(1), obj.group(2));
			if (java.util.regex.Pattern.compile("/Type\\s*/Page[^s]").matcher(obj.group(2)).find())
				pages.add(obj.group(2));
		}
		StringBuilder out = new StringBuilder();
		java.util.regex.Pattern show = java.util.regex.Pattern.compile("\\(((?:\\\\.|[^\\\\)])*)\\)|\\bET\\b|T\\*|\\bT[dD]\\b");
		for (String page : pages) {
			java.util.regex.Matcher contents = java.util.regex.Pattern.compile("/Contents\\s*(\\[[^\\]]*\\]|\\d+\\s+0\\s+R)").matcher(page);
			java.util.regex.Matcher ref = java.util.regex.Pattern.compile("(\\d+)\\s+0\\s+R").matcher(contents.find() ? contents.group(1) : "");
			while (ref.find()) {
				java.util.regex.Matcher m = show.matcher(streamOf(String.valueOf(objects.get(ref.group(1)))));
				while (m.find())
					out.append(m.group(1) == null ? "\n" : m.group(1).replaceAll("\\\\(.)", "$1"));
			}
			out.append('\f');
		}
		return out.length() == 0 ? "" : out.substring(0, out.length() - 1);
	}

	/** The data of an object's stream, inflated when it is FlateDecode. */
	private static String streamOf(String object) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?s)stream\r?\n(.*)endstream").matcher(object);
		if (!m.find())
			return "";
		if (!object.contains("/FlateDecode"))
			return m.group(1);
		java.util.zip.Inflater inflater = new java.util.zip.Inflater();
		inflater.setInput(m.group(1).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			while (!inflater.finished() && !inflater.needsInput())
				out.write(buffer, 0, inflater.inflate(buffer));
		} catch (java.util.zip.DataFormatException e) {
			return "";
		}
		return latin1(out.toByteArray());
	}

	/** The text selected: page, line, first and end character; null for none. */
	private int[] mMark;

	/** Selects text on the page shown and reports it (object type 3), or reports the caret (0) for null. */
	private void mark(int[] mark) {
		mMark = mark;
		int[] points = mark == null ? new int[] { 0, 0 }
				: new int[] { 1, 3, 0, 0, mark[2] * CHAR_WIDTH, mark[1] * LINE_HEIGHT, mark[3] * CHAR_WIDTH, (mark[1] + 1) * LINE_HEIGHT };
		callback("OnObjectPoints", ClassParameter.from(int[].class, points));
	}

	@Implementation
	protected String IGetMarkString() {
		return mMark == null ? null : text().get(mMark[0]).get(mMark[1]).substring(mMark[2], mMark[3]);
	}

	/** The word at a point of the page shown (page, line, first and end character), or null. */
	private int[] wordAt(int x, int y) {
		List<String> lines = mCurrentSheet < text().size() ? text().get(mCurrentSheet) : new ArrayList<>();
		int line = y / LINE_HEIGHT;
		int at = x / CHAR_WIDTH;
		if (y < 0 || x < 0 || line >= lines.size() || at >= lines.get(line).length() || !Character.isLetterOrDigit(lines.get(line).charAt(at)))
			return null;
		String text = lines.get(line);
		int start = at;
		int end = at;
		while (start > 0 && Character.isLetterOrDigit(text.charAt(start - 1)))
			start--;
		while (end < text.length() && Character.isLetterOrDigit(text.charAt(end)))
			end++;
		return new int[] { mCurrentSheet, line, start, end };
	}

	/**
	 * Find (the arguments as FindReplaceAPI.doFind sends them: match case, whole word, backward
	 * as layoutYn 1): the next match after the one selected, or the previous before it, in the
	 * document's text. The engine reports the search under way (3), then a match found (1, selected
	 * on its page), the end of the document reached (82, or 81 going back; the next find starts
	 * over), or no match in the whole text (0).
	 */
	@Implementation
	protected void ISearchStart(String value, boolean isOnlyGlobal, boolean isWholeWord, boolean isWordsInDif, boolean isFindOverlap,
			boolean isFindNext, int viewDocType, int layoutYn, int isOnlyCurrentSlide) {
		record("ISearchStart", value, isOnlyGlobal, isWholeWord, isWordsInDif, isFindOverlap, isFindNext, viewDocType, layoutYn, isOnlyCurrentSlide);
		boolean backward = layoutYn == 1;
		List<int[]> matches = matches(value, isOnlyGlobal, isWholeWord);
		int[] found = null;
		for (int[] match : matches)
			if (mMark == null || (backward ? compare(match, mMark) < 0 : compare(match, mMark) > 0))
				found = backward || found == null ? match : found;
		final int[] match = found;
		final int mode = found != null ? 1 : matches.isEmpty() ? 0 : backward ? 81 : 82;
		post(() -> searchMode(3, matches.size(), 0));
		post(() -> {
			if (match != null) {
				mCurrentSheet = Math.min(match[0], pageCount() - 1);
				mark(match);
				drawBitmap();
			} else if (mode != 0) {
				mark(null);
			}
			searchMode(mode, matches.size(), match == null ? 0 : matches.indexOf(match) + 1);
		});
	}

	/** The places of value in the document's text (page, line, first and end character), in order. */
	private List<int[]> matches(String value, boolean matchCase, boolean wholeWord) {
		List<int[]> matches = new ArrayList<>();
		for (int page = 0; page < text().size(); page++)
			for (int line = 0; line < text().get(page).size(); line++) {
				String text = text().get(page).get(line);
				for (int at = 0; value != null && !value.isEmpty() && at + value.length() <= text.length(); at++) {
					int end = at + value.length();
					if (text.regionMatches(!matchCase, at, value, 0, value.length()) && (!wholeWord
							|| (at == 0 || !Character.isLetterOrDigit(text.charAt(at - 1))) && (end == text.length() || !Character.isLetterOrDigit(text.charAt(end)))))
						matches.add(new int[] { page, line, at, end });
				}
			}
		return matches;
	}

	private static int compare(int[] a, int[] b) {
		for (int i = 0; i < 3; i++)
			if (a[i] != b[i])
				return Integer.compare(a[i], b[i]);
		return 0;
	}

	private void searchMode(int mode, int count, int index) {
		callback("OnSearchMode", ClassParameter.from(int.class, mode), ClassParameter.from(int.class, count), ClassParameter.from(int.class, index),
				ClassParameter.from(int.class, mCurrentSheet + 1));
	}

	@Implementation
	protected void ISetReplace(String findText, int caseSensitive, int wholeWord, int direction, String replaceText, int replaceAll,
			int option, int page, int mode) {
		record("ISetReplace", findText, caseSensitive, wholeWord, direction, replaceText, replaceAll, option, page, mode);
		List<int[]> matches = matches(findText, caseSensitive == 1, wholeWord == 1);
		if (replaceAll != 2) {
			// one: the match selected, else the next after it, else the first
			int[] one = null;
			for (int[] match : matches)
				if (one == null && (mMark == null || compare(match, mMark) >= 0))
					one = match;
			one = one != null ? one : matches.isEmpty() ? null : matches.get(0);
			matches.clear();
			if (one != null)
				matches.add(one);
		}
		// later places first, so the earlier ones on a line keep their characters
		for (int i = matches.size() - 1; i >= 0; i--) {
			int[] match = matches.get(i);
			List<String> lines = text().get(match[0]);
			String old = lines.get(match[1]);
			lines.set(match[1], old.substring(0, match[2]) + replaceText + old.substring(match[3]));
		}
		final int replaced = matches.size();
		if (replaced > 0)
			modified();
		// the engine reports replace all done (49) or one replaced (51), or no match (0), with the count replaced
		post(() -> {
			if (replaced > 0)
				mark(null);
			callback("OnSearchMode", ClassParameter.from(int.class, replaceAll == 2 ? 49 : replaced > 0 ? 51 : 0), ClassParameter.from(int.class, 0),
					ClassParameter.from(int.class, 0), ClassParameter.from(int.class, replaced));
			drawBitmap();
		});
	}

	/*
	 * Spell check, on and off with ISpellCheckScreen: while it is on, a redraw of a Word, HWP or
	 * RTF page not yet checked reports each word of it with OnSpellCheck and its place as the code
	 * hands it back with the words it finds wrong (ISpellCheckWrongList): length, class 0 (body
	 * text), page (one-based), object 0, note 0, line and first character. The wrong words are kept
	 * at their places and redrawn (underlined); a touch on one answers it (IGetWrongSpell), and
	 * IReplaceWrongSpell puts the replacement there in the document's text. Off, none is kept.
	 */
	private boolean mSpellCheck;
	private int mSpellCheckedPage = -1;
	/** The wrong words kept (page, line, first and end character), and the one last touched. */
	private final List<int[]> mWrongSpells = new ArrayList<>();
	private int[] mWrongSpellTouched;

	@Implementation
	protected void ISpellCheckScreen(boolean bScreen) {
		record("ISpellCheckScreen", bScreen);
		mSpellCheck = bScreen;
		mSpellCheckedPage = -1;
		mWrongSpells.clear();
		post(this::drawBitmap);
	}

	/** Reports the words of the page shown, once a page, while spell check is on. */
	private void checkSpelling() {
		if (!mSpellCheck || mSpellCheckedPage == mCurrentSheet || !(mDocType == 1 || mDocType == 6 || mDocType == 7))
			return;
		mSpellCheckedPage = mCurrentSheet;
		List<String> lines = mCurrentSheet < text().size() ? text().get(mCurrentSheet) : new ArrayList<>();
		for (int line = 0; line < lines.size(); line++) {
			java.util.regex.Matcher word = java.util.regex.Pattern.compile("\\p{L}+(?:'\\p{L}+)*").matcher(lines.get(line));
			while (word.find())
				callback("OnSpellCheck", ClassParameter.from(String.class, word.group()), ClassParameter.from(int.class, word.end() - word.start()),
						ClassParameter.from(int.class, 0), ClassParameter.from(int.class, mCurrentSheet + 1), ClassParameter.from(int.class, 0),
						ClassParameter.from(int.class, 0), ClassParameter.from(int.class, line), ClassParameter.from(int.class, word.start()),
						ClassParameter.from(int.class, 0));
		}
	}

	/** The text at a kept place, or null where the document's text no longer reaches it. */
	private String spellText(int[] place) {
		List<List<String>> text = text();
		if (place[0] < 0 || place[0] >= text.size() || place[1] < 0 || place[1] >= text.get(place[0]).size())
			return null;
		String line = text.get(place[0]).get(place[1]);
		return place[2] >= 0 && place[3] <= line.length() && place[2] < place[3] ? line.substring(place[2], place[3]) : null;
	}

	/** The wrong words as the code hands them (the arrays in the order of the places OnSpellCheck reported); answers how many it keeps. */
	@Implementation
	protected int ISpellCheckWrongList(String[] words, int[] lengths, int[] classes, int[] pages, int[] objects, int[] notes, int[] lines,
			int[] starts, int suggestions, int count) {
		record("ISpellCheckWrongList", java.util.Arrays.toString(words));
		int kept = 0;
		for (int i = 0; mSpellCheck && i < words.length; i++) {
			int[] place = { pages[i] - 1, lines[i], starts[i], starts[i] + lengths[i] };
			if (words[i].equals(spellText(place)) && wrongSpellAt(place) == null) {
				mWrongSpells.add(place);
				kept++;
			}
		}
		post(this::drawBitmap);
		return kept;
	}

	private int[] wrongSpellAt(int[] place) {
		for (int[] wrong : mWrongSpells)
			if (java.util.Arrays.equals(wrong, place))
				return wrong;
		return null;
	}

	/** The wrong word at a point of the page shown, or null. */
	@Implementation
	protected String IGetWrongSpell(int nX, int nY) {
		mWrongSpellTouched = wrongSpellAt(wordAt(nX, nY));
		return mWrongSpellTouched == null ? null : spellText(mWrongSpellTouched);
	}

	/** Replaces the wrong word touched (else the first kept that reads so) in the document's text; it is no longer wrong. */
	@Implementation
	protected void IReplaceWrongSpell(String wrongWord, String replaceWord) {
		record("IReplaceWrongSpell", wrongWord, replaceWord);
		int[] place = mWrongSpellTouched != null && wrongWord.equals(spellText(mWrongSpellTouched)) ? mWrongSpellTouched : null;
		for (int[] wrong : mWrongSpells)
			if (place == null && wrongWord.equals(spellText(wrong)))
				place = wrong;
		if (place == null)
			return;
		List<String> lines = text().get(place[0]);
		String line = lines.get(place[1]);
		lines.set(place[1], line.substring(0, place[2]) + replaceWord + line.substring(place[3]));
		mWrongSpells.remove(place);
		int moved = replaceWord.length() - wrongWord.length();
		for (int[] wrong : mWrongSpells)
			if (wrong[0] == place[0] && wrong[1] == place[1] && wrong[2] > place[2]) {
				wrong[2] += moved;
				wrong[3] += moved;
			}
		mWrongSpellTouched = null;
		modified();
		post(() -> {
			mark(null);
			drawBitmap();
		});
	}

	/** Moves to the first (0), previous (1), next (3), last (5) or given (6, one-based) page; in master layout mode, over the master list's rows. */
	@Implementation
	protected void IMovePage(int oldPos, int newPos) {
		record("IMovePage", oldPos, newPos);
		int last = (mMasterMode ? masterRows() : pageCount()) - 1;
		int page = oldPos == 0 ? 0 : oldPos == 1 ? mCurrentSheet - 1 : oldPos == 3 ? mCurrentSheet + 1 : oldPos == 5 ? last : oldPos == 6 ? newPos - 1 : mCurrentSheet;
		Sheet left = currentSheet();
		mCurrentSheet = Math.max(0, Math.min(last, page));
		showSheet(left);
		// a sheet shown: the formula bar gets its active cell's text
		if (mDocType == 2 && currentSheet() != null)
			reportSelection();
		else
			post(() -> drawBitmap(mDocType == 2 ? SHEET_SELECTION : 0));
	}

	/*
	 * The font of the text at the caret or selection: the engine's default face and size (EvNative's
	 * GetDefaultFontName and GetDefaultFontSize) in black until ISetFontAttribute sets others; the
	 * attributes it sends are kept as sent.
	 */
	private EV.FONT_ATT mFont;

	private EV.FONT_ATT font() {
		if (mFont == null) {
			mFont = ev().new FONT_ATT();
			mFont.szEngFontName = mFont.szFontName = mReal.GetDefaultFontName();
			mFont.fFSize = mReal.GetDefaultFontSize();
			mFont.stFColor.nColor = mFont.nFColor = Color.BLACK;
		}
		return mFont;
	}

	@Implementation
	protected void IGetFontAttInfo(EV.FONT_INFO info, boolean byDialog) {
		copyFields(font(), info.fontAtt);
	}

	@Implementation
	protected void ISetFontAttribute(EV.FONT_INFO info, boolean apply) {
		EV.FONT_ATT font = info.fontAtt;
		record("ISetFontAttribute", font.szEngFontName, font.fFSize, Integer.toHexString(font.nMaskFontAtt), Integer.toHexString(font.nFontAtt),
				Integer.toHexString((int) font.stFColor.nColor));
		copyFields(font, font());
		// stand-in: bold set or cleared (mask 0x20) on the sheet's selection, read back by IGetFormatInfo
		if ((font.nMaskFontAtt & 0x20) != 0 && currentSheet() != null)
			mBolds.computeIfAbsent(currentSheet(), sheet -> new ArrayList<>()).add(new int[] { mSelection[0], mSelection[1], mSelection[2], mSelection[3], (font.nFontAtt & 0x400) != 0 ? 1 : 0 });
		modified();
		post(this::drawBitmap);
	}

	/*
	 * The list of the paragraph at the caret: IBulletNumbering's mode (0 bullet, 1 numbering, 2
	 * multi-level, 3 none) and type are kept as sent, and IGetBulletType reports them as its first
	 * level; none (mode 0, type 0, as the struct starts) until a list is set.
	 */
	private final int[] mBullet = new int[2];

	@Implementation
	protected void IBulletNumbering(int type, int level, boolean apply, int startNumber, int format, long color, int option) {
		record("IBulletNumbering", type, level);
		mBullet[0] = type;
		mBullet[1] = level;
		modified();
		post(this::drawBitmap);
	}

	@Implementation
	protected void IGetBulletType(EV.BULLET_TYPE bulletType) {
		bulletType.BulletItemInfo[0].nBulletMode = mBullet[0];
		bulletType.BulletItemInfo[0].nBulletType = mBullet[1];
	}

	/** Copies a struct's fields, and the fields of the colour structs in it. */
	private static void copyFields(Object from, Object to) {
		for (java.lang.reflect.Field f : from.getClass().getDeclaredFields()) {
			if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) || f.isSynthetic())
				continue;
			Object value = ReflectionHelpers.getField(from, f.getName());
			if (value instanceof EV.COLOR_INFO)
				copyFields(value, ReflectionHelpers.getField(to, f.getName()));
			else
				ReflectionHelpers.setField(to, f.getName(), value);
		}
	}

	/** The document's paper, A4 portrait with normal margins and one column until the code sets another. */
	private EV.PAPER_INFO mPaper;

	private EV.PAPER_INFO paper() {
		if (mPaper == null) {
			mPaper = ev().new PAPER_INFO();
			mPaper.nPaperSize = 14;
			mPaper.nTop = mPaper.nBottom = mPaper.nLeft = mPaper.nRight = 1440;
			mPaper.ePaperMargin = 1;
			mPaper.nColNum = 1;
			mPaper.bEqualWidth = true;
			mPaper.nPaperWidth = paperSize(14, 0)[0];
			mPaper.nColWid[0] = mPaper.nPaperWidth - 2 * 1440;
		}
		return mPaper;
	}

	/** Width and height in twips of the paper sizes the page layout offers (A3, A4, A5, letter). */
	private static int[] paperSize(int size, int direction) {
		int[] wh = size == 13 ? new int[] { 16838, 23811 } : size == 15 ? new int[] { 8391, 11906 } : size == 35 ? new int[] { 12246, 15817 }
				: new int[] { 11906, 16838 };
		return direction == 0 ? wh : new int[] { wh[1], wh[0] };
	}

	private static void copyPaper(EV.PAPER_INFO from, EV.PAPER_INFO to) {
		for (java.lang.reflect.Field f : EV.PAPER_INFO.class.getDeclaredFields()) {
			if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) || f.isSynthetic())
				continue;
			Object value = ReflectionHelpers.getField(from, f.getName());
			ReflectionHelpers.setField(to, f.getName(), value instanceof int[] ? ((int[]) value).clone() : value);
		}
	}

	@Implementation
	protected void IGetPaperInfo(EV.PAPER_INFO info) {
		copyPaper(paper(), info);
	}

	@Implementation
	protected void ISetPaperInfo(int nPageNum, EV.PAPER_INFO info) {
		// recorded last, after the column count: the line between the columns (eColumnLineStyle, 0 for none)
		record("ISetPaperInfo", nPageNum, info.nPaperSize, info.nPageDirection, info.nTop, info.nBottom, info.nLeft, info.nRight, info.nColNum,
				info.eColumnLineStyle);
		copyPaper(info, paper());
		mPaper.nPaperWidth = paperSize(info.nPaperSize, info.nPageDirection)[0];
		modified();
		post(this::drawBitmap);
		// the pages laid out again on the new paper: the engine says so (OnPaperLayoutMode)
		post(() -> callback("OnPaperLayoutMode"));
	}

	/** A new page (event 8), a page break (1) or a section break to the next page (3) adds a page to the document. */
	@Implementation
	protected void ISetPageBreakEvent(int nEvent) {
		record("ISetPageBreakEvent", nEvent);
		if (nEvent == 8 || nEvent == 1 || nEvent == 3)
			mPages++;
		modified();
		post(this::drawBitmap);
	}

	@Implementation
	protected void ISetRefNote(int nRepApp, int extAttachedPage, int nCrossPage, int offscreenTop, short isFootnote) {
		record("ISetRefNote", nRepApp, extAttachedPage);
	}

	@Implementation
	protected void ICreateTable(int rows, int cols, int style, int color, boolean header, boolean userAction) {
		record("ICreateTable", rows, cols, style, color, header, userAction);
		modified();
		place(2, cols * TABLE_CELL_WIDTH, rows * LINE_HEIGHT, rows, cols);
	}

	/* stand-in: a table cell split (command 1, rows, columns) or merge (command 0) is recorded. */
	@Implementation
	protected void ICellMergeSeparate(int command, int rows, int cols) {
		record("ICellMergeSeparate", command, rows, cols);
		modified();
	}

	@Implementation
	protected void IInsertShapeStyle(int nType, int nStyle, String text, int nColor) {
		record("IInsertShapeStyle", nType, nStyle);
		modified();
		place(6, SHAPE_SIZE, SHAPE_SIZE, 0, 0);
	}

	@Implementation
	protected void IInsertTextBox(boolean bVertical, boolean bKeepSize) {
		record("IInsertTextBox", bVertical, bKeepSize);
		modified();
		place(7, TEXT_BOX_WIDTH, LINE_HEIGHT * 2, 0, 0);
	}

	/*
	 * Objects put in a Word, HWP or slide document: tables (2), pictures (5), shapes (6) and text
	 * boxes (7), each on the page or slide shown, at the caret or else at OBJECT_LEFT, OBJECT_TOP,
	 * with a plain size (a picture its pixels, a table TABLE_CELL_WIDTH by LINE_HEIGHT a cell). The
	 * one inserted last, or touched (IHIDAction), is selected and reported with its rectangle by
	 * OnObjectPoints as that object type; a table as its cell (2) under the touch, the first one
	 * after its insert.
	 */
	public static final int TABLE_CELL_WIDTH = 160;
	private static final int OBJECT_LEFT = 100;
	private static final int OBJECT_TOP = 100;
	private static final int SHAPE_SIZE = 200;
	private static final int TEXT_BOX_WIDTH = 300;

	/** An object put in the document; a table has rows and columns. */
	public static final class Placed {
		public final int type;
		public final int page;
		public final int left;
		public final int top;
		public int right;
		public int bottom;
		public int rows;
		public int cols;

		Placed(int type, int page, int left, int top, int right, int bottom, int rows, int cols) {
			this.type = type;
			this.page = page;
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
			this.rows = rows;
			this.cols = cols;
		}
	}

	private final List<Placed> mPlaced = new ArrayList<>();
	private Placed mSelected;
	/** Row and column of the selected table's cell. */
	private int mCellRow;
	private int mCellCol;

	/** The objects put in the open document, in the order put. */
	public List<Placed> placed() {
		return mPlaced;
	}

	private void place(int type, int width, int height, int rows, int cols) {
		if (mDocType != 1 && mDocType != 3 && mDocType != 6)
			return;
		int left = mCaret ? mCaretX : OBJECT_LEFT;
		int top = mCaret ? mCaretY : OBJECT_TOP;
		mSelected = new Placed(type, mCurrentSheet, left, top, left + width, top + height, rows, cols);
		mPlaced.add(mSelected);
		mCellRow = mCellCol = 0;
		post(this::reportPlaced);
		// the page is drawn again with the object put in
		post(this::drawBitmap);
	}

	/** Reports the selected object (a table's selected cell), or none. */
	private void reportPlaced() {
		Placed p = mSelected;
		int left = p == null ? 0 : p.rows == 0 ? p.left : p.left + mCellCol * TABLE_CELL_WIDTH;
		int top = p == null ? 0 : p.rows == 0 ? p.top : p.top + mCellRow * LINE_HEIGHT;
		callback("OnObjectPoints", ClassParameter.from(int[].class, p == null ? new int[] { 0, 0 }
				: new int[] { 1, p.type, 0, 0, left, top, p.rows == 0 ? p.right : left + TABLE_CELL_WIDTH, p.rows == 0 ? p.bottom : top + LINE_HEIGHT,
						p.left, p.top, mm(p.right - p.left), mm(p.bottom - p.top) }));
	}

	/**
	 * A touch on an object of the page shown (the one put last where they overlap) selects it, a
	 * table's cell under the touch, and reports it: true. Elsewhere the selection ends and no object
	 * is reported: false.
	 */
	private boolean touchPlaced(int x, int y) {
		Placed hit = null;
		for (Placed p : mPlaced)
			if (p.page == mCurrentSheet && x >= p.left && x < p.right && y >= p.top && y < p.bottom)
				hit = p;
		if (hit == null && mSelected == null)
			return false;
		mSelected = hit;
		if (hit != null && hit.rows > 0) {
			mCellRow = (y - hit.top) / LINE_HEIGHT;
			mCellCol = (x - hit.left) / TABLE_CELL_WIDTH;
		}
		reportPlaced();
		return hit != null;
	}

	/**
	 * The selected table cell's status: in a cell (0x20), its row and column can be selected
	 * (0x20000000, 0x40000000) and deleted (0x80, 0x40), all cells selected (0x400), and rows
	 * (0x4000) or columns (0x2000) made even where there are two or more.
	 */
	@Implementation
	protected int IGetBWPCellStatusInfo() {
		Placed t = mSelected;
		if (t == null || t.rows == 0)
			return 0;
		return 0x20 | 0x20000000 | 0x40000000 | 0x80 | 0x40 | 0x400 | (t.rows > 1 ? 0x4000 : 0) | (t.cols > 1 ? 0x2000 : 0);
	}

	/**
	 * Rows and columns of the selected table: command 2 inserts a column left of (direction 0) or
	 * right of (1), or a row above (2) or below (3) the selected cell; command 1 deletes its row (0)
	 * or column (1). A table left with none is removed. The cell is reported again.
	 */
	private void tableRowCol(int command, int direction) {
		Placed t = mSelected;
		if (t == null || t.rows == 0 || command != 1 && command != 2)
			return;
		int by = command == 2 ? 1 : -1;
		if (command == 2 ? direction >= 2 : direction == 0) {
			t.rows += by;
			t.bottom += by * LINE_HEIGHT;
			mCellRow = Math.min(mCellRow + (command == 2 && direction == 2 ? 1 : 0), t.rows - 1);
		} else {
			t.cols += by;
			t.right += by * TABLE_CELL_WIDTH;
			mCellCol = Math.min(mCellCol + (command == 2 && direction == 0 ? 1 : 0), t.cols - 1);
		}
		if (t.rows == 0 || t.cols == 0) {
			mPlaced.remove(t);
			mSelected = null;
		}
		post(this::reportPlaced);
		post(this::drawBitmap);
	}

	/** A picture (its pixels' size) put in the document, or in place of the selected object. */
	@Implementation
	protected void IImageInsert(String imagePath, Bitmap bitmap, int nWidth, int nHeight, boolean bReplace, boolean bRotate, int nRotation, int nType,
			boolean bLink, String linkPath) {
		record("IImageInsert", imagePath, bitmap.getWidth() + "x" + bitmap.getHeight(), nWidth, nHeight, bReplace);
		modified();
		if (bReplace)
			mPlaced.remove(mSelected);
		place(5, bitmap.getWidth(), bitmap.getHeight(), 0, 0);
	}

	/** Deletes the selected object but a table's cell (whose text is deleted instead). */
	private void deletePlaced() {
		if (mSelected == null || mSelected.rows > 0)
			return;
		mPlaced.remove(mSelected);
		mSelected = null;
		post(this::reportPlaced);
	}

	/*
	 * The Property panel's style tabs: the quick style set on the selected object (ISetShapeProperty
	 * with selector bit 1) is kept for it and read back (IGetShapeQuickStyleInfo); a style preview
	 * of a given size (ILoadThumbnailPreview) is drawn white, as the page is, into the bitmap the
	 * preview listener hands out; a table style picked (ISetTableStyleInfo) changes the document.
	 */
	private final Map<Placed, EV.SHAPE_QUICK_STYLE> mQuickStyles = new HashMap<>();

	@Implementation
	protected void ISetShapeProperty(int nShapeFront, boolean bMoreParam, EV.SHAPE_PROPERTY property) {
		keepFill(nShapeFront, property.shapeFillInfo);
		keepSize(nShapeFront, property.shapeSizeInfo);
		EV.SHAPE_QUICK_STYLE style = property.shapeQuickStyleInfo;
		if ((nShapeFront & 1) == 0 || mSelected == null)
			return;
		record("ISetShapeProperty", nShapeFront, style.nQuickStyleFrameType, style.nShapePreset, style.nShapeThemePreset, style.nImageStylePreset);
		EV.SHAPE_QUICK_STYLE kept = ev().new SHAPE_QUICK_STYLE();
		copyFields(style, kept);
		mQuickStyles.put(mSelected, kept);
		modified();
		post(this::drawBitmap);
	}

	/*
	 * Object sizes: reported with the selected object in millimetres (a page pixel is 1/96 inch),
	 * and a size set on the selected picture, shape or text box (selector bit 0x4000, width and
	 * height in its use mask) resizes it.
	 */
	private static int mm(int px) {
		return Math.round(px * 25.4f / 96);
	}

	private void keepSize(int nShapeFront, EV.SHAPE_SIZE size) {
		if ((nShapeFront & 0x4000) == 0 || (size.nUseMask & 3) == 0 || mSelected == null || mSelected.rows > 0 || size.nWidth <= 0 || size.nHeight <= 0)
			return;
		mSelected.right = mSelected.left + Math.round(size.nWidth * 96 / 25.4f);
		mSelected.bottom = mSelected.top + Math.round(size.nHeight * 96 / 25.4f);
		modified();
		post(this::reportPlaced);
		post(this::drawBitmap);
	}

	@Implementation
	protected void IGetShapeQuickStyleInfo(int nType, EV.SHAPE_QUICK_STYLE info) {
		if (mQuickStyles.containsKey(mSelected))
			copyFields(mQuickStyles.get(mSelected), info);
	}

	/* The fill set on the selected object (selector bit 2: its kind, solid colour and transparency) is kept for it and read back. */
	private final Map<Placed, EV.SHAPE_FILL> mFills = new HashMap<>();

	private void keepFill(int nShapeFront, EV.SHAPE_FILL fill) {
		if ((nShapeFront & 2) == 0 || mSelected == null)
			return;
		EV.SHAPE_FILL kept = ev().new SHAPE_FILL();
		kept.nFillSelector = fill.nFillSelector;
		copyFields(fill.nSolidColor, kept.nSolidColor);
		kept.nSolidTransparency = fill.nSolidTransparency;
		mFills.put(mSelected, kept);
		modified();
		post(this::drawBitmap);
	}

	@Implementation
	protected void IGetShapeFillInfo(EV.SHAPE_FILL info) {
		EV.SHAPE_FILL kept = mFills.get(mSelected);
		if (kept == null)
			return;
		info.nFillSelector = kept.nFillSelector;
		copyFields(kept.nSolidColor, info.nSolidColor);
		info.nSolidTransparency = kept.nSolidTransparency;
	}

	/*
	 * The page fill set (its kind, solid colour, transparency and gradient) is kept for the open
	 * document and read back; a deck keeps it for the slide shown.
	 */
	private EV.SHAPE_FILL mPageFill;
	private final Map<Slide, EV.SHAPE_FILL> mSlideFills = new HashMap<>();

	@Implementation
	protected void ISetPageColor(EV.SHAPE_FILL shapeFill, EV.SHAPE_PICTURE_CORRECTION correction, boolean applyAll) {
		record("ISetPageColor", shapeFill.nFillSelector, shapeFill.nSolidColor.nColor, applyAll);
		EV.SHAPE_FILL kept = ev().new SHAPE_FILL();
		kept.nFillSelector = shapeFill.nFillSelector;
		copyFields(shapeFill.nSolidColor, kept.nSolidColor);
		kept.nSolidTransparency = shapeFill.nSolidTransparency;
		copyGradient(shapeFill.stGradientFill, kept.stGradientFill);
		if (mDocType == 3 && slide(mCurrentSheet + 1) != null)
			mSlideFills.put(slide(mCurrentSheet + 1), kept);
		else
			mPageFill = kept;
		modified();
		post(this::drawBitmap);
	}

	@Implementation
	protected void IGetPageColor(EV.SHAPE_FILL fill, EV.SHAPE_PICTURE_CORRECTION correction) {
		EV.SHAPE_FILL kept = mDocType == 3 ? mSlideFills.get(slide(mCurrentSheet + 1)) : mPageFill;
		if (kept == null)
			return;
		fill.nFillSelector = kept.nFillSelector;
		copyFields(kept.nSolidColor, fill.nSolidColor);
		fill.nSolidTransparency = kept.nSolidTransparency;
		copyGradient(kept.stGradientFill, fill.stGradientFill);
	}

	/** Copies a gradient, its stops into the stops of the one copied to. */
	private static void copyGradient(EV.SHAPE_GRADIENT from, EV.SHAPE_GRADIENT to) {
		EV.SHAPE_GRADIENT_STOP[] stops = to.stGradientStop;
		copyFields(from, to);
		to.stGradientStop = stops;
		for (int i = 0; i < stops.length; i++)
			copyFields(from.stGradientStop[i], stops[i]);
	}

	/* Reflowed text (web mode), set and left from the view settings, is kept for the open document and answered. */
	private boolean mWebMode;

	@Implementation
	protected void ISetWebMode() {
		record("ISetWebMode");
		mWebMode = true;
		post(this::drawBitmap);
	}

	@Implementation
	protected void ISetPrintMode() {
		record("ISetPrintMode");
		mWebMode = false;
		post(this::drawBitmap);
	}

	@Implementation
	protected int IsWebMode() {
		return mWebMode ? 1 : 0;
	}

	@Implementation
	protected int ILoadThumbnailPreview(EV.THUMBNAIL_DATA data) {
		if (data.nWidth > 0 && data.nHeight > 0) {
			Bitmap preview = callback("OnGetThumbnailPreviewBitmap", ClassParameter.from(int.class, data.eThumbnailType),
					ClassParameter.from(int.class, data.nThumbnailIdx), ClassParameter.from(int.class, data.nWidth),
					ClassParameter.from(int.class, data.nHeight), ClassParameter.from(int.class, ARGB_8888), ClassParameter.from(int.class, 0));
			if (preview != null)
				preview.eraseColor(Color.WHITE);
		}
		return 0;
	}

	@Implementation
	protected void ISetTableStyleInfo(int nCommand, int nStyleId, int nOption) {
		record("ISetTableStyleInfo", nCommand, nStyleId, nOption);
		modified();
		post(this::drawBitmap);
	}

	/**
	 * A chart put in a sheet (no chart selected) lies over its data from the top left, ten rows by five columns, and is selected;
	 * the selection it was made from is its source range.
	 */
	@Implementation
	protected void IChartCreateModify(EV.CHART_CREATE_MODIFY info, boolean create, boolean userAction) {
		record("IChartCreateModify", create);
		modified();
		if (mDocType == 2 && mSelectionType != 8) {
			int[] chart = { mSelection[0], mSelection[1], mSelection[0] + 9, mSelection[1] + 4, mSelection[0], mSelection[1], mSelection[2], mSelection[3] };
			currentSheet().charts.add(chart);
			System.arraycopy(chart, 0, mSelection, 0, 4);
			mSelectionType = 8;
			reportSelection();
		}
		placeChart();
	}

	/*
	 * A chart put in a Word, HWP or slide document (no chart selected) is an object (8) of
	 * CHART_WIDTH by CHART_HEIGHT, selected; the Property panel's chart tabs keep its axes, font and
	 * style as a sheet chart's, under its own key.
	 */
	private static final int CHART_WIDTH = 400;
	private static final int CHART_HEIGHT = 300;
	private final Map<Placed, int[]> mPlacedCharts = new HashMap<>();

	private void placeChart() {
		if (mSelected != null && mSelected.type == 8)
			return;
		place(8, CHART_WIDTH, CHART_HEIGHT, 0, 0);
		if (mSelected != null)
			mPlacedCharts.put(mSelected, new int[8]);
	}

	/** The key of the selected placed chart, else null. */
	private int[] placedChart() {
		return mSelected == null ? null : mPlacedCharts.get(mSelected);
	}

	/**
	 * 1 undoes the last change, 0 redoes the last undone one; either is reported (a PDF's with
	 * OnPDFUndoRedoResult, no pages deleted; others' with OnUndoOrRedo, a plain edit on no known
	 * range) and redrawn.
	 */
	@Implementation
	protected void IRedoUndo(int type) {
		record("IRedoUndo", type);
		if (type == 1 ? mUndos > 0 : mRedos > 0) {
			mUndos += type == 1 ? -1 : 1;
			mRedos += type == 1 ? 1 : -1;
			mModified = true;
			post(() -> {
				if (mDocType == 5)
					callback("OnPDFUndoRedoResult", ClassParameter.from(int.class, 0), ClassParameter.from(int[].class, new int[0]));
				else
					callback("OnUndoOrRedo", ClassParameter.from(boolean.class, type == 1), ClassParameter.from(int.class, 0),
							ClassParameter.from(int[].class, null));
				drawBitmap();
			});
		}
	}

	/** Track changes: recording on or off and the review mode (0 simple markup until set). */
	private boolean mTrackEnabled;
	private int mReviewMode;

	@Implementation
	protected void ISetTrackChangesMode(boolean bTrackChanges, int bEditMode) {
		record("ISetTrackChangesMode", bTrackChanges, bEditMode);
		mTrackEnabled = bTrackChanges;
		mReviewMode = bEditMode;
		modified();
	}

	@Implementation
	protected void IGetTrackChangesModeInfo(EV.WORD_CHANGES_TRACK_MODE trackMode) {
		trackMode.bTrackEnabled = mTrackEnabled;
		trackMode.nReviewMode = mReviewMode;
	}

	/** Tracked markup shown, by type: 0 comments, 1 insertions and deletions (1 shown, 0 not; none until set). */
	private final int[] mMarkupShown = new int[2];

	@Implementation
	protected void ISetTrackMarkupShowState(boolean bShowMarkup, int bShowCommand) {
		record("ISetTrackMarkupShowState", bShowMarkup, bShowCommand);
		mMarkupShown[bShowCommand] = bShowMarkup ? 1 : 0;
	}

	@Implementation
	protected int IGetTrackMarkupShowState(int nType) {
		return mMarkupShown[nType];
	}

	/**
	 * The part being edited, 1 header or 2 footer, from the template set on it until navigation 2
	 * closes it; 0 for the body. The edit status and operations report it (0x4000000 header,
	 * 0x8000000 footer) on the redraw that follows, and the return to the body is noted.
	 */
	private int mHeaderFooter;
	/** Header/footer options: different first page, odd/even pages, header and footer linked to the previous section. */
	private final boolean[] mHeaderFooterOption = new boolean[4];

	@Implementation
	protected void ISetHeaderFooterTemplate(EV.HEADER_FOOTER_TEMPLATE templateData, EV.HEADER_FOOTER_EDIT editData) {
		record("ISetHeaderFooterTemplate", editData.nType, editData.nAction, templateData.nTemplate);
		mHeaderFooter = editData.nType;
		modified();
		post(() -> drawBitmap());
	}

	@Implementation
	protected void ISetHeaderFooterNavigation(EV.HEADER_FOOTER_NAVIGATION navigation) {
		record("ISetHeaderFooterNavigation", navigation.nNavigation);
		if (navigation.nNavigation == 2) {
			mHeaderFooter = 0;
			// back in the body: the engine notes the changed edit area (9), whose status no longer has the bits
			post(() -> callback("OnCoreNotify", ClassParameter.from(int.class, 9)));
		}
		post(() -> drawBitmap());
	}

	private int headerFooterEdit() {
		return mHeaderFooter == 1 ? 0x4000000 : mHeaderFooter == 2 ? 0x8000000 : 0;
	}

	@Implementation
	protected void ISetHeaderFooterOption(EV.HEADER_FOOTER_OPTION option) {
		record("ISetHeaderFooterOption", option.bOptionDifferentFirstPage, option.bOptionDifferentOddEvenPage,
				option.bHeaderLinkedToPreviousSection, option.bFooterLinkedToPreviousSection);
		mHeaderFooterOption[0] = option.bOptionDifferentFirstPage;
		mHeaderFooterOption[1] = option.bOptionDifferentOddEvenPage;
		mHeaderFooterOption[2] = option.bHeaderLinkedToPreviousSection;
		mHeaderFooterOption[3] = option.bFooterLinkedToPreviousSection;
		modified();
	}

	@Implementation
	protected void IGetHeaderFooterOption(EV.HEADER_FOOTER_OPTION option) {
		option.bOptionDifferentFirstPage = mHeaderFooterOption[0];
		option.bOptionDifferentOddEvenPage = mHeaderFooterOption[1];
		option.bHeaderLinkedToPreviousSection = mHeaderFooterOption[2];
		option.bFooterLinkedToPreviousSection = mHeaderFooterOption[3];
	}

	// Word bookmarks: the ones the code added (none in the file as opened), each marking the page
	// and caret it was added at, in the order added.
	private static final class WordBookmark {
		final String name;
		final int page;
		final int x;
		final int y;

		WordBookmark(String name, int page, int x, int y) {
			this.name = name;
			this.page = page;
			this.x = x;
			this.y = y;
		}
	}

	private final List<WordBookmark> mWordBookmarks = new ArrayList<>();

	private WordBookmark wordBookmark(String name) {
		for (WordBookmark b : mWordBookmarks)
			if (b.name.equalsIgnoreCase(name))
				return b;
		return null;
	}

	/** Bookmark commands: 0 adds one of that name at the caret, 1 goes to it (its page and caret), 2 deletes it. */
	@Implementation
	protected void IBookmarkEditor(int command, String name) {
		record("IBookmarkEditor", command, name);
		WordBookmark b = name == null ? null : wordBookmark(name);
		if (command == 0 && b == null && mCaret && !name.trim().isEmpty()) {
			mWordBookmarks.add(new WordBookmark(name, mCurrentSheet + 1, mCaretX, mCaretY));
			modified();
		} else if (command == 1 && b != null) {
			mCaret = true;
			mCaretX = b.x;
			mCaretY = b.y;
			IMovePage(6, b.page);
		} else if (command == 2 && b != null) {
			mWordBookmarks.remove(b);
			modified();
		}
	}

	@Implementation
	protected int IGetBookmarkCount_Editor() {
		return mWordBookmarks.size();
	}

	@Implementation
	protected String IGetBookmarkInfo_Editor(int index) {
		return index >= 0 && index < mWordBookmarks.size() ? mWordBookmarks.get(index).name : null;
	}

	@Implementation
	protected boolean ISetWatermark(EV.WATERMARK watermark) {
		record("ISetWatermark", watermark.nSelector, watermark.strText, watermark.bLayoutDiagonal);
		mWatermark = copyWatermark(watermark, ev().new WATERMARK());
		return true;
	}

	@Implementation
	protected void ISetHyperLinkInfo(EV.HYPER_LINK_EDITOR info) {
		record("ISetHyperLinkInfo", info.nLinkType, info.szHyperText, info.szHyperLink);
		setLink(info);
	}

	/** The watermark set last; null for none. */
	private EV.WATERMARK mWatermark;

	private static EV.WATERMARK copyWatermark(EV.WATERMARK from, EV.WATERMARK to) {
		for (java.lang.reflect.Field field : EV.WATERMARK.class.getFields())
			ReflectionHelpers.setField(to, field.getName(), ReflectionHelpers.getField(from, field.getName()));
		return to;
	}

	/** The watermark set, or none (selector 0). */
	@Implementation
	protected boolean IGetWatermark(EV.WATERMARK watermark) {
		// none is written too, as an engine fills the struct from the document open: the app
		// hands the same struct each time, which still held the last watermark set
		copyWatermark(mWatermark != null ? mWatermark : ev().new WATERMARK(), watermark);
		return mWatermark != null;
	}

	// The Word header and footer labels an embedding app sets through OfficeView: each label's
	// text is kept until a label marked for deletion clears it; null leaves that side as it is.
	private String mHeaderLabel, mFooterLabel;

	@Implementation
	protected void ISetWordHeaderFooterLabel(EV.WORD_HDR_FTR_LABEL header, EV.WORD_HDR_FTR_LABEL footer) {
		record("ISetWordHeaderFooterLabel", header == null ? null : header.bIsDelete ? "delete" : header.strContent,
				footer == null ? null : footer.bIsDelete ? "delete" : footer.strContent);
		if (header != null)
			mHeaderLabel = header.bIsDelete ? null : header.strContent;
		if (footer != null)
			mFooterLabel = footer.bIsDelete ? null : footer.strContent;
	}

	@Implementation
	protected boolean IHasWordHeaderLabel() {
		return mHeaderLabel != null;
	}

	@Implementation
	protected boolean IHasWordFooterLabel() {
		return mFooterLabel != null;
	}

	/** A hyperlink kept over text: page, line, first and end character, and the link set. */
	private static final class TextLink {
		final int[] where;
		final EV.HYPER_LINK_EDITOR link;

		TextLink(int[] where, EV.HYPER_LINK_EDITOR link) {
			this.where = where;
			this.link = link;
		}
	}

	private final List<TextLink> mLinks = new ArrayList<>();

	/** The link over the selection, or at the caret, on the page shown; null for none. */
	private TextLink linkHere(int[] here) {
		for (TextLink l : mLinks)
			if (l.where[0] == here[0] && l.where[1] == here[1] && l.where[2] <= here[3] && here[2] <= l.where[3])
				return l;
		return null;
	}

	private String textOf(int[] where) {
		List<String> lines = text().get(Math.min(where[0], text().size() - 1));
		String line = where[1] < lines.size() ? lines.get(where[1]) : "";
		return line.substring(Math.min(where[2], line.length()), Math.min(where[3], line.length()));
	}

	private int[] here() {
		int at = mCaretX / CHAR_WIDTH;
		return mMark != null ? mMark.clone() : new int[] { mCurrentSheet, mCaretY / LINE_HEIGHT, at, at };
	}

	/**
	 * Sets the link of the selection or caret (bUse), replacing the one there, or removes it. Text
	 * to show other than the text there takes its place (at a caret, it is put in).
	 */
	private void setLink(EV.HYPER_LINK_EDITOR info) {
		TextLink old = linkHere(here());
		int[] where = old != null ? old.where : here();
		mLinks.remove(old);
		if (!info.bUse || !isText())
			return;
		if (info.szHyperText != null && !info.szHyperText.equals(textOf(where))) {
			mMark = where;
			putText(info.szHyperText);
			where = new int[] { where[0], mCaretY / LINE_HEIGHT, mCaretX / CHAR_WIDTH - info.szHyperText.length(), mCaretX / CHAR_WIDTH };
		}
		EV.HYPER_LINK_EDITOR link = ev().new HYPER_LINK_EDITOR();
		link.bUse = true;
		link.nLinkType = info.nLinkType;
		link.szHyperLink = info.szHyperLink;
		link.nPageNum = info.nPageNum;
		mLinks.add(new TextLink(where, link));
	}

	/**
	 * The link at the selection or caret, or at a point of the page shown (bByPosition): its type,
	 * address and text (the text there for none, bUse false); true when there is text there to link.
	 */
	@Implementation
	protected boolean IGetHyperLinkInfo(EV.HYPER_LINK_EDITOR hyperLink, int x, int y, boolean byPosition) {
		int[] here = byPosition ? new int[] { mCurrentSheet, y / LINE_HEIGHT, x / CHAR_WIDTH, x / CHAR_WIDTH } : here();
		TextLink found = isText() ? linkHere(here) : null;
		hyperLink.bUse = found != null;
		if (found != null) {
			hyperLink.nLinkType = found.link.nLinkType;
			hyperLink.szHyperLink = found.link.szHyperLink;
			hyperLink.nPageNum = found.link.nPageNum;
		}
		if (isText())
			hyperLink.szHyperText = textOf(found != null ? found.where : here);
		return byPosition ? found != null : isText() && (mMark != null || mCaret);
	}

	/** The line read aloud last, counted over the whole text; -1 before the first. */
	private int mSpokenLine = -1;

	/**
	 * Read aloud: the document's lines one by one (0 the next, 512 the previous, 256 from the
	 * selection or caret), then no line (null) at the end of the text; 65535 stops.
	 */
	@Implementation
	protected void IGetTextToSpeachString(int nType) {
		record("IGetTextToSpeachString", nType);
		List<String> lines = new ArrayList<>();
		int before = 0;
		for (int page = 0; page < text().size(); page++) {
			before += page < mCurrentSheet ? text().get(page).size() : 0;
			lines.addAll(text().get(page));
		}
		int focus = before + (mMark != null ? mMark[1] : mCaret ? mCaretY / LINE_HEIGHT : 0);
		mSpokenLine = nType == 65535 ? -1 : nType == 512 ? Math.max(0, mSpokenLine - 1) : nType == 256 ? focus : mSpokenLine + 1;
		final String line = mSpokenLine >= 0 && mSpokenLine < lines.size() ? lines.get(mSpokenLine) : null;
		if (line == null)
			mSpokenLine = -1;
		if (nType != 65535)
			post(() -> callback("OnTextToSpeachString", ClassParameter.from(String.class, line), ClassParameter.from(int.class, nType)));
	}

	/** The caret: a touch released (action 2) on the loaded document, but a slide, puts it there (IHIDAction). */
	private boolean mCaret;
	private int mCaretX;
	private int mCaretY;

	/** The caret: 1 shown, 2 while text is selected. */
	@Implementation
	protected void IGetCaretInfo(EV.CARET_INFO caretInfo) {
		caretInfo.bCaret = mMark != null ? 2 : mCaret ? 1 : 0;
		// a picture, shape or text box selected by an insert or a touch (a table's cell aside): no text caret
		if (isText() && mSelected != null && mSelected.rows == 0)
			caretInfo.bCaret = 0;
		caretInfo.nX = mCaretX;
		caretInfo.nY = mCaretY;
	}

	/** Editor mode: 1 once the code switched to edit mode (IChangeViewMode 0), 0 in view mode (1); draws report it. */
	private int mEditorMode;

	@Implementation
	protected void IChangeViewMode(int viewMode, int width, int height, int zoom, int option, int pageIndex) {
		mEditorMode = viewMode == 0 ? 1 : 0;
		if (mLoaded)
			post(this::drawBitmap);
	}

	@Implementation
	protected int IGetEditorMode() {
		return mEditorMode;
	}

	/**
	 * Edit status: with a caret in the text, bit 0x10000000 (page break and notes can go in
	 * there) and bit 0x80000000 (objects can be inserted there); 0x10 (save) while the document
	 * is modified; 2 while a change can be undone and 1 while one can be redone; 0x4000000 while a
	 * header, 0x8000000 while a footer is edited.
	 */
	@Implementation
	protected long IGetEditStauts() {
		return (mCaret ? 0x90000000L : 0L) | (mModified ? 0x10 : 0) | undoRedo() | headerFooterEdit();
	}

	private int undoRedo() {
		return (mUndos > 0 ? 2 : 0) | (mRedos > 0 ? 1 : 0);
	}

	// Header/footer undo: the app keeps the top undo and redo entries seen when a header or footer
	// is entered and leaves Undo off until they change; the stand-in names each by the history depth.
	@Implementation
	protected int IGetTopUndoDataInfo() {
		return mUndos;
	}

	@Implementation
	protected int IGetTopRedoDataInfo() {
		return mRedos;
	}

	/**
	 * Word operations: with a caret or selected text, bit 0x40000 (a comment can go there); in
	 * Word, HWP and RTF text caret mode 1 with a caret, where text can be pasted (0x200), and 2
	 * with selected text, which can also be copied (0x400000) and cut (0x800000); on a slide caret
	 * mode 6 (objects, no text caret); 0x1000000 while the engine's clipboard holds text, 0x10
	 * (save) while the document is modified, and the undo (2), redo (1) and header/footer bits as
	 * in the edit status.
	 */
	@Implementation
	protected void IGetBWPOpInfo(EV.BWP_OP_INFO info) {
		info.nCaretMode = !isText() ? (mDocType == 3 ? 6 : 0) : mMark != null ? 2 : mCaret ? 1 : 0;
		// a picture, shape or text box selected in the text (a table's cell aside): object mode
		if (isText() && mSelected != null && mSelected.rows == 0)
			info.nCaretMode = 6;
		info.nStatusOP = (mCaret || mMark != null ? 0x40000 : 0) | (info.nCaretMode == 1 ? 0x200 : info.nCaretMode == 2 ? 0xC00200 : 0)
				| (mClipboard != null ? 0x1000000 : 0) | (mModified ? 0x10 : 0) | undoRedo() | headerFooterEdit();
	}

	// Comments inserted in the open document, by id: text, author, date and page; the active one is the
	// one inserted or selected last, until it is hidden, deselected or deleted, or on a slide a
	// touch lands away from it. A slide's comment sits where the slide was touched last.
	private final java.util.TreeMap<Integer, EV.MEMO_CMD_DATA> mMemos = new java.util.TreeMap<>();
	private int mActiveMemo = -1;
	/** Whether the document's comments are shown (none shown until set). */
	private boolean mMemosShown;
	private final Map<Integer, int[]> mMemoAt = new HashMap<>();
	private int[] mSlideTouch = { 0, 0 };
	/** Size of a comment's mark on a slide. */
	private static final int MEMO_MARK = 48;

	/**
	 * Comment commands (MemoAPI.MEMO_CMD_*): 0 gets one, 1 sets its text, 2 inserts one (a new
	 * id, made active), 3 deletes one, 4 all, 5 those of a page, 6 selects one, 7 and 11 leave
	 * none active, 8 gives the active one's id (in text, the one at the caret), 9 whether comments
	 * are shown, 10 shows or hides them, 12 whether there is one to edit (in text, at the caret).
	 */
	@Implementation
	protected boolean IMemoCommand(int command, EV.MEMO_CMD_DATA data) {
		record("IMemoCommand", command, data.nMemoId, data.szText);
		EV.MEMO_CMD_DATA memo = mMemos.get(data.nMemoId);
		switch (command) {
		case 0:
			if (memo != null) {
				data.szText = memo.szText;
				data.szAuthor = memo.szAuthor;
				data.szDate = memo.szDate;
				data.nPageNum = memo.nPageNum;
			}
			return memo != null;
		case 1:
			if (memo == null)
				return false;
			memo.szText = data.szText;
			break;
		case 2:
			EV.MEMO_CMD_DATA added = ev().new MEMO_CMD_DATA();
			added.nMemoId = data.nMemoId = mMemos.isEmpty() ? 1 : mMemos.lastKey() + 1;
			added.szText = data.szText;
			added.szAuthor = data.szAuthor;
			added.szDate = java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString();
			added.nPageNum = mCurrentSheet + 1;
			mMemos.put(added.nMemoId, added);
			mMemoAt.put(added.nMemoId, mSlideTouch);
			mActiveMemo = added.nMemoId;
			if (isText())
				textMemoInserted(added.nMemoId);
			break;
		case 3:
		case 4:
		case 5:
			mMemos.values().removeIf(m -> command == 4 || command == 3 && m == memo || command == 5 && m.nPageNum == data.nPageNum);
			mActiveMemo = mMemos.containsKey(mActiveMemo) ? mActiveMemo : -1;
			if (isText())
				memoResult();
			break;
		case 6:
			mActiveMemo = memo != null ? memo.nMemoId : mActiveMemo;
			return memo != null;
		case 7:
		case 11:
			mActiveMemo = -1;
			return true;
		case 8:
			data.nMemoId = isText() ? memoHere() : mMemos.containsKey(mActiveMemo) ? mActiveMemo : -1;
			return data.nMemoId != -1;
		case 9:
			data.bShow = mMemosShown;
			return true;
		case 10:
			mMemosShown = data.bShow;
			return true;
		case 12:
			return isText() ? memoHere() != -1 : mMemos.containsKey(mActiveMemo);
		default:
			return false;
		}
		modified();
		return true;
	}

	// Word, HWP and RTF comments keep the text place where they were inserted (the selected word, or
	// the caret): page, line, first and end character. There commands 8 and 12 answer for the
	// comment at the selection or caret, none where it holds none; an insert or a delete reports
	// the comment result (OnMemoResult 0) with the active comment's id, as the engine does.
	private final Map<Integer, int[]> mMemoWhere = new HashMap<>();

	private void textMemoInserted(int id) {
		mMemoWhere.put(id, here());
		memoResult();
	}

	/** The comment at the selection or caret, -1 for none. */
	private int memoHere() {
		if (!mCaret && mMark == null)
			return -1;
		int[] here = here();
		for (int id : mMemos.keySet()) {
			int[] w = mMemoWhere.get(id);
			if (w != null && w[0] == here[0] && w[1] == here[1] && w[2] <= here[3] && here[2] <= w[3])
				return id;
		}
		return -1;
	}

	private void memoResult() {
		final int active = mActiveMemo;
		post(() -> callback("OnMemoResult", ClassParameter.from(int.class, 0), ClassParameter.from(int.class, active)));
	}

	/** The comments' ids in order, null when there are none. */
	@Implementation
	protected int[] IGetMemoIDArray() {
		return mMemos.isEmpty() ? null : mMemos.keySet().stream().mapToInt(Integer::intValue).toArray();
	}

	// slide and PDF jobs
	@Implementation
	protected void ISetScreenMode(int mode) {
		record("ISetScreenMode", mode);
		mPdfShow = false; // the viewer's layout is back: the PDF presentation is over
	}

	/**
	 * A page thumbnail, the arguments as the code sends them (kind, page, width, height, folder):
	 * kind 1 writes the page as a plain image of that size to thumb_img<page, 3 digits>.png in the
	 * folder and reports it (OnDrawGetPageThumbnail); kind 0 draws it into the bitmap the
	 * thumbnail listener hands out and reports that (OnDrawThumbnailBitmap).
	 */
	@Implementation
	protected void IGetPageThumbnail(int nPage, int nWidth, int nHeight, int nFlag, String path, boolean bAsync) {
		record("IGetPageThumbnail", nPage, nWidth, nHeight, nFlag, path, bAsync);
		int kind = nPage, page = nWidth, width = Math.max(1, nHeight), height = Math.max(1, nFlag);
		post(() -> {
			if (kind == 0) {
				Bitmap bitmap = callback("GetThumbnailBitmap", ClassParameter.from(int.class, page), ClassParameter.from(int.class, width),
						ClassParameter.from(int.class, height), ClassParameter.from(int.class, ARGB_8888));
				if (bitmap != null && !bitmap.isRecycled())
					bitmap.eraseColor(Color.WHITE);
				callback("OnDrawThumbnailBitmap", ClassParameter.from(int.class, page));
				return;
			}
			Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			image.eraseColor(Color.WHITE);
			try (FileOutputStream out = new FileOutputStream(new File(path, String.format(java.util.Locale.ROOT, "thumb_img%03d.png", page)))) {
				image.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (IOException e) {
				// no file: the code reports the thumbnail missing
			}
			callback("OnDrawGetPageThumbnail", ClassParameter.from(int.class, page));
		});
	}

	@Implementation
	protected void IAnnotationShow(boolean show) {
		record("IAnnotationShow", show);
	}

	// smart guides: whether the editor turns them on, recorded as it sets them
	@Implementation
	protected void ISetGuides(EV.GUIDES_INFO info) {
		record("ISetGuides", info.bSmartGuides);
	}

	// slide jobs: the deck's slides come from the opened .pptx (ppt/slides), one slide for other
	// decks; each keeps its note, hidden flag, layout, transition and animations as the code set
	// them. Masters and their layouts come from the file too (one master with the eleven standard
	// layouts when it names none); a master's layout count includes the master itself.
	private static final class Slide {
		String note = "";
		boolean hidden;
		int master;
		int layout;
		// a slide with no transition of its own moves on with a click, as a .pptx slide does by default
		int[] transition = { 0, 0, 0, 1, 0, 0 };
		List<EV.ANIMATION_INFO> animations = new ArrayList<>();

		Slide copy() {
			Slide copy = new Slide();
			copy.note = note;
			copy.hidden = hidden;
			copy.master = master;
			copy.layout = layout;
			copy.transition = transition.clone();
			copy.animations = new ArrayList<>(animations);
			return copy;
		}
	}

	private final List<Slide> mSlides = new ArrayList<>();
	private final List<Integer> mMasterLayouts = new ArrayList<>();
	private Slide mSlideClipboard;
	private boolean mMasterMode;
	private boolean mSlideShow;

	private void loadSlides() {
		mSlides.clear();
		mMasterLayouts.clear();
		mSlideShow = false;
		mMasterMode = false;
		mOtherViewPage = 0;
		int masters = 0;
		int layouts = 0;
		if (mDocument != null && mDocType == 3) {
			try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(mDocument))) {
				for (java.util.zip.ZipEntry entry; (entry = in.getNextEntry()) != null;) {
					String name = entry.getName();
					if (name.matches("ppt/slides/slide\\d+\\.xml"))
						mSlides.add(new Slide());
					else if (name.matches("ppt/slideMasters/slideMaster\\d+\\.xml"))
						masters++;
					else if (name.matches("ppt/slideLayouts/slideLayout\\d+\\.xml"))
						layouts++;
				}
			} catch (IOException e) {
				mSlides.clear();
			}
		}
		if (mSlides.isEmpty())
			mSlides.add(new Slide());
		readNotes();
		mMasterLayouts.add(1 + (layouts > 0 ? layouts : 11));
		for (int i = 1; i < masters; i++)
			mMasterLayouts.add(1);
	}

	/** Slide by one-based page, or null. */
	private Slide slide(int page) {
		return page >= 1 && page <= mSlides.size() ? mSlides.get(page - 1) : null;
	}

	/**
	 * Slide commands by kind (MANAGER_TYPE order): 0 duplicates page nPage after it, 1 inserts a
	 * slide of the given master layout after page nPage, 2 deletes page nPage, 3 and 4 swap it
	 * with the next or previous page, 6 gives it the master layout, 7 and 8 copy and cut it, 9
	 * pastes after it. The duplicate and the pasted slide are reported inserted (OnPptSlideexInsert).
	 */
	@Implementation
	protected void ISlideManage(int nKind, EV.PPTSLIDE_INSDEL insDel) {
		record("ISlideManage", nKind, insDel.nPage);
		int page = insDel.nPage;
		Slide slide = slide(page);
		switch (nKind) {
			case 0:
				if (slide != null) {
					mSlides.add(page, slide.copy());
					post(() -> callback("OnPptSlideexInsert", ClassParameter.from(int[].class, new int[] { page + 1 })));
				}
				break;
			case 1: {
				Slide added = new Slide();
				added.master = insDel.nMasterIndex;
				added.layout = insDel.nLayoutIndex;
				mSlides.add(Math.max(0, Math.min(page, mSlides.size())), added);
				break;
			}
			case 2:
			case 8:
				if (slide != null && mSlides.size() > 1) {
					mSlides.remove(page - 1);
					mSlideClipboard = nKind == 8 ? slide : mSlideClipboard;
				}
				break;
			case 3:
			case 4: {
				int other = nKind == 3 ? page + 1 : page - 1;
				if (slide != null && slide(other) != null)
					java.util.Collections.swap(mSlides, page - 1, other - 1);
				break;
			}
			case 6:
				if (slide != null) {
					slide.master = insDel.nMasterIndex;
					slide.layout = insDel.nLayoutIndex;
				}
				break;
			case 7:
				mSlideClipboard = slide;
				break;
			case 9:
				if (mSlideClipboard != null) {
					int at = Math.max(0, Math.min(page, mSlides.size()));
					mSlides.add(at, mSlideClipboard.copy());
					post(() -> callback("OnPptSlideexInsert", ClassParameter.from(int[].class, new int[] { at + 1 })));
				}
				break;
			default:
				return;
		}
		mCurrentSheet = Math.min(mCurrentSheet, mSlides.size() - 1);
		modified();
		post(this::drawBitmap);
	}

	@Implementation
	protected void ISetSlideHide(int page, boolean hide) {
		record("ISetSlideHide", page, hide);
		if (slide(page) != null)
			slide(page).hidden = hide;
		modified();
	}

	@Implementation
	protected boolean IGetIsSlideHide(int page) {
		return slide(page) != null && slide(page).hidden;
	}

	@Implementation
	protected void ISlideNoteInput(int nPageNum, String text, int nKeyCode) {
		record("ISlideNoteInput", nPageNum, text);
		if (slide(nPageNum) != null)
			slide(nPageNum).note = text == null ? "" : text;
		modified();
	}

	@Implementation
	protected String IGetSlideNoteString(int nSlide) {
		record("IGetSlideNoteString", nSlide);
		return slide(nSlide) == null ? null : slide(nSlide).note;
	}

	/*
	 * A deck's notes in the file: slide N's note is the body text of ppt/notesSlides/notesSlideN.xml,
	 * a paragraph a line. Saving a .pptx writes each slide's note there, replacing or adding the
	 * entry, and keeps every other entry as it was; other documents are written as they are.
	 */
	private void readNotes() {
		for (int i = 0; i < mSlides.size(); i++) {
			String xml = zipEntry(mDocument, "ppt/notesSlides/notesSlide" + (i + 1) + ".xml");
			if (xml == null)
				continue;
			String body = "";
			for (String shape : xml.split("</p:sp>"))
				if (shape.contains("type=\"body\""))
					body = shape.replaceAll("(?s).*<p:txBody", "<p:txBody");
			mSlides.get(i).note = xmlText(body.replace("</a:p>", "\n")).replaceAll("\n+$", "");
		}
	}

	private byte[] withNotes(byte[] doc) {
		if (mDocType != 3 || doc == null)
			return doc;
		ByteArrayOutputStream written = new ByteArrayOutputStream();
		java.util.Set<String> names = new java.util.HashSet<>();
		try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(doc));
				java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(written)) {
			java.util.zip.ZipEntry entry = in.getNextEntry();
			if (entry == null)
				return doc;
			for (; entry != null; entry = in.getNextEntry()) {
				java.util.regex.Matcher note = java.util.regex.Pattern.compile("ppt/notesSlides/notesSlide(\\d+)\\.xml").matcher(entry.getName());
				int page = note.matches() ? Integer.parseInt(note.group(1)) : 0;
				out.putNextEntry(new java.util.zip.ZipEntry(entry.getName()));
				out.write(slide(page) != null ? notesXml(slide(page).note) : in.readAllBytes());
				names.add(entry.getName());
			}
			for (int page = 1; page <= mSlides.size(); page++) {
				String name = "ppt/notesSlides/notesSlide" + page + ".xml";
				if (!slide(page).note.isEmpty() && !names.contains(name)) {
					out.putNextEntry(new java.util.zip.ZipEntry(name));
					out.write(notesXml(slide(page).note));
				}
			}
		} catch (IOException e) {
			return doc;
		}
		return written.toByteArray();
	}

	private static byte[] notesXml(String note) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n<p:notes"
				+ " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\">"
				+ "<p:cSld><p:spTree><p:nvGrpSpPr><p:cNvPr id=\"1\" name=\"\"/><p:cNvGrpSpPr/><p:nvPr/></p:nvGrpSpPr><p:grpSpPr/>"
				+ "<p:sp><p:nvSpPr><p:cNvPr id=\"2\" name=\"Notes\"/><p:cNvSpPr/><p:nvPr><p:ph type=\"body\" idx=\"1\"/></p:nvPr></p:nvSpPr>"
				+ "<p:spPr/><p:txBody><a:bodyPr/>");
		for (String line : note.split("\n", -1))
			xml.append("<a:p><a:r><a:t>").append(line.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</a:t></a:r></a:p>");
		xml.append("</p:txBody></p:sp></p:spTree></p:cSld></p:notes>");
		return xml.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}

	@Implementation
	protected void ISetSlideShowEffect(int nPage, EV.SLIDE_TRANSITION_INFO info) {
		record("ISetSlideShowEffect", nPage, info.nEffectType, info.nOptionType, info.nDuration, info.bAdvClick, info.bAdvTime, info.nAdvTime);
		// page 0 gives every slide the transition
		for (int page = 1; page <= mSlides.size(); page++)
			if (nPage == 0 || nPage == page)
				slide(page).transition = new int[] { info.nEffectType, info.nOptionType, info.nDuration, info.bAdvClick, info.bAdvTime, info.nAdvTime };
		modified();
	}

	@Implementation
	protected void IGetSlideShowEffect(int nSlide, EV.SLIDE_TRANSITION_INFO info) {
		if (slide(nSlide) == null)
			return;
		int[] t = slide(nSlide).transition;
		info.nEffectType = t[0];
		info.nOptionType = t[1];
		info.nDuration = t[2];
		info.bAdvClick = t[3];
		info.bAdvTime = t[4];
		info.nAdvTime = t[5];
	}

	/** Animations of the slide shown (or of the info's page when it names one). */
	private List<EV.ANIMATION_INFO> animations(int page) {
		Slide slide = slide(page > 0 ? page : mCurrentSheet + 1);
		return slide == null ? new ArrayList<>() : slide.animations;
	}

	@Implementation
	protected void ISetSlideAnimationAdd(EV.ANIMATION_INFO info) {
		record("ISetSlideAnimationAdd", info.nPageNum, info.nPresetClass, info.nPresetID, info.nSubType, info.nDuration, info.nDelay);
		info.nOrder = animations(info.nPageNum).size() + 1;
		animations(info.nPageNum).add(info);
		mAnimated.put(info, mSelected);
		modified();
	}

	/** Deletes the animation at a one-based index of the slide shown. */
	@Implementation
	protected int ISetAnimationDelete(int index) {
		record("ISetAnimationDelete", index);
		List<EV.ANIMATION_INFO> list = animations(0);
		if (index < 1 || index > list.size())
			return 0;
		list.remove(index - 1);
		modified();
		return 1;
	}

	/** Moves an animation of the slide shown between one-based indexes. */
	@Implementation
	protected int ISetAnimationMove(int fromIndex, int toIndex) {
		record("ISetAnimationMove", fromIndex, toIndex);
		List<EV.ANIMATION_INFO> list = animations(0);
		if (fromIndex < 1 || fromIndex > list.size() || toIndex < 1 || toIndex > list.size())
			return 0;
		list.add(toIndex - 1, list.remove(fromIndex - 1));
		modified();
		return 1;
	}

	/** The slide shown has one sequence of animations (its main one) when it has any. */
	@Implementation
	protected int IGetAnimationSeqCount() {
		record("IGetAnimationSeqCount");
		return animations(0).isEmpty() ? 0 : 1;
	}

	@Implementation
	protected int IGetAnimationTotalCount(int page) {
		return animations(page).size();
	}

	// Whether a slide (one-based) has animations: the slide manager marks its thumbnail then.
	@Implementation
	protected int IIsSlideAnimation(int page) {
		return animations(page).isEmpty() ? 0 : 1;
	}

	/** The animations of a sequence (0, the main one) of the slide shown, numbered in their order. */
	@Implementation
	protected EV.ANIMATION_INFO[] IGetAnimationList(int sequence) {
		List<EV.ANIMATION_INFO> list = animations(0);
		for (int i = 0; i < list.size(); i++)
			list.get(i).nOrder = i + 1;
		return sequence == 0 ? list.toArray(new EV.ANIMATION_INFO[0]) : new EV.ANIMATION_INFO[0];
	}

	/** The animation at a one-based index of the slide (index 0, as for a new one, fills nothing). */
	@Implementation
	protected int IGetSlideAnimation(int nSlide, int nIndex, EV.ANIMATION_INFO info) {
		List<EV.ANIMATION_INFO> list = animations(nSlide);
		if (nIndex < 1 || nIndex > list.size())
			return 0;
		EV.ANIMATION_INFO a = list.get(nIndex - 1);
		info.nPageNum = a.nPageNum;
		info.nPresetClass = a.nPresetClass;
		info.nPresetID = a.nPresetID;
		info.nSubType = a.nSubType;
		info.nTimingType = a.nTimingType;
		info.nDuration = a.nDuration;
		info.nDelay = a.nDelay;
		info.nTransparency = a.nTransparency;
		info.nScaleX = a.nScaleX;
		info.nScaleY = a.nScaleY;
		info.nAngle = a.nAngle;
		info.nOrder = nIndex;
		info.nFrameID = mPlaced.indexOf(mAnimated.get(a)) + 1;
		return 1;
	}

	/** Changes an animation of the slide shown: the info's page field carries its one-based index, as the animation list's edit sends it. */
	@Implementation
	protected void ISetSlideAnimation(EV.ANIMATION_INFO info) {
		record("ISetSlideAnimation", info.nPageNum, info.nPresetClass, info.nPresetID, info.nSubType, info.nDuration, info.nDelay);
		List<EV.ANIMATION_INFO> list = animations(0);
		if (info.nPageNum < 1 || info.nPageNum > list.size())
			return;
		int index = info.nPageNum;
		info.nPageNum = list.get(index - 1).nPageNum;
		mAnimated.put(info, mAnimated.get(list.get(index - 1)));
		list.set(index - 1, info);
		modified();
	}

	// IGetFrameAnimation_Count and IGetFrameAnimation_Index: each animation belongs to the object
	// selected when it was added; the counts are those of the object selected now.
	private final Map<EV.ANIMATION_INFO, Placed> mAnimated = new HashMap<>();

	/** One-based indexes, in the slide's sequence, of the selected object's animations. */
	private List<Integer> frameAnimations(int page) {
		List<EV.ANIMATION_INFO> list = animations(page);
		List<Integer> indexes = new ArrayList<>();
		for (int i = 0; i < list.size(); i++)
			if (mSelected != null && mAnimated.get(list.get(i)) == mSelected)
				indexes.add(i + 1);
		return indexes;
	}

	// An animation's frame id (the one-based place of its object among those put) and the
	// engine's selecting of an animation's object by that id.
	@Implementation
	protected void ISetSlideAnimationFrameSelect(int index, boolean select, boolean multiSelect) {
		record("ISetSlideAnimationFrameSelect", index);
		if (index < 1 || index > mPlaced.size())
			return;
		mSelected = mPlaced.get(index - 1);
		post(this::reportPlaced);
	}

	@Implementation
	protected int IGetFrameAnimation_Count() {
		return frameAnimations(0).size();
	}

	/** The index in the page's sequence of the selected object's nth (one-based) animation, 0 past its last. */
	@Implementation
	protected int IGetFrameAnimation_Index(int pageIndex, int x, int nth) {
		List<Integer> indexes = frameAnimations(pageIndex);
		return nth >= 1 && nth <= indexes.size() ? indexes.get(nth - 1) : 0;
	}

	@Implementation
	protected int IGetPPTMasterCount() {
		return mMasterLayouts.size();
	}

	@Implementation
	protected int IGetPPTLayoutCount(int nMasterIndex) {
		return nMasterIndex >= 0 && nMasterIndex < mMasterLayouts.size() ? mMasterLayouts.get(nMasterIndex) : 0;
	}

	@Implementation
	protected boolean IIsUsedLayoutPage(int masterIndex, int layoutIndex) {
		for (Slide slide : mSlides)
			if (slide.master == masterIndex && slide.layout == layoutIndex)
				return true;
		return false;
	}

	/** The master list's rows: each master followed by its layouts. */
	private int masterRows() {
		return mMasterLayouts.stream().mapToInt(Integer::intValue).sum();
	}

	/**
	 * Master functions (MASTER_FUNC_TYPE order): 1 adds a master, 5 deletes the master of the row
	 * shown in master view (else the last), 6 adds a layout to it, 8 deletes one; each done is
	 * reported (OnPPTMasterFuncEvent).
	 */
	@Implementation
	protected void ISetMasterLayoutFunc(int type, int layout, String fileName, boolean isEdit, boolean isSupportLayoutTemplate) {
		record("ISetMasterLayoutFunc", type, layout, fileName);
		int master = mMasterLayouts.size() - 1;
		for (int i = 0, row = 0; mMasterMode && i < mMasterLayouts.size(); row += mMasterLayouts.get(i++))
			if (mCurrentSheet >= row && mCurrentSheet < row + mMasterLayouts.get(i))
				master = i;
		if (type == 5 && mMasterLayouts.size() < 2)
			return;
		if (type == 1)
			mMasterLayouts.add(1);
		else if (type == 5)
			mMasterLayouts.remove(master);
		else if (type == 6)
			mMasterLayouts.set(master, mMasterLayouts.get(master) + 1);
		else if (type == 8 && mMasterLayouts.get(master) > 1)
			mMasterLayouts.set(master, mMasterLayouts.get(master) - 1);
		else
			return;
		modified();
		post(() -> callback("OnPPTMasterFuncEvent", ClassParameter.from(int.class, type), ClassParameter.from(boolean.class, true)));
	}

	// The master placeholders (the master layout dialog's ticks): the flags last inserted on each
	// master (title 1, text 2, date 4, slide number 8, footer 0x10), answered for the master shown.
	private final Map<Integer, Integer> mMasterElements = new HashMap<>();

	private int shownMaster() {
		for (int i = 0, row = 0; i < mMasterLayouts.size(); row += mMasterLayouts.get(i++))
			if (mCurrentSheet >= row && mCurrentSheet < row + mMasterLayouts.get(i))
				return i;
		return 0;
	}

	@Implementation
	protected int IInsertMasterPlaceholder(int nType) {
		record("IInsertMasterPlaceholder", nType);
		mMasterElements.put(shownMaster(), nType);
		modified();
		return 1;
	}

	@Implementation
	protected int IGetPPTMasterPageElement() {
		return mMasterElements.getOrDefault(shownMaster(), 0);
	}

	/** The page of the other view: master view and the slides each keep their own. */
	private int mOtherViewPage;

	@Implementation
	protected void ISetMasterLayoutMode() {
		record("ISetMasterLayoutMode");
		mMasterMode = !mMasterMode;
		int page = mCurrentSheet;
		mCurrentSheet = mOtherViewPage;
		mOtherViewPage = page;
	}

	/** View mode 4 is the slides' own view (after master view or the slide show): master view ends. */
	@Implementation
	protected void ISetViewMode(int nViewMode) {
		if (nViewMode == 4 && mMasterMode)
			ISetMasterLayoutMode();
	}

	@Implementation
	protected boolean IIsPPTMasterMode() {
		return mMasterMode;
	}

	/** A master's thumbnail: the slide listener's bitmap for it (the master page, 1) is filled and reported drawn. */
	@Implementation
	protected int IGetPPTMasterPageInfo(int nMasterIndex, int nWidth, int nHeight) {
		if (IGetPPTLayoutCount(nMasterIndex) == 0)
			return 0;
		post(() -> masterLayoutThumbnail(true, nMasterIndex, 1, nWidth, nHeight));
		return 1;
	}

	/** A layout's thumbnail (layouts count from 2, after the master), as for a master. */
	@Implementation
	protected int IGetPPTLayoutPageInfo(int nMasterIndex, int nLayoutIndex, int nWidth, int nHeight) {
		if (nLayoutIndex < 2 || nLayoutIndex > IGetPPTLayoutCount(nMasterIndex))
			return 0;
		post(() -> masterLayoutThumbnail(false, nMasterIndex, nLayoutIndex, nWidth, nHeight));
		return 1;
	}

	private void masterLayoutThumbnail(boolean master, int masterIndex, int layoutIndex, int width, int height) {
		Bitmap bitmap = callback("OnPptGetMasterLayoutBitmap", ClassParameter.from(boolean.class, master), ClassParameter.from(int.class, width),
				ClassParameter.from(int.class, height), ClassParameter.from(int.class, 0), ClassParameter.from(int.class, masterIndex),
				ClassParameter.from(int.class, layoutIndex), ClassParameter.from(int.class, master ? 1 : 0), ClassParameter.from(boolean.class, false),
				ClassParameter.from(String.class, null));
		if (bitmap != null && !bitmap.isRecycled())
			bitmap.eraseColor(Color.WHITE);
		callback("OnPptDrawMasterLayoutBitmap", ClassParameter.from(int.class, masterIndex), ClassParameter.from(int.class, layoutIndex));
	}

	/*
	 * A slide's thumbnail for the slide manager: the slide listener's bitmap for the page (first
	 * argument 1: drawn; the flag after the height: the slide is hidden) is filled white and
	 * reported drawn (status 1).
	 */
	@Implementation
	protected int ISlideObjStartEx(EV.PPTSLIDE_PAGE_IMAGE pClient) {
		int page = pClient.nPage, width = pClient.nWidth, height = pClient.nHeight;
		if (slide(page) == null || width <= 0 || height <= 0)
			return 0;
		post(() -> {
			Bitmap bitmap = callback("OnPptGetSlidesBitmap", ClassParameter.from(int.class, 1), ClassParameter.from(int.class, page),
					ClassParameter.from(int.class, width), ClassParameter.from(int.class, height), ClassParameter.from(int.class, height),
					ClassParameter.from(boolean.class, slide(page) != null && slide(page).hidden), ClassParameter.from(String.class, null));
			if (bitmap != null && !bitmap.isRecycled())
				bitmap.eraseColor(Color.WHITE);
			callback("OnPptDrawSlidesBitmap", ClassParameter.from(int.class, page), ClassParameter.from(int.class, 1));
		});
		return 0;
	}

	@Implementation
	protected int IGetSlideLayout(int nSlide) {
		return slide(nSlide) == null ? 0 : slide(nSlide).layout;
	}

	/** The slides the show plays, first and last one-based, as the code set them; -1 for the whole deck. */
	private final int[] mShowRange = { -1, -1 };

	@Implementation
	protected void ISetSlideShowSetting(EV.SLIDE_SHOW_SETTING info) {
		record("ISetSlideShowSetting", info.nStartPage, info.nEndpage);
		mShowRange[0] = info.nStartPage;
		mShowRange[1] = info.nEndpage;
	}

	@Implementation
	protected void IGetSlideShowSetting(EV.SLIDE_SHOW_SETTING setting) {
		setting.nStartPage = mShowRange[0];
		setting.nEndpage = mShowRange[1];
	}

	/** A zero-based page of the show, kept within its range. */
	private int showPage(int page) {
		int last = mShowRange[1] > 0 ? Math.min(mShowRange[1], pageCount()) - 1 : pageCount() - 1;
		return Math.max(Math.max(0, Math.min(last, mShowRange[0] - 1)), Math.min(last, page));
	}

	/** Starts the show at its page (the first of its range for 0) and draws it. */
	@Implementation
	protected void ISlideShowStart(EV.PPTSLIDE_PAGE_IMAGE pClient) {
		record("ISlideShowStart", pClient.nPage, pClient.nWidth, pClient.nHeight);
		mSlideShow = true;
		mCurrentSheet = showPage(pClient.nPage - 1);
		post(this::drawBitmap);
	}

	@Implementation
	protected void ISlideShowEnd(EV.PPTSLIDE_PAGE_IMAGE pClient) {
		record("ISlideShowEnd", pClient.nPage);
		mSlideShow = false;
	}

	@Implementation
	protected boolean IIsSlideShow() {
		return mSlideShow;
	}

	@Implementation
	protected boolean IIsSlideShowing() {
		return mSlideShow;
	}

	/** The engine's notice that the show went past its last slide (OnCoreNotify). */
	private static final int SLIDE_SHOW_END = 14;

	/**
	 * A step of the show (type in x, or in nPlay when x is 0) within its range: 1 previous, 2
	 * next, 3 first, 4 last, 5 the page y; it then draws the slide it shows. Next on the last
	 * slide of the range sends the end notice.
	 */
	@Implementation
	protected void ISlideShowPlay(int x, int y, int nPlay, boolean bUse) {
		record("ISlideShowPlay", x, y, nPlay, bUse);
		int type = x != 0 ? x : nPlay;
		int page = type == 1 ? mCurrentSheet - 1 : type == 2 ? mCurrentSheet + 1 : type == 3 ? 0 : type == 4 ? pageCount() : type == 5 ? y - 1 : mCurrentSheet;
		// in a deck previous and next pass over hidden slides; with none left that way the show stays (next ends it)
		int step = mDocType != 3 ? 0 : type == 1 ? -1 : type == 2 ? 1 : 0;
		while (step != 0 && slide(page + 1) != null && slide(page + 1).hidden)
			page += step;
		if (step != 0 && slide(page + 1) == null)
			page = mCurrentSheet;
		boolean end = type == 2 && showPage(page) == mCurrentSheet;
		mCurrentSheet = showPage(page);
		// The slide stepped to is drawn into the screen's bitmap, asked for first, as on an open or
		// a screen change: an external display's controller loads the new slide's note there.
		post(this::getBitmap);
		post(this::drawBitmap);
		if (end)
			post(() -> callback("OnCoreNotify", ClassParameter.from(int.class, SLIDE_SHOW_END)));
	}

	// Slide show ink: the strokes drawn in the show, by one-based page, each the points it passed.
	private final Map<Integer, List<List<int[]>>> mShowInk = new HashMap<>();
	private List<int[]> mShowStroke;

	/**
	 * A touch in the show with a pen (down 0, move 1, up 2) draws a stroke on the slide shown; with
	 * the eraser (pen mode 10) it wipes the strokes that pass within 20 px of it.
	 */
	private void showInk(int action, int x, int y) {
		List<List<int[]>> strokes = mShowInk.computeIfAbsent(mCurrentSheet + 1, page -> new ArrayList<>());
		if (mPenMode == 10) {
			strokes.removeIf(stroke -> stroke.stream().anyMatch(p -> Math.abs(p[0] - x) <= 20 && Math.abs(p[1] - y) <= 20));
			return;
		}
		if (action == 0)
			strokes.add(mShowStroke = new ArrayList<>());
		if (mShowStroke != null)
			mShowStroke.add(new int[] { x, y });
		if (action == 2)
			mShowStroke = null;
	}

	/** 1 when the page has ink drawn in the show, else 0. */
	@Implementation
	protected int IIsPenDataForSlideShow(int nSlide) {
		return mShowInk.getOrDefault(nSlide, new ArrayList<>()).isEmpty() ? 0 : 1;
	}

	/** Wipes the page's ink, or every page's for bAll. */
	@Implementation
	protected void IInfraPenAllErase(int nPage, boolean bAll) {
		record("IInfraPenAllErase", nPage, bAll);
		if (bAll)
			mShowInk.clear();
		else
			mShowInk.remove(nPage);
	}

	// PDF presentation (page mode 32, until the viewer sets its screen mode again or a document
	// opens): its marker draws on the page shown as a slide show's pen does; the show counts that
	// ink, wipes a page's, and keeps it when the user says so.
	private boolean mPdfShow;

	@Implementation
	protected void ISetPageMode(int mode) {
		mPdfShow = mode == 32;
	}

	@Implementation
	protected int IGetPDFAnnotCountForSlide(int nPage) {
		return mShowInk.getOrDefault(nPage, new ArrayList<>()).size();
	}

	@Implementation
	protected void IRemoveAllPDFAnnotationForSlide(int nPage) {
		record("IRemoveAllPDFAnnotationForSlide", nPage);
		mShowInk.remove(nPage);
	}

	@Implementation
	protected void IPDFApplySlideAnnot() {
		record("IPDFApplySlideAnnot");
		mShowInk.clear();
		mPdfShow = false;
	}

	@Implementation
	protected void IDeletePenDataForSlideShow() {
		record("IDeletePenDataForSlideShow");
		mShowInk.clear();
	}

	// Whether the ink drawn is shown (the show's ink button, the editor's Show pen row): shown when
	// a document opens, until ISetInfraPenShow hides it.
	private boolean mInkShown = true;

	@Implementation
	protected void ISetInfraPenShow(int show, int page) {
		mInkShown = show != 0;
	}

	@Implementation
	protected int IsPenDrawFrameShow() {
		return mInkShown ? 1 : 0;
	}

	// PDF jobs: bookmarks and annotations are the ones the code added (none in the file as
	// opened); handles are their ids.
	private static final class Bookmark {
		final long item;
		long parent;
		String title;
		int page;

		Bookmark(long item, long parent, String title, int page) {
			this.item = item;
			this.parent = parent;
			this.title = title;
			this.page = page;
		}
	}

	private final List<Bookmark> mBookmarks = new ArrayList<>();
	private final List<EV.PDF_ANNOT_ITEM> mAnnotations = new ArrayList<>();
	private long mNextItem = 1;
	private int mPenMode;

	private List<Bookmark> bookmarkKids(long parent) {
		List<Bookmark> kids = new ArrayList<>();
		for (Bookmark b : mBookmarks)
			if (b.parent == parent)
				kids.add(b);
		return kids;
	}

	private Bookmark bookmark(long item) {
		for (Bookmark b : mBookmarks)
			if (b.item == item)
				return b;
		return null;
	}

	@Implementation
	protected int IGetPDFBookmarkCount(long bookmarkItem) {
		record("IGetPDFBookmarkCount", bookmarkItem);
		return bookmarkKids(bookmarkItem).size();
	}

	@Implementation
	protected void IGetPDFBookmarkList(long bookmarkItem, int nCount, EV.PDF_BOOKMARK_LIST_ITEM[] items) {
		List<Bookmark> kids = bookmarkKids(bookmarkItem);
		for (int i = 0; i < kids.size() && i < items.length; i++) {
			Bookmark b = kids.get(i);
			items[i].item = b.item;
			items[i].szTitle = b.title;
			items[i].nTitleLen = b.title == null ? 0 : b.title.length();
			items[i].nPageNum = b.page;
			items[i].HasKids = !bookmarkKids(b.item).isEmpty();
		}
	}

	/**
	 * Bookmark commands: 1 adds pData under item (0 for the top), 3 renames item to pData's title,
	 * 5 deletes item and its kids, 6 moves item after target, 7 moves it under target. Returns
	 * the added bookmark's handle, else 1 done or 0.
	 */
	@Implementation
	protected long IPDFBmkCmd(int command, long item, EV.PDF_BOOKMARK_LIST_ITEM data, long target) {
		record("IPDFBmkCmd", command, item, data == null ? null : data.szTitle, target);
		Bookmark b = bookmark(item);
		long result = 1;
		if (command == 1 && data != null) {
			result = mNextItem++;
			mBookmarks.add(new Bookmark(result, item, data.szTitle, data.nPageNum));
		} else if (command == 3 && b != null && data != null) {
			b.title = data.szTitle;
		} else if (command == 5 && b != null) {
			for (Bookmark kid : bookmarkKids(item))
				IPDFBmkCmd(5, kid.item, null, 0);
			mBookmarks.remove(b);
		} else if ((command == 6 || command == 7) && b != null && bookmark(target) != null) {
			mBookmarks.remove(b);
			b.parent = command == 7 ? target : bookmark(target).parent;
			mBookmarks.add(command == 7 ? mBookmarks.size() : mBookmarks.indexOf(bookmark(target)) + 1, b);
		} else {
			return 0;
		}
		modified();
		return result;
	}

	/** A PDF as opened takes notes and bookmarks and can be saved; it is updated once the code changed it. */
	@Implementation
	protected boolean IIsPDFAddnoteAble() {
		return mLoaded && mDocType == 5;
	}

	@Implementation
	protected boolean IIsPDFSaveAble() {
		return mLoaded && mDocType == 5;
	}

	/** A PDF as opened may be printed. */
	@Implementation
	protected boolean IIsPDFPrintAble() {
		return mLoaded && mDocType == 5;
	}

	@Implementation
	protected boolean IPDFUpdated() {
		return mDocType == 5 && mModified;
	}

	@Implementation
	protected void IGotoPDFBookmark(long item) {
		record("IGotoPDFBookmark", item);
		if (bookmark(item) != null)
			IMovePage(6, bookmark(item).page);
	}

	@Implementation
	protected void ISetPenMode(int mode, boolean apply) {
		record("ISetPenMode", mode, apply);
		mPenMode = mode;
	}

	/* The pen's colour (red, green, blue) and size the show's marker draws with, recorded as set. */
	@Implementation
	protected void ISetPenColor(int red, int green, int blue) {
		record("ISetPenColor", red, green, blue);
	}

	@Implementation
	protected void ISetPenSize(int size) {
		record("ISetPenSize", size);
	}

	// PDF pen mode: the tool last set (a placed note leaves it at 0)
	@Implementation
	protected int IGetPDFPenMode() {
		return mPenMode;
	}

	/**
	 * A tap (release, action 2) on the loaded document places the caret, and ends a text
	 * selection it falls outside; on a slide it reports the object there instead (touchSlide); a
	 * double tap or long press (3) on a word of a Word, HWP or RTF page selects the word on the next timer tick;
	 * on a PDF page a tap on a link reports the link (link); in the PDF note pen mode (14) a tap
	 * places a note (type 10, the sticky note's style 26, made now) on the page shown, reports it
	 * created and makes it the current one.
	 */
	@Implementation
	protected void IHIDAction(int nAction, int nKeyCode, int nModifier, int nX, int nY, int nFlag, boolean bPressed) {
		record("IHIDAction", nAction, nKeyCode, nModifier, nX, nY, nFlag);
		if ((mSlideShow || mPdfShow) && mPenMode != 0 && nAction <= 2) {
			showInk(nAction, nKeyCode, nModifier);
			return;
		}
		if ((nAction == 2 || nAction == 3) && mLoaded && touchPlaced(nKeyCode, nModifier))
			return;
		if (nAction == 2 && mLoaded && mDocType == 3)
			touchSlide(nKeyCode, nModifier);
		else if (nAction == 2 && mLoaded) {
			mCaret = true;
			mCaretX = nKeyCode;
			mCaretY = nModifier;
			if (mMark != null && (mMark[0] != mCurrentSheet || nModifier / LINE_HEIGHT != mMark[1] || nKeyCode < mMark[2] * CHAR_WIDTH
					|| nKeyCode >= mMark[3] * CHAR_WIDTH))
				mark(null);
		}
		if (nAction == 3 && mLoaded && (mDocType == 1 || mDocType == 6 || mDocType == 7) && wordAt(nKeyCode, nModifier) != null)
			post(() -> mark(wordAt(nKeyCode, nModifier)));
		if (nAction == 2 && mLoaded && mDocType == 2)
			selectCellAt(nKeyCode, nModifier);
		if (nAction == 2 && mLoaded && mDocType == 5 && mPenMode == 0)
			link(nKeyCode, nModifier);
		if (mDocType != 5 || mPenMode != 14 || nAction != 2)
			return;
		EV.PDF_ANNOT_ITEM note = newAnnotation();
		note.pAnnot = mNextItem++;
		note.nPageNum = mCurrentSheet + 1;
		note.nType = 10;
		note.style = 26;
		note.time = (int) (System.currentTimeMillis() / 1000);
		note.left = note.right = nKeyCode;
		note.top = note.bottom = nModifier;
		note.pText = "";
		mAnnotations.add(note);
		mPenMode = 0;
		modified();
		post(() -> callback("OnPDFCreateAnnotation", ClassParameter.from(int.class, 1), ClassParameter.from(EV.PDF_ANNOT_ITEM.class, note)));
		post(() -> callback("OnSetAnnotation", ClassParameter.from(int.class, 1), ClassParameter.from(EV.PDF_ANNOT_ITEM.class, note),
				ClassParameter.from(boolean.class, false)));
	}

	/**
	 * A touch on the slide shown: on a comment's mark the comment (type 20) is reported and made
	 * the active one; elsewhere no object, and no comment is active.
	 */
	private void touchSlide(int x, int y) {
		mSlideTouch = new int[] { x, y };
		mActiveMemo = -1;
		for (EV.MEMO_CMD_DATA m : mMemos.values()) {
			int[] at = mMemoAt.get(m.nMemoId);
			if (at != null && m.nPageNum == mCurrentSheet + 1 && x >= at[0] && x < at[0] + MEMO_MARK && y >= at[1] && y < at[1] + MEMO_MARK)
				mActiveMemo = m.nMemoId;
		}
		int[] at = mMemoAt.get(mActiveMemo);
		callback("OnObjectPoints", ClassParameter.from(int[].class,
				at == null ? new int[] { 0, 0 } : new int[] { 1, 20, 0, 0, at[0], at[1], at[0] + MEMO_MARK, at[1] + MEMO_MARK }));
	}

	/**
	 * A tap on a link of the PDF page shown (a /Link annotation of its /Annots with a /URI, the
	 * /Rect read as the view's pixels, as the stand-in draws the page nowhere else) reports the
	 * link: OnPDFHyperLink with the URI, the page and the rectangle's left, top and right.
	 */
	private void link(int x, int y) {
		Map<String, String> objects = new HashMap<>();
		List<String> pages = new ArrayList<>();
		java.util.regex.Matcher obj = java.util.regex.Pattern.compile("(?s)(\\d+)\\s+0\\s+obj(.*?)endobj").matcher(latin1(mDocument));
		while (obj.find()) {
			objects.put(obj.group(1), obj.group(2));
			if (java.util.regex.Pattern.compile("/Type\\s*/Page[^s]").matcher(obj.group(2)).find())
				pages.add(obj.group(2));
		}
		java.util.regex.Matcher annots = java.util.regex.Pattern.compile("/Annots\\s*\\[([^\\]]*)\\]").matcher(mCurrentSheet < pages.size() ? pages.get(mCurrentSheet) : "");
		java.util.regex.Matcher ref = java.util.regex.Pattern.compile("(\\d+)\\s+0\\s+R").matcher(annots.find() ? annots.group(1) : "");
		while (ref.find()) {
			String annot = String.valueOf(objects.get(ref.group(1)));
			java.util.regex.Matcher rect = java.util.regex.Pattern.compile("/Rect\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)").matcher(annot);
			java.util.regex.Matcher uri = java.util.regex.Pattern.compile("/URI\\s*\\(((?:\\\\.|[^\\\\)])*)\\)").matcher(annot);
			if (!annot.matches("(?s).*/Subtype\\s*/Link.*") || !rect.find() || !uri.find())
				continue;
			int left = (int) Math.min(Float.parseFloat(rect.group(1)), Float.parseFloat(rect.group(3)));
			int right = (int) Math.max(Float.parseFloat(rect.group(1)), Float.parseFloat(rect.group(3)));
			int top = (int) Math.min(Float.parseFloat(rect.group(2)), Float.parseFloat(rect.group(4)));
			int bottom = (int) Math.max(Float.parseFloat(rect.group(2)), Float.parseFloat(rect.group(4)));
			if (x < left || x > right || y < top || y > bottom)
				continue;
			String url = uri.group(1).replaceAll("\\\\(.)", "$1");
			int page = mCurrentSheet + 1;
			post(() -> callback("OnPDFHyperLink", ClassParameter.from(String.class, url), ClassParameter.from(int.class, page),
					ClassParameter.from(int.class, left), ClassParameter.from(int.class, top), ClassParameter.from(int.class, right)));
			return;
		}
	}

	/** Moves to the page of an annotation of the list (the arguments as the list sends them: 0, type, page, index, rectangle). */
	@Implementation
	protected void IGotoAnnotation(int nDocumentID, int nPageNumber, int nPageCount, int nIndex, float nPosX, float nPosY, float nWidth, float nHeight,
			boolean bLayout) {
		record("IGotoAnnotation", nPageCount, nIndex);
		IMovePage(6, nPageCount);
	}

	/** Viewer scrolling (the mouse wheel on the page): kept in calls. */
	@Implementation
	protected void IScroll(int page, int scrollx, int scrolly, int dir, int coef) {
		record("IScroll", page, scrollx, scrolly, dir, coef);
	}

	private EV.PDF_ANNOT_ITEM newAnnotation() {
		return ev().new PDF_ANNOT_ITEM();
	}

	/** The EV the engine's structs belong to. */
	private EV ev() {
		return ReflectionHelpers.getField(ReflectionHelpers.getField(mReal, "mInterface"), "Ev");
	}

	/** Replies with the annotation count through OnPDFAnnotationCount. */
	@Implementation
	protected void IGetPDFAnnotationCount() {
		record("IGetPDFAnnotationCount");
		if (ReflectionHelpers.getField(mReal, "mEvPdfAnnotListener") != null)
			post(() -> callback("OnPDFAnnotationCount", ClassParameter.from(int.class, mAnnotations.size())));
	}

	@Implementation
	protected void IGetPDFAnnotationListItem(int index, EV.PDF_ANNOT_ITEM item) {
		if (index < 0 || index >= mAnnotations.size())
			return;
		EV.PDF_ANNOT_ITEM a = mAnnotations.get(index);
		item.pAnnot = a.pAnnot;
		item.nIndex = index;
		item.nPageNum = a.nPageNum;
		item.nType = a.nType;
		item.left = a.left;
		item.top = a.top;
		item.right = a.right;
		item.bottom = a.bottom;
		item.pText = a.pText;
		item.style = a.style;
		item.time = a.time;
	}

	@Implementation
	protected void IModifyPDFAnnotation(EV.PDF_ANNOT_ITEM item) {
		record("IModifyPDFAnnotation", item.pAnnot, item.pText);
		for (EV.PDF_ANNOT_ITEM a : mAnnotations)
			if (a.pAnnot == item.pAnnot)
				a.pText = item.pText;
		modified();
	}

	@Implementation
	protected void IRemovePDFAnnotations(long[] handles, int count) {
		record("IRemovePDFAnnotations", java.util.Arrays.toString(handles));
		for (int i = 0; i < count; i++)
			for (java.util.Iterator<EV.PDF_ANNOT_ITEM> it = mAnnotations.iterator(); it.hasNext();)
				if (it.next().pAnnot == handles[i])
					it.remove();
		modified();
	}

	// sheet jobs: the workbook's sheets come from the opened .xlsx (xl/workbook.xml, one
	// Sheet1 for other workbooks) and change with ISheetEdit; the selection is the cell or range
	// last gone to (A1 or A1:C3) or the cell tapped on a fixed grid, zero-based rows and columns.
	// Each sheet keeps the number formats and comments set on its cells.
	private final int[] mSelection = new int[4];
	/** Draw event of a sheet whose selection or shown sheet changed (the sheet editor rereads the cell). */
	private static final int SHEET_SELECTION = 2;
	/** Sheet, slide or page the engine shows, zero-based: the page set last (IMovePage). */
	private int mCurrentSheet;

	/** A sheet of the open workbook. */
	private static final class Sheet {
		String name;
		boolean protect;
		boolean freeze;
		/** The default column width, in hundredths of a character (8.43 as a new workbook's). */
		int defaultWidth = 843;
		/** Number formats set on ranges, in order (row1, col1, row2, col2, then the SHEET_FORMAT values); the last one over a cell holds. */
		final List<int[]> formats = new ArrayList<>();
		/** Cell comments by row << 20 | column, in reading order. */
		final java.util.TreeMap<Long, String> comments = new java.util.TreeMap<>();
		/** Cell text (a formula as =formula) by row << 20 | column, in reading order. */
		final java.util.TreeMap<Long, String> cells = new java.util.TreeMap<>();
		/** Merged ranges (row1, col1, row2, col2). */
		final List<int[]> merges = new ArrayList<>();
		/** Row heights (kind 0) and column widths (1) set, in order (kind, first, last, size); the last one over a row or column holds. */
		final List<int[]> sizes = new ArrayList<>();
		/** Each chart: the range it covers, then its source range (row1, col1, row2, col2 each). */
		final List<int[]> charts = new ArrayList<>();
		/** Hidden rows and columns. */
		final java.util.BitSet hiddenRows = new java.util.BitSet();
		final java.util.BitSet hiddenCols = new java.util.BitSet();
		/** The auto filter: on or off, its data rows (row1, col1, row2, col2; the buttons on the row above), the values shown of each filtered column (a column not in it shows all). */
		boolean filterRunning;
		int[] filterData;
		final Map<Integer, java.util.Set<String>> filterValues = new HashMap<>();
		/** Conditional format rules, in order. */
		final List<EV.SHEET_EDIT_C_F> conditionalFormats = new ArrayList<>();
		/** The sheet's own selection while another sheet is shown (row1, col1, row2, col2, type); A1 on a sheet not shown yet. */
		final int[] selection = { 0, 0, 0, 0, 1 };

		Sheet(String name, boolean protect) {
			this.name = name;
			this.protect = protect;
		}
	}

	private final List<Sheet> mSheets = new ArrayList<>();

	private void loadSheets() {
		mSheets.clear();
		mSelectionType = 1;
		java.util.Arrays.fill(mSelection, 0);
		mRangeChart = mPickedRange = null;
		mRangeInput = false;
		String workbook = zipEntry(mDocument, "xl/workbook.xml");
		if (workbook != null) {
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("<sheet\\s[^>]*name=\"([^\"]*)\"").matcher(workbook);
			while (m.find()) {
				String sheet = zipEntry(mDocument, "xl/worksheets/sheet" + (mSheets.size() + 1) + ".xml");
				mSheets.add(new Sheet(m.group(1), sheet != null && sheet.contains("<sheetProtection")));
				readCells(sheet, mSheets.get(mSheets.size() - 1).cells);
			}
		}
		if (mSheets.isEmpty())
			mSheets.add(new Sheet(newSheetName(), false));
	}

	/** A worksheet's cells (<c r="B2">): shared and inline strings and numbers as written, a formula as =formula. */
	private void readCells(String sheet, Map<Long, String> cells) {
		List<String> shared = new ArrayList<>();
		java.util.regex.Matcher si = java.util.regex.Pattern.compile("<si>(.*?)</si>", java.util.regex.Pattern.DOTALL)
				.matcher(String.valueOf(zipEntry(mDocument, "xl/sharedStrings.xml")));
		while (si.find())
			shared.add(xmlText(si.group(1)));
		java.util.regex.Matcher c = java.util.regex.Pattern.compile("<c\\s([^>]*?)(?:/>|>(.*?)</c>)", java.util.regex.Pattern.DOTALL).matcher(String.valueOf(sheet));
		while (c.find()) {
			java.util.regex.Matcher at = java.util.regex.Pattern.compile("\\br=\"([A-Z]+)(\\d+)\"").matcher(c.group(1));
			java.util.regex.Matcher formula = java.util.regex.Pattern.compile("<f>(.*?)</f>").matcher(String.valueOf(c.group(2)));
			String text = formula.find() ? "=" + xmlText(formula.group(1)) : c.group(2) == null ? "" : xmlText(c.group(2));
			if (c.group(1).contains("t=\"s\"") && !text.isEmpty())
				text = shared.get(Integer.parseInt(text.trim()));
			if (at.find() && !text.isEmpty())
				cells.put((long) (Integer.parseInt(at.group(2)) - 1) << 20 | column(at.group(1)), text);
		}
	}

	private static String xmlText(String xml) {
		return xml.replaceAll("<[^>]+>", "").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
	}

	/** The first SheetN name the workbook does not have yet. */
	private String newSheetName() {
		for (int n = mSheets.size() + 1;; n++) {
			String name = "Sheet" + n;
			boolean taken = false;
			for (Sheet sheet : mSheets)
				taken |= sheet.name.equalsIgnoreCase(name);
			if (!taken)
				return name;
		}
	}

	/** Another sheet shown: the sheet left keeps its selection, the sheet shown gets back its own (a real engine keeps each sheet's active cell). */
	private void showSheet(Sheet left) {
		Sheet shown = currentSheet();
		if (left == null || shown == null || left == shown)
			return;
		System.arraycopy(mSelection, 0, left.selection, 0, 4);
		left.selection[4] = mSelectionType;
		System.arraycopy(shown.selection, 0, mSelection, 0, 4);
		mSelectionType = shown.selection[4];
	}

	private Sheet currentSheet() {
		return mCurrentSheet >= 0 && mCurrentSheet < mSheets.size() ? mSheets.get(mCurrentSheet) : null;
	}

	@Implementation
	protected int IGetCurrentSheetIndex() {
		return mCurrentSheet;
	}

	@Implementation
	protected int IGetSheetCount() {
		return mSheets.size();
	}

	@Implementation
	protected String[] IGetSheetNameList(boolean bVisibleOnly, boolean bIncludeChartsheet) {
		if (mSheets.isEmpty())
			return null;
		String[] names = new String[mSheets.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = mSheets.get(i).name;
		return names;
	}

	@Implementation
	protected void IGetSheetInfo(EV.SHEET_INFO sheetInfo, int nSheetIndex) {
		if (nSheetIndex < 0 || nSheetIndex >= mSheets.size())
			return;
		Sheet sheet = mSheets.get(nSheetIndex);
		sheetInfo.szSheetName = sheet.name;
		sheetInfo.bProtectSheet = sheet.protect ? 1 : 0;
		sheetInfo.bFreeze = sheet.freeze ? 1 : 0;
	}

	/**
	 * Sheet commands by type: 0 inserts a sheet at nIndex (named szName, or the next free SheetN)
	 * and shows it, 1 deletes the sheet at nIndex, 2 renames it to szName, 3 moves it to nValue1.
	 * The engine then redraws with the sheet-edit event (773).
	 */
	@Implementation
	protected void ISheetEdit(EV.SHEET_EDIT edit) {
		record("ISheetEdit", edit.nType, edit.szName, edit.nIndex, edit.nValue1, edit.nValue2, edit.nValue3);
		int count = mSheets.size();
		Sheet left = currentSheet();
		switch (edit.nType) {
			case 0:
				if (edit.nIndex < 0 || edit.nIndex > count)
					return;
				mSheets.add(edit.nIndex, new Sheet(edit.szName != null ? edit.szName : newSheetName(), false));
				mCurrentSheet = edit.nIndex;
				break;
			case 1:
				if (count < 2 || edit.nIndex < 0 || edit.nIndex >= count)
					return;
				mSheets.remove(edit.nIndex);
				// the sheet shown stays shown when one before it goes
				mCurrentSheet = Math.min(mCurrentSheet - (edit.nIndex < mCurrentSheet ? 1 : 0), mSheets.size() - 1);
				break;
			case 2:
				if (edit.nIndex < 0 || edit.nIndex >= count || edit.szName == null || edit.szName.isEmpty())
					return;
				mSheets.get(edit.nIndex).name = edit.szName;
				break;
			case 3:
				if (edit.nIndex < 0 || edit.nIndex >= count || edit.nValue1 < 0 || edit.nValue1 >= count)
					return;
				mSheets.add(edit.nValue1, mSheets.remove(edit.nIndex));
				mCurrentSheet = edit.nValue1;
				break;
			default:
				return;
		}
		showSheet(left);
		modified();
		post(() -> drawBitmap(773));
		// a sheet added, deleted or moved shows: the formula bar gets its active cell's text
		if (edit.nType != 2)
			reportSelection();
	}

	@Implementation
	protected void IGetSheetProtection(EV.SHEET_PROTECT_OPTION option) {
		option.bProtect = currentSheet() != null && currentSheet().protect;
	}

	@Implementation
	protected void ISetSheetProtection(EV.SHEET_PROTECT_OPTION option) {
		record("ISetSheetProtection", option.bProtect);
		if (currentSheet() != null)
			currentSheet().protect = option.bProtect;
		modified();
		post(() -> drawBitmap(776));
	}

	@Implementation
	protected void ISheetFixFrame(int nEventMode) {
		record("ISheetFixFrame", nEventMode);
		if (currentSheet() != null)
			currentSheet().freeze = nEventMode != 0;
		post(() -> drawBitmap(774));
	}

	/** Goes to a cell or range of the sheet shown; OnSheetGoToCell reports 1, or 0 for no cell. */
	@Implementation
	protected void ISheetGoToCell(String cszCell, boolean bMoveCaret) {
		record("ISheetGoToCell", cszCell, bMoveCaret);
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("([A-Z]+)(\\d+)(?::([A-Z]+)(\\d+))?").matcher(cszCell.trim().toUpperCase());
		final boolean found = m.matches() && Integer.parseInt(m.group(2)) > 0 && (m.group(4) == null || Integer.parseInt(m.group(4)) > 0);
		if (found) {
			mSelectionType = 1;
			mSelection[0] = Integer.parseInt(m.group(2)) - 1;
			mSelection[1] = column(m.group(1));
			mSelection[2] = m.group(4) != null ? Integer.parseInt(m.group(4)) - 1 : mSelection[0];
			mSelection[3] = m.group(3) != null ? column(m.group(3)) : mSelection[1];
		}
		post(() -> callback("OnSheetGoToCell", ClassParameter.from(int.class, found ? 1 : 0)));
		if (found)
			reportSelection();
	}

	private static int column(String letters) {
		int col = 0;
		for (char c : letters.toCharArray())
			col = col * 26 + (c - 'A' + 1);
		return col - 1;
	}

	/** The selection: the active cell is its first cell. */
	@Implementation
	protected void IGetCellInfo(EV.SHEET_CELL_INFO cellInfo) {
		range(cellInfo.tSelectedRange, mSelection[0], mSelection[1], mSelection[2], mSelection[3]);
		range(cellInfo.tActiveRange, mSelection[0], mSelection[1], mSelection[0], mSelection[1]);
		range(cellInfo.tEditTextRange, mSelection[0], mSelection[1], mSelection[0], mSelection[1]);
		cellInfo.bProtectedRange = currentSheet() != null && currentSheet().protect;
		if (currentSheet() == null)
			return;
		// a row is 15 points high and a column the default width until one is set (hundredths of a point and of a character)
		int[] size = { 1500, currentSheet().defaultWidth };
		for (int[] set : currentSheet().sizes)
			if (mSelection[set[0]] >= set[1] && mSelection[set[0]] <= set[2])
				size[set[0]] = set[3];
		cellInfo.wRowHeight = size[0];
		cellInfo.wColWidth = size[1];
	}

	/** The range's cells, and where they are on the grid drawn. */
	private static void range(EV.RANGE range, int row1, int col1, int row2, int col2) {
		range.nRow1 = row1;
		range.nCol1 = col1;
		range.nRow2 = row2;
		range.nCol2 = col2;
		range.nLeft = HEADER_WIDTH + col1 * CELL_WIDTH;
		range.nTop = (row1 + 1) * CELL_HEIGHT;
		range.nRight = HEADER_WIDTH + (col2 + 1) * CELL_WIDTH;
		range.nBottom = (row2 + 2) * CELL_HEIGHT;
	}

	@Implementation
	protected int IGetSortRange(EV.RANGE range, int nType) {
		range(range, mSelection[0], mSelection[1], mSelection[2], mSelection[3]);
		return 1;
	}

	/** Conditional formats of the sheet shown: edit option 1 adds the rules sent, 2 replaces them all, 3 clears them, 4 clears those over the cells sent. */
	@Implementation
	protected void ISetSheetEditCF(EV.SHEET_EDIT_CFS_INFO info) {
		record("ISetSheetEditCF", info.nEditOption, info.pCFList == null ? 0 : info.pCFList.length);
		// stand-in: option 4 (the screen's Delete rules) clears only the rules over the cells sent, where it cleared the sheet's as 3 (Delete all rules) does
		if (info.nEditOption == 4 && info.pCFList != null && info.pCFList.length > 0) {
			EV.RANGE cells = info.pCFList[0].tCFtargetRuleRange;
			currentSheet().conditionalFormats.removeIf(rule -> rule.tCFtargetRuleRange.nRow1 <= cells.nRow2 && cells.nRow1 <= rule.tCFtargetRuleRange.nRow2
					&& rule.tCFtargetRuleRange.nCol1 <= cells.nCol2 && cells.nCol1 <= rule.tCFtargetRuleRange.nCol2);
			modified();
			return;
		}
		if (info.nEditOption != 1)
			currentSheet().conditionalFormats.clear();
		if (info.nEditOption <= 2 && info.pCFList != null)
			for (EV.SHEET_EDIT_C_F rule : info.pCFList)
				currentSheet().conditionalFormats.add(copyRule(rule));
		modified();
	}

	@Implementation
	protected void IGetSheetEditCF(EV.SHEET_EDIT_CFS_INFO info) {
		info.pCFList = currentSheet().conditionalFormats.toArray(new EV.SHEET_EDIT_C_F[0]);
		info.nCfListSize = info.pCFList.length;
	}

	/** No outline groups: the four structs get empty lists. */
	@Implementation
	protected void IGetOutlineGroupInfo(EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE rowFullLine, EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE colFullLine,
			EV.SHEET_OUTLINE_GRP_RENDERING_DOT rowDot, EV.SHEET_OUTLINE_GRP_RENDERING_DOT colDot) {
		for (EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE line : new EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE[] { rowFullLine, colFullLine }) {
			line.nSize = 0;
			line.nStartPos = new int[0];
			line.nEndPos = new int[0];
			line.nOutlineLv = new int[0];
			line.bPlus = new boolean[0];
			line.bRenderButton = new boolean[0];
			line.bRenderLine = new boolean[0];
		}
		for (EV.SHEET_OUTLINE_GRP_RENDERING_DOT dot : new EV.SHEET_OUTLINE_GRP_RENDERING_DOT[] { rowDot, colDot }) {
			dot.nSize = 0;
			dot.nPos = new int[0];
			dot.nOutlineLv = new int[0];
		}
	}

	/**
	 * The auto filter of the sheet shown: on or off, reported through
	 * OnSheetAutoFilterStatusChanged. Turned on, it covers the selection: its first row holds the
	 * filter buttons (index), the rows below are the data, the active cell is where it started.
	 */
	@Implementation
	protected void ISheetFilter() {
		record("ISheetFilter");
		Sheet sheet = currentSheet();
		sheet.filterRunning = !sheet.filterRunning;
		sheet.filterValues.clear();
		if (!sheet.filterRunning)
			filterRows();
		final int[] s = mSelection.clone();
		final int[] data = sheet.filterData = new int[] { s[0] + 1, s[1], Math.max(s[0] + 1, s[2]), s[3] };
		if (sheet.filterRunning)
			post(() -> callback("OnSheetAutoFilterContext", ClassParameter.from(int[].class, s), ClassParameter.from(int[].class, new int[] { s[0], s[1], s[0], s[3] }),
					ClassParameter.from(int[].class, data),
					ClassParameter.from(int[].class, new int[] { s[0], s[1], s[0], s[1] })));
		post(() -> callback("OnSheetAutoFilterStatusChanged", ClassParameter.from(int.class, sheet.filterRunning ? 1 : 0)));
	}

	@Implementation
	protected boolean ISheetFilterIsRunning() {
		return currentSheet() != null && currentSheet().filterRunning;
	}

	@Implementation
	protected boolean ISheetIsWholeRows() {
		return mSelectionType == 11;
	}

	@Implementation
	protected boolean ISheetIsWholeCols() {
		return mSelectionType == 12;
	}

	/**
	 * Filters a column by the items checked, or shows all of it again (All checked); the data rows
	 * a filtered column leaves out are hidden. Reported done (1), or 0 with no filter on.
	 */
	@Implementation
	protected void ISheetFilterCommand(int nColID, int enum_filter_kind_type, boolean bChecked, String[] items, int textEnum_number_filter_type) {
		record("ISheetFilterCommand", nColID, enum_filter_kind_type, bChecked, items == null ? null : java.util.Arrays.toString(items));
		Sheet sheet = currentSheet();
		if (sheet.filterRunning && !bChecked)
			sheet.filterValues.put(nColID, new java.util.HashSet<>(java.util.Arrays.asList(items)));
		else if (sheet.filterRunning && "All".equals(items[0]))
			sheet.filterValues.remove(nColID);
		// The filter menu's sort buttons: Ascending / Descending sort the filter's data rows by the column.
		if (sheet.filterRunning && bChecked && ("Ascending".equals(items[0]) || "Descending".equals(items[0]))) {
			Map<Long, String> cells = sheet.cells;
			List<Map<Integer, String>> rows = new ArrayList<>();
			for (int row = sheet.filterData[0]; row <= sheet.filterData[2]; row++) {
				Map<Integer, String> values = new HashMap<>();
				for (int col = sheet.filterData[1]; col <= sheet.filterData[3]; col++)
					if (cells.containsKey((long) row << 20 | col))
						values.put(col, cells.remove((long) row << 20 | col));
				rows.add(values);
			}
			rows.sort(java.util.Comparator.comparing(values -> values.get(nColID), java.util.Comparator.nullsLast("Descending".equals(items[0]) ? BY_VALUE.reversed() : BY_VALUE)));
			for (int i = 0; i < rows.size(); i++)
				for (Map.Entry<Integer, String> value : rows.get(i).entrySet())
					cells.put((long) (sheet.filterData[0] + i) << 20 | value.getKey(), value.getValue());
		}
		if (sheet.filterRunning) {
			filterRows();
			modified();
			post(() -> drawBitmap(SHEET_SELECTION));
		}
		post(() -> callback("OnSheetFilterCommandResult", ClassParameter.from(int.class, sheet.filterRunning ? 1 : 0)));
	}

	/** Hides the filter's data rows whose value a filtered column leaves out, and shows the others. */
	private void filterRows() {
		Sheet sheet = currentSheet();
		for (int row = sheet.filterData[0]; row <= sheet.filterData[2]; row++) {
			boolean hide = false;
			for (Map.Entry<Integer, java.util.Set<String>> filter : sheet.filterValues.entrySet())
				hide |= !filter.getValue().contains(sheet.cells.getOrDefault((long) row << 20 | filter.getKey(), ""));
			sheet.hiddenRows.set(row, hide);
		}
	}

	/**
	 * A filter button's menu: All (checked while the column shows all), the sort rows, FilterCancel
	 * (checked while the column is filtered), then the column's values in the data rows, sorted, an
	 * empty cell as "", each checked while shown; anchored on the button's cell.
	 */
	private void filterMenu(int col) {
		Sheet sheet = currentSheet();
		java.util.Set<String> shown = sheet.filterValues.get(col);
		java.util.TreeSet<String> values = new java.util.TreeSet<>();
		for (int row = sheet.filterData[0]; row <= sheet.filterData[2]; row++)
			values.add(sheet.cells.getOrDefault((long) row << 20 | col, ""));
		final List<String> items = new ArrayList<>(java.util.Arrays.asList("All", "Ascending", "Descending", "FilterCancel"));
		items.addAll(values);
		final boolean[] enabled = new boolean[items.size()];
		final boolean[] checked = new boolean[items.size()];
		for (int i = 0; i < items.size(); i++) {
			enabled[i] = true;
			checked[i] = i == 0 ? shown == null : i == 3 ? shown != null : i > 3 && (shown == null || shown.contains(items.get(i)));
		}
		final int[] cell = { HEADER_WIDTH + col * CELL_WIDTH, sheet.filterData[0] * CELL_HEIGHT, HEADER_WIDTH + (col + 1) * CELL_WIDTH, (sheet.filterData[0] + 1) * CELL_HEIGHT };
		post(() -> callback("OnSheetAutoFilterMenu", ClassParameter.from(int.class, mCurrentSheet), ClassParameter.from(int.class, col),
				ClassParameter.from(String[].class, items.toArray(new String[0])), ClassParameter.from(boolean[].class, enabled),
				ClassParameter.from(boolean[].class, checked), ClassParameter.from(int.class, items.size()), ClassParameter.from(int[].class, cell)));
	}

	@Implementation
	protected void ISheetSortExtend(EV.SORTING_INFO info) {
		record("ISheetSortExtend", info.bColumnSort, java.util.Arrays.toString(info.nKeyArray), info.nKeyCount);
		modified();
		mSortKeys.put(currentSheet(), info);
		mSortRanges.put(currentSheet(), mSelection.clone());
		// stand-in: the selection's rows (by columns; bColumnSort: its columns by rows) are sorted by
		// the keys, each the key's place in the selection from 1, negative for descending
		int axis = info.bColumnSort ? 1 : 0, across = 1 - axis;
		Map<Long, String> cells = currentSheet().cells;
		List<Map<Integer, String>> lines = new ArrayList<>();
		for (int i = mSelection[axis]; i <= mSelection[axis + 2]; i++) {
			Map<Integer, String> values = new HashMap<>();
			for (int j = mSelection[across]; j <= mSelection[across + 2]; j++)
				if (cells.containsKey(axis == 0 ? (long) i << 20 | j : (long) j << 20 | i))
					values.put(j, cells.remove(axis == 0 ? (long) i << 20 | j : (long) j << 20 | i));
			lines.add(values);
		}
		java.util.Comparator<Map<Integer, String>> order = (a, b) -> 0;
		for (int k = 0; k < info.nKeyCount && info.nKeyArray[k] != 0; k++) {
			final int at = mSelection[across] + Math.abs(info.nKeyArray[k]) - 1;
			order = order.thenComparing(values -> values.get(at), java.util.Comparator.nullsLast(info.nKeyArray[k] < 0 ? BY_VALUE.reversed() : BY_VALUE));
		}
		lines.sort(order);
		for (int i = 0; i < lines.size(); i++)
			for (Map.Entry<Integer, String> value : lines.get(i).entrySet())
				cells.put(axis == 0 ? (long) (mSelection[0] + i) << 20 | value.getKey() : (long) value.getKey() << 20 | (mSelection[1] + i), value.getValue());
		post(() -> drawBitmap(SHEET_SELECTION));
	}

	/** Cell values in sort order: numbers by value before text, text in any case. */
	private static final String NUMBER = "-?\\d+(\\.\\d+)?";
	private static final java.util.Comparator<String> BY_VALUE = (a, b) -> a.matches(NUMBER) && b.matches(NUMBER) ? Double.compare(Double.parseDouble(a), Double.parseDouble(b))
			: a.matches(NUMBER) != b.matches(NUMBER) ? (a.matches(NUMBER) ? -1 : 1) : a.compareToIgnoreCase(b);

	/**
	 * Each sheet's last sort: direction and keys, which the sort screen shows when opened again on
	 * the range sorted (the keys count its columns or rows); none before the first sort or elsewhere.
	 */
	private final Map<Sheet, EV.SORTING_INFO> mSortKeys = new HashMap<>();
	private final Map<Sheet, int[]> mSortRanges = new HashMap<>();

	@Implementation
	protected boolean ISheetGetSortKeyInfoExtend(EV.SORTING_INFO info) {
		EV.SORTING_INFO last = mSortKeys.get(currentSheet());
		if (last == null || !java.util.Arrays.equals(mSortRanges.get(currentSheet()), mSelection))
			return false;
		info.bColumnSort = last.bColumnSort;
		info.nKeyArray = last.nKeyArray.clone();
		info.nKeyCount = last.nKeyCount;
		return true;
	}

	/** The engine reads the formula field's text through the sheet listener as input goes on. */
	@Implementation
	protected void ICharInput() {
		record("ICharInput", (Object) callback("OnGetFormulaFieldText"));
		modified();
	}

	/**
	 * Input ends (mode 0, or 2 to 5 with a move): the field's text goes into the active cell. Mode 1
	 * leaves the edit and the cell keeps its text; mode 6, which the editor sends when the formula
	 * bar loses focus (on Back and on pause just before mode 1), puts nothing in the cell either.
	 */
	@Implementation
	protected void ISheetInputField(int nRow, int nCol) {
		String text = callback("OnGetFormulaFieldText");
		record("ISheetInputField", nRow, nCol, text);
		// stand-in: the edit left with mode 1 shows the cell's own text in the formula field again
		if (nRow == 1 && currentSheet() != null) {
			final String cell = currentSheet().cells.get(activeCellKey());
			post(() -> callback("OnSetFormulaFieldText", ClassParameter.from(String.class, cell), ClassParameter.from(boolean.class, true)));
		}
		// stand-in: the edit left with mode 6 is reported back to the editor as that input's end
		if (nRow == 6)
			post(() -> callback("OnSheetInputField", ClassParameter.from(int.class, 1), ClassParameter.from(int.class, 6)));
		if (nRow == 1 || nRow == 6)
			return;
		if (currentSheet() != null && text != null)
			currentSheet().cells.put(activeCellKey(), text);
		modified();
	}

	/** The last find went past the last match (or before the first): the next starts over. */
	private boolean mFindPassedEnd;

	/**
	 * Sheet find and replace, with FindReplaceAPI's option bits: the cells' text, or their comments
	 * (0x200), of the sheet shown or of every sheet (0x100); match case 0x02, whole cell 0x04,
	 * backward 0x08. A find selects the next match after the active cell (OnSearchMode 1), or says
	 * the last one was passed (50) or that nothing matches (0). Replace one (0x20) replaces the
	 * active cell's match (51), or else finds the next; replace all (0x10) replaces every match
	 * (49, with the count, or 0 for none).
	 */
	@Implementation
	protected void ISheetFindReplace(String source, String newValue, EV.SHEET_FORMAT_INFO format, EV.SHEET_REPLACE_FORMAT_INFO replace, int option) {
		record("ISheetFindReplace", source, newValue, option);
		java.util.regex.Pattern word = java.util.regex.Pattern.compile(java.util.regex.Pattern.quote(String.valueOf(source)),
				(option & 0x02) != 0 ? 0 : java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.UNICODE_CASE);
		List<long[]> matches = new ArrayList<>();
		for (int i = 0; i < mSheets.size(); i++)
			if (i == mCurrentSheet || (option & 0x100) != 0)
				for (Map.Entry<Long, String> cell : ((option & 0x200) != 0 ? mSheets.get(i).comments : mSheets.get(i).cells).entrySet()) {
					java.util.regex.Matcher m = word.matcher(cell.getValue());
					if (source != null && !source.isEmpty() && ((option & 0x04) != 0 ? m.matches() : m.find()))
						matches.add(new long[] { i, cell.getKey() });
				}
		long[] active = { mCurrentSheet, activeCellKey() };
		int replaced = 0;
		for (long[] match : matches)
			if ((option & 0x10) != 0 || (option & 0x20) != 0 && java.util.Arrays.equals(match, active)) {
				Map<Long, String> texts = (option & 0x200) != 0 ? mSheets.get((int) match[0]).comments : mSheets.get((int) match[0]).cells;
				texts.put(match[1], word.matcher(texts.get(match[1])).replaceAll(java.util.regex.Matcher.quoteReplacement(String.valueOf(newValue))));
				replaced++;
			}
		long[] found = null;
		for (long[] match : matches)
			if (mFindPassedEnd || ((option & 0x08) != 0 ? compareCells(match, active) < 0 : compareCells(match, active) > 0))
				found = (option & 0x08) != 0 || found == null ? match : found;
		final int mode = (option & 0x10) != 0 ? (replaced > 0 ? 49 : 0) : replaced > 0 ? 51 : found != null ? 1 : matches.isEmpty() ? 0 : 50;
		mFindPassedEnd = mode == 50;
		if (mode == 1) {
			mCurrentSheet = (int) found[0];
			mSelectionType = 1;
			mSelection[0] = mSelection[2] = (int) (found[1] >> 20);
			mSelection[1] = mSelection[3] = (int) (found[1] & 0xFFFFF);
			reportSelection();
		}
		if (replaced > 0) {
			modified();
			// stand-in: the cells replaced are redrawn and the active cell's new text goes to the formula field
			reportSelection();
		}
		final int count = matches.size();
		final int changed = replaced;
		post(() -> callback("OnSearchMode", ClassParameter.from(int.class, mode), ClassParameter.from(int.class, count), ClassParameter.from(int.class, 0),
				ClassParameter.from(int.class, changed)));
	}

	private static int compareCells(long[] a, long[] b) {
		return a[0] != b[0] ? Long.compare(a[0], b[0]) : Long.compare(a[1], b[1]);
	}

	/**
	 * Typing into the document, redrawn: in Word, HWP and RTF text a typed character (0) goes in
	 * at the caret or in place of the selection, and backspace (2, 8) takes out the selection or
	 * the character before the caret.
	 */
	@Implementation
	protected int ICharInsert(int type, int code, int start, int length, String text, boolean composing) {
		record("ICharInsert", type, code);
		modified();
		if (type == 0 && code >= ' ' && isText() && (mMark != null || mCaret))
			putText(String.valueOf((char) code));
		if (type == 2 && code == 8 && mSelected == null && isText() && mMark == null && mCaret && mCaretX >= CHAR_WIDTH)
			mMark = new int[] { mCurrentSheet, mCaretY / LINE_HEIGHT, mCaretX / CHAR_WIDTH - 1, mCaretX / CHAR_WIDTH };
		if (type == 2 && code == 8 && mSelected == null && isText() && mMark != null)
			putText("");
		if (type == 2 && code == 8)
			deletePlaced();
		// Sheet: the Delete key (46) on the selected cells clears their contents.
		if (type == 2 && code == 46 && mDocType == 2 && mSelectionType == 1)
			ISheetClear(0);
		post(this::drawBitmap);
		return 0;
	}

	/** The text copied or cut last; null before the first. */
	private String mClipboard;

	/**
	 * Edit commands; all but copy (1) change the document. In Word, HWP and RTF text the selected
	 * text is copied (1) or cut (0) to the engine's clipboard, and a plain paste (2, option 0) puts
	 * the text given, else the clipboard's, in place of the selection or at the caret; each is
	 * reported to the app's clipboard (OnEditCopyCut: document type, text length, text, and 0 cut,
	 * 1 copy, 2 paste). A change is redrawn.
	 */
	@Implementation
	protected void IEditDocument(int command, int option, String text, short index, boolean enable, boolean userAction, short count, int value) {
		record("IEditDocument", command, option, text, count);
		if (command != 1) {
			modified();
			post(this::drawBitmap);
		}
		String done = null;
		if ((command == 0 || command == 1) && isText() && mMark != null) {
			done = mClipboard = IGetMarkString();
			if (command == 0)
				putText("");
		} else if (command == 2 && option == 0 && isText() && (mMark != null || mCaret)) {
			done = text != null ? text : mClipboard;
			if (done != null)
				putText(done);
		}
		if (done == null)
			return;
		EV.EDIT edit = ev().new EDIT();
		edit.nPrimaryKey = mDocType;
		edit.nResultType = done.length();
		edit.pText = done;
		edit.nRetMode = command == 0 ? 0 : command == 1 ? 1 : 2;
		callback("OnEditCopyCut", ClassParameter.from(EV.EDIT.class, edit));
	}

	private boolean isText() {
		return mDocType == 1 || mDocType == 6 || mDocType == 7;
	}

	/** Puts text in place of the selection, or at the caret on the page shown, and the caret after it. */
	private void putText(String put) {
		int at = mCaretX / CHAR_WIDTH;
		int[] where = mMark != null ? mMark : new int[] { mCurrentSheet, mCaretY / LINE_HEIGHT, at, at };
		List<String> lines = text().get(Math.min(where[0], text().size() - 1));
		if (lines.isEmpty())
			lines.add("");
		int line = Math.min(where[1], lines.size() - 1);
		String old = lines.get(line);
		int start = Math.min(where[2], old.length());
		lines.set(line, old.substring(0, start) + put + old.substring(Math.min(where[3], old.length())));
		mCaret = true;
		mCaretX = (start + put.length()) * CHAR_WIDTH;
		mCaretY = line * LINE_HEIGHT;
		if (mMark != null)
			mark(null);
		post(this::drawBitmap);
	}

	@Implementation
	protected void ISheetInsertRows(int mouse_y, int nLongTouchFlag, int option) {
		record("ISheetInsertRows", mouse_y, nLongTouchFlag, option);
		shiftCells(0, nLongTouchFlag == 0 ? 1 : -1, true);
	}

	@Implementation
	protected void ISheetInsertCell(int insert_row_col_value, int row_col_kind) {
		record("ISheetInsertCell", insert_row_col_value, row_col_kind);
		shiftCells(insert_row_col_value == 1 || insert_row_col_value == 2 ? 0 : 1, row_col_kind == 0 ? 1 : -1, insert_row_col_value >= 2);
	}

	@Implementation
	protected void ISheetInsertColumns(int mouse_x, int nLongTouchFlag, int option) {
		record("ISheetInsertColumns", mouse_x, nLongTouchFlag, option);
		shiftCells(1, nLongTouchFlag == 0 ? 1 : -1, true);
	}

	/**
	 * Inserts (shift 1) or deletes (-1) the selection's rows (axis 0) or columns (1) of the sheet
	 * shown: the cells and comments from there on move down or right by as many (up or left, the
	 * deleted ones gone), within the selection's columns (rows), or across the sheet when whole.
	 */
	private void shiftCells(int axis, int shift, boolean whole) {
		Sheet sheet = currentSheet();
		if (sheet == null)
			return;
		int first = mSelection[axis], count = mSelection[axis + 2] - first + 1, across = 1 - axis;
		for (java.util.TreeMap<Long, String> texts : java.util.Arrays.asList(sheet.cells, sheet.comments)) {
			java.util.TreeMap<Long, String> moved = new java.util.TreeMap<>();
			for (Map.Entry<Long, String> cell : texts.entrySet()) {
				int[] at = { (int) (cell.getKey() >> 20), (int) (cell.getKey() & 0xFFFFF) };
				if (at[axis] >= first && (whole || at[across] >= mSelection[across] && at[across] <= mSelection[across + 2])) {
					if (shift < 0 && at[axis] < first + count)
						continue;
					at[axis] += shift * count;
				}
				moved.put((long) at[0] << 20 | at[1], cell.getValue());
			}
			texts.clear();
			texts.putAll(moved);
		}
		// the ranges kept on cells (merges, number formats, styles, alignments, bold) and the hidden rows or columns move with them
		for (List<int[]> ranges : java.util.Arrays.asList(sheet.merges, sheet.formats, mCellStyles.get(sheet), mAlignments.get(sheet), mBolds.get(sheet)))
			if (ranges != null)
				ranges.removeIf(r -> {
					if (r[axis] < first || !whole && (r[across] < mSelection[across] || r[across + 2] > mSelection[across + 2]))
						return false;
					r[axis] += shift * count;
					r[axis + 2] += shift * count;
					return shift < 0 && r[axis] < first;
				});
		// stand-in: so do the auto filter's data range (its buttons on the row above), the last sort's range and each chart's place and data range
		// (the filtered columns' values go with their columns, the deleted ones' gone)
		int[] data = sheet.filterData;
		if (axis == 1 && data != null && (whole || data[0] >= mSelection[0] && data[2] <= mSelection[2])) {
			Map<Integer, java.util.Set<String>> values = new HashMap<>();
			sheet.filterValues.forEach((col, shown) -> {
				if (col < first || shift > 0 || col >= first + count)
					values.put(col < first ? col : col + shift * count, shown);
			});
			sheet.filterValues.clear();
			sheet.filterValues.putAll(values);
		}
		List<int[]> kept = new ArrayList<>(java.util.Arrays.asList(sheet.filterData, mSortRanges.get(sheet)));
		kept.addAll(sheet.charts);
		for (int[] r : kept)
			for (int at = 0; r != null && at < r.length; at += 4)
				if (r[at + axis] >= first + (shift < 0 ? count : 0) && (whole || r[at + across] >= mSelection[across] && r[at + across + 2] <= mSelection[across + 2])) {
					r[at + axis] += shift * count;
					r[at + axis + 2] += shift * count;
				}
		java.util.BitSet hidden = axis == 0 ? sheet.hiddenRows : sheet.hiddenCols;
		// so do the row heights or column widths set
		sheet.sizes.removeIf(set -> {
			if (!whole || set[0] != axis || set[1] < first)
				return false;
			set[1] += shift * count;
			set[2] += shift * count;
			return shift < 0 && set[1] < first;
		});
		if (whole) {
			java.util.BitSet moved = hidden.get(0, first);
			for (int i = hidden.nextSetBit(first); i >= 0; i = hidden.nextSetBit(i + 1))
				if (shift > 0 || i >= first + count)
					moved.set(i + shift * count);
			hidden.clear();
			hidden.or(moved);
		}
		modified();
		post(() -> drawBitmap(SHEET_SELECTION));
	}

	/**
	 * The stand-in's sheet grid, in pixels from the screen's top left (no scrolling): the row
	 * headers a column HEADER_WIDTH wide, the column headers a row CELL_HEIGHT high, then every
	 * cell this size.
	 */
	public static final int CELL_WIDTH = 100;
	public static final int CELL_HEIGHT = 50;
	public static final int HEADER_WIDTH = 50;
	private static final int LAST_ROW = 1048575;
	private static final int LAST_COL = 16383;
	/** What the selection is: 1 cells, 11 whole rows, 12 whole columns, 8 a chart. */
	private int mSelectionType = 1;

	/**
	 * A tap selects the cell under it (the merged cells it is in), the row or column of a header,
	 * or a chart, unless it falls in a selection of that kind, which it keeps. While a chart's data
	 * range is picked it picks cells, and reports them through OnSetDataRange. With the auto filter
	 * on, the right CELL_HEIGHT / 2 of each cell above its data is a filter button: a tap there
	 * opens the button's menu instead.
	 */
	private void selectCellAt(int x, int y) {
		int row = Math.max(0, y - CELL_HEIGHT) / CELL_HEIGHT;
		int col = Math.max(0, x - HEADER_WIDTH) / CELL_WIDTH;
		if (currentSheet().filterRunning && row == currentSheet().filterData[0] - 1 && col >= currentSheet().filterData[1] && col <= currentSheet().filterData[3]
				&& x >= HEADER_WIDTH + (col + 1) * CELL_WIDTH - CELL_HEIGHT / 2) {
			filterMenu(col);
			return;
		}
		int[] chart = mRangeChart == null ? rangeAt(currentSheet().charts, row, col) : null;
		int type = x < HEADER_WIDTH && y >= CELL_HEIGHT ? 11 : y < CELL_HEIGHT && x >= HEADER_WIDTH ? 12 : chart != null ? 8 : 1;
		if (type != mSelectionType || row < mSelection[0] || row > mSelection[2] || col < mSelection[1] || col > mSelection[3]) {
			int[] merged = rangeAt(currentSheet().merges, row, col);
			int[] s = type == 11 ? new int[] { row, 0, row, LAST_COL } : type == 12 ? new int[] { 0, col, LAST_ROW, col } : type == 8 ? chart
					: merged != null ? merged : new int[] { row, col, row, col };
			System.arraycopy(s, 0, mSelection, 0, 4);
		}
		mSelectionType = type;
		reportSelection();
		// stand-in: while a range is input (a conditional format's scope), the cells tapped are reported as its text
		if (mRangeInput) {
			final String range = rangeName(mSelection[0], mSelection[1], mSelection[2], mSelection[3]);
			post(() -> callback("OnSetRangeInputFieldText", ClassParameter.from(String.class, range)));
		}
		if (mRangeChart != null) {
			mPickedRange = mSelection.clone();
			final String range = rangeName(mSelection[0], mSelection[1], mSelection[2], mSelection[3]);
			post(() -> callback("OnSetDataRange", ClassParameter.from(String.class, range)));
		}
	}

	/**
	 * Reports the selection on screen as its object type and the active cell's text to the formula
	 * field with the field's caret after it, where a cell edit goes on, then redraws so the editor
	 * rereads the cell.
	 */
	private void reportSelection() {
		final int[] points = { 1, mSelectionType, 0, 0, HEADER_WIDTH + mSelection[1] * CELL_WIDTH, (mSelection[0] + 1) * CELL_HEIGHT,
				Math.min(mWidth, HEADER_WIDTH + (mSelection[3] + 1) * CELL_WIDTH), Math.min(mHeight, (mSelection[2] + 2) * CELL_HEIGHT) };
		post(() -> callback("OnObjectPoints", ClassParameter.from(int[].class, points)));
		final String text = currentSheet().cells.get(activeCellKey());
		post(() -> callback("OnSetFormulaFieldText", ClassParameter.from(String.class, text), ClassParameter.from(boolean.class, true)));
		final int end = text == null ? 0 : text.length();
		post(() -> callback("OnSetFormulaFieldSelection", ClassParameter.from(int.class, end), ClassParameter.from(int.class, end)));
		post(() -> drawBitmap(SHEET_SELECTION));
	}

	/** A1-style name of a range: B2, or B2:C4. */
	private static String rangeName(int row1, int col1, int row2, int col2) {
		String first = columnName(col1) + (row1 + 1);
		return row1 == row2 && col1 == col2 ? first : first + ":" + columnName(col2) + (row2 + 1);
	}

	private static String columnName(int col) {
		return col < 26 ? String.valueOf((char) ('A' + col)) : columnName(col / 26 - 1) + (char) ('A' + col % 26);
	}

	/**
	 * The engine keeps its own copy of a rule; strings left unset come back empty. A range text
	 * (B2, or B2:C4) gives the rule its cells, as a rule moved on the rule list's scope screen
	 * sends only its new text; without one, the range text names the range.
	 */
	private EV.SHEET_EDIT_C_F copyRule(EV.SHEET_EDIT_C_F rule) {
		EV.SHEET_EDIT_C_F copy = ev().getNewSheetCF();
		copyStruct(rule, copy);
		EV.RANGE r = copy.tCFtargetRuleRange;
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("([A-Z]+)(\\d+)(?::([A-Z]+)(\\d+))?").matcher(copy.pRangeText.trim().toUpperCase());
		if (m.matches() && Integer.parseInt(m.group(2)) > 0 && (m.group(4) == null || Integer.parseInt(m.group(4)) > 0))
			range(r, Integer.parseInt(m.group(2)) - 1, column(m.group(1)), Integer.parseInt(m.group(4) != null ? m.group(4) : m.group(2)) - 1,
					column(m.group(3) != null ? m.group(3) : m.group(1)));
		if (copy.pRangeText.isEmpty())
			copy.pRangeText = rangeName(r.nRow1, r.nCol1, r.nRow2, r.nCol2);
		return copy;
	}

	private static void copyStruct(Object from, Object to) {
		for (java.lang.reflect.Field f : from.getClass().getDeclaredFields()) {
			if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) || f.isSynthetic())
				continue;
			Object value = ReflectionHelpers.getField(from, f.getName());
			if (f.getType() == String.class)
				ReflectionHelpers.setField(to, f.getName(), value == null ? "" : value);
			else if (f.getType().isPrimitive())
				ReflectionHelpers.setField(to, f.getName(), value);
			else if (value != null)
				copyStruct(value, ReflectionHelpers.getField(to, f.getName()));
		}
	}

	/** Flag 259: the number of conditional format rules applied on the sheet shown. */
	@Implementation
	protected int IBrGetFlag(int flag) {
		return flag == 259 && currentSheet() != null ? currentSheet().conditionalFormats.size() : 0;
	}

	/** Date and time format codes the number format lists offer (the same for every language). */
	private static final String[] DATE_CODES = { "yyyy-mm-dd", "yyyy/m/d", "m/d/yyyy", "m/d/yy", "mm/dd/yy", "d-mmm", "d-mmm-yy", "dd-mmm-yy",
			"mmm-yy", "mmmm-yy", "mmmm d, yyyy", "m/d/yy h:mm AM/PM", "m/d/yy h:mm", "m/d", "mmmmm", "mmmmm-yy", "d-mmm-yyyy",
			"dddd, mmmm d, yyyy", "yy-mm-dd", "yyyy\"年\"m\"月\"d\"日\"", "yyyy\"년\" m\"월\" d\"일\"", "m\"월\" d\"일\"" };
	private static final String[] TIME_CODES = { "h:mm", "h:mm AM/PM", "h:mm:ss", "h:mm:ss AM/PM", "[h]:mm:ss", "mm:ss", "mm:ss.0",
			"m/d/yy h:mm AM/PM", "m/d/yy h:mm", "h\"시\" mm\"분\"", "h\"시\" mm\"분\" ss\"초\"", "AM/PM h:mm", "AM/PM h:mm:ss" };

	@Implementation
	protected int IGetSheetDateFormatCodeCount(int nLocale, int nType) {
		return DATE_CODES.length;
	}

	@Implementation
	protected String[] IGetSheetDateFormatCodeList(int nLocale, int nType) {
		return DATE_CODES.clone();
	}

	@Implementation
	protected int IGetSheetTimeFormatCodeCount(int nLocale) {
		return TIME_CODES.length;
	}

	@Implementation
	protected String[] IGetSheetTimeFormatCodeList(int nLocale) {
		return TIME_CODES.clone();
	}

	/** Font the workbook's cells start with: the first of xl/styles.xml, else the default of new workbooks. */
	private String defaultFont() {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("<font>.*?<name val=\"([^\"]+)\"", java.util.regex.Pattern.DOTALL)
				.matcher(String.valueOf(zipEntry(mDocument, "xl/styles.xml")));
		return m.find() ? m.group(1) : "Calibri";
	}

	/** A number format on the selection of the sheet shown. */
	@Implementation
	protected void ISheetFormat(EV.SHEET_FORMAT f) {
		record("ISheetFormat", f.nFormat, f.nDecimalPlaces, f.nSeparate, f.nNegative, f.nCurrency, f.nAccounting, f.nDate, f.nTime, f.nFraction,
				f.nEtc, f.nLanguage);
		if (currentSheet() != null)
			currentSheet().formats.add(new int[] { mSelection[0], mSelection[1], mSelection[2], mSelection[3], f.nFormat, f.nDecimalPlaces, f.nSeparate,
					f.nNegative, f.nCurrency, f.nAccounting, f.nDate, f.nTime, f.nFraction, f.nEtc, f.nLanguage });
		modified();
		post(() -> drawBitmap(SHEET_SELECTION));
	}

	/**
	 * The active cell's format: the workbook's font at the default size in black, locked as a workbook's cells are by default, and the number format set last over it (general if none);
	 * its cell type tells merged cells (0x20) and hidden rows (0x40) or columns (0x80) the selection spans, and its filled cells as IGetCellType does (0 none).
	 */
	@Implementation
	protected void IGetFormatInfo(EV.SHEET_FORMAT_INFO info, boolean byDialog) {
		info.szFontName = defaultFont();
		info.nFontSize = 11;
		info.dwFontMask = 0x4;
		info.dwFontColor = 0xFF000000L;
		info.bProtectionLocked = 1;
		Sheet sheet = currentSheet();
		if (sheet != null)
			info.dwCellType = (rangeAt(sheet.merges, mSelection[0], mSelection[1]) != null ? 0x20 : 0)
					| (sheet.hiddenRows.get(mSelection[0], mSelection[2] + 1).isEmpty() ? 0 : 0x40)
					| (sheet.hiddenCols.get(mSelection[1], mSelection[3] + 1).isEmpty() ? 0 : 0x80) | IGetCellType();
		int[] f = new int[15];
		if (currentSheet() != null)
			for (int[] format : currentSheet().formats)
				if (mSelection[0] >= format[0] && mSelection[0] <= format[2] && mSelection[1] >= format[1] && mSelection[1] <= format[3])
					f = format;
		info.wFormat = info.nFormat = f[4];
		info.nDecimalPlaces = f[5];
		info.nSeparate = f[6];
		info.nNegative = f[7];
		info.nCurrency = f[8];
		info.nAccounting = f[9];
		info.nDate = f[10];
		info.nTime = f[11];
		info.nFraction = f[12];
		info.nEtc = f[13];
		info.nLanguage = f[14];
		// stand-in: cell alignment (in the format's codes: 265-267 left/centre/right, 269-271 top/middle/bottom) and bold set last over the active cell
		for (int[] a : mAlignments.getOrDefault(currentSheet(), java.util.Collections.emptyList()))
			if (rangeAt(java.util.Collections.singletonList(a), mSelection[0], mSelection[1]) != null) {
				info.wHorizontalAlignment = a[4] > 0 ? 264 + a[4] : 0;
				info.wVerticalAlignment = a[5] >= 0 ? 269 + a[5] : 0;
			}
		for (int[] b : mBolds.getOrDefault(currentSheet(), java.util.Collections.emptyList()))
			if (rangeAt(java.util.Collections.singletonList(b), mSelection[0], mSelection[1]) != null)
				info.bBold = b[4];
	}

	/** stand-in: alignments set on each sheet's selection (row1, col1, row2, col2, horizontal 1-3, vertical 0-2), in order. */
	private final Map<Sheet, List<int[]>> mAlignments = new HashMap<>();
	/** stand-in: bold set (1) or cleared (0) on each sheet's selection (row1, col1, row2, col2, bold), in order. */
	private final Map<Sheet, List<int[]>> mBolds = new HashMap<>();

	@Implementation
	protected void ISheetSetAlignment(int eH, int eV, int rotation, int indent) {
		record("ISheetSetAlignment", eH, eV, rotation, indent);
		if (currentSheet() != null)
			mAlignments.computeIfAbsent(currentSheet(), sheet -> new ArrayList<>()).add(new int[] { mSelection[0], mSelection[1], mSelection[2], mSelection[3], eH, eV });
	}

	/*
	 * Comments of the sheet shown: the active cell's; next, previous, first and last go to the
	 * commented cell in reading order and report it; next past the last or previous before the
	 * first reports that the search finished.
	 */
	private long activeCellKey() {
		return (long) mSelection[0] << 20 | mSelection[1];
	}

	@Implementation
	protected int IGetCommentCount() {
		return currentSheet() == null ? 0 : currentSheet().comments.size();
	}

	@Implementation
	protected String IGetCommentText() {
		return currentSheet() == null ? null : currentSheet().comments.get(activeCellKey());
	}

	@Implementation
	protected void ISheetInsertCommentText(String text) {
		record("ISheetInsertCommentText", rangeName(mSelection[0], mSelection[1], mSelection[0], mSelection[1]), text);
		if (currentSheet() != null)
			currentSheet().comments.put(activeCellKey(), text == null ? "" : text);
		modified();
	}

	@Implementation
	protected void ISheetDeleteCommentText() {
		record("ISheetDeleteCommentText", rangeName(mSelection[0], mSelection[1], mSelection[0], mSelection[1]));
		if (currentSheet() != null && currentSheet().comments.remove(activeCellKey()) != null)
			modified();
	}

	/** Goes to the commented cell and reports that its comment is the one shown (OnSheetMemoNavigate 1). */
	private void goToComment(Long key) {
		if (key == null)
			return;
		mSelectionType = 1;
		mSelection[0] = mSelection[2] = (int) (key >> 20);
		mSelection[1] = mSelection[3] = (int) (key & 0xFFFFF);
		reportSelection();
		post(() -> callback("OnSheetMemoNavigate", ClassParameter.from(int.class, 1)));
	}

	@Implementation
	protected void IGetNextCommentText() {
		Long key = currentSheet() == null ? null : currentSheet().comments.higherKey(activeCellKey());
		if (key == null)
			post(() -> callback("OnSheetNextCommentSearchFinish"));
		goToComment(key);
	}

	@Implementation
	protected void IGetPrevCommentText() {
		Long key = currentSheet() == null ? null : currentSheet().comments.lowerKey(activeCellKey());
		if (key == null)
			post(() -> callback("OnSheetPrevCommentSearchFinish"));
		goToComment(key);
	}

	@Implementation
	protected void IGetFirstCommentText() {
		if (currentSheet() != null && !currentSheet().comments.isEmpty())
			goToComment(currentSheet().comments.firstKey());
	}

	@Implementation
	protected void IGetLastCommentText() {
		if (currentSheet() != null && !currentSheet().comments.isEmpty())
			goToComment(currentSheet().comments.lastKey());
	}

	// sheet commands on the selection, kept in calls
	/** Hides (show 0) or shows (1) the selected rows (kind 0) or columns (1), then redraws so the editor rereads the cell. */
	@Implementation
	protected void ISheetShowHideRowCol(int kind, int show, int value) {
		record("ISheetShowHideRowCol", kind, show, value);
		if (currentSheet() != null)
			(kind == 0 ? currentSheet().hiddenRows : currentSheet().hiddenCols).set(mSelection[kind], mSelection[kind + 2] + 1, show == 0);
		modified();
		post(() -> drawBitmap(SHEET_SELECTION));
	}

	@Implementation
	protected void ISheetSetFitAuto(boolean rows) {
		record("ISheetSetFitAuto", rows);
		// stand-in: the selected rows fit one line of text (15 points); each selected column the
		// longest text of its selected cells, a character each (an empty column keeps its width)
		Sheet sheet = currentSheet();
		if (rows && sheet != null)
			sheet.sizes.add(new int[] { 0, mSelection[0], mSelection[2], 1500 });
		for (int col = mSelection[1]; !rows && sheet != null && col <= mSelection[3]; col++) {
			int longest = 0;
			for (Map.Entry<Long, String> cell : sheet.cells.entrySet())
				if ((cell.getKey() & 0xFFFFF) == col && cell.getKey() >> 20 >= mSelection[0] && cell.getKey() >> 20 <= mSelection[2])
					longest = Math.max(longest, cell.getValue().length());
			if (longest > 0)
				sheet.sizes.add(new int[] { 1, col, col, longest * 100 });
		}
		modified();
		post(() -> drawBitmap(SHEET_SELECTION));
	}

	@Implementation
	protected void ISheetSetRowColSize(int kind, int size, int type) {
		record("ISheetSetRowColSize", kind, size, type);
		if (currentSheet() != null)
			currentSheet().sizes.add(new int[] { kind, mSelection[kind], mSelection[kind + 2], size });
		modified();
		post(() -> drawBitmap(SHEET_SELECTION));
	}

	@Implementation
	protected int ISheetGetColumnDefaultWidth() {
		return currentSheet() == null ? 0 : currentSheet().defaultWidth;
	}

	@Implementation
	protected void ISheetSetColumnDefaultWidth(int width) {
		record("ISheetSetColumnDefaultWidth", width);
		if (currentSheet() != null)
			currentSheet().defaultWidth = width;
		modified();
	}

	/** What the selected cells hold: 0 none filled, 256 one, 512 more (merging them keeps one). */
	@Implementation
	protected int IGetCellType() {
		long filled = currentSheet().cells.entrySet().stream().filter(cell -> !cell.getValue().isEmpty()
				&& rangeAt(java.util.Collections.singletonList(mSelection), (int) (cell.getKey() >> 20), (int) (cell.getKey() & 0xFFFFF)) != null).count();
		return filled == 0 ? 0 : filled == 1 ? 256 : 512;
	}

	/** Merges the selected cells, or splits the merged cells the active cell is in. */
	@Implementation
	protected void ISheetMerge(int mode) {
		record("ISheetMerge", mode);
		int[] merged = rangeAt(currentSheet().merges, mSelection[0], mSelection[1]);
		if (merged != null)
			currentSheet().merges.remove(merged);
		else if (mSelection[0] != mSelection[2] || mSelection[1] != mSelection[3])
			currentSheet().merges.add(mSelection.clone());
		modified();
		post(() -> drawBitmap(SHEET_SELECTION));
	}

	private static int[] rangeAt(List<int[]> ranges, int row, int col) {
		for (int[] r : ranges)
			if (row >= r[0] && row <= r[2] && col >= r[1] && col <= r[3])
				return r;
		return null;
	}

	/** Clears the selection's contents (0), its number formats back to general (1), or both (2), then shows the active cell's text. */
	@Implementation
	protected void ISheetClear(int clearFormat) {
		record("ISheetClear", clearFormat);
		Sheet sheet = currentSheet();
		if (clearFormat != 1)
			sheet.cells.keySet().removeIf(key -> rangeAt(java.util.Collections.singletonList(mSelection), (int) (key >> 20), (int) (key & 0xFFFFF)) != null);
		if (clearFormat != 0)
			sheet.formats.add(java.util.Arrays.copyOf(mSelection, 15));
		modified();
		final String text = sheet.cells.get(activeCellKey());
		post(() -> callback("OnSetFormulaFieldText", ClassParameter.from(String.class, text), ClassParameter.from(boolean.class, true)));
		post(() -> drawBitmap(SHEET_SELECTION));
	}

	/** Cell styles set on each sheet's ranges, in order (row1, col1, row2, col2, style); the last one over a cell holds. */
	private final Map<Sheet, List<int[]>> mCellStyles = new HashMap<>();

	@Implementation
	protected void ICellStyle(int style) {
		record("ICellStyle", style);
		if (currentSheet() != null)
			mCellStyles.computeIfAbsent(currentSheet(), sheet -> new ArrayList<>())
					.add(new int[] { mSelection[0], mSelection[1], mSelection[2], mSelection[3], style });
		modified();
	}

	/** The cell style of the active cell (0, the standard one, until one is set). */
	@Implementation
	protected int IGetCellStyleInfo(EV.SHEET_CELL_STYLE cellStyle) {
		int style = 0;
		for (int[] set : mCellStyles.getOrDefault(currentSheet(), java.util.Collections.emptyList()))
			if (rangeAt(java.util.Collections.singletonList(set), mSelection[0], mSelection[1]) != null)
				style = set[4];
		return style;
	}

	@Implementation
	protected void ICellInsertDelete(int command, int direction) {
		record("ICellInsertDelete", command, direction);
		modified();
		tableRowCol(command, direction);
	}

	@Implementation
	protected void ISheetHideShowOutlineGroup(int kind, int level, int addGroupStart, boolean isContextMenuIn, boolean isButtonIn) {
		record("ISheetHideShowOutlineGroup", kind, level, addGroupStart);
		modified();
	}

	@Implementation
	protected void ISheetSetAutoFormula(int type) {
		record("ISheetSetAutoFormula", type);
		modified();
	}

	@Implementation
	protected void ISheetCalculateNow(boolean latest) {
		record("ISheetCalculateNow", latest);
	}

	@Implementation
	protected void ISheetFunction(int keyID) {
		record("ISheetFunction", keyID);
	}

	@Implementation
	protected void ISheetSetTextboxText(String text, int length) {
		record("ISheetSetTextboxText", text, length);
		modified();
	}

	@Implementation
	protected void ISheetDataValidationDropDownInput(String value) {
		record("ISheetDataValidationDropDownInput", value);
		modified();
	}

	@Implementation
	protected void ISheetPivotItemFilterCommand(int pivotIndex, boolean[] items) {
		record("ISheetPivotItemFilterCommand", pivotIndex, java.util.Arrays.toString(items));
		modified();
	}

	@Implementation
	protected void ISheetTableTotalsRow(int function) {
		record("ISheetTableTotalsRow", function);
		modified();
	}

	/** stand-in: a range is being input (IRangeInputStart, till IRangeInputStop): the cells tapped go to its field. */
	private boolean mRangeInput;

	@Implementation
	protected void IRangeInputStart(short nFlag) {
		record("IRangeInputStart", nFlag);
		mRangeInput = true;
	}

	@Implementation
	protected void IRangeInputStartSetRange(short nFlag, String range) {
		record("IRangeInputStartSetRange", nFlag, range);
		mRangeInput = true;
	}

	@Implementation
	protected void IRangeInputStop() {
		record("IRangeInputStop");
		mRangeInput = false;
	}

	/** The chart whose data range is being picked, and the range picked so far (null for none). */
	private int[] mRangeChart;
	private int[] mPickedRange;

	/** The source range of the chart being picked for, else of the selected chart. */
	@Implementation
	protected boolean IGetChartDataInfo(EV.CHART_DATA data, boolean byDialog) {
		int[] chart = mRangeChart != null ? mRangeChart : mDocType == 2 && mSelectionType == 8 ? rangeAt(currentSheet().charts, mSelection[0], mSelection[1]) : null;
		if (chart == null)
			return false;
		data.tRange.nRow1 = chart[4];
		data.tRange.nCol1 = chart[5];
		data.tRange.nRow2 = chart[6];
		data.tRange.nCol2 = chart[7];
		data.szRange = rangeName(chart[4], chart[5], chart[6], chart[7]);
		return true;
	}

	/** Range input starts on the selected chart; started again while on (back), it drops what was picked. */
	@Implementation
	protected void IChartDataRangeModify(boolean modify) {
		record("IChartDataRangeModify", modify);
		if (mRangeChart == null && mDocType == 2 && mSelectionType == 8)
			mRangeChart = rangeAt(currentSheet().charts, mSelection[0], mSelection[1]);
		mPickedRange = null;
	}

	/** Range input ends: the range picked becomes the chart's source range. */
	@Implementation
	protected void IChartDataRangeEnd() {
		record("IChartDataRangeEnd");
		if (mRangeChart != null && mPickedRange != null) {
			System.arraycopy(mPickedRange, 0, mRangeChart, 4, 4);
			modified();
		}
		mRangeChart = mPickedRange = null;
	}

	/*
	 * The Property panel's chart tabs on a sheet's selected chart: its axes are those of its kind (X
	 * and Y with line, label and major tick, gridlines on Y; none for a pie or doughnut), its font
	 * the engine's default face at ratio 1 and its style 2 of the 48 offered, until the code sets
	 * others, which are kept for it; style previews are drawn blank.
	 */
	private final Map<int[], EV.CHART_AXES> mChartAxes = new HashMap<>();
	private final Map<int[], EV.CHART_FONT> mChartFonts = new HashMap<>();
	private final Map<int[], Integer> mChartStyles = new HashMap<>();

	private int[] selectedChart() {
		return mDocType == 2 && mSelectionType == 8 ? rangeAt(currentSheet().charts, mSelection[0], mSelection[1]) : placedChart();
	}

	private EV.CHART_AXES chartAxes(int[] chart) {
		if (!mChartAxes.containsKey(chart)) {
			EV.CHART_DATA data = ev().new CHART_DATA();
			IGetChartDataInfo(data, false);
			boolean axes = chart != null && data.nMainType != 2 && data.nMainType != 6;
			EV.CHART_AXES kept = ev().new CHART_AXES();
			kept.nChart = data.nMainType;
			kept.bExistAxes = axes ? new char[] { 1, 1, 0, 0, 0 } : new char[5];
			kept.bAxesInfo = axes ? new int[] { 0x43, 0x4B, 0, 0, 0 } : new int[5];
			kept.nAlignment = new int[5];
			kept.bScaleInfo = new char[5];
			kept.dLogBase = new double[] { 10, 10, 10, 10, 10 };
			kept.nUnitIndex = new int[5];
			mChartAxes.put(chart, kept);
		}
		return mChartAxes.get(chart);
	}

	private static void copyAxes(EV.CHART_AXES from, EV.CHART_AXES to) {
		to.nChart = from.nChart;
		to.bExistAxes = from.bExistAxes.clone();
		to.bAxesInfo = from.bAxesInfo.clone();
		to.nAlignment = from.nAlignment.clone();
		to.bScaleInfo = from.bScaleInfo.clone();
		to.dLogBase = from.dLogBase.clone();
		to.nUnitIndex = from.nUnitIndex.clone();
		to.bHasMinusValue = from.bHasMinusValue;
	}

	@Implementation
	protected boolean IGetChartAxesInfo(EV.CHART_AXES axes) {
		int[] chart = selectedChart();
		copyAxes(chartAxes(chart), axes);
		return chart != null;
	}

	@Implementation
	protected void IChartAxesModify(EV.CHART_AXES axes) {
		record("IChartAxesModify", Integer.toHexString(axes.bAxesInfo[0]), Integer.toHexString(axes.bAxesInfo[1]), (int) axes.bScaleInfo[1]);
		int[] chart = selectedChart();
		if (chart != null) {
			copyAxes(axes, chartAxes(chart));
			modified();
		}
	}

	@Implementation
	protected void IGetChartFontInfo(EV.CHART_FONT font) {
		int[] chart = selectedChart();
		if (chart == null)
			return;
		EV.CHART_FONT kept = mChartFonts.get(chart);
		font.fName = kept != null ? kept.fName : mReal.GetDefaultFontName();
		font.fRatio = kept != null ? kept.fRatio : 1;
	}

	@Implementation
	protected void IChartFontModify(EV.CHART_FONT font) {
		record("IChartFontModify", font.fName, font.fRatio);
		int[] chart = selectedChart();
		if (chart != null) {
			EV.CHART_FONT kept = ev().new CHART_FONT();
			kept.fName = font.fName;
			kept.fRatio = font.fRatio;
			mChartFonts.put(chart, kept);
			modified();
		}
	}

	/** The faces the engine has: those the app's font list names, in its order (the default font among them). */
	private static final String[] FONTS = { "Times New Roman", "Arial", "Tahoma", "Courier New", "Verdana", "Gulim", "Dotum", "Batang" };

	@Implementation
	protected String[] IGetUseFontNames() {
		return FONTS.clone();
	}

	private static final int CHART_STYLES = 48;

	@Implementation
	protected boolean IGetChartStyleListInfo(EV.CHART_STYLE_LIST_INFO info) {
		info.nChartStyleCnt = CHART_STYLES;
		info.nChartStyleList = new int[CHART_STYLES];
		for (int i = 0; i < CHART_STYLES; i++)
			info.nChartStyleList[i] = i + 1;
		return true;
	}

	@Implementation
	protected int IGetChartStyleInfo() {
		int[] chart = selectedChart();
		return chart == null ? -1 : mChartStyles.getOrDefault(chart, 2);
	}

	/** A style (1 to 48) is kept for the selected chart; 0 keeps its style (the colour or effect changes). */
	@Implementation
	protected void IChartStyleInfo(int style, int color) {
		record("IChartStyleInfo", style, color);
		int[] chart = selectedChart();
		if (chart != null && style > 0) {
			mChartStyles.put(chart, style);
			modified();
		}
	}

	@Implementation
	protected void IChartThumbnail(int width, int height) {
		for (int i = 0; i < CHART_STYLES; i++) {
			Bitmap preview = callback("GetChartThumbnailBitmap", ClassParameter.from(int.class, i), ClassParameter.from(int.class, width),
					ClassParameter.from(int.class, height), ClassParameter.from(int.class, ARGB_8888));
			if (preview != null)
				preview.eraseColor(Color.WHITE);
		}
	}

	private static String zipEntry(byte[] zip, String name) {
		if (zip == null)
			return null;
		try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(zip))) {
			for (java.util.zip.ZipEntry entry; (entry = in.getNextEntry()) != null;)
				if (entry.getName().equals(name))
					return new String(in.readAllBytes(), "UTF-8");
		} catch (IOException e) {
			return null;
		}
		return null;
	}

	@Implementation
	protected void IMediaInsert(String filePath, Bitmap bitmap, int width, int height, boolean isVideo, String posterPath, boolean isLink,
			boolean replace) {
		record("IMediaInsert", filePath, width, height, isVideo, posterPath, isLink, replace);
		modified();
	}

	/** Content of the document the engine has open, as it was read; null once it is closed. */
	public byte[] getOpenedDocument() {
		return mDocument;
	}

	@Implementation
	protected void IInitialize(int nWidth, int nHeight, int nDpi, int nLocale, int nDocType, int nOption, int nFlag, int nMode) {
		mWidth = nWidth;
		mHeight = nHeight;
		callback("OnInitComplete", ClassParameter.from(int.class, 0));
	}

	@Implementation
	protected void IChangeScreen(int screenType, int width, int height, int left, int top, int right, int bottom, int option) {
		mWidth = width;
		mHeight = height;
		if (mLoaded) {
			post(this::getBitmap);
			post(this::drawBitmap);
		}
	}

	@Implementation
	protected void IOpen(EV.OPEN open) {
		if (open.nWidth > 0 && open.nHeight > 0) {
			mWidth = open.nWidth;
			mHeight = open.nHeight;
		}
		if (!passwordFails(open.szFilePath, null))
			open(open.szFilePath, false);
	}

	@Implementation
	protected void IOpenEx(EV.OPEN_EX openEx) {
		record("IOpenEx", openEx.szFilePath, openEx.nOpenFlag);
		if (!passwordFails(openEx.szFilePath, openEx.szOpenPassword))
			open(openEx.szFilePath, false);
	}

	/** Reports the password error of a protected document opened without its password. */
	private boolean passwordFails(String path, String password) {
		String expected = path == null ? null : passwords.get(path);
		if (expected == null || expected.equals(password))
			return false;
		final int code = password == null || password.isEmpty() ? -5 : -22;
		mTasks.clear();
		// the file is read on one tick, its password checked on the next
		post(() -> post(() -> callback("OnLoadFail", ClassParameter.from(int.class, code))));
		return true;
	}

	@Implementation
	protected void INewDocument(EV.NEW_DOC newDoc) {
		if (newDoc.nWidth > 0 && newDoc.nHeight > 0) {
			mWidth = newDoc.nWidth;
			mHeight = newDoc.nHeight;
		}
		open(newDoc.szFilePath, true);
		// a new deck's template (the layout picker's tile n, the master's n-th layout) is its
		// first slide's layout, numbered as ISlideManage and IGetSlideLayout number them: from 2,
		// after the master
		if (newDoc.nTemplate > 0)
			mSlides.get(0).layout = newDoc.nTemplate + 1;
	}

	private void open(final String path, final boolean isNew) {
		mTasks.clear();
		mLoaded = false;
		mDocPath = path;
		mDocument = null;
		mCurrentSheet = 0;

		if (!isNew && isMemoryOpen() && !mMemoryFiles.containsKey(path)) {
			// The engine reads the document into memory; CloseBufferFile then issues the open again.
			post(new Runnable() {
				@Override
				public void run() {
					mMemoryFiles.put(path, readBuffer(path));
					mReal.CloseBufferFile(path, true);
				}
			});
			return;
		}

		if (!isNew) {
			mDocument = isMemoryOpen() ? mMemoryFiles.get(path) : readFile(path);
			if (mDocument == null || (isMemoryOpen() && mDocument.length == 0)) {
				if (isMemoryOpen())
					mMemoryFiles.remove(path);
				post(new Runnable() {
					@Override
					public void run() {
						callback("OnLoadFail", ClassParameter.from(int.class, OPEN_FAIL));
					}
				});
				return;
			}
		} else {
			mDocument = new byte[0];
		}
		mDocType = PhDocViewInfo.getDocTypeFromPath(path);
		mText = null;
		mMark = null;
		mSpokenLine = -1;
		mShowRange[0] = mShowRange[1] = -1;
		mPages = countPages();
		loadSheets();
		loadSlides();
		mPaper = null;
		mPageFill = null;
		mSlideFills.clear();
		mWebMode = false;
		mPdfShow = false;
		mPenMode = 0;
		// the last document's slide show ink, which the document opened has not
		mShowInk.clear();
		mInkShown = true;
		// the last document's sheets, whose sort keys and cell looks answer no more
		mSortKeys.clear();
		mSortRanges.clear();
		mAlignments.clear();
		mBolds.clear();
		mCellStyles.clear();
		// the last document's page and paragraph borders, which the document opened has not
		mWordBorders.clear();
		// and its watermark
		mWatermark = null;
		mHeaderLabel = mFooterLabel = null;
		mFont = null;
		// and its paragraph's list
		java.util.Arrays.fill(mBullet, 0);
		mSavePassword = null;
		mBookmarks.clear();
		mWordBookmarks.clear();
		// and its text links
		mLinks.clear();
		mPlaced.clear();
		mSelected = null;
		mMemos.clear();
		mMemoWhere.clear();
		mMemosShown = false;
		mTrackEnabled = false;
		mReviewMode = 0;
		java.util.Arrays.fill(mMarkupShown, 0);
		mHeaderFooter = 0;
		java.util.Arrays.fill(mHeaderFooterOption, false);
		mCaret = false;
		mAnnotations.clear();
		// PDF bookmark and note handles: each document's count from 1
		mNextItem = 1;
		mModified = false;
		mUndos = mRedos = 0;

		post(new Runnable() {
			@Override
			public void run() {
				mLoaded = true;
				getBitmap();
			}
		});
		post(new Runnable() {
			@Override
			public void run() {
				callback("OnLoadComplete", ClassParameter.from(int.class, 0));
				if (isNew)
					callback("OnNewDoc", ClassParameter.from(int.class, 0));
			}
		});
		post(this::drawBitmap);
		post(new Runnable() {
			@Override
			public void run() {
				callback("OnTotalLoadComplete");
			}
		});
	}

	/** Pages of the document as opened: a PDF's page objects, an RTF's pages, a .docx's page count, else one. */
	private int countPages() {
		int pages = mDocType == 7 ? text().size() : 0;
		if (mDocType == 5) {
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("/Type\\s*/Page[^s]").matcher(new String(mDocument, java.nio.charset.StandardCharsets.ISO_8859_1));
			while (m.find())
				pages++;
		} else if (mDocType != 7) {
			String app = zipEntry(mDocument, "docProps/app.xml");
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("<Pages>(\\d+)</Pages>").matcher(app == null ? "" : app);
			if (m.find())
				pages = Integer.parseInt(m.group(1));
		}
		return Math.max(1, pages);
	}

	private int pageCount() {
		return mDocType == 2 ? mSheets.size() : mDocType == 3 ? mSlides.size() : mPages;
	}

	@Implementation
	protected int IGetDocType() {
		return mDocType;
	}

	/** Whether the document changed since it was opened or saved. */
	@Implementation
	protected boolean IDocumentModified() {
		return mModified;
	}

	private void modified() {
		mModified = true;
		mUndos++;
		mRedos = 0;
	}

	/** Asks the draw listener for the screen bitmap and fills it: the stand-in's whole rendering. */
	private void getBitmap() {
		Bitmap bitmap = callback("GetBitmap", ClassParameter.from(int.class, mWidth), ClassParameter.from(int.class, mHeight),
				ClassParameter.from(int.class, ARGB_8888), ClassParameter.from(boolean.class, true));
		if (bitmap != null && !bitmap.isRecycled())
			bitmap.eraseColor(Color.WHITE);
	}

	/** A full redraw of the screen (update type 0, no dirty rectangle). */
	private void drawBitmap() {
		drawBitmap(0);
	}

	/** A full redraw after the engine event handler. */
	private void drawBitmap(int handler) {
		checkSpelling();
		callback("OnDrawBitmap", ClassParameter.from(int.class, handler), ClassParameter.from(int.class, 0),
				ClassParameter.from(int.class, mEditorMode), ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0),
				ClassParameter.from(int[].class, new int[] { 0, 0, mWidth, mHeight }));
	}

	/** The engine's timer: runs what was queued (also from the slide show's GL thread); stops once nothing more is. */
	@Implementation
	protected void ITimer() {
		synchronized (mTasks) {
			List<Runnable> due = new ArrayList<>(mTasks);
			mTasks.clear();
			for (Runnable task : due)
				task.run();
			if (mTasks.isEmpty())
				callback("OnTimerStop");
		}
	}

	/** Closes the document: none is held after, so no summary of it answers. */
	@Implementation
	protected void IClose() {
		mTasks.clear();
		mLoaded = false;
		mDocument = null;
		mText = null;
		callback("OnCloseDoc");
	}

	@Implementation
	protected void IFinalize() {
		mTasks.clear();
		mLoaded = false;
		callback("OnFinalizeComplete");
	}

	@Implementation
	protected void IFreeMemoryFile() {
		if (mDocPath != null)
			mMemoryFiles.remove(mDocPath);
	}

	@Implementation
	protected void IGetConfig(EV.CONFIG_INFO config) {
		config.nTotalPages = pageCount();
		config.nCurPage = mCurrentSheet + 1;
		config.nCurCenterPage = mCurrentSheet + 1;
		config.nZoomRatio = ZOOM;
		config.nMinZoom = MIN_ZOOM;
		config.nMaxZoom = MAX_ZOOM;
	}

	@Implementation
	protected void IGetScreenPos(EV.SCREEN_INFO screenInfo) {
		screenInfo.nX = 0;
		screenInfo.nY = 0;
		screenInfo.nWidth = mWidth;
		screenInfo.nHeight = mHeight;
	}

	@Implementation
	protected void IGetScrollInfo_Editor(EV.SCROLLINFO_EDITOR scrollInfo) {
		scrollInfo.nCurPosX = 0;
		scrollInfo.nCurPosY = 0;
		scrollInfo.nWidth = mWidth;
		scrollInfo.nHeight = mHeight * pageCount();
	}

	@Implementation
	protected void IGetPageDisplayInfo(EV.PAGE_DISPLAY_INFO[] displayInfo) {
		if (displayInfo == null || displayInfo.length == 0 || displayInfo[0] == null || !mLoaded)
			return;
		displayInfo[0].nPageNum = mCurrentSheet + 1;
		displayInfo[0].nScreenPagePosX = 0;
		displayInfo[0].nScreenPagePosY = 0;
		displayInfo[0].nPageWidth = mWidth;
		displayInfo[0].nPageHeight = mHeight;
	}

	/** Pages, the words of the document's text, and its title, author and last editor. */
	@Implementation
	protected void IGetSummaryData(EV.SUMMARY_DATA summaryData) {
		summaryData.nPage = pageCount();
		for (List<String> page : text())
			for (String line : page)
				summaryData.nWords += line.split("\\s+").length;
		coreProperties(summaryData);
	}

	/** The title, author and last editor named in a .docx's core properties (docProps/core.xml); empty where it names none. */
	private void coreProperties(EV.SUMMARY_DATA summaryData) {
		String core = zipEntry(mDocument, "docProps/core.xml");
		java.util.regex.Matcher title = java.util.regex.Pattern.compile("<dc:title>([^<]*)<").matcher(core == null ? "" : core);
		java.util.regex.Matcher author = java.util.regex.Pattern.compile("<dc:creator>([^<]*)<").matcher(core == null ? "" : core);
		java.util.regex.Matcher editor = java.util.regex.Pattern.compile("<cp:lastModifiedBy>([^<]*)<").matcher(core == null ? "" : core);
		summaryData.szTitle = title.find() ? title.group(1) : "";
		summaryData.szAuthor = author.find() ? author.group(1) : "";
		summaryData.szModifiedBy = editor.find() ? editor.group(1) : "";
	}

	/**
	 * Characters of the document's text with and without spaces, and its lines, each a paragraph
	 * (the stand-in lays no paragraph over more than one line); with bSelection the words of the
	 * text selected, none without a selection.
	 */
	@Implementation
	protected boolean IGetWordCountStatistics(boolean bSelection, EV.WORD_COUNT_STATISTICS statistics) {
		for (List<String> page : text())
			for (String line : page) {
				statistics.nCharCnt += line.length();
				statistics.nCharWithoutSpaceCnt += line.replaceAll("\\s", "").length();
				statistics.nLineCnt++;
				statistics.nParaCnt++;
			}
		String selected = bSelection ? IGetMarkString() : null;
		statistics.nWordCnt = selected == null || selected.trim().isEmpty() ? 0 : selected.trim().split("\\s+").length;
		return true;
	}

	@Implementation
	protected void IGetProperties(EV.PROPERTIES properties) {
		properties.byPageEdgeWidth = mProperties[0];
		properties.dwBgColor = mProperties[1];
		properties.dwEdgeColor = mProperties[2];
		properties.dwOutlineColor = mProperties[3];
		properties.nMakeThumbnailPages = mProperties[4];
	}

	@Implementation
	protected void ISetProperties(EV.PROPERTIES data) {
		mProperties[0] = data.byPageEdgeWidth;
		mProperties[1] = data.dwBgColor;
		mProperties[2] = data.dwEdgeColor;
		mProperties[3] = data.dwOutlineColor;
		mProperties[4] = data.nMakeThumbnailPages;
	}

	@Implementation
	protected long IInitInterfaceHandle() {
		mInterfaceHandle = mNextInterfaceHandle++;
		return mInterfaceHandle;
	}

	@Implementation
	protected boolean ISetInterfaceHandle(long handle) {
		mInterfaceHandle = handle;
		return true;
	}

	@Implementation
	protected long IGetInterfaceHandleValue() {
		return mInterfaceHandle;
	}

	/**
	 * Writes the document back: through the buffer-file bridge in memory mode, else to the file; a
	 * .pdf path of another document is an export. A read password set before (ISetDocumentPassword)
	 * protects the file saved.
	 */
	@Implementation
	protected void ISaveDocument(EV.SAVE_EVENT saveEvent) {
		final String path = saveEvent.szFilePath;
		record("ISaveDocument", path);
		final byte[] data = withNotes(mDocument);
		if (path == null || data == null)
			return;
		final boolean export = mDocType != 5 && path.toLowerCase(java.util.Locale.ENGLISH).endsWith(".pdf");
		post(new Runnable() {
			@Override
			public void run() {
				boolean written = write(path, export ? pdf(null) : data);
				if (written && !export) {
					mModified = false;
					if (mSavePassword != null)
						passwords.put(path, mSavePassword);
				}
				savedCallback(written, path);
			}
		});
	}

	/** Export to PDF (and print): the pages listed, or all, as blank pages of the document's paper. */
	@Implementation
	protected void IExportPDF(EV.SAVE_EVENT saveEvent, int option) {
		final String path = saveEvent.szFilePath;
		record("IExportPDF", path, saveEvent.nPageCount, option);
		if (path == null || mDocument == null)
			return;
		final int[] pages = saveEvent.nPageCount > 0 ? java.util.Arrays.copyOf(saveEvent.nPageList, saveEvent.nPageCount) : null;
		post(new Runnable() {
			@Override
			public void run() {
				savedCallback(write(path, pdf(pages)), path);
			}
		});
	}

	/** A workbook's print pages: the pages its export to PDF writes, one a sheet. */
	@Implementation
	protected int ISheetGetPrintTotalPage(int kind) {
		return mDocType == 2 ? pageCount() : 0;
	}

	/** The engine's save result: 1 written, 0 not. */
	private void savedCallback(boolean written, String path) {
		callback("OnSaveDoc", ClassParameter.from(int.class, written ? SAVE_OK : 0), ClassParameter.from(ByteBuffer.class, null),
				ClassParameter.from(byte[].class, null), ClassParameter.from(String.class, path));
	}

	/** A PDF of blank pages on the document's paper: one a page listed (1-based), or one a page of the document. */
	private byte[] pdf(int[] pages) {
		int count = pages != null ? pages.length : pageCount();
		int[] size = paperSize(paper().nPaperSize, paper().nPageDirection);
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		List<Integer> offsets = new ArrayList<>();
		StringBuilder kids = new StringBuilder();
		for (int i = 0; i < count; i++)
			kids.append(3 + i).append(" 0 R ");
		offsets.add(pdf.length());
		pdf.append("1 0 obj <</Type /Catalog /Pages 2 0 R>> endobj\n");
		offsets.add(pdf.length());
		pdf.append("2 0 obj <</Type /Pages /Kids [").append(kids).append("] /Count ").append(count).append(">> endobj\n");
		for (int i = 0; i < count; i++) {
			offsets.add(pdf.length());
			pdf.append(3 + i).append(" 0 obj <</Type /Page /Parent 2 0 R /MediaBox [0 0 ").append(size[0] / 20).append(' ').append(size[1] / 20)
					.append("]>> endobj\n");
		}
		int xref = pdf.length();
		pdf.append("xref\n0 ").append(offsets.size() + 1).append("\n0000000000 65535 f \n");
		for (int offset : offsets)
			pdf.append(String.format(java.util.Locale.ROOT, "%010d 00000 n \n", offset));
		pdf.append("trailer <</Size ").append(offsets.size() + 1).append(" /Root 1 0 R>>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return pdf.toString().getBytes(java.nio.charset.StandardCharsets.US_ASCII);
	}

	/*
	 * Pages as images (ISetPrintEx, print option 18 png, else jpg): pages nStartPage to nEndPage
	 * as blank images of the document's paper (a point a pixel), each written to
	 * szOutputPath/szOutputFilename_0001.png and on by page number, the names the export screen
	 * checks are free. Each page is reported with OnPrintedCount and the end with OnSaveDoc.
	 */
	@Implementation
	protected void ISetPrintEx(EV.PRINT_INFO info) {
		record("ISetPrintEx", info.szOutputPath, info.szOutputFilename, info.nStartPage, info.nEndPage, info.nPrintOptions);
		final boolean png = info.nPrintOptions == 18;
		final String name = info.szOutputPath + "/" + info.szOutputFilename;
		final int start = info.nStartPage;
		final int end = info.nEndPage;
		post(new Runnable() {
			@Override
			public void run() {
				int[] size = paperSize(paper().nPaperSize, paper().nPageDirection);
				Bitmap page = Bitmap.createBitmap(size[0] / 20, size[1] / 20, Bitmap.Config.ARGB_8888);
				page.eraseColor(Color.WHITE);
				ByteArrayOutputStream image = new ByteArrayOutputStream();
				page.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, image);
				boolean written = true;
				String path = null;
				for (int i = start; i <= end; i++) {
					path = String.format(java.util.Locale.ROOT, "%s_%04d.%s", name, i, png ? "png" : "jpg");
					written &= write(path, image.toByteArray());
					callback("OnPrintedCount", ClassParameter.from(int.class, i - start + 1));
				}
				savedCallback(written, path);
			}
		});
	}

	/*
	 * Document passwords: a document is protected only where a test marks its path (or where the
	 * code saved it after setting a read password); opening it without the password fails with -5,
	 * with a wrong one with -22.
	 */
	public static final Map<String, String> passwords = new java.util.concurrent.ConcurrentHashMap<>();
	private String mSavePassword;

	@Implementation
	protected void ISetDocumentPassword(byte[] readPassword, byte[] writePassword, boolean createBack) {
		record("ISetDocumentPassword");
		mSavePassword = readPassword == null ? null : new String(readPassword, java.nio.charset.StandardCharsets.UTF_8);
	}

	/*
	 * Memory files (MFile): loaded by path from the open document, through the bridge or from disk.
	 */
	@Implementation
	protected void ILoadMFileData(String key) {
		if (key == null || mMemoryFiles.containsKey(key))
			return;
		if (key.equals(mDocPath) && mDocument != null) {
			mMemoryFiles.put(key, mDocument);
		} else if (isMemoryOpen()) {
			mMemoryFiles.put(key, readBuffer(key));
			// The read transfer ends here; CloseBufferFile would issue a document open.
			InterfaceManager.getInstance().getSdkInterface().mISecureFile.endFileTransfer(ISecureFile.IFT_MODE.READ, key);
		} else {
			byte[] data = readFile(key);
			if (data != null)
				mMemoryFiles.put(key, data);
		}
	}

	/** An open memory file: its path, the read position, and for "w" the bytes written so far. */
	private static final class MFile {
		final String path;
		int pos;
		final ByteArrayOutputStream written;

		MFile(String path, boolean write) {
			this.path = path;
			this.written = write ? new ByteArrayOutputStream() : null;
		}
	}

	@Implementation
	protected long IOpenMFile(String path, String key) {
		boolean write = key != null && key.startsWith("w");
		if (!write && !mMemoryFiles.containsKey(path))
			return 0;
		long handle = mNextHandle++;
		mMFileHandles.put(handle, new MFile(path, write));
		return handle;
	}

	@Implementation
	protected int IGetLengthMFile(long handle) {
		MFile file = mMFileHandles.get(handle);
		return file == null ? 0 : file.written != null ? file.written.size() : mMemoryFiles.get(file.path).length;
	}

	@Implementation
	protected int IReadMFile(long handle, byte[] data) {
		MFile file = mMFileHandles.get(handle);
		if (file == null || file.written != null || data == null)
			return 0;
		byte[] content = mMemoryFiles.get(file.path);
		int count = Math.min(data.length, content.length - file.pos);
		System.arraycopy(content, file.pos, data, 0, count);
		file.pos += count;
		return count;
	}

	@Implementation
	protected int IWriteMFile(long handle, byte[] source, int byteCount) {
		MFile file = mMFileHandles.get(handle);
		if (file == null || file.written == null || source == null)
			return 0;
		file.written.write(source, 0, byteCount);
		modified();
		return byteCount;
	}

	/** Closing a file opened for writing makes what was written its content. */
	@Implementation
	protected void ICloseMFile(long handle) {
		MFile file = mMFileHandles.remove(handle);
		if (file != null && file.written != null)
			mMemoryFiles.put(file.path, file.written.toByteArray());
	}

	@Implementation
	protected void ISaveMFile(String key, boolean bLazyUpdate) {
		record("ISaveMFile", key, bLazyUpdate);
		byte[] data = mMemoryFiles.get(key);
		if (data != null)
			write(key, data);
		mModified = false;
	}

	@Implementation
	protected void IReleaseMFileManager() {
		mMFileHandles.clear();
		mMemoryFiles.clear();
	}

	private static boolean isMemoryOpen() {
		return InterfaceManager.getInstance().isMemoryOpen();
	}

	/** Reads a whole document through EvNative's buffer-file bridge (the READ transfer stays open). */
	private byte[] readBuffer(String path) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (mReal.OpenBufferFile(path) > 0) {
			byte[] chunk;
			while ((chunk = mReal.ReadBufferFile(path)) != null && chunk.length > 0)
				out.write(chunk, 0, chunk.length);
		}
		return out.toByteArray();
	}

	private static byte[] readFile(String path) {
		if (path == null || !new File(path).isFile())
			return null;
		try {
			return Files.readAllBytes(new File(path).toPath());
		} catch (IOException e) {
			return null;
		}
	}

	private boolean write(String path, byte[] data) {
		if (isMemoryOpen()) {
			mReal.CreateBufferFile(path, data.length, false);
			mReal.WriteBufferFile(path, data, false);
			mReal.CloseBufferFile(path, false);
			return true;
		}
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(data);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Queues engine work and starts the engine timer, as the engine does while it loads. */
	private void post(Runnable task) {
		synchronized (mTasks) {
			mTasks.add(task);
			callback("OnTimerStart");
		}
	}

	/** Fit-to-width (no-margin) view: INoMarginView turns it on and off; while on, the view option is 4. */
	private boolean mNoMarginView;

	@Implementation
	protected void INoMarginView() {
		record("INoMarginView");
		mNoMarginView = !mNoMarginView;
	}

	@Implementation
	protected int IGetViewOption() {
		return mNoMarginView ? 4 : 0;
	}

	/** Word borders set, by selector (1 paragraph, 2 page): kind, and each side's line. */
	private final java.util.Map<Integer, EV.WORDBORDER> mWordBorders = new java.util.HashMap<>();

	private void copyWordBorder(EV.WORDBORDER from, EV.WORDBORDER to) {
		to.nBorderType = from.nBorderType;
		to.nOffsetFrom = from.nOffsetFrom;
		to.nSelector = from.nSelector;
		for (String side : new String[] { "stTopBorder", "stLeftBorder", "stRightBorder", "stBottomBorder" })
			copyFields(ReflectionHelpers.getField(from, side), ReflectionHelpers.getField(to, side));
	}

	@Implementation
	protected boolean ISetWordBorder(EV.WORDBORDER border) {
		record("ISetWordBorder", border.nSelector, border.nBorderType, border.stTopBorder.nLineStyle, border.stTopBorder.nWidthPrefix, Integer.toHexString(border.stTopBorder.nColor));
		EV.WORDBORDER kept = ev().new WORDBORDER();
		copyWordBorder(border, kept);
		mWordBorders.put(border.nSelector, kept);
		modified();
		return true;
	}

	/** The border set last for the selector; none set, the struct is left as it came. */
	@Implementation
	protected boolean IGetWordBorder(int nType, EV.WORDBORDER border) {
		EV.WORDBORDER kept = mWordBorders.get(nType);
		if (kept != null)
			copyWordBorder(kept, border);
		return true;
	}

	@SuppressWarnings("unchecked")
	private <T> T callback(String name, ClassParameter<?>... args) {
		return (T) ReflectionHelpers.callInstanceMethod(EvNative.class, mReal, name, args);
	}
}
