// Stand-in for the device spell checker's side of a SpellCheckerSession: it checks English
// spelling with the morfologik speller over the en_US dictionary that LanguageTool's
// english-pos-dict package ships (both plain Java). Each word of a text asked about is in the
// dictionary, or looks like a typo, with the dictionary's nearest words (edit distance) as
// recommended suggestions, up to the limit asked. The answer goes back through the session's own
// delivery to its listener (on the executor it was opened with).
package stubs.spell;

import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import morfologik.speller.Speller;
import morfologik.stemming.Dictionary;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(SpellCheckerSession.class)
public class ShadowSpellCheckerSession {

	private static final Pattern WORD = Pattern.compile("\\p{L}+(?:'\\p{L}+)*");
	private static Speller speller;

	@RealObject
	private SpellCheckerSession mReal;

	/** Null for a word the dictionary has, else its nearest words there, up to the limit. */
	private static synchronized List<String> check(String word, int limit) {
		try {
			if (speller == null)
				speller = new Speller(Dictionary.read(ShadowSpellCheckerSession.class.getResource("/org/languagetool/resource/en/hunspell/en_US.dict")));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		if (!speller.isMisspelled(word))
			return null;
		List<String> found = speller.findReplacements(word);
		return found.subList(0, Math.min(limit, found.size()));
	}

	/** Each text's words, each with its offset and length in the text. */
	@Implementation
	protected void getSentenceSuggestions(TextInfo[] textInfos, int suggestionsLimit) {
		SentenceSuggestionsInfo[] results = new SentenceSuggestionsInfo[textInfos.length];
		for (int i = 0; i < textInfos.length; i++) {
			List<SuggestionsInfo> infos = new ArrayList<>();
			List<int[]> places = new ArrayList<>();
			Matcher word = WORD.matcher(textInfos[i].getText());
			while (word.find()) {
				List<String> suggestions = check(word.group(), suggestionsLimit);
				int attributes = suggestions == null ? SuggestionsInfo.RESULT_ATTR_IN_THE_DICTIONARY
						: SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO | (suggestions.isEmpty() ? 0 : SuggestionsInfo.RESULT_ATTR_HAS_RECOMMENDED_SUGGESTIONS);
				infos.add(new SuggestionsInfo(attributes, suggestions == null ? new String[0] : suggestions.toArray(new String[0]),
						textInfos[i].getCookie(), textInfos[i].getSequence()));
				places.add(new int[] { word.start(), word.end() - word.start() });
			}
			results[i] = new SentenceSuggestionsInfo(infos.toArray(new SuggestionsInfo[0]), places.stream().mapToInt(p -> p[0]).toArray(),
					places.stream().mapToInt(p -> p[1]).toArray());
		}
		ReflectionHelpers.callInstanceMethod(SpellCheckerSession.class, mReal, "handleOnGetSentenceSuggestionsMultiple",
				ClassParameter.from(SentenceSuggestionsInfo[].class, results));
	}
}
