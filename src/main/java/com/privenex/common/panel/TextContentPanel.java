/*
 * A sliding panel that inflates a layout with title, author and sub-text labels, a multi-line text
 * editor and a button area, and offers setters for each. Every edit in the editor raises a
 * modified flag that callers read and clear. show and hide slide the panel vertically by its own
 * height, and hide sets it GONE only once its animation ends. A locale change reapplies the stored
 * title resource.
 */
package com.privenex.common.panel;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.EditInputFilter;
import com.privenex.common.LocaleChangeListener;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public class TextContentPanel extends LinearLayout implements LocaleChangeListener {
	
	public TextContentPanel self = null;
	public EditText contentText = null;
	
	public LinearLayout buttonContainer;

	public TextView title = null;
	public TextView authorName = null;
	public TextView subText = null;
	
    public int titleResId;
	
	/**
	 * Set to true on every text change in the editor, including changes made through setText; only
	 * clearContentModified resets it.
	 */
	public boolean contentModified;
    
    /**
     * Slides in from one panel height below its resting place (Y goes from 1.0 to 0.0 of its own
     * height); X does not move.
     */
    public TranslateAnimation showAnimation = new TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
            TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f);    
    
    /**
     * The reverse of showAnimation: slides down by one panel height, and its listener hides the
     * panel when it finishes.
     */
    public TranslateAnimation hideAnimation = new TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
            TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
    
    public final int animDuration = 300;

	/**
	 * Unlike the attribute constructors, this one does not call initView, so the layout is not
	 * inflated and the view fields stay null.
	 */
	public TextContentPanel(Context context) {
		super(context);
	}
	
	public TextContentPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public TextContentPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView( context );
    }
	
	/** 
	* @brief 초기 뷰 초기화 작업
	* @param context : 컨텍스트
	*/
	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflates with this panel as the parent so the layout's children are attached directly;
		// the findViewById calls below depend on that.
		inflater.inflate( R.layout.word_panel_text_content , this);
		self = this;
		
		contentText = (EditText) findViewById(R.id.content_text);
		buttonContainer = (LinearLayout) findViewById(R.id.button_container);
		
		title = (TextView) findViewById(R.id.title);
		authorName = (TextView)findViewById(R.id.author_name);
		subText = (TextView)findViewById(R.id.sub_text);
		
		contentText.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS );
		contentText.setImeOptions( 268959744 );
		
		contentText.addTextChangedListener( new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override public void afterTextChanged(Editable s) { }
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				contentModified = true;
			}
		});
		
		contentText.setOnKeyListener( new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if( keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getDeviceId() == 0 ) {
					// 라인이 있는 상태에서 Up키 입력히 이동할 라인이 없을 경우 이벤트 처리
					int curcursor = contentText.getSelectionStart();
					int curline = contentText.getLayout().getLineForOffset(curcursor);
					// On the first line there is no line to move up to, so the key is consumed. On
					// later lines false lets the editor move the cursor.
					if( curline == 0 ) {
						return true;
					}
				}
				return false;
			}
		});
		
		// For locales that Utils.isRtolLocaleType accepts, text is aligned to the right and top.
		if(Utils.isRtolLocaleType(getResources().getConfiguration().locale)) {
			contentText.setGravity(Gravity.RIGHT | Gravity.TOP);
		}
		
		// set animation.
		showAnimation.setDuration(animDuration);
		hideAnimation.setDuration(animDuration);
	    hideAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override public void onAnimationStart(Animation animation) {}
			
			@Override
	        public void onAnimationEnd(Animation animation) {
				 // Runs only after the slide-out finishes, so the panel stays visible for the
				 // whole 300 ms.
				 self.setVisibility( View.GONE );
	        }

			@Override public void onAnimationRepeat(Animation animation) {}
	    });
	}
	
	/** 
	 * @brief 다국어 인식 갱신
	 */
	@Override
	public void onLocaleChanged() {
		// Resolves titleResId again so the title uses the new locale's text; relies on
		// setTitleResource having stored it.
		title.setText(titleResId);
	}
	
	public void setText( String text ) {
		contentText.setText( text );
		// Puts the cursor after the last character, e.g. "abc" puts it at 3. setText also fires
		// onTextChanged, so contentModified becomes true.
		if( TextUtils.isEmpty( text ) == false) {
			contentText.setSelection(contentText.length());
		}
	}
	
	public String getText() {
		return contentText.getText().toString();
	}

	public void setTitleResource( int resId ) {
        titleResId = resId;
	    title.setText( resId );
	}
	
	public void setSubText( String text ) {
		subText.setText(text);
		if(subText.getVisibility() != View.VISIBLE) {
			subText.setVisibility(View.VISIBLE);
		}
	}
	
	public void setAuthorText( String text ) {
		authorName.setText(text);
		if(authorName.getVisibility() != View.VISIBLE) {
			authorName.setVisibility(View.VISIBLE);
		}		
	}
	
	public void setContentEnable( boolean enable ) {
		if( contentText.isEnabled() != enable )
			contentText.setEnabled(enable);
	}
	
	public void setMaxLength( int maxLength ) {
		if( contentText != null ) {
			EditInputFilter filter = new EditInputFilter( getContext() );
			filter.setMaxLength( maxLength );
			// setFilters replaces any filters set earlier with the ones from the new
			// EditInputFilter.
			contentText.setFilters( filter.getFilters() );
		}
	}
	
	public void setContentRequestFocus() {
		contentText.requestFocus();
	}
	
	/** 
	* @brief 콘텐츠 패널 View 삭제
	*/	
	public void finallizeView() {
		contentText = null;
		this.removeAllViews();
	}
	
	public TextView getContentTextView() {
		return contentText;
	}
	
	public boolean isContentModified() {
		return contentModified;
	}

	public void clearContentModified() {
		this.contentModified = false;
	}
	
	@Override
	public boolean isShown() {
		// Checks only this panel's own visibility and ignores its ancestors, unlike View.isShown.
		return getVisibility() == View.VISIBLE;
	}
	
	public void show() {
	    this.startAnimation(showAnimation);
		setVisibility( View.VISIBLE );
	}
	
	public void hide() {
	    // Visibility changes to GONE later, in the hide animation listener.
	    this.startAnimation(hideAnimation);
	}
	
	public void setButtonView( View v ) {
		// If a child with the same tag as v is already present, the current buttons stay.
		// Otherwise the container is cleared and v added; a null v only clears it.
		if( null != v && 0 != buttonContainer.getChildCount() ) {
			if( null != buttonContainer.findViewWithTag( v.getTag() ) ) {
		        return;
			}
		}
		buttonContainer.removeAllViews();
		if( null==v ) return;
		buttonContainer.addView( v, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT );
	}
}
