/*
 * Shows a row of two to six text buttons, inflated from a layout resource, and tracks which of
 * them are selected. One of the three init methods must run first: it inflates the layout, sets
 * buttonCount and the selection mode, then fills buttons, sets their labels and styles them.
 * Button clicks update the selection and, once addHandler has supplied a Handler, post a Message
 * whose arg1 is the 1-based button number and whose arg2 is 1 if that button is now selected. The
 * last button also takes key events, and a locale change reloads the optional title text.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.BTKeypadEventController;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;
import java.util.Locale;

public class PanelButtonText extends LinearLayout implements LocaleChangeListener, View.OnClickListener,
        BTKeypadEventController.onBTKeyListener {

	public static final int FONT_SIZE_COUNT = 6;
            
	public static final int TYPE_05 = 0;
	public static final int TYPE_05_TITLE = 1;	
	public static final int TYPE_02_WIDE = 2;
                
	public int titleResId = 0;
	public int selectionHint = 0;
	public int buttonCount = 0;
    
	/**
	 * Target and message code for selection messages; both stay unset until addHandler is called,
	 * and onSendMessage does nothing while handler is null.
	 */
	public Handler handler;
    public int messageWhat;     
    
    /**
     * Stays null until createButtons runs; most methods below index into it from 0 up to
     * buttonCount - 1.
     */
    public ArrayList<Button> buttons; 
    public boolean singleSelection;
    
    public OnKeyListener keyListener = null;
    
	public GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;
	
	public Context context;
	
    /***************************************************************************
     * 
     * Constructor
     * 
     ***************************************************************************/
    
	public PanelButtonText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		// Built once here from a BTKeypadEventController made around this panel; createButtons
		// attaches it to the last button only.
		keyListener = (new BTKeypadEventController(this)).getBTKeyOnKeyListener();
	}
	
    /***************************************************************************
     * 
     * UI init function
     * 
     ***************************************************************************/   
	
    private void createButtons() {   		
    	
		// Only counts 2 to 6 pick buttons; for any other count the list stays empty. The layout
		// must already be inflated, or findViewById finds no buttons.
		buttons = new ArrayList<Button>(buttonCount); 
		
		switch (buttonCount) {
		case 6 :
			
			//버튼 1
			Button button01 = (Button)findViewById(R.id.button_01);
			button01.setVisibility(View.VISIBLE);	
			buttons.add(button01);
			
			//버튼 2
			Button button02 = (Button)findViewById(R.id.button_02);
			button02.setVisibility(View.VISIBLE);	
			buttons.add(button02);
			
			//버튼 3
			Button button03 = (Button)findViewById(R.id.button_03);
			button03.setVisibility(View.VISIBLE);	
			buttons.add(button03);	
			
			//버튼 4
			Button button04 = (Button)findViewById(R.id.button_04);
			button04.setVisibility(View.VISIBLE);	
			buttons.add(button04);	
			
			//버튼 5
			Button button05 = (Button)findViewById(R.id.button_05);
			button05.setVisibility(View.VISIBLE);	
			buttons.add(button05);	
			
			//버튼 6
			Button button06 = (Button)findViewById(R.id.button_06);
			button06.setVisibility(View.VISIBLE);	
			buttons.add(button06);		
			
			break;
		case 5 :
			
			//버튼 1
			Button button001 = (Button)findViewById(R.id.button_01);
			button001.setVisibility(View.VISIBLE);	
			buttons.add(button001);
			
			//버튼 2
			Button button002 = (Button)findViewById(R.id.button_02);
			button002.setVisibility(View.VISIBLE);	
			buttons.add(button002);
			
			//버튼 3
			Button button003 = (Button)findViewById(R.id.button_03);
			button003.setVisibility(View.VISIBLE);	
			buttons.add(button003);	
			
			//버튼 4
			Button button004 = (Button)findViewById(R.id.button_04);
			button004.setVisibility(View.VISIBLE);	
			buttons.add(button004);	
			
			//버튼 5
			Button button005 = (Button)findViewById(R.id.button_05);
			button005.setVisibility(View.VISIBLE);	
			buttons.add(button005);			
			
			break;
		case 4 :
			
			//버튼 1
			Button button0001 = (Button)findViewById(R.id.button_01);
			button0001.setVisibility(View.VISIBLE);	
			buttons.add(button0001);
			
			//버튼 2
			Button button0002 = (Button)findViewById(R.id.button_02);
			button0002.setVisibility(View.VISIBLE);	
			buttons.add(button0002);
			
			//버튼 3
			Button button0003 = (Button)findViewById(R.id.button_03);
			button0003.setVisibility(View.VISIBLE);	
			buttons.add(button0003);	
			
			//버튼 4
			Button button0004 = (Button)findViewById(R.id.button_04);
			button0004.setVisibility(View.VISIBLE);	
			buttons.add(button0004);	
			
			break;
		case 3 :
			
			//버튼 1
			Button button00001 = (Button)findViewById(R.id.button_01);
			button00001.setVisibility(View.VISIBLE);	
			buttons.add(button00001);
			
			//버튼 2
			Button button00002 = (Button)findViewById(R.id.button_02);
			button00002.setVisibility(View.VISIBLE);	
			buttons.add(button00002);
			
			//버튼 3
			Button button00003 = (Button)findViewById(R.id.button_03);
			button00003.setVisibility(View.VISIBLE);	
			buttons.add(button00003);								
			
			break;
		case 2 :
			
			//버튼 1
			Button button000001 = (Button)findViewById(R.id.button_01);
			button000001.setVisibility(View.VISIBLE);	
			buttons.add(button000001);
			
			//버튼 2
			Button button000002 = (Button)findViewById(R.id.button_02);
			button000002.setVisibility(View.VISIBLE);	
			buttons.add(button000002);		
			
			break;
		default:
			break;
		}
		
		// Every listed button reports clicks to onClick; the i+1 check matches just one button,
		// because the list holds exactly buttonCount entries.
		for(int i=0; i<buttons.size(); i++) {

			buttons.get(i).setOnClickListener(this);
			
			// only the last button gets the BT keypad listener
			if(i+1 == buttonCount) {
				
				buttons.get(i).setOnKeyListener(keyListener);
			}
		}
    }

    public final void setButtonLabels(boolean tablet) {
    	
    	ArrayList<Integer> fontArray = new ArrayList<Integer>();
 
    	// Both size lists hold FONT_SIZE_COUNT entries, so fontArray.get(i) below stays in range.
    	if(tablet) {
    		fontArray.add(12);
        	fontArray.add(14);
        	fontArray.add(20);
        	fontArray.add(24);
        	fontArray.add(32);
        	fontArray.add(44);   		
    	} else {
    		fontArray.add(9);
        	fontArray.add(10);
        	fontArray.add(12);
        	fontArray.add(14);
        	fontArray.add(16);
        	fontArray.add(20);
    	}
    	
		// Labels at most FONT_SIZE_COUNT buttons, and no more than buttons holds. Entry i labels
		// button i, e.g. on a tablet the fourth button reads "24" and on
		// a phone "14".
		for (int i=0 ; i<FONT_SIZE_COUNT && i<buttons.size() ;i++) {
			buttons.get(i).setText(String.format(Locale.getDefault(), "%d", fontArray.get(i)));
		}
    }    

    /**
     * Gives the first button a left background, the last a right one and the rest a center one.
     * With 4 buttons cnt runs 1,2,3,4, giving left, center, center, right. The styleType field is
     * read only here, so call setStyleType before the init method.
     */
    public void applyStyleType() {
    	
    	int cnt = 1;
    	
    	for (Button button : buttons) {

    		// The first-button test comes before the last-button test, so if the two ever match
    		// the same button, the left style wins.
    		if(cnt == 1) {
    			
    			GUIStyleInfo.applyMultiLeftButtonBackground(button, styleType);
    		} else if(cnt == buttonCount) {
    			
    			GUIStyleInfo.applyMultiRightButtonBackground(button, styleType);
    		}else {
    		
    			GUIStyleInfo.applyMultiCenterButtonBackground(button, styleType);
    		}
    		//버튼 넘버 증가
    		cnt++;
		}
    }
    
	public TextView titleView;
    
    /**
     * Needs a layout that contains R.id.title; only initLayerTextButtonTitle calls this, so
     * titleView stays null after the other init methods.
     */
    public final void applyTitle() {
    	
    	titleView  = (TextView)findViewById(R.id.title);
    	
    	titleView.setText(titleResId);
    }
    
    public void initLayerTextButtonTitle(int buttonCount, boolean singleSelect, boolean tablet, int resId) {

    	LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflation must come before the field assignments' users: applyTitle and createButtons
		// look up children of this layout, and createButtons switches on buttonCount, so the
		// fields are set first.
		layoutInflater.inflate(R.layout.panel_button_text, this, true);
		
		this.titleResId = resId;
		this.buttonCount = buttonCount;
		this.singleSelection = singleSelect;
		
		applyTitle();
		
		createButtons();
		setButtonLabels(tablet);
		
		applyStyleType();
    }

    public void initLayerTextButton(int buttonCount, boolean singleSelect, boolean tablet) {

		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.panel_button_text, this, true);

		this.buttonCount = buttonCount;
		this.singleSelection = singleSelect;
		
		createButtons();
		setButtonLabels(tablet);
		
		applyStyleType();
    }
    
    /**
     * Uses a separate layout and always makes six buttons in single-selection mode, one for each
     * font size.
     */
    public void initLayerTextSizeButton(boolean tablet) {

    	LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.panel_button_text_size, this, true);
		
		this.buttonCount = 6;
		this.singleSelection = true;
		
		createButtons();
		setButtonLabels(tablet);
		
		applyStyleType();
    }        
    
    /***************************************************************************
     * 
     * BT control vaildation
     * 
     ***************************************************************************/
    
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		
		boolean consumed = false;

		// Key-up events are passed on unconsumed. A key-down on DPAD_RIGHT is consumed, which
		// stops the default handling of that key on the last button. Every other key is passed on.
		if (event.getAction() == KeyEvent.ACTION_UP) {

			return false;
		}

		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

			return true;
		}
		
		return consumed;
	}

    /***************************************************************************
     * 
     * LocaleChange  method
     * 
     ***************************************************************************/   
    
    @Override
    public void onLocaleChanged() {
    	
    	// Skips the reload when no title was set up, since titleView is only assigned by
    	// applyTitle.
    	if(titleView != null && titleResId != 0) {
    		titleView.setText(titleResId);
    	}
    }
	
    /***************************************************************************
     * 
     * basic implements
     * 
     ***************************************************************************/
    
    public void setAllEnable(boolean enable) {
   
    	// Loops up to buttonCount rather than buttons.size(), so it relies on the list having been
    	// filled for that count.
    	for (int i=0 ; i<buttonCount ;i++) {

    		buttons.get(i).setEnabled(enable);
		}
    }
    
    public void addHandler(Handler handler, int what) {
    	
        this.handler = handler; 
        this.messageWhat = what;

    }
    
    /**
     * selection is 1-based, the number onClick works out, so it is turned into a 0-based index
     * before the check. Clicking the third button sends arg1 = 3, and arg2 comes from
     * buttons.get(2).
     */
    public void onSendMessage(int selection) {
    	
    	if(handler != null) {
    		
			Message msg = Message.obtain();
	        msg.what = this.messageWhat;
	    	msg.arg1 = selection;
	        
	        if(isSelected(selection-1)) {
	        
	        	msg.arg2 = 1;
	        } else {
	        	
	        	msg.arg2 = 0;
	        }

	        this.handler.sendMessage(msg);
        }
    }    
       
    /**
     * Takes a 0-based index and returns false for any index at or above buttonCount.
     */
    public boolean isSelected(int selection) {
    	
    	boolean result = false;
    	
    	if(selection < buttonCount) {
    		
        	result = buttons.get(selection).isSelected();
    	}
    	
    	return result;
    }
    
    /**
     * Returns the lowest selected 0-based index, or -1 when none is selected; in multi-selection
     * mode any later selected buttons are not reported.
     */
    public int getSelection() {
    	
    	int result = -1;
    	
    	for (int i=0 ; i<buttonCount ;i++) {
    		
    		if(buttons.get(i).isSelected()) {
    			
    			result = i;
    			break;
    		}
    	}
    	
    	return result;
    }
    
    /**
     * Clears one button by its 0-based index without sending a message.
     */
    public void clearSelection(int buttonIndex) {
    	 
   		buttons.get(buttonIndex).setSelected(false);
    }
    
    public void clearSelection() {
    	 
    	for (int i=0 ; i<buttonCount ;i++) {

    		buttons.get(i).setSelected(false);
    	}    	
    }
    
    /**
     * Sets the selection from code without sending a message. In single-selection mode everything
     * is cleared first, so an out-of-range value such as -1 just leaves nothing selected; in
     * multi-selection mode the button is added to the current selection.
     */
    public void setSelection(int selection) {

    	if(buttons == null) {
    		return;
    	}
    	
    	//one button select
    	if(singleSelection) {
    		
    		clearSelection();
    	}
    	
    	if(selection >= 0 && selection < buttonCount) {
    		
    		buttons.get(selection).setSelected(true);
    	}
    }
    
    public void setStyleType(GUIStyleInfo.StyleType styleType) {
    	 
    	this.styleType = styleType;
    }
    
	/**
	 * index is 0-based into buttons, unlike the 1-based numbers in messages.
	 */
	public void setVisibility(int index, int visibility) {
		buttons.get(index).setVisibility(visibility);
	}
    
	/***************************************************************************
	 * 
	 * onClick  method
	 * 
	 ***************************************************************************/
	
	@Override
	public void onClick(View v) {
		
		// Stays 0 if the view is none of the six known buttons.
		int cnt = 0;
		
		if(v.getId() == R.id.button_01) {
			
			cnt = 1;
		} else if(v.getId() == R.id.button_02) {
			
			cnt = 2;			
		} else if(v.getId() == R.id.button_03) {
			
			cnt = 3;			
		} else if(v.getId() == R.id.button_04) {
			
			cnt = 4;			
		} else if(v.getId() == R.id.button_05) {
			
			cnt = 5;			
		} else if(v.getId() == R.id.button_06) {
			
			cnt = 6;			
		}
		
		if(singleSelection) {
			
			// Clicking a button that is already selected does nothing and sends no message, so in
			// this mode a message means the selection changed.
			if(v.isSelected()) {
				
				return;
			} else {
				
				clearSelection();
				
				v.setSelected(true);
				onSendMessage(cnt);
			}
		} else {
			
			// In multi-selection mode each click flips the button's state and always sends a
			// message, with arg2 giving the new state.
			if(v.isSelected()) {
				
				v.setSelected(false);
			} else {
				
				v.setSelected(true);				
			}
			
			onSendMessage(cnt);			
		}
	}
}
