/*
 * Supplies the SDK's user watermark as a text drawable. getWaterMarkDrawable wraps a string
 * resource in a new TextDrawable, whose constructor reads the custom screen-mark policy once into
 * flag letters, a layout number and an optional alpha. At draw time the drawable checks three
 * cases in order. First, when the feature manager turns the screen mark on, it tiles a fixed
 * prefix with the user id and today's date. Second, when offline with the offline watermark
 * enabled, it draws the resource text at the bottom-right. Otherwise, if a policy was parsed, it
 * draws text built from the flag letters and placed by the layout number.
 */
package com.lantatro.dsmobile.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.privenex.sdk.IUserWaterMark;
import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.custom.DSMCustomPolicyManager;
import com.lantatro.dsmobile.feat.FeatureManager;
import com.lantatro.dsmobile.utils.DSMLogs;
import com.lantatro.dsmobile.utils.DSMPreference;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DSMWaterMarkManager implements IUserWaterMark {

    /**
     * Holds the last drawable handed out by getWaterMarkDrawable; each call replaces it.
     */
    public Drawable mDrawable = null;
    /**
     * Shared with TextDrawable, which has no size fields of its own: getWaterMarkDrawable sets
     * these from the drawable's minimums, and each draw overwrites them with the pixel bounds of
     * the resource text in the current paint.
     */
    public int minWidth;
    public int minHeight;

    public DSMCustomPolicyManager customPolicyManager = null;
    public FeatureManager featureManager = null;
    public Context mContext;
    public TextView t_view;

    /**
     * Builds one policy manager and one feature manager per watermark manager; every TextDrawable
     * it creates reads these fields.
     */
    public DSMWaterMarkManager(Context context) {
        mContext = context;
        customPolicyManager = new DSMCustomPolicyManager(context);
        featureManager = new FeatureManager(mContext);
    }

    /**
     * pageWidth and pageHeight are not used; the drawable sizes everything from the canvas it is
     * drawn on. TextDrawable does not override getIntrinsicWidth or getIntrinsicHeight, so with
     * the platform default the minimums stored here are 0 until the first draw replaces them.
     */
    @Override
    public Drawable getWaterMarkDrawable(int pageWidth, int pageHeight) {
        String watermarkText = mContext.getString(R.string.dsm_watermark_text);
        Drawable drawable = new TextDrawable(watermarkText);
        minWidth = drawable.getMinimumWidth();
        minHeight = drawable.getMinimumHeight();
        mDrawable = drawable;
        return drawable;
    }

    /**
     * Inner, not static, so it can read the outer managers and context and write the outer
     * minWidth and minHeight.
     */
    public class TextDrawable extends Drawable {

        public final Paint paint;
        public final String text;
        /**
         * Filled by loadPolicy: letters, layout 0 to 7 and alpha 0 to 255. alpha stays -1 when the
         * policy gives none, and policyLoaded becomes true only after one of the two patterns
         * matched.
         */
        public String flags;
        public int layoutType, alpha;
        public boolean policyLoaded;

        public TextDrawable(String text) {
            this.text = text;
            this.paint = new Paint();
            this.paint.setColor(Color.LTGRAY);
            this.paint.setTextSize(60);
            this.paint.setAntiAlias(true);
            this.paint.setFakeBoldText(true);
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setTextAlign(Paint.Align.LEFT);
            // -1 marks no alpha from the policy; only the three-part form overwrites it, so the
            // check below fires just for that form.
            alpha = -1;
            loadPolicy();
            if (policyLoaded && alpha >= 0) {
                // Color is set before the alpha because setColor replaces the whole ARGB value,
                // and black would reset alpha to 255.
                this.paint.setColor(Color.BLACK);
                DSMLogs.i(mContext, "TAG", "loadScreenPolicy alpha : " + alpha);
                setAlpha(alpha);
            }
        }

        // Policy format: flags|layout[|alpha]
        public final void loadPolicy() {
            // A null or empty policy string leaves every policy field at its default and
            // policyLoaded false.
            String docScreenMarkOn = getCustomPolicyManager(DSMWaterMarkManager.this).isDocScreenMarkOn();
            if (docScreenMarkOn != null && !docScreenMarkOn.isEmpty()) {
                // matches() needs the whole string to fit: 1 to 5 letters, a bar, one digit 0 to
                // 7, a bar, 1 to 3 digits. For "NID|3|128" flags become "NID", layoutType 3 and
                // alpha 128.
                final String PATTERN_3 = "([A-Za-z]{1,5})\\|([0-7])\\|(\\d{1,3})";
                Pattern pattern3 = Pattern.compile(PATTERN_3);
                Matcher matcher = pattern3.matcher(docScreenMarkOn);
                if (matcher.matches()) {
                    DSMLogs.i(mContext, "TAG", "loadScreenPolicy 3 Policy : " + docScreenMarkOn);
                    flags = matcher.group(1);
                    layoutType = Integer.parseInt(matcher.group(2));
                    int alphaValue = Integer.parseInt(matcher.group(3));
                    // Three digits allow up to 999, so the value is capped: "NI|2|300" gives alpha
                    // 255.
                    alpha = Math.max(0, Math.min(255, alphaValue));
                    policyLoaded = true;
                } else {
                    // Handles the two-part form: "DG|0" sets flags "DG" and layout 0 while alpha
                    // stays -1. A string matching neither form, such as "NID|8", loads nothing.
                    final String PATTERN_2 = "([A-Za-z]{1,5})\\|([0-7])";
                    DSMLogs.i(mContext, "TAG", "loadScreenPolicy 2 Policy : " + docScreenMarkOn);
                    Pattern pattern2 = Pattern.compile(PATTERN_2);
                    matcher = pattern2.matcher(docScreenMarkOn);
                    if (matcher.matches()) {
                        flags = matcher.group(1);
                        layoutType = Integer.parseInt(matcher.group(2));
                        policyLoaded = true;
                    }
                }
            }
        }


        @Override
        public void draw(Canvas canvas) {
            Rect bounds = new Rect();

            // Measures the resource text with the paint as it stands; the offline branch uses
            // these sizes to place the text.
            paint.getTextBounds(text, 0, text.length(), bounds);
            minWidth = bounds.width();
            minHeight = bounds.height();

            // This switch wins over the offline and policy cases, and here the parsed policy is
            // ignored.
            if (featureManager.isDocScreenMarkOn()) {
                String signString = "acme cs ";

                // If reading the stored user id throws, the exception is only printed and the mark
                // carries the prefix alone.
                try {
                    String mUserId = DSMPreference.dsPreference.getString("preference_login_userid", "");
                    signString = signString + mUserId;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String dateText = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                drawTile(canvas, signString + " " + dateText);
            } else if (getCustomPolicyManager(DSMWaterMarkManager.this).isDSMStateOffline()
                    && featureManager.isOfflineWaterMark()) {
                // drawText takes the baseline as y, so subtracting the measured width and height
                // puts the text near the bottom-right corner.
                canvas.drawText(text, canvas.getWidth() - minWidth, canvas.getHeight() - minHeight, paint);
            } else if (customPolicyManager.isDocScreenMarkOn() != null) {
                DSMLogs.i(mContext, "TAG", "mDSMCustomPolicyManager.isDocScreenMarkOn() : "+getCustomPolicyManager(DSMWaterMarkManager.this).isDocScreenMarkOn());

                if (policyLoaded) {
                    StringBuilder sb = new StringBuilder();
                    // Each letter, in either case, appends a space and one stored value; unknown
                    // letters are skipped and repeats append again. With flags "ni", user name
                    // "user" and id "u01" the result is " user u01", trimmed to "user u01".
                    for (char flag : flags.toCharArray()) {
                        switch (Character.toUpperCase(flag)) {
                            case 'N': // User name
                                sb.append(' ').append(DSMPreference.dsPreference.getString("preference_login_username", ""));
                                break;
                            case 'I': // User ID
                                sb.append(' ').append(DSMPreference.dsPreference.getString("preference_login_userid", ""));
                                break;
                            case 'G': // Group name
                                sb.append(' ').append(DSMPreference.dsPreference.getString("preference_login_groupname", ""));
                                break;
                            case 'D': // Date
                                sb.append(' ').append(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
                                break;
                            case 'C': // Client name
                                sb.append(' ').append(DSMPreference.dsPreference.getString("preference_client_name", ""));
                                break;
                        }
                    }

                    // If no letter was recognised, the resource text is used. If letters matched
                    // but their stored values are empty, the builder holds only spaces and trims
                    // to an empty string.
                    String renderedText = sb.length() > 0 ? sb.toString().trim() : text;
                    DSMLogs.i(mContext, "TAG", "mDSMCustomPolicyManager.renderText() : " + renderedText);
                    DSMLogs.i(mContext, "TAG", "mDSMCustomPolicyManager.pattern() : " + layoutType);

                    // Layouts 1 to 7 act as bits: 1 top, 2 centre, 4 bottom. So 3 is top plus
                    // centre and 7 is all three, while 0 tiles the text over the canvas.
                    switch (layoutType) {
                        case 1:
                            drawAt(canvas, renderedText, 0);
                            break;
                        case 2:
                            drawCenter(canvas, renderedText);
                            break;
                        case 3:
                            drawAt(canvas, renderedText, 0);
                            drawCenter(canvas, renderedText);
                            break;
                        case 4:
                            drawAt(canvas, renderedText, 1);
                            break;
                        case 5:
                            drawAt(canvas, renderedText, 0);
                            drawAt(canvas, renderedText, 1);
                            break;
                        case 6:
                            drawCenter(canvas, renderedText);
                            drawAt(canvas, renderedText, 1);
                            break;
                        case 7:
                            drawAt(canvas, renderedText, 0);
                            drawCenter(canvas, renderedText);
                            drawAt(canvas, renderedText, 1);
                            break;
                        case 0:
                            drawTile(canvas, renderedText);
                            break;
                        default:
                            bounds = new Rect();
                            paint.getTextBounds(renderedText, 0, renderedText.length(), bounds);
                            int xPos = canvas.getWidth() - bounds.width();
                            int yPos = canvas.getHeight() - bounds.height();
                            canvas.drawText(renderedText, xPos, yPos, paint);

                    }
                }
            }
        }

        // position 0 : Top, position 1: Bottom
        public void drawAt(Canvas canvas, String signString, int position) {

            // Kept so the size can be restored at the end, since long text shrinks the paint for
            // this call only.
            float textSize = paint.getTextSize();
            // Width is estimated at 31.8 px per character rather than measured. For 30 characters
            // on an 800 px canvas, 954 is too wide, so the size drops to 40 and the estimate
            // becomes 654, giving x = (800 - 654) / 2 = 73.
            int textVisualWidth = (int) Math.ceil(31.8 * signString.length());
            if (textVisualWidth > canvas.getWidth()) {
                paint.setTextSize(10 * 4);
                textVisualWidth = (int) Math.ceil(21.8 * signString.length());
            }
            // Position 0 puts the baseline 50 px from the top; any other value puts it 10 px above
            // the bottom edge.
            if (position == 0) {
                canvas.drawText(signString, (int)((canvas.getWidth() - textVisualWidth) / 2), 50, paint);
            } else {
                int heightPadding = 10;
                canvas.drawText(signString, (int)((canvas.getWidth() - textVisualWidth) / 2), canvas.getHeight() - heightPadding, paint);
            }
            paint.setTextSize(textSize);
        }

        public void drawCenter(Canvas canvas, String signString) {
            canvas.save();
            int canvasXPosition;
            // Picks a start x from the estimated width. On a 1080 x 1920 canvas a 20-character
            // string estimates 636 px, over half the width, so x = 444. After the -45 degree turn
            // about the origin, the text is drawn at (444 - 960, 960) = (-516, 960).
            int textVisualWidth = (int) Math.ceil(31.8 * signString.length());

            if (textVisualWidth > canvas.getWidth()) {
                canvasXPosition = signString.length() * 2;
            } else if (textVisualWidth > canvas.getWidth() / 2) {
                canvasXPosition = canvas.getWidth() - textVisualWidth;
            } else {
                canvasXPosition = canvas.getWidth() - (int) (textVisualWidth * 1.5);
            }

            canvas.rotate(-45);
            canvas.drawText(signString, canvasXPosition + (canvas.getHeight() / 2) * -1, canvas.getHeight() / 2, paint);
            canvas.restore();
        }

        public void drawTile(Canvas canvas, String signString) {

            canvas.save();
            // Rotation is about the origin, so the grid below starts at negative coordinates and
            // runs to twice the canvas size to keep the rotated canvas covered.
            canvas.rotate(-45);

            int x = 0;
            int y = 0;

            Rect rect = new Rect();
            paint.getTextBounds(signString, 0, signString.length(), rect);
            int widthSpace = 50;
            int heightSpace = 350;

            // Columns step by text width plus 50 and rows by text height plus 350, with one extra
            // column and row as margin. For a 1080 px canvas and 500 px text, ceil(1080 / 550) =
            // 2, plus 1 gives 3, so x runs from -1650 up to 2160 in steps of 550: seven columns.
            // An empty string still steps by 50 and 350, so the loops end.
            int wCount = (int) Math.ceil(canvas.getWidth() / ((float) widthSpace + (float) rect.width()));
            int hCount = (int) Math.ceil(canvas.getHeight() / ((float) heightSpace + (float) rect.height()));
            wCount += 1;
            hCount += 1;
            int xLayoutMin = -wCount * (rect.width() + widthSpace);
            int xLayoutMax = 2 * canvas.getWidth();
            int yLayoutMin = -hCount * (rect.height() + heightSpace);
            int yLayoutMax = 2 * canvas.getHeight();

            for (x = xLayoutMin; x <= xLayoutMax; x += rect.width() + widthSpace) {
                for (y = yLayoutMin; y <= yLayoutMax; y += rect.height() + heightSpace) {
                    canvas.drawText(signString, x, y, paint);
                }
            }
            canvas.restore();

        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            this.paint.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

    }

    /**
     * Static accessors take the manager explicitly; TextDrawable uses getCustomPolicyManager to
     * reach the outer policy manager.
     */
    public static DSMCustomPolicyManager getCustomPolicyManager(DSMWaterMarkManager wMgr) {
        return wMgr.customPolicyManager;
    }

    public static FeatureManager getFeatureManager(DSMWaterMarkManager wMgr) {
        return wMgr.featureManager;
    }

    public static int getMinWidth(DSMWaterMarkManager wMgr) {
        return wMgr.minWidth;
    }

    public static int getMinHeight(DSMWaterMarkManager wMgr) {
        return wMgr.minHeight;
    }

    public static void setMinWidth(DSMWaterMarkManager wMgr, int minWidth) {
        wMgr.minWidth = minWidth;
    }

    public static void setMinHeight(DSMWaterMarkManager wMgr, int minHeight) {
        wMgr.minHeight = minHeight;
    }

}
