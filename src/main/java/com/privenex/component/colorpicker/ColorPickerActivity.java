/*
 * Lets the user pick a colour, starting from the ARGB value in the launching intent, and returns
 * it with the unchanged colour type when the action bar fires. The colour lives in colorValue and
 * is kept in step across several editors: the saturation/value area (mainView), the hue bar
 * (hueView), and three 0..255 red, green and blue text fields, while colorView shows the new
 * colour over the original. Hue and area changes rewrite all the fields through updateColorFields.
 * A typed field change goes through the text watcher to onChangeR/G/B, which re-aim both pickers
 * but leave the text alone. The updating flag stops the fields' own setText calls from re-entering
 * the watcher.
 */
package com.privenex.component.colorpicker;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.toast.ToastManager;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.polarisoffice6.R;
import com.privenex.util.PhImmUtil;
import com.privenex.util.Utils;

public class ColorPickerActivity extends CommonActivity implements PhTitleViewActionBar.ActionItemListener {

	public static final int COLOR_PICKER_ACTIVITY_SLIDE_BACKGROUND = 101;

	public ColorPickerMainView mainView = null;
	public ColorPickerHueView hueView = null;
	public ColorPickerColorView colorView = null;

	public EditText redField = null;
	public EditText greenField = null;
	public EditText blueField = null;

	public int colorType = 0;
	/**
	 * Packed ARGB colour being edited. Every edit made on this screen stores alpha 255; only the
	 * value taken from the intent can carry another alpha.
	 */
	public int colorValue = 0xffff0000;

	/**
	 * True while updateColorFields writes the fields, so the text watcher ignores those
	 * programmatic changes instead of treating them as typed input.
	 */
	public boolean updating = false;

    protected GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_colorpicker);


		//get from parent activity
		Intent intent = getIntent();
		// The colour type is never read here; it is only echoed back in the result.
		colorType = intent.getIntExtra("color_type", 0);
		colorValue = intent.getIntExtra("color_value", 0xffff0000);




		mStyleType = GUIStyleInfo.convertDocTypeToStyleType(intent.getIntExtra("style_type", GUIStyleInfo.StyleType.eCOMMON.getInt()));
		mActionBar = new PhViewActionBar(this, this, ActionBarDefine.ActionBarType.COLOR_PICKER, mStyleType);
		mActionBar.show();

		// A fully transparent input is replaced as a whole, not only its alpha: for example
		// 0x00FF0000 becomes opaque black 0xFF000000.
		if(Color.alpha(colorValue) == 0) {
			colorValue = 0xff000000;
		}

		//color view
		colorView = (ColorPickerColorView)findViewById(R.id.colorpicker_color);

        int nTextfieldBGRes = GUIStyleInfo.getTextfieldBGRes(mStyleType);

		//color code field
		redField = (EditText)findViewById(R.id.colorpicker_red_inputfield);
		greenField = (EditText)findViewById(R.id.colorpicker_green_inputfield);
		blueField = (EditText)findViewById(R.id.colorpicker_blue_inputfield);

        redField.setBackgroundResource(nTextfieldBGRes);
        greenField.setBackgroundResource(nTextfieldBGRes);
        blueField.setBackgroundResource(nTextfieldBGRes);

        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            redField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            greenField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            blueField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }

        // colorView must be found before this call, because updateColorFields paints it. The
        // original colour is set first, so both halves of the swatch start out equal.
        colorView.setOrgColor( colorValue );
        updateColorFields(colorValue, false);

        // Places each caret after the digits just written.
        redField.setSelection(redField.length());
        greenField.setSelection(greenField.length());
        blueField.setSelection(blueField.length());

        // Watchers are attached only after the initial fill. The handlers they reach use mainView
        // and hueView, which are wired next, before any user input can arrive.
        redField.addTextChangedListener(textWatcher);
        greenField.addTextChangedListener(textWatcher);
        blueField.addTextChangedListener(textWatcher);

        mainView = (ColorPickerMainView)findViewById(R.id.colorpicker_main);
        mainView.setParent(this);
        mainView.initResources();

        hueView = (ColorPickerHueView)findViewById(R.id.colorpicker_hue);
        hueView.setParent(this);
        hueView.initResources();

        // RGBToHSV yields hue in 0..360 and saturation and value in 0..1; for example, pure red
        // gives {0, 1, 1}.
        float[] hsv = new float[3];
        Color.RGBToHSV(Color.red(colorValue), Color.green(colorValue), Color.blue(colorValue), hsv);

        hueView.setHue(hsv[0]);
        mainView.setHSV(hsv[0], hsv[1], hsv[2]);

        // With the system keypad the layout consumes its touches. Otherwise each field consumes
        // its own touches and opens the number popup when the finger lifts.
        if( CMModelDefine.CustomDialogFlags.USE_ANDROID_KEYPAD() ) {
            LinearLayout colorpickerLinearlayout = (LinearLayout)findViewById(R.id.colorpickerLinearlayout);
            colorpickerLinearlayout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    int id = v.getId();
                    if(id == R.id.colorpicker_red_inputfield ||
                            id == R.id.colorpicker_green_inputfield ||
                            id == R.id.colorpicker_blue_inputfield) {
                        v.requestFocus();
                        PhImmUtil.showIme(v);

                    } else {
                        PhImmUtil.hideIme(ColorPickerActivity.this, v.getWindowToken());
                    }

                    return true;
                }
            });
        } else {
            // Returning true keeps the EditText from handling the touch itself, so focus and the
            // caret are set by showPopkeypad instead.
            redField.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP)
                        showPopkeypad(v, event);
                    return true;
                }
            });

            greenField.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP)
                        showPopkeypad(v, event);
                    return true;
                }
            });

            blueField.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP)
                        showPopkeypad(v, event);
                    return true;
                }
            });
        }


        redField.requestFocus();
	}



	@Override
	public void onDestroy() {
		if (colorView != null)
			Utils.unbindDrawables(colorView.getRootView());

		super.onDestroy();
	}



	/**
	 * Any action bar event accepts the current colour: the result carries the unchanged colour
	 * type and the current colorValue. Leaving with the back key in onKeyUp finishes without
	 * setResult, so the caller then gets RESULT_CANCELED.
	 */
	@Override
	public void onActionBarEvent(int eventType) {
	    Intent intent = new Intent();
	    intent.putExtra("color_type", colorType);
	    intent.putExtra("color_value", colorValue);
	    // should set result for returning result
	    setResult(Activity.RESULT_OK, intent);
	    finish();
	}



	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_UP) {

			switch(keyCode) {

			case KeyEvent.KEYCODE_BACK:
				finish();
				break;

			case KeyEvent.KEYCODE_ENTER:

			    // Enter only hides the focused field's keyboard, and only when the in-app number
			    // popup is used instead of the system keypad.
			    if(!CMModelDefine.CustomDialogFlags.USE_ANDROID_KEYPAD()) {

	                if(redField.isFocused())
					{
						PhImmUtil.hideIme(this, redField.getWindowToken());

					}
					else if(greenField.isFocused())
					{

						PhImmUtil.hideIme(this, greenField.getWindowToken());
					}
					else if(blueField.isFocused())
					{

						PhImmUtil.hideIme(this, blueField.getWindowToken());
					}
	            }
				break;
			}

		}

		return false;
	}



	@Override
	public void onPause() {
		if(redField != null)
		{
			PhImmUtil.hideIme(this, redField.getWindowToken());
		}

		if(blueField != null)
		{
			PhImmUtil.hideIme(this, blueField.getWindowToken());
		}

		if(greenField != null)
		{
			PhImmUtil.hideIme(this, greenField.getWindowToken());
		}


		super.onPause();
	}



    @Override
    public void onResume() {
        if(Utils.isPhone(this))
        {
            // On a phone in multi-window mode, a window more than 1.2 times wider than it is tall
            // gets 7 dp text; for example, 1000 by 600 dp qualifies because 1000 > 720. Every
            // other case uses 16 dp, which also overrides the portrait-only size set in onCreate.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode() )
            {
                // DeX Mode
                boolean bDeX = ( getResources().getConfiguration().screenWidthDp > getResources().getConfiguration().screenHeightDp*1.2 );

                if( bDeX )
                {
                    redField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
                    greenField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
                    blueField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
                }
                else
                {
                    redField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    greenField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    blueField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                }
            }
            else    // not Multi-Window
            {
                redField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                greenField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                blueField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
        }
        else
        {
            redField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            greenField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            blueField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }

        super.onResume();
    }



	/**
	 * accessed is true when the change came from typing in a field: only the preview is updated,
	 * so the text and caret being typed are left alone. Otherwise all three fields are rewritten
	 * under the updating flag, and focus is cleared from them.
	 */
	public final void updateColorFields(int colorValue, boolean accessed)
	{
		colorView.setColor(colorValue);

		if(!accessed) {
			updating = true;
			// update fields
			int red = Color.red(colorValue);
			redField.setText("" + red);
			int green = Color.green(colorValue);
			greenField.setText("" + green);
			int blue = Color.blue(colorValue);
			blueField.setText("" + blue);

			redField.clearFocus();
			greenField.clearFocus();
			blueField.clearFocus();
			updating = false;
		}
	}

	/**
	 * Combines the hue bar's current hue with the given saturation and value. HSVToColor always
	 * gives alpha 255; for example, hue 120 with s 1 and v 1 gives 0xFF00FF00.
	 */
	public void onChangeSV(float s, float v) {
		float[] hsv = new float[3];
		hsv[0] = hueView.getH();
		hsv[1] = s;
		hsv[2] = v;

		colorValue = Color.HSVToColor(hsv);

		updateColorFields(colorValue, false);
	}

	/**
	 * Keeps the area's saturation and value and rebuilds the colour with the new hue. The hue is
	 * then pushed into mainView so the area repaints for it; for example, hue 240 with s 1 and v 1
	 * gives 0xFF0000FF.
	 */
	public void onChangeHue(float h) {
		float[] hsv = new float[3];
		hsv[0] = h;
		hsv[1] = mainView.getS();
		hsv[2] = mainView.getV();
		colorValue = Color.HSVToColor(hsv);

		mainView.setHSV(h, hsv[1], hsv[2]);

		updateColorFields(colorValue, false);
	}

	/**
	 * Called from the text watcher with a value already checked to be in 0..255. An unchanged red
	 * is ignored. Otherwise the colour is rebuilt as opaque, both pickers move to its HSV, and
	 * updateColorFields is told not to rewrite the fields.
	 */
	public void onChangeR(int r) {
		int red = Color.red(colorValue);
		int green = Color.green(colorValue);
		int blue = Color.blue(colorValue);
		if(r != red) {
			colorValue = Color.argb(255, r, green, blue);

			float[] hsv = new float[3];
			Color.RGBToHSV(r, green, blue, hsv);
			mainView.setHSV(hsv[0], hsv[1], hsv[2]);
			hueView.setHue(hsv[0]);


			updateColorFields(colorValue, true);
		}
	}
	/**
	 * Same steps as onChangeR, applied to the green channel.
	 */
	public void onChangeG(int g) {
		int red = Color.red(colorValue);
		int green = Color.green(colorValue);
		int blue = Color.blue(colorValue);
		if(g != green) {
			colorValue = Color.argb(255, red, g, blue);

			float[] hsv = new float[3];
			Color.RGBToHSV(red, g, blue, hsv);
			mainView.setHSV(hsv[0], hsv[1], hsv[2]);
			hueView.setHue(hsv[0]);

			updateColorFields(colorValue, true);
		}
	}
	/**
	 * Same steps as onChangeR, applied to the blue channel.
	 */
	public void onChangeB(int b) {
		int red = Color.red(colorValue);
		int green = Color.green(colorValue);
		int blue = Color.blue(colorValue);
		if(b != blue) {
			colorValue = Color.argb(255, red, green, b);

			float[] hsv = new float[3];
			Color.RGBToHSV(red, green, b, hsv);
			mainView.setHSV(hsv[0], hsv[1], hsv[2]);
			hueView.setHue(hsv[0]);

			updateColorFields(colorValue, true);
		}
	}


    /**
     * Maps a touch to a character offset. The point is shifted into text coordinates by removing
     * the total padding, adding the scroll and subtracting the content area's top. The layout then
     * finds the line under y and the offset nearest x on that line. The field must already be laid
     * out, since this reads getLayout().
     */
    public final int getOffsetAtTouch(TextView v, MotionEvent event) {
        int touchX = (int)event.getX();
        int touchY = (int)event.getY();
        int x = touchX - v.getTotalPaddingLeft();
        int y = touchY - v.getTotalPaddingTop();

        x += v.getScrollX();
        y += v.getScrollY() - getContentTop();

        int line = y / v.getLineHeight();
        int offset = y % v.getLineHeight();

        int lineCount = v.getLineCount();

        Layout layout = v.getLayout();
        int textOffset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);

        return textOffset;
    }

    /**
     * Returns the top of the window's content view, which getOffsetAtTouch subtracts from the
     * touch y.
     */
    public final int getContentTop(){
        Rect r = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(r);

        return window.findViewById(android.R.id.content).getTop();
    }

	public void showPopkeypad(final View view, final MotionEvent event) {
		view.requestFocus();
		// The event is copied because the caller's MotionEvent can be recycled after dispatch,
		// while the popup callbacks use it later.
		final MotionEvent touch = MotionEvent.obtain(event);

		// Stays -1 if the view is not one of the three fields.
		int resTitleString = -1;
		if(view.getId() == R.id.colorpicker_red_inputfield)
		{
			resTitleString = R.string.dm_color_red;
		}
		else if(view.getId() == R.id.colorpicker_green_inputfield)
		{
			resTitleString = R.string.dm_color_green;
		}
		else if(view.getId() == R.id.colorpicker_blue_inputfield)
		{
			resTitleString = R.string.dm_color_blue;
		}

		// Each key press in the popup writes its text into the field. That fires the text watcher,
		// so the value is applied at once; the caret then goes back to where the field was
		// touched.
		final CommonNumberInputPopupWindow.OnKeyListener onKeyListener = new CommonNumberInputPopupWindow.OnKeyListener() {
			@Override
			public void onKey(String text) {
				((EditText) view).setText(text);

                int offset = getOffsetAtTouch((EditText)view, touch);

                ((EditText) view).setSelection(offset);
			}
		};

		CommonNumberInputPopupWindow mTransparencyPopupWindow = CommonNumberInputPopupWindow.createInputNumberPopupWindow(this);
		mTransparencyPopupWindow.setOnKeyListener(onKeyListener);


		// The popup starts from the field's current number and is limited to 0..255. By the time
		// of confirmation the value has already been applied by onKey, so inputValue is unused and
		// only the caret is restored.
		mTransparencyPopupWindow
				.setDefaultValue(Integer.parseInt(((EditText) view).getText().toString()))
				.setMin(0).setMax(255).setTitle(resTitleString).setFieldType(CommonNumberInputPopupWindow.INPUT_TYPE.INTEGER)
				.setInputNumberListener(
						new CommonNumberInputPopupWindow.InputNumberListener() {

							@Override
							public void onConfirmed(final float inputValue) {
                                int offset = getOffsetAtTouch((EditText)view, touch);

                                ((EditText) view).setSelection(offset);
							}
						}).show();
	}

    /**
     * Handles typed changes only, because updating screens out updateColorFields' own writes. The
     * edited field is found by comparing Editable instances.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        public final int min = 0;
        public final int max = 255;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override
        public void afterTextChanged(Editable ss) {
            // ignore changes made while the fields are being filled programmatically
            if (updating) return;

            if(redField.getEditableText() == ss) {


                String text = redField.getText().toString();
                text = text.trim(); // Case : Text = "  ";

                // Blank or whitespace-only text becomes "0", fully selected so the next digit
                // replaces it. That setText re-enters this watcher and applies red 0.
                if(text.length() == 0) {
                    redField.setText("0");

                    redField.setSelection(0, redField.length());
                    return;
                }

                // Unparseable text gives -1, so it falls into the out-of-range branch. For
                // example, "300" or "12a" is replaced by "255", which re-enters the watcher and
                // sets red to 255, and a limit toast is shown.
                int v = parseIntSafe(text);
                if(v < min || v > max) {
                    redField.setText("255");
                    redField.setSelection(0, redField.length());
                    ToastManager.INSTANCE.onMessageCenter(ColorPickerActivity.this, R.string.dm_color_limit);

                    return;
                } else
                    onChangeR(v);

            } else if (greenField.getEditableText() == ss) {

                String text = greenField.getText().toString();
                text = text.trim(); // Case : Text = "  ";

                if(text.length() == 0) {
                    greenField.setText("0");

                    greenField.setSelection(0, greenField.length());
                    return;
                }

                // Values outside 0..255, including unparseable text (-1), stay in the field and
                // are not applied.
                int v = parseIntSafe(text);
                if(v < min || v > max) {
                    return;
                } else
                    onChangeG(v);
            } else if (blueField.getEditableText() == ss) {

                String text = blueField.getText().toString();
                text = text.trim(); // Case : Text = "  ";

                if(text.length() == 0) {
                    blueField.setText("0");

                    blueField.setSelection(0, blueField.length());
                    return;
                }

                // As with green, out-of-range or unparseable text stays in the field unapplied.
                int v = parseIntSafe(text);
                if(v < min || v > max) {
                    return;
                } else
                    onChangeB(v);
            }
        }};

    /**
     * Returns -1 for any text Integer.parseInt rejects; the callers' 0..255 check then refuses
     * that value.
     */
    public static int parseIntSafe(String input) {
        int result = -1;
        try {
            result = Integer.parseInt(input);
        } catch (java.lang.NumberFormatException nfe) {}
        return result;
    }



}
