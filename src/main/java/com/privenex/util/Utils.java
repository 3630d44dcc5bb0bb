/*
 * Static helpers for the office screens: dp and density conversions, phone or tablet checks,
 * window and orientation settings, and a shared button debounce. It also covers locale codes, twip
 * unit conversions, emoji filtering of text input, a SHA-256 hex digest, SDK level and package
 * checks, network state, and typing of files and content items. The debounce keeps its only state
 * in one static field, so every caller shares the same 500 ms window. File typing relies on
 * FileUtils for extensions and MIME types and falls back to the platform MimeTypeMap.
 */
package com.privenex.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;

import androidx.core.content.FileProvider;

import com.privenex.define.CMDefine;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Screen, locale, unit and device helpers of the office module.
 */
public class Utils {

    //============================================================================================================
    // Screen
    //============================================================================================================

    /**
     * Smallest screen width, in dp, from which a device counts as a tablet.
     */
    private static final int TABLET_MIN_WIDTH_DP = 600;

    /**
     * Time a button stays disabled after setButtonDisable, against double taps; measured on the
     * uptime clock, which the wall clock's setting does not move.
     */
    private static final long BUTTON_DISABLE_TIME = 500;
    /**
     * Starts one full window in the past so isButtonEnable is true before any setButtonDisable:
     * with uptime 0, 0 - (-500) = 500, which is not under 500.
     */
    private static long mButtonDisabledAt = -BUTTON_DISABLE_TIME;

    public static int dipToPixel(Context context, float dip) {
        // Rounds to the nearest pixel: 10 dp at density 1.5 gives 15 px, and 0.5 dp at 1.5 gives
        // 0.75, which rounds to 1.
        return Math.round(dipToPx(context, dip));
    }

    public static int dipToPixel(Fragment fragment, float dip) {
        // Call only while the fragment is attached; every Fragment overload here reads its
        // activity's resources through getActivity.
        return dipToPixel(fragment.getActivity(), dip);
    }

    /**
     * dip converted with the display density, unrounded.
     */
    public static float dipToPx(Context context, float dip) {
        // applyDimension multiplies dip by DisplayMetrics.density, so 24 dp at density 2.0 gives
        // 48.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    public static float dipToPx(Fragment fragment, float dip) {
        return dipToPx(fragment.getActivity(), dip);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getDensityDpi(Context context) {
        // densityDpi is the density bucket, such as 160 for mdpi or 480 for xxhdpi, not the
        // measured pixels per inch.
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int getDensityDpi(Fragment fragment) {
        return getDensityDpi(fragment.getActivity());
    }

    public static boolean isBelowHdpiDensity(Context context) {
        // Strictly below 240 (DENSITY_HIGH), so mdpi at 160 counts and hdpi at 240 does not.
        return getDensityDpi(context) < DisplayMetrics.DENSITY_HIGH;
    }

    public static boolean isBelowHdpiDensity(Fragment fragment) {
        return isBelowHdpiDensity(fragment.getActivity());
    }

    public static boolean isXXXHdpiDensity(Context context) {
        // DENSITY_XXXHIGH is 640, so only 640 dpi and up count.
        return getDensityDpi(context) >= DisplayMetrics.DENSITY_XXXHIGH;
    }

    public static boolean isPhone(Context context) {
        // smallestScreenWidthDp does not change with rotation, so a device gets the same answer in
        // both orientations; 599 dp is a phone and 600 dp a tablet.
        return context.getResources().getConfiguration().smallestScreenWidthDp < TABLET_MIN_WIDTH_DP;
    }

    public static boolean isPhone(Fragment fragment) {
        return isPhone(fragment.getActivity());
    }

    public static boolean isTablet(Context context) {
        // Exact complement of isPhone, so the two always disagree.
        return !isPhone(context);
    }

    public static boolean isTablet(Fragment fragment) {
        return isTablet(fragment.getActivity());
    }

    public static int getScreenWidthPixels(Context context) {
        // Current width, which swaps with the height on rotation, unlike the smallest-width test
        // of isPhone.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Configuration.SCREENLAYOUT_SIZE_* of the device.
     */
    public static int getScreenSize(Context context) {
        // Keeps only the size bits: SMALL, NORMAL, LARGE, XLARGE or UNDEFINED; the long and
        // layout-direction bits are dropped.
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    /**
     * Top of the window's visible frame, which is the height of the status bar while it shows.
     */
    public static int getStatusBarHeight(Window window) {
        Rect frame = new Rect();
        // The visible frame leaves out system bars above the window, so frame.top is 0 when
        // nothing covers the top.
        window.getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * Size, in pixels, of the sheet's outline buttons.
     */
    public static int getOutlineBtnSize(Context context) {
        // 20 dp, so 40 px at density 2.0 or 60 px at 3.0.
        return dipToPixel(context, 20);
    }

    public static void fullScreenActivity(Activity activity) {
        // Passing the flag as both value and mask sets FLAG_FULLSCREEN and leaves every other
        // window flag as it was.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void fullScreenActivity(Fragment fragment) {
        fullScreenActivity(fragment.getActivity());
    }

    /**
     * Window with the status bar shown, in either orientation.
     */
    public static void setScreenMode(Window window, int orientation) {
        if (window == null) {
            return;
        }
        // Clearing FLAG_FULLSCREEN undoes fullScreenActivity; other window flags are untouched.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * lock keeps the current orientation until the next call with false.
     */
    public static void setOrientationLock(Activity activity, boolean lock) {
        if (activity == null) {
            return;
        }
        if (lock) {
            // An undefined orientation is neither landscape nor portrait, so it falls to the
            // portrait branch.
            int orientation = activity.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // SENSOR_LANDSCAPE still follows the sensor between the two landscape directions,
                // so only a turn to portrait is blocked.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        } else {
            // UNSPECIFIED hands the choice back to the system and lifts either lock.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    public static void setOrientationLock(Fragment fragment, boolean lock) {
        setOrientationLock(fragment.getActivity(), lock);
    }

    /**
     * Drops the drawables' callbacks and the children of the tree under view, so a finished
     * screen's views can be collected.
     */
    public static void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            // Detaches the background from this view, so the drawable no longer calls back into it
            // to redraw.
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited before removeAllViews below; removing them first would leave
            // getChildCount at 0 and skip them.
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindDrawables(group.getChildAt(i));
            }
            // AdapterView throws UnsupportedOperationException from removeAllViews, so its
            // children are unbound but stay attached.
            if (!(view instanceof AdapterView)) {
                group.removeAllViews();
            }
        }
    }

    /**
     * False within BUTTON_DISABLE_TIME of the last setButtonDisable. A mark ahead of the clock was
     * set on an earlier run of the clock, so it no longer holds.
     */
    public static boolean isButtonEnable() {
        long now = SystemClock.uptimeMillis();
        // Example with the mark at 10,000: at 10,300 the difference of 300 is under 500 and the
        // second test fails, so false; at 10,500 the result is true.
        return now - mButtonDisabledAt >= BUTTON_DISABLE_TIME || now < mButtonDisabledAt;
    }

    public static void setButtonDisable() {
        // Only the time is stored; nothing re-enables explicitly, and isButtonEnable turns true
        // once 500 ms have passed.
        mButtonDisabledAt = SystemClock.uptimeMillis();
    }

    public static void setCheckBoxAccessibility(View view) {
        if (view == null) {
            return;
        }
        // Sends TYPE_VIEW_CLICKED from the view to the accessibility services, as a tap would.
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
    }

    /**
     * Stylus pressure scaled to 0..1000; historyIndex -1 reads the current sample, otherwise that
     * historical sample.
     */
    public static int getPressure(MotionEvent event, int historyIndex) {
        float pressure;
        if (historyIndex < 0) {
            // Otherwise historyIndex must be below event.getHistorySize(), with 0 the oldest
            // sample.
            pressure = event.getPressure();
        } else {
            pressure = event.getHistoricalPressure(historyIndex);
        }
        // Clamped to 0..1 first: 1.3 becomes 1 and returns 1000, and -0.2 returns 0; 0.4567 gives
        // 456 because the cast truncates.
        if (pressure < 0) {
            pressure = 0;
        } else if (pressure > 1) {
            pressure = 1;
        }
        return (int) (pressure * 1000);
    }

    //============================================================================================================
    // Locale
    //============================================================================================================

    /**
     * Locale type codes: 0 other, 1 Korean, 2 Japanese, 3 simplified Chinese, 4 traditional
     * Chinese, then one code a language.
     */
    public static int getLocaleType(Locale locale) {
        // A null locale gets code 0, the same as an unlisted language.
        if (locale == null) {
            return 0;
        }
        String language = locale.getLanguage();
        if (language.equals("ko")) {
            return 1;
        } else if (language.equals("ja")) {
            return 2;
        } else if (language.equals("zh")) {
            String country = locale.getCountry();
            // Taiwan, Hong Kong and Macau give traditional Chinese (4); any other country,
            // including none, gives simplified Chinese (3). So zh_TW gives 4, and zh_CN or plain
            // zh gives 3.
            if (country.equals("TW") || country.equals("HK") || country.equals("MO")) {
                return 4;
            }
            return 3;
        } else if (language.equals("en")) {
            return 5;
        } else if (language.equals("de")) {
            return 6;
        } else if (language.equals("fr")) {
            return 7;
        } else if (language.equals("es")) {
            return 8;
        } else if (language.equals("it")) {
            return 9;
        } else if (language.equals("ru")) {
            return 10;
        } else if (language.equals("pt")) {
            return 11;
        } else if (language.equals("ar")) {
            // Locale may report Hebrew under the legacy code iw, so both iw and he map to 13.
            return 12;
        } else if (language.equals("iw") || language.equals("he")) {
            return 13;
        }
        return 0;
    }

    public static int getCurrentLocaleType(Resources resources) {
        return getLocaleType(resources.getConfiguration().locale);
    }

    public static boolean isRtolLocaleType(Locale locale) {
        // Arabic or Hebrew give true; English gives false.
        return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    //============================================================================================================
    // Units (1 inch = 1440 twips, 1 mm = 1440 / 25.4 twips, one MS character = 10 pt = 200 twips)
    //============================================================================================================

    private static final float TWIPS_PER_INCH = 1440f;
    /**
     * 1440 / 25.4, about 56.69 twips per millimetre.
     */
    private static final float TWIPS_PER_MM = 1440f / 25.4f;
    /**
     * 200 twips per character, so 2 characters give 400.
     */
    private static final float TWIPS_PER_MS_CHAR = 200f;

    public static int convertInchToTwip(float inch) {
        // Rounded to whole twips: 1.25 inches give 1800.
        return Math.round(inch * TWIPS_PER_INCH);
    }

    public static int convertMmToTwip(float mm) {
        // 10 mm gives 566.9, rounded to 567, so a round trip through convertTwipToMM need not
        // return the exact input.
        return Math.round(mm * TWIPS_PER_MM);
    }

    public static int convertMsCharPtToTwip(float charPt) {
        return Math.round(charPt * TWIPS_PER_MS_CHAR);
    }

    public static float convertTwipToInch(int twip) {
        // No rounding on the way back: 1000 twips give about 0.694 inch.
        return twip / TWIPS_PER_INCH;
    }

    public static float convertTwipToMM(int twip) {
        // 567 twips give about 10.001 mm.
        return twip / TWIPS_PER_MM;
    }

    public static float convertTwipToMsCharPt(int twip) {
        // Float division, so 250 twips give 1.25 characters.
        return twip / TWIPS_PER_MS_CHAR;
    }

    /**
     * Swaps the red and blue bytes, keeping alpha: 0xAABBGGRR <-> 0xAARRGGBB.
     */
    public static int BGRtoRGB(int color) {
        // Example 0x11223344: alpha 0x11 and middle byte 0x33 stay, while 0x22 and 0x44 trade
        // places, giving 0x11443322; applying it twice returns the input.
        return (color & 0xFF00FF00) | ((color & 0x00FF0000) >>> 16) | ((color & 0x000000FF) << 16);
    }

    //============================================================================================================
    // Text
    //============================================================================================================

    /**
     * Characters outside the basic multilingual plane (emoji and other pictographs come as
     * surrogate pairs) and the pictograph blocks inside it.
     */
    public static boolean isEmojiChar(Character.UnicodeBlock block) {
        // Tests the block of a single char, so either half of any surrogate pair matches. Every
        // supplementary character, emoji or not, such as a rare CJK ideograph, is treated as
        // emoji, and the DINGBATS and symbol blocks also catch marks like check marks.
        return block == Character.UnicodeBlock.HIGH_SURROGATES
                || block == Character.UnicodeBlock.HIGH_PRIVATE_USE_SURROGATES
                || block == Character.UnicodeBlock.LOW_SURROGATES
                || block == Character.UnicodeBlock.DINGBATS
                || block == Character.UnicodeBlock.MISCELLANEOUS_SYMBOLS
                || block == Character.UnicodeBlock.MISCELLANEOUS_SYMBOLS_AND_ARROWS
                || block == Character.UnicodeBlock.VARIATION_SELECTORS;
    }

    /**
     * Input filter that drops emoji from what is typed or pasted.
     */
    public static InputFilter getEmojiFilter() {
        // Works char by char, so each half of a surrogate pair is dropped on its own
        // surrogate-block match.
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // builder stays null until the first emoji, so input with none allocates nothing.
                StringBuilder builder = null;
                for (int i = start; i < end; i++) {
                    char ch = source.charAt(i);
                    if (isEmojiChar(Character.UnicodeBlock.of(ch))) {
                        if (builder == null) {
                            // Seeded with everything from start up to the first emoji; later kept
                            // chars are appended. Example: ab, an emoji pair, then c gives builder
                            // ab, then c is added, so abc.
                            builder = new StringBuilder(source.subSequence(start, i));
                        }
                    } else if (builder != null) {
                        builder.append(ch);
                    }
                }
                // null keeps the source as typed
                return builder == null ? null : builder.toString();
            }
        };
    }

    /**
     * source[start, end) without emoji.
     */
    public static String getFilterString(CharSequence source, int start, int end) {
        // Same rule as getEmojiFilter, but always returns a new String, empty when the range is
        // empty or all emoji.
        StringBuilder builder = new StringBuilder();
        for (int i = start; i < end; i++) {
            char ch = source.charAt(i);
            if (isEmojiChar(Character.UnicodeBlock.of(ch))) {
                continue;
            }
            builder.append(ch);
        }
        return builder.toString();
    }

    /**
     * Hex SHA-256 digest of the text's UTF-8 bytes; "" if the platform lacks SHA-256.
     */
    public static String encryptSHA(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // String.valueOf turns a null text into the word null, so null is hashed as that word
            // instead of throwing.
            byte[] hash = digest.digest(String.valueOf(text).getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : hash) {
                // b & 0xFF lifts the signed byte to 0..255, so -1 prints as ff; the 32 digest
                // bytes give 64 characters.
                builder.append(String.format(Locale.US, "%02x", b & 0xFF));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }

    //============================================================================================================
    // System
    //============================================================================================================

    public static boolean isAboveLOLLIPOP() {
        // Each check includes the named release itself: LOLLIPOP is API 21, LOLLIPOP_MR1 22, M 23,
        // N 24, Q 29 and R 30.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAboveLOLLIPOPMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static boolean isAboveM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAboveN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isAboveQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isAboveR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * Q or later without the legacy external storage view, so shared files go through the
     * storage access framework.
     */
    public static boolean isAboveQWithNonStorageLegacy() {
        // Environment.isExternalStorageLegacy exists only from Q, so the SDK test must come first;
        // && skips the call on older releases.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy();
    }

    public static String getVersionName(Context context) {
        try {
            // versionName is the manifest string and is null when the manifest leaves it out.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean doesPackageExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 ask for no extra details. From Android 11, package visibility rules can make
            // an installed package look missing unless the manifest declares a query for it.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when some activity handles the action.
     */
    public static boolean isIntentSafe(String action, Context context) {
        // An empty list means startActivity with this action would find no target.
        return !context.getPackageManager().queryIntentActivities(new Intent(action), 0).isEmpty();
    }

    /**
     * True when some activity picks pictures.
     */
    public static boolean isEnabledImagePickIntent(PackageManager packageManager) {
        // Pick from the shared images collection; an empty result means no installed app answers
        // such a pick.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        return !packageManager.queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * A view intent for the file, typed from its extension, for any app that takes it; null when
     * the file is missing. mimeType overrides the type from the extension.
     */
    public static Intent getUnknownIntent(Context context, String filePath, String mimeType) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        if (TextUtils.isEmpty(mimeType)) {
            // A name without a dot gives a null extension and so a null type, which falls through
            // to the wildcard below.
            mimeType = FileUtils.getMimeTypeFromExtension(FileUtils.getFileExt(filePath));
        }
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "*/*";
        }
        // The manifest's FileProvider must use this authority, the package name plus
        // .fileprovider, and its paths must cover the file, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        // Gives the receiving app temporary read access to this one Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetwork needs API 23 and returns null when there is no default network.
        if (manager == null || manager.getActiveNetwork() == null) {
            return false;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        // NET_CAPABILITY_INTERNET means the network claims internet access, not that it has been
        // validated.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isWiFiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null || manager.getActiveNetwork() == null) {
            return false;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        // Checks the transport only, so a Wi-Fi network without internet access still counts.
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /**
     * TalkBack (or another touch-exploring reader) is on.
     */
    public static boolean isUsingTalkBackService(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Both must hold, because isEnabled alone is also true for services that do not explore by
        // touch.
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    /**
     * Type of a content item or file: from the media store where it knows the item, else from the
     * resolver or the extension. Null when nothing is known.
     */
    public static CMDefine.MimeInfo getMimeInfo(ContentResolver resolver, String uriOrPath) {
        if (TextUtils.isEmpty(uriOrPath)) {
            return null;
        }
        CMDefine.MimeInfo info = new CMDefine.MimeInfo();
        // Any string parses; a bare path has no scheme, so it is neither content nor file and is
        // used as given.
        Uri uri = Uri.parse(uriOrPath);
        boolean isContent = ContentResolver.SCHEME_CONTENT.equals(uri.getScheme());
        Cursor cursor = null;
        try {
            if (isContent) {
                // The provider's answer; a MIME column found in the cursor below overrides it.
                info.mimeType = resolver.getType(uri);
                cursor = resolver.query(uri, null, null, null, null);
            } else {
                String path = "file".equals(uri.getScheme()) ? uri.getPath() : uriOrPath;
                // Matches the path against the DATA column of the external files collection; a
                // file the media store has not indexed gives no row and leaves every field unset.
                cursor = resolver.query(MediaStore.Files.getContentUri("external"), null,
                        MediaStore.MediaColumns.DATA + "=?", new String[] { path }, null);
            }
            // Only the first row is read; a column that is missing (index -1) or null leaves its
            // field as it was.
            if (cursor != null && cursor.moveToFirst()) {
                int mimeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
                if (mimeIndex >= 0 && !cursor.isNull(mimeIndex)) {
                    info.mimeType = cursor.getString(mimeIndex);
                }
                int mediaIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
                if (mediaIndex >= 0 && !cursor.isNull(mediaIndex)) {
                    info.mediaType = cursor.getInt(mediaIndex);
                }
                int nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                if (nameIndex >= 0 && !cursor.isNull(nameIndex)) {
                    info.displayName = cursor.getString(nameIndex);
                }
            }
        } catch (Exception e) {
            // a provider that refuses the query leaves what is known so far
        } finally {
            if (cursor != null) {
                // Closed in finally, so the cursor is released even when the query or a read
                // throws.
                cursor.close();
            }
        }
        if (info.mimeType == null) {
            // The display name is preferred over the Uri's last segment: a name ending .PDF gives
            // PDF, lowercased to pdf, which maps to application/pdf.
            String name = info.displayName != null ? info.displayName : uri.getLastPathSegment();
            String ext = FileUtils.getFileExt(name);
            if (ext != null) {
                info.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
            }
        }
        // 0 is MEDIA_TYPE_NONE, so only an unknown media type is filled from the MIME prefix:
        // image/png gives MEDIA_TYPE_IMAGE, while application/pdf stays 0.
        if (info.mediaType == 0 && info.mimeType != null) {
            if (info.mimeType.startsWith("image/")) {
                info.mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
            } else if (info.mimeType.startsWith("audio/")) {
                info.mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
            } else if (info.mimeType.startsWith("video/")) {
                info.mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
            }
        }
        // A display name alone is not enough; with neither type known, the result is null.
        if (info.mimeType == null && info.mediaType == 0) {
            return null;
        }
        return info;
    }
}
