/*
 * Shows a currency or percentage icon inside an EditText by changing the field's padding. The
 * currency icon widens the left padding, the percentage icon widens the right padding, and
 * disabling an icon restores the padding captured at construction. Enabling one icon first hides
 * the other. All work is deferred through editText.post and then runOnUiThread. Every enable and
 * disable call does nothing if the field had zero padding on all sides when this object was built.
 */
package com.privenex.document.sheet.keypad;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public class SheetTextfieldCurrencyPercentage {
	public Activity activity;
	public EditText editText;

	public ImageView eurIcon;
	public ImageView usdIcon;
	public ImageView krwIcon;
	public ImageView gbpIcon;
	public ImageView jpyIcon;
	public ImageView cnyIcon;
	public ImageView percentageIcon;
	public ImageView currentCurrencyIcon;

	public int paddingLeft;
	public int paddingTop;
	public int paddingRight;
	public int paddingBottom;
	
	/**
	 * localeType 1 selects the KRW icon in onLocaleChanged; any other value selects USD.
	 */
	public int localeType;

	public SheetTextfieldCurrencyPercentage(Activity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
		// The original padding is captured once; both disable methods restore these values.
		paddingLeft = this.editText.getPaddingLeft();
		paddingTop = this.editText.getPaddingTop();
		paddingRight = this.editText.getPaddingRight();
		paddingBottom = this.editText.getPaddingBottom();
		
		localeType = Utils.getCurrentLocaleType(this.activity.getResources());

		krwIcon = (ImageView) this.activity.findViewById(R.id.sheet_function_curruncy_krw_image_view);
		usdIcon = (ImageView) this.activity.findViewById(R.id.sheet_function_curruncy_usd_image_view);
		gbpIcon = (ImageView) this.activity.findViewById(R.id.sheet_function_curruncy_gbp_image_view);
		eurIcon = (ImageView) this.activity.findViewById(R.id.sheet_function_curruncy_eur_image_view);
		jpyIcon = (ImageView) this.activity.findViewById(R.id.sheet_function_curruncy_jpy_image_view);
		cnyIcon = (ImageView) this.activity.findViewById(R.id.sheet_function_curruncy_cny_image_view);
		// Must run after the currency icon lookups, so that currentCurrencyIcon refers to a
		// looked-up view.
		onLocaleChanged(localeType);

		percentageIcon = (ImageView) this.activity.findViewById(R.id.sheet_function_percentage_image_view);
	}

	public void disableCurrencyImageView() {
		
		if(!hasPadding())
			return;
		
		editText.post(new Runnable() {
			@Override
			public void run() {
				// This runs from the field's post queue on the UI thread, so runOnUiThread runs
				// the inner block immediately.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						currentCurrencyIcon.setVisibility(View.GONE);
						editText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
					}
				});
			}
		});
	}

	public void disablePercentageImageView() {
		
		if(!hasPadding())
			return;
		
		editText.post(new Runnable() {
			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						percentageIcon.setVisibility(View.GONE);
						editText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
					}
				});
			}
		});
	}

	public void enableCurrencyImageView() {
		// 패딩 값이 지정되어 있지 않으면 아무 역할도 하지 않는다.
		if(!hasPadding())
			return;
		
		// The disable runnable is posted first, so it restores the original right padding before
		// the runnable below reads the current padding.
		disablePercentageImageView();

		editText.post(new Runnable() {
			@Override
			public void run() {
				// The icon is measured with an UNSPECIFIED spec to get its natural width. The left
				// padding becomes exactly that width: an icon 40px wide gives a left padding of
				// 40, and the other sides keep their current values.
				int measureSpec = View.MeasureSpec.UNSPECIFIED;
				currentCurrencyIcon.measure(measureSpec, measureSpec);
				final int paddingLeft =
				currentCurrencyIcon.getMeasuredWidth();
				final int paddingTop = editText.getPaddingTop();
				final int paddingRight = editText.getPaddingRight();
				final int paddingBottom = editText.getPaddingBottom();

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						editText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
						currentCurrencyIcon.setVisibility(View.VISIBLE);
					}
				});
			}
		});
	}

	public void enablePercentageImageView() {
		// 패딩 값이 지정되어 있지 않으면 아무 역할도 하지 않는다.
		if(!hasPadding())
			return;
		
		// As in enableCurrencyImageView, the queued disable restores the left padding before it is
		// read below.
		disableCurrencyImageView();
		
		editText.post(new Runnable() {
			@Override
			public void run() {
				int measureSpec = View.MeasureSpec.UNSPECIFIED;
				percentageIcon.measure(measureSpec, measureSpec);
				final int paddingLeft = editText.getPaddingLeft();
				final int paddingTop = editText.getPaddingTop();
				// The right padding is the icon's width plus its own horizontal padding. For
				// example, 24 + 4 + 4 = 32.
				final int paddingRight =
				percentageIcon.getMeasuredWidth()
				+ percentageIcon.getPaddingLeft()
				+ percentageIcon.getPaddingRight();
				final int paddingBottom = editText.getPaddingBottom();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						editText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
						percentageIcon.setVisibility(View.VISIBLE);
					}
				});
			}
		});
	}
	
	/**
	 * Returns false only when all four original padding values are 0.
	 */
	public final boolean hasPadding(){
		if( paddingLeft == 0 && paddingTop == 0 && paddingRight == 0 && paddingBottom == 0 )
			return false;
		
		return true;
	}

	public boolean isVisibleCurrencyIcon() {
		return currentCurrencyIcon.getVisibility() == View.VISIBLE;
	}

	public boolean isVisiblePercentageIcon() {
		return percentageIcon.getVisibility() == View.VISIBLE;
	}
	
	public void onLocaleChanged(int locale){
		localeType = locale;
		// locale 1: 원화 아이콘, 그 외: 달러 아이콘
		if( locale == 1)
			currentCurrencyIcon = krwIcon;
		else
			currentCurrencyIcon = usdIcon;
	}
	
	/**
	 * The current icon is hidden first. Codes 2, 3, 4, 5, 7 and 8 choose KRW, USD, GBP, EUR, JPY
	 * and CNY. Any other code keeps the previous icon, which is now hidden. The new icon is not
	 * shown here; enableCurrencyImageView shows it.
	 */
	public void setCurrencyImageView(int type){
		
		currentCurrencyIcon.setVisibility(View.GONE);

		switch(type){
		case 2:
			currentCurrencyIcon = krwIcon;
			break;
		case 3:
			currentCurrencyIcon = usdIcon;
			break;
		case 4:
			currentCurrencyIcon = gbpIcon;
			break;
		case 5:
			currentCurrencyIcon = eurIcon;
			break;
		case 7:
			currentCurrencyIcon = jpyIcon;
			break;
		case 8:
			currentCurrencyIcon = cnyIcon;
			break;
		}
	}
}
