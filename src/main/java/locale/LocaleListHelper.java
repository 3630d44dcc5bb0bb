package locale;

import android.os.LocaleList;

import java.util.Locale;

/**
 * Creates instances of {@link LocaleList}.
 */
public final class LocaleListHelper {
    /**
     * Creates a new instance of {@link LocaleList} wrapping the given locales.
     *
     * @param list of {@link Locale} to be wrapped in the instance of {@link LocaleList}.
     *
     * @return a new instance of {@link LocaleList}.
     */
    public static LocaleList fromLocales(Locale[] list) {
        // The platform constructor throws on a null element and on a repeated locale.
        return new LocaleList(list);
    }
}
