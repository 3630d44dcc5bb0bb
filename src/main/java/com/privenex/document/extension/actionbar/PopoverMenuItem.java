/*
 * Builds one row of a popover menu by inflating a layout into this LinearLayout. The icon, text,
 * check and trailing-icon layout is built through init, and the text-plus-checkbox layout is built
 * by the five-argument constructor. Each layout fills only some of the view fields and leaves the
 * rest null, so every later use of a child checks for null first. Two hover listeners pair the
 * text and the leading image through each other's tag, so hovering either one recolors the text
 * and marks the image hovered. Both constructors attach these listeners only when shouldUseHover
 * returns true.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.polarisoffice6.R;

public class PopoverMenuItem extends LinearLayout {

	public View	beforeImage;
	public TextView	middleText;
	public View	afterCheck;
	public View	afterImage;
	public CheckBox checkBox;

	/**
	 * The hovered view is the text, and its tag is expected to hold the paired image. It returns
	 * false so the event is not consumed.
	 */
	public View.OnHoverListener textHoverListener = new View.OnHoverListener()
	{
		@Override
		public boolean onHover(View v, MotionEvent event)
		{
			if( !v.isEnabled() )
				return false;
			
			TextView textView = null;
			ImageView imageView = null;
			if( v instanceof TextView )
				textView = (TextView)v;
			if( v.getTag() instanceof ImageView )
				imageView = (ImageView)v.getTag();

			switch(event.getAction())
			{
				case MotionEvent.ACTION_HOVER_ENTER:
					if( null != textView ) 
						textView.setTextColor(getResources().getColor(R.color.cm_menu_item_name_hovered));
					if( null != imageView )
						imageView.setHovered(true);
					break;
					
				case MotionEvent.ACTION_HOVER_EXIT:
					if( null != textView )
					{
						// The row whose id is ListItemText1 goes back to a fixed normal color.
						// Other rows go back to a color state list, so their disabled and pressed
						// colors still apply.
						if(v.getId() == R.id.ListItemText1)
							textView.setTextColor(getResources().getColor(R.color.actionbar_menu_text_color_normal));
						else
							textView.setTextColor(getResources().getColorStateList(R.color.actionbar_menu_text_color));
					}
					if( null != imageView )
						imageView.setHovered(false);
					break;
			}
			return false;
		}
	};
	
	/**
	 * Mirrors textHoverListener: the hovered view is the image and its tag holds the text. On exit
	 * the text always goes back to the color state list.
	 */
	public View.OnHoverListener imageHoverListener = new View.OnHoverListener()
	{
		@Override
		public boolean onHover(View v, MotionEvent event)
		{
			if( !v.isEnabled() )
				return false;
			
			TextView textView = null;
			ImageView imageView = null;
			if( v instanceof ImageView )
				imageView = (ImageView)v;
			if( v.getTag() instanceof TextView )
				textView = (TextView)v.getTag();

			switch(event.getAction())
			{
				case MotionEvent.ACTION_HOVER_ENTER:
					if( null != textView )
						textView.setTextColor(v.getResources().getColor(R.color.cm_menu_item_name_hovered));
					if( null != imageView )
						imageView.setHovered(true);
					break;
					
				case MotionEvent.ACTION_HOVER_EXIT:
					if( null != textView )
						textView.setTextColor(v.getResources().getColorStateList(R.color.actionbar_menu_text_color));
					if( null != imageView )
						imageView.setHovered(false);
					break;
			}
			return false;
		}
	};	

	/**
	 * Returns false, so neither constructor wires the hover listeners unless a subclass overrides
	 * this.
	 */
	public boolean shouldUseHover() { return false; }

	/**
	 * Passes doc type -1, which setCheckImage maps to the common check icon. The trailing image id
	 * is 0, so the trailing image is hidden.
	 */
	public PopoverMenuItem( Activity activity, int nId, int nBeforeImageId, String strText, boolean bChecked, boolean isEnable ) {
		super(activity);	
				
		init(activity, nId, nBeforeImageId, strText, bChecked, isEnable, -1, 0);
	}

	public PopoverMenuItem( Activity activity, int nId, int nBeforeImageId, String strText, boolean bChecked, boolean isEnable, int nDocType ) {
		super(activity);		

		init(activity, nId, nBeforeImageId, strText, bChecked, isEnable, nDocType, 0);
	}
	
	public PopoverMenuItem( Activity activity, int nId, int nBeforeImageId, String strText, boolean bChecked, boolean isEnable, int nDocType, int nAfterImageId ) {
		super(activity);		

		init(activity, nId, nBeforeImageId, strText, bChecked, isEnable, nDocType, nAfterImageId);
	}	

	// Check Box 를 가지고 있는 PopoverMenuItem
	public PopoverMenuItem( Activity activity, int nId, String strText, boolean bChecked, boolean isEnable ) {
		super(activity);		

		// beforeImage is never assigned on this path, so it is null when the hover wiring runs.
		// The text's tag is then null, and only the text would recolor.
		LayoutInflater vi = activity.getLayoutInflater();
		vi.inflate(R.layout.popover_menu_item_check, this, true);
		
		middleText = (TextView)findViewById(R.id.middle_text);
		checkBox = (CheckBox)findViewById(R.id.after_check);	
		
		// The checkbox, not the row, takes the menu id passed in.
		checkBox.setId(nId);
		middleText.setText(strText);
		checkBox.setChecked(bChecked);
		// The checkbox does not take taps itself. The row gets the click, and performClick toggles
		// the checkbox.
		checkBox.setClickable(false);
		setEnabled(isEnable);
		
		setClickable(true);
		setFocusable(true);

		if( shouldUseHover() )
		{
			if( null != middleText )
			{
				middleText.setTag(beforeImage);
				middleText.setOnHoverListener(textHoverListener);				
			}
			if( null != beforeImage )
			{
				beforeImage.setTag(middleText);
				beforeImage.setOnHoverListener(imageHoverListener);				
			}
		}	
	}	
	
	/**
	 * Maps a doc type code to a check icon; any other code, such as -1, falls to the common icon.
	 */
	private void setCheckImage(int docType)
	{		
		switch (docType)
		{
		case 2 : // xlsx
			afterCheck.setBackgroundResource(R.drawable.ico_selection_xlsx);
			break;
			
		case 3: //pptx
			afterCheck.setBackgroundResource(R.drawable.ico_selection_pptx);
			break;
		case 5: //pdf
			afterCheck.setBackgroundResource(R.drawable.ico_selection_pdf);
			break;
		default:
			afterCheck.setBackgroundResource(R.drawable.ico_selection_common);
			break;
		}
	}
	
	/**
	 * A resource id of 0 means no image: the view is hidden and its background is left unchanged.
	 * Visibility is always set, so both 0 and non-zero ids are handled.
	 */
	public final void init(Activity activity, int nId, int nBeforeImageId, String strText, boolean bChecked, boolean isEnable, int nDocType, int nAfterImageId)
	{
		LayoutInflater vi = activity.getLayoutInflater();
		vi.inflate(R.layout.popover_menu_item, this, true);
		
		beforeImage = findViewById(R.id.before_image);
		middleText = (TextView)findViewById(R.id.middle_text);
		afterImage = findViewById(R.id.after_image);
		afterCheck = findViewById(R.id.after_check);
		
		
		// The label also serves as the row's accessibility description.
		this.setContentDescription((CharSequence)strText);	
		
		if( nBeforeImageId != 0 )				
			beforeImage.setBackgroundResource(nBeforeImageId);	
		beforeImage.setVisibility(nBeforeImageId == 0 ? View.GONE : View.VISIBLE);
		
		if( nAfterImageId != 0 )
			afterImage.setBackgroundResource(nAfterImageId);
		afterImage.setVisibility(nAfterImageId == 0 ? View.GONE : View.VISIBLE);
		
		middleText.setText(strText);
		
		// An icon is chosen only when the row is checked; an unchecked row hides afterCheck
		// entirely.
		if( bChecked )setCheckImage(nDocType);
		afterCheck.setVisibility( bChecked ? View.VISIBLE : View.GONE );
	
		// Runs after the child lookups, so the setEnabled override can reach the children found
		// above.
		setEnabled(isEnable);
		setClickable(true);
		setFocusable(true);
		
		
		if( shouldUseHover() )
		{			
			if( null != middleText )
			{
				middleText.setTag(beforeImage);
				middleText.setOnHoverListener(textHoverListener);				
			}
			if( null != beforeImage )
			{
				beforeImage.setTag(middleText);
				beforeImage.setOnHoverListener(imageHoverListener);				
			}
		}
	}
	
	/**
	 * Reflects only the checkbox layout. Rows built through init have no checkBox and return false
	 * even when afterCheck is shown.
	 */
	public boolean isChecked(){
		if(checkBox != null){
			return checkBox.isChecked();
		}
		return false;
	}
	
	@Override
	public boolean performClick() {
		// The toggle happens before super.performClick, so a click listener that calls isChecked
		// sees the new state.
		setCheckBoxToggle();
		return super.performClick();
	}
	
	public void setCheckBoxToggle(){
		if(checkBox != null){
			checkBox.toggle();
		}
	}
	
	/**
	 * Disable 처리 시  afterCheck 관련 처리 
	 */
	@Override
    public void setEnabled(boolean isEnabled) {
        // Each child is null-checked because the two layouts leave different fields unset. For
        // example, rows built through init have no checkBox, and the checkbox layout has no
        // afterImage.
        super.setEnabled(isEnabled);

		if( null != beforeImage )	beforeImage.setEnabled(isEnabled);
		if( null != afterCheck )	afterCheck.setEnabled(isEnabled);
		if( null != middleText )	middleText.setEnabled(isEnabled);
		if( null != checkBox )		checkBox.setEnabled(isEnabled);
		if( null != afterImage )	afterImage.setEnabled(isEnabled);
    }	
}
