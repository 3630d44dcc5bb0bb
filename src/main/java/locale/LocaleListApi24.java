/*
 * Implements LocaleListInterface on API level 24 and above by passing every call to the wrapped
 * android.os.LocaleList; getLocaleList returns that list typed as Object.
 */
package locale;

import android.os.LocaleList;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.Locale;

@RequiresApi(24)
public final class LocaleListApi24 implements LocaleListInterface {
    public final LocaleList localeList;

    public LocaleListApi24(LocaleList localeList) {
        // Keeps the given list as it is; a null list makes every delegating method throw
        // NullPointerException.
        this.localeList = localeList;
    }

    @Override
    public String toLanguageTags() {
        return localeList.toLanguageTags();
    }

    @Override
    public Object getLocaleList() {
        return localeList;
    }

    @Override
    public int indexOf(Locale locale) {
        return localeList.indexOf(locale);
    }

    @Nullable
    @Override
    public Locale getFirstMatch(@NonNull String[] supportedLocales) {
        return localeList.getFirstMatch(supportedLocales);
    }

    @Override
    public boolean equals(Object obj) {
        // Casts obj to LocaleListInterface without checking its type, so any other type throws
        // ClassCastException and null throws NullPointerException. Two wrappers are equal when
        // their wrapped lists are equal.
        return localeList.equals(((LocaleListInterface) obj).getLocaleList());
    }

    @Override
    public Locale get(int index) {
        return localeList.get(index);
    }

    @Override
    public int hashCode() {
        return localeList.hashCode();
    }

    @Override
    public boolean isEmpty() {
        return localeList.isEmpty();
    }

    @Override
    public int size() {
        return localeList.size();
    }

    @Override
    public String toString() {
        return localeList.toString();
    }
}
