package locale;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * A locale list that does not depend on the platform version. getLocaleList exposes the backing
 * platform object, which implementations compare in equals.
 */
public interface LocaleListInterface {
    /**
     * BCP-47 compliant format
     */
    String toLanguageTags();

    Object getLocaleList();

    /**
     * 如果 LocaleList 中存在指定的 Locale 则返回对应的下标，不存在返回-1
     *
     * @param locale The desired Locale to inspect
     */
    @IntRange(from = -1)
    int indexOf(Locale locale);

    /**
     * 返回最优选 Locale
     */
    @Nullable
    Locale getFirstMatch(@NonNull String[] supportedLocales);

    /**
     * 是否为空
     */
    boolean isEmpty();

    /**
     * 列表中元素的个数
     */
    @IntRange(from = 0)
    int size();

    /**
     * 根据下标获取元素
     */
    Locale get(int index);
}
