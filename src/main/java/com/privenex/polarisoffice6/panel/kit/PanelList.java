/*
 * Builds a vertical list of selectable rows and reports taps to a Handler. One of the initialize
 * methods must run first: it inflates or creates the rows, sets panelType and buttonCount, and
 * fills linearButtons (row layouts) and, for some panel types, buttons (the Buttons inside them).
 * A tap clears every selection, toggles the tapped view and posts a Message whose arg1 is the
 * 1-based position and whose arg2 says whether that position is now selected. The selection
 * helpers use panelType to choose which of the two lists to read, and they loop up to buttonCount,
 * so both must agree with the list sizes. onLocaleChanged re-applies listeners and texts, and it
 * rebuilds date and time sheet panels from engine format codes.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.base.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for every row it wires up. The same instance also receives
 * locale-change callbacks, which refresh texts without recreating the panel.
 */
public class PanelList extends LinearLayout implements LocaleChangeListener, View.OnClickListener
{
	public Context context;
	/**
	 * Selects which list the selection methods use. LAYER_LEFT, LAYER_LEFT_RIGHT, LAYER_FONT_FACE
	 * and TEXT_STYLE read linearButtons; every other value reads buttons.
	 */
	public int panelType;
	public interface PanelType
	{
		public int TEXT = 0;
		public int IMAGE = 1;
		public int LAYER_FONT_FACE = 2;
		public int TEXT_STYLE = 3;
		public int LAYER_LEFT = 4;
		public int LAYER_LEFT_RIGHT = 5;
		public int SHEET_TEXT = 6;
	}

	/**
	 * Upper bound for every per-row loop in this class, so it must not exceed the size of
	 * whichever list a loop indexes.
	 */
	public int buttonCount;
	public int fontArrayRes;
	/**
	 * A value of -1 means onLocaleChanged leaves the title view untouched.
	 */
	public int titleRes;
	/**
	 * Holds a string-array resource id when positive. In sheet panels, -1 marks a date-format list
	 * and -2 a time-format list, and onLocaleChanged rebuilds both of those from engine codes.
	 */
	public int stringArrayRes;
	public ArrayList<Button> buttons;
	public ArrayList<LinearLayout> linearButtons;


	/**
	 * While this is null, taps still change selection but no message is sent.
	 */
	public Handler     handler = null;
	/**
	 * Sent as Message.what so the receiving Handler can tell which panel posted.
	 */
	public int         messageId;



	/**
	 * Only stores the context; no rows exist until one of the initialize methods is called.
	 */
	public PanelList(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.context = context;
	}

	/**
	 * add AddHandler
	 */
    public void addHandler(Handler handler, int messageId) {
        this.handler = handler;
        this.messageId = messageId;
    }
		
	
	/**
	 * Read only while views are being built, so it must be set before an initialize call to affect
	 * backgrounds and radio icons.
	 */
	protected GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;

	public void setStyleType( GUIStyleInfo.StyleType type )
	{
		mStyleType = type;
	}

    /**
     * The layout must already contain rows whose ids are buttonIds[0] to buttonIds[buttonCount-1],
     * each holding a button_text child. The row texts are then read from the string array.
     */
    public void initializeSheetCellFormatArray( int layoutRes, int buttonCount, int stringArrayRes )
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        inflater.inflate( layoutRes, this, true );
        this.panelType = PanelType.SHEET_TEXT;

        this.buttonCount = buttonCount;
        this.stringArrayRes = stringArrayRes;

        initButtonList();
        setButtonTexts( this.stringArrayRes );
    }

    /**
     * Builds the rows in code instead of relying on the layout, then labels them from formatArray.
     * formatArray needs at least buttonCount entries, and buttonCount may not exceed the 24 ids in
     * buttonIds.
     */
    public void initializeSheetCellFormatArray( int layoutRes, int buttonCount, int stringArrayRes, String[] formatArray )
    {
    	LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    	// Because attachToRoot is true, inflate returns the root, so panelList is this panel
    	// itself and the rows are added directly to it.
    	LinearLayout panelList = (LinearLayout) inflater.inflate( layoutRes, this, true );
    	this.panelType = PanelType.SHEET_TEXT;

    	this.buttonCount = buttonCount;
    	this.stringArrayRes = stringArrayRes;

    	LinearLayout btn;
		for( int i = 0; this.buttonCount > i; i++ )
		{
			// Picks an edge style by position. With 3 rows: index 0 gets the top layout, 1 the
			// middle and 2 the bottom; a single row gets only the top layout.
			if( i == 0 )
			{
				btn = ( LinearLayout )inflater.inflate( R.layout.edit_panel_common_list_sheet_common_top, null );
			}
			else if( i == (this.buttonCount - 1) )
			{
				btn = ( LinearLayout )inflater.inflate( R.layout.edit_panel_common_list_sheet_common_bottom, null );
			}
			else
			{
				btn = ( LinearLayout )inflater.inflate( R.layout.edit_panel_common_list_sheet_common_middle, null );
			}

			// The id taken from buttonIds lets initButtonList find this row and lets onClick map a
			// tap to position i+1.
			btn.setId( buttonIds[i] );
			btn.setOrientation( VERTICAL );

			// Inserting at index i keeps the rows in order ahead of any children the inflated
			// layout already placed.
			panelList.addView( btn, i, new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT ) );
		}
		panelList.setOrientation( VERTICAL );

        // Each inflated row layout must contain a button_text Button, since initButtonList
        // collects it from every row.
        initButtonList();
    	CMLog.d( "#####", "m_nButtonCount:" + this.buttonCount + "," + formatArray.length );
		for( int i = 0; i < this.buttonCount; i++ )
			buttons.get( i ).setText( formatArray[i] );
    }

    /**
     * Collects rows from the fixed 16-row style layout and writes the array texts, applying
     * italics to any button whose typeface is italic.
     */
    public void initializeTextStyleArray( int buttonCount, int stringArrayRes )
	{
		LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		inflater.inflate( R.layout.panel_list_font_style, this, true );

		panelType = PanelType.TEXT_STYLE;

        this.buttonCount = buttonCount;
		this.stringArrayRes = stringArrayRes;

		initTextStyleButtons();

		setButtonTextsStyled( this.stringArrayRes );
	}

	public void initializeFontFace()
	{
		// The system-font branch builds every view in code: a row showing the current font, a
		// label row, and one radio row for each engine font.
		if( B2BConfig.USE_SystemFontList() )
		{
			// device font
			
			fontArrayRes = R.array.fontfacelist_system;			// system font list array resource

			// Provisional count only; it is replaced by 0 or by the number of font rows added.
			this.buttonCount = getResources().getStringArray( fontArrayRes ).length;
			this.panelType = PanelType.LAYER_FONT_FACE;
			this.titleRes = -1;
			
			int radioRes	 = GUIStyleInfo.getRadioRes( mStyleType );
			
			// A 5 dp margin converted to pixels; the current-font button doubles it on the left.
			int nMargin    = Utils.dipToPixel(context, 5.0F); 		 
			
			List<String> fontList = new ArrayList<String>();

			linearButtons = new ArrayList<LinearLayout>();

			// current font label
			int layoutStyle = R.style.SelectionCustomListItem_LinearLayout;
			int buttonStyle = R.style.SelectionCustomListItem_View_Button;

			this.setOrientation(LinearLayout.VERTICAL);
			
			LinearLayout currentFontLayout = new LinearLayout(context, null, layoutStyle);
			currentFontLayout.setOrientation( LinearLayout.HORIZONTAL );	
			currentFontLayout.setGravity(Gravity.CENTER_VERTICAL);
			currentFontLayout.setBackgroundResource( GUIStyleInfo.getTextfieldBGRes( mStyleType ) );
			
			// Shows the document's current font, set through updateCurrentFontFace. Tapping it
			// only displays a toast when that name is missing from the system font names.
			fontButton = new Button(context, null, buttonStyle);
			fontButton.setPadding( nMargin*2, nMargin, nMargin, nMargin );
			fontButton.setText("");
			fontButton.setTextColor( Color.BLACK );			
			fontButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {						
					TextView tv = (TextView) v;
					String fontname = (String) tv.getText();
					
					// updateCurrentFontFace shows SimSun under a localized name, so that name is
					// mapped back here before the lookup.
					if( fontname.equals("宋体") )
					{
						fontname = "SimSun";
					}
					
					// Comparison ignores case and returns on the first match. The list comes from
					// the fontNames cache, which the loop below fills with the filtered row names.
					String[] systemFontList = getSystemFontNames();
					
					for( String font : systemFontList )
					{						
						if( font.toLowerCase().equals( fontname.toLowerCase() ) )
						{
							return;
						}
					}					
					Toast.makeText( PanelList.getPanelContext( PanelList.this ), PanelList.getPanelContext( PanelList.this ).getText( R.string.font_not_exist_system_font_folder ), Toast.LENGTH_SHORT).show();
				}
			});
			currentFontLayout.addView( fontButton );			
			addView( currentFontLayout );
			
			// "System Font List" label
			LinearLayout systemFontLayout = new LinearLayout(context, null, layoutStyle);
			systemFontLayout.setOrientation( LinearLayout.HORIZONTAL );
			systemFontLayout.setGravity(Gravity.CENTER_VERTICAL);
			
			Button lable = new Button(context, null, buttonStyle);
			lable.setPadding( nMargin, nMargin, nMargin, nMargin );							
			lable.setText( context.getText( R.string.system_font_label ) );
			lable.setTextColor( Color.BLACK );
			lable.setClickable(false);
			
			systemFontLayout.addView( lable );
			addView( systemFontLayout );
			
			// font list
			EV.FONT_LIST[] info = EvInterface.getInterface().IGetSystemFontNames();
			
			if( info == null )
			{
				// The current-font row and the label row are already attached. With no font list
				// the panel shows only those two rows, and no font rows are counted.
				this.buttonCount = 0;
				return;
			}
			
			// A 1-based position that advances only for rows actually added. For [A, STIXGeneral,
			// B], A gets tag 1 and B tag 2, so tag - 1 always equals the row's index in
			// linearButtons.
			int index = 1;
			for( int i = 0 ; i < info.length ; i++ )
			{
				if( "STIXGeneral".equals( info[i].strFontName ) )
				{
					continue;
				}

				int style = R.style.SelectionCustomListItem_LinearLayout_Middle;
				// The top style goes to the first row added. The bottom style is chosen by the
				// entry's place in info, not among the added rows.
				if ( index == 1 )
				{
					style = R.style.SelectionCustomListItem_LinearLayout_Top;
				}
				else if ( i == info.length - 1 )
				{
					style = R.style.SelectionCustomListItem_LinearLayout_Bottom;
				}
	
				LinearLayout FontInfoLayout = new LinearLayout(context, null, style);
				FontInfoLayout.setOrientation( LinearLayout.HORIZONTAL );
				FontInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
	
				ImageView icon = new ImageView(context, null, R.style.SelectionCustomListItem_View_ImageView);
				icon.setImageResource( radioRes );				
				
				FontInfoLayout.addView( icon );
	
				Button item = new Button(context, null, R.style.SelectionCustomListItem_View_Button);
				item.setPadding( nMargin, nMargin, nMargin, nMargin );
				item.setText(info[i].strFontName);
				item.setTextColor( Color.BLACK );
				
				FontInfoLayout.addView( item );
	
				// Stored as a String because the click handler reads it back with
				// Integer.parseInt.
				FontInfoLayout.setTag( String.valueOf( index ) );
				FontInfoLayout.setOnClickListener( new OnClickListener()
				{
					@Override
					public void onClick( View v )
					{
						// The panel is LAYER_FONT_FACE here, so clearSelection deselects every
						// row, this one included. The toggle that follows therefore always ends
						// with the row selected.
						clearSelection();
	
						if( v.isSelected() )
							v.setSelected( false );
						else
							v.setSelected( true );
						
						int fontPos = Integer.parseInt( (String)v.getTag() );

						// Sends the 1-based tag; onSendMessage checks index tag-1, which is this
						// row, so arg2 is 1.
						onSendMessage(fontPos);
					}
				} );
	
				if ( index == 1 )
				{
					GUIStyleInfo.applyMultiTopButtonBackground( FontInfoLayout, mStyleType );
				}
				else if ( i == info.length - 1 )
				{
					GUIStyleInfo.applyMultiBottomButtonBackground( FontInfoLayout, mStyleType );
				}
				else
				{
					GUIStyleInfo.applyMultiMiddleButtonBackground( FontInfoLayout, mStyleType );
				}
				
				addView( FontInfoLayout );
				this.linearButtons.add( FontInfoLayout );
				
				index++;
				
				fontList.add(info[i].strFontName);
			}
			
			// buttonCount is reset to the number of rows added. Selection, enable and clear loops
			// then stay within linearButtons. If info was null the method returned earlier with
			// buttonCount 0, and fontNames is not set here.
			fontNames = fontList.toArray( new String[]{} );
			this.buttonCount = fontNames.length;
		}
		else
		{				
			// The fixed branch inflates an eight-row layout and uses the Korean font list when
			// locale type 1 is active.
			fontArrayRes = R.array.fontfacelist;
			// locale type 1: Korean
			if( Utils.getCurrentLocaleType( context.getResources() ) == 1 )
				fontArrayRes = R.array.fontfacelist_ko;
			
			LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			inflater.inflate( R.layout.panel_list_font, this, true );

			this.panelType = PanelType.LAYER_FONT_FACE;

			// Must match the eight rows, button_01 to button_08, in panel_list_font;
			// initLinearButtonList relies on that count.
			this.buttonCount = 8;
			this.titleRes = -1;

			initLinearButtonList();			
			applyStyleType( this.linearButtons );
		}		
	}

	/**
	 * Backgrounds are chosen by index against buttonCount, not against the list size. With 8 rows,
	 * index 0 is top, 7 is bottom and 1 to 6 are middle. Font-face panels also get radio icons on
	 * the eight check views, which must exist in the layout.
	 */
	public void applyStyleType( ArrayList<? extends View> arrButtons )
	{
		int i=0;
		for( View btn : arrButtons )
		{
			if ( i == 0 )
			{
				GUIStyleInfo.applyMultiTopButtonBackground( btn, mStyleType );
			}
			else if ( buttonCount - 1 == i )
			{
				GUIStyleInfo.applyMultiBottomButtonBackground( btn, mStyleType );
			}
			else
			{
				GUIStyleInfo.applyMultiMiddleButtonBackground( btn, mStyleType );
			}
			i++;
		}

		if( panelType == PanelType.LAYER_FONT_FACE )
		{
			int radioRes = GUIStyleInfo.getRadioRes( mStyleType );			
			
			((ImageView)findViewById( R.id.button_01_check )).setImageResource( radioRes );
			((ImageView)findViewById( R.id.button_02_check )).setImageResource( radioRes );
			((ImageView)findViewById( R.id.button_03_check )).setImageResource( radioRes );
			((ImageView)findViewById( R.id.button_04_check )).setImageResource( radioRes );
			((ImageView)findViewById( R.id.button_05_check )).setImageResource( radioRes );
			((ImageView)findViewById( R.id.button_06_check )).setImageResource( radioRes );
			((ImageView)findViewById( R.id.button_07_check )).setImageResource( radioRes );
			((ImageView)findViewById( R.id.button_08_check )).setImageResource( radioRes );
		}
	}

	/**
	 * Counts 2 to 8 collect button_01 up to button_NN. For any other count the list stays empty,
	 * and the listener loop then relies on buttonCount being 0.
	 */
	public final void initLinearButtonList()
	{
		linearButtons = new ArrayList<LinearLayout>( buttonCount );

		switch( buttonCount )
		{	
		case  2:
			linearButtons.add((LinearLayout) findViewById( R.id.button_01 ));	
			linearButtons.add((LinearLayout) findViewById( R.id.button_02 ));	
			break;
		case  3:
			linearButtons.add((LinearLayout) findViewById( R.id.button_01 ));
			linearButtons.add((LinearLayout) findViewById( R.id.button_02 ));
			linearButtons.add((LinearLayout) findViewById( R.id.button_03 ));
			break;
		case  4:
			linearButtons.add((LinearLayout) findViewById( R.id.button_01 ));
			linearButtons.add((LinearLayout) findViewById( R.id.button_02 ));
			linearButtons.add((LinearLayout) findViewById( R.id.button_03 ));
			linearButtons.add((LinearLayout) findViewById( R.id.button_04 ));
			break;
		case  5:
			linearButtons.add((LinearLayout) findViewById( R.id.button_01 ));
			linearButtons.add((LinearLayout) findViewById( R.id.button_02 ));
			linearButtons.add((LinearLayout) findViewById( R.id.button_03 ));
			linearButtons.add((LinearLayout) findViewById( R.id.button_04 ));
			linearButtons.add((LinearLayout) findViewById( R.id.button_05 ));
			break;
		case  6:
			linearButtons.add((LinearLayout) findViewById( R.id.button_01 ));
			linearButtons.add((LinearLayout) findViewById( R.id.button_02 ));
			linearButtons.add((LinearLayout) findViewById( R.id.button_03 ));
			linearButtons.add((LinearLayout) findViewById( R.id.button_04 ));
			linearButtons.add((LinearLayout) findViewById( R.id.button_05 ));
			linearButtons.add((LinearLayout) findViewById( R.id.button_06 ));
			break;
		case  7:
			linearButtons.add((LinearLayout) findViewById( R.id.button_01 ));
			linearButtons.add((LinearLayout) findViewById( R.id.button_02 ));
			linearButtons.add((LinearLayout) findViewById( R.id.button_03 ));
			linearButtons.add((LinearLayout) findViewById( R.id.button_04 ));
			linearButtons.add((LinearLayout) findViewById( R.id.button_05 ));
			linearButtons.add((LinearLayout) findViewById( R.id.button_06 ));
			linearButtons.add((LinearLayout) findViewById( R.id.button_07 ));
			break;
		case  8:
			linearButtons.add((LinearLayout) findViewById( R.id.button_01 ));
			linearButtons.add((LinearLayout) findViewById( R.id.button_02 ));
			linearButtons.add((LinearLayout) findViewById( R.id.button_03 ));
			linearButtons.add((LinearLayout) findViewById( R.id.button_04 ));
			linearButtons.add((LinearLayout) findViewById( R.id.button_05 ));
			linearButtons.add((LinearLayout) findViewById( R.id.button_06 ));
			linearButtons.add((LinearLayout) findViewById( R.id.button_07 ));
			linearButtons.add((LinearLayout) findViewById( R.id.button_08 ));
			break;
		default:
			break;
		}

		for( int i = 0; i < buttonCount; i++ )
			linearButtons.get( i ).setOnClickListener( this );
	}

	/**
	 * Works for up to 24 rows through buttonIds. Rows are made visible because the layout may hide
	 * unused ones. The listener goes on the row, so taps arrive with row ids.
	 */
	public final void initButtonList()
	{
		linearButtons = new ArrayList<LinearLayout>( buttonCount );
		buttons = new ArrayList<Button>( buttonCount );

		LinearLayout btnParent;
		for( int i = 0; i < buttonCount; i++ )
		{
			btnParent = (LinearLayout)findViewById( buttonIds[i] );
			btnParent.setVisibility( View.VISIBLE );
			linearButtons.add( btnParent );

			buttons.add( (Button)btnParent.findViewById( R.id.button_text ) );
			btnParent.setOnClickListener( this );
		}
	}

	public final void initTextStyleButtons()
	{
		linearButtons = new ArrayList<LinearLayout>(buttonCount);
		
		// Rows are collected only for a count of 16; the listener loop below indexes this list up
		// to buttonCount.
		if (buttonCount == 16) {
			linearButtons.add((LinearLayout) findViewById(R.id.button_01));
			linearButtons.add((LinearLayout) findViewById(R.id.button_02));
			linearButtons.add((LinearLayout) findViewById(R.id.button_03));
			linearButtons.add((LinearLayout) findViewById(R.id.button_04));
			linearButtons.add((LinearLayout) findViewById(R.id.button_05));
			linearButtons.add((LinearLayout) findViewById(R.id.button_06));
			linearButtons.add((LinearLayout) findViewById(R.id.button_07));
			linearButtons.add((LinearLayout) findViewById(R.id.button_08));
			linearButtons.add((LinearLayout) findViewById(R.id.button_09));
			linearButtons.add((LinearLayout) findViewById(R.id.button_10));
			linearButtons.add((LinearLayout) findViewById(R.id.button_11));
			linearButtons.add((LinearLayout) findViewById(R.id.button_12));
			linearButtons.add((LinearLayout) findViewById(R.id.button_13));
			linearButtons.add((LinearLayout) findViewById(R.id.button_14));
			linearButtons.add((LinearLayout) findViewById(R.id.button_15));
			linearButtons.add((LinearLayout) findViewById(R.id.button_16));
		}

		for (int i = 0; i < buttonCount; i++)
		{
			linearButtons.get(i).setOnClickListener(this);
		}

		// All 16 center buttons are collected whatever buttonCount is, because
		// setButtonTextsStyled iterates over the array's length.
		buttons = new ArrayList<Button>(buttonCount);
		buttons.add((Button) findViewById(R.id.button01center));
		buttons.add((Button) findViewById(R.id.button02center));
		buttons.add((Button) findViewById(R.id.button03center));
		buttons.add((Button) findViewById(R.id.button04center));
		buttons.add((Button) findViewById(R.id.button05center));
		buttons.add((Button) findViewById(R.id.button06center));
		buttons.add((Button) findViewById(R.id.button07center));
		buttons.add((Button) findViewById(R.id.button08center));
		buttons.add((Button) findViewById(R.id.button09center));
		buttons.add((Button) findViewById(R.id.button10center));
		buttons.add((Button) findViewById(R.id.button11center));
		buttons.add((Button) findViewById(R.id.button12center));
		buttons.add((Button) findViewById(R.id.button13center));
		buttons.add((Button) findViewById(R.id.button14center));
		buttons.add((Button) findViewById(R.id.button15center));
		buttons.add((Button) findViewById(R.id.button16center));
	}

	
	/**
	 * The string array needs at least buttonCount entries; each one is written to the button at
	 * the same index.
	 */
	public final void setButtonTexts( int resourceId )
	{
		String[] menuText = this.context.getResources().getStringArray( resourceId );
		CMLog.d( "#####", "m_nButtonCount:" + buttonCount + "," + menuText.length );
		for( int i = 0; i < buttonCount; i++ )
			buttons.get( i ).setText( menuText[i] );
	}
	
	/**
	 * Loops over the array length, so the array may hold at most as many entries as buttons. Text
	 * is wrapped in an italic span only where the button's typeface is already italic.
	 */
	public final void setButtonTextsStyled( int resourceId )
	{
		String[] menuText = this.context.getResources().getStringArray( resourceId );
		CMLog.d( "#####", "m_nButtonCount:" + buttonCount + "," + menuText.length );
		for( int i = 0; i < menuText.length; i++ )
		{
			if (buttons.get(i).getTypeface() != null && buttons.get(i).getTypeface().isItalic())
			{
				CharSequence fontname = setTextStyleItalic(menuText[i]);
				buttons.get(i).setText(fontname);
			}
			else
				buttons.get(i).setText( menuText[i] );
		}
	}

	/**
	 * Returns the live list, not a copy, so callers see later rebuilds only if they call again.
	 */
	public ArrayList<LinearLayout> getLinearBtnList()
	{
		return this.linearButtons;
	}

	/**
	 * Returns the 0-based index of the first selected view among the first buttonCount entries, or
	 * -1 when nothing is selected or the list is empty.
	 */
	public int getSelection()
	{
		int selection = -1;
		boolean linearLayout = panelType == PanelType.LAYER_LEFT || panelType == PanelType.LAYER_LEFT_RIGHT || panelType == PanelType.LAYER_FONT_FACE || panelType == PanelType.TEXT_STYLE;
		if( linearLayout )
		{
			if( this.linearButtons.size() == 0 )
				return selection;
			for( int i = 0; i < buttonCount; i++ )
			{
				if( this.linearButtons.get( i ).isSelected() )
				{
					selection = i;
					break;
				}
			}
		}
		else
		{
			if( this.buttons.size() == 0 )
				return selection;
			for( int i = 0; i < buttonCount; i++ )
			{
				if( this.buttons.get( i ).isSelected() )
				{
					selection = i;
					break;
				}
			}
		}
		return selection;
	}

	/**
	 * Takes a 0-based index, and any value outside 0 to buttonCount-1 gives false. onSendMessage
	 * relies on this when a tap maps to position 0.
	 */
	public boolean isSelected( int pos )
	{
		if( pos < 0 )
			return false;

		if( buttonCount <= pos )
			return false;

		boolean linearLayout = panelType == PanelType.LAYER_LEFT || panelType == PanelType.LAYER_LEFT_RIGHT || panelType == PanelType.LAYER_FONT_FACE || panelType == PanelType.TEXT_STYLE;
		if( linearLayout )
			return this.linearButtons.get( pos ).isSelected();
		else
			return this.buttons.get( pos ).isSelected();
	}

	/**
	 * This check leaves out TEXT_STYLE, unlike the selection methods, so for text-style panels it
	 * enables or disables the 16 center buttons instead of the rows.
	 */
	public void setAllEnable( boolean enable )
	{
		boolean linearLayout = panelType == PanelType.LAYER_LEFT || panelType == PanelType.LAYER_LEFT_RIGHT || panelType == PanelType.LAYER_FONT_FACE;
		if( linearLayout )
		{
			for( int i = 0; i < buttonCount; i++ )
				this.linearButtons.get( i ).setEnabled( enable );
		}
		else
		{
			for( int i = 0; i < buttonCount; i++ )
				this.buttons.get( i ).setEnabled( enable );
		}
	}

	/**
	 * Clears every selection first, so at most one view stays selected, and an out-of-range
	 * position just leaves nothing selected. No message is sent.
	 */
	public void setSelection( int pos )
	{
		clearSelection();
		if( pos < 0 )
			return;

		if( buttonCount <= pos )
			return;

		boolean linearLayout = panelType == PanelType.LAYER_LEFT || panelType == PanelType.LAYER_LEFT_RIGHT || panelType == PanelType.LAYER_FONT_FACE || panelType == PanelType.TEXT_STYLE;
		if( linearLayout )
			this.linearButtons.get( pos ).setSelected( true );
		else
			this.buttons.get( pos ).setSelected( true );
	}

	/**
	 * Only a negative value is rejected, so pos must still be below the size of the chosen list.
	 */
	public void clearSelection(int pos)
	{
		if( pos < 0 )
			return;

		boolean linearLayout = panelType == PanelType.LAYER_LEFT || panelType == PanelType.LAYER_LEFT_RIGHT || panelType == PanelType.LAYER_FONT_FACE || panelType == PanelType.TEXT_STYLE;
		if( linearLayout )
			this.linearButtons.get( pos ).setSelected( false );
		else
			this.buttons.get( pos ).setSelected( false );
	}

	public void clearSelection()
	{
		boolean linearLayout = panelType == PanelType.LAYER_LEFT || panelType == PanelType.LAYER_LEFT_RIGHT || panelType == PanelType.LAYER_FONT_FACE || panelType == PanelType.TEXT_STYLE;
		if( linearLayout )
		{
			for( int i = 0; i < buttonCount; i++ )
				this.linearButtons.get( i ).setSelected( false );
		}
		else
		{
			for( int i = 0; i < buttonCount; i++ )
				this.buttons.get( i ).setSelected( false );
		}
	}

	/**
	 * Re-registers this listener on every row and, where present, on every inner button. Both
	 * lists, when non-null, must hold at least buttonCount entries.
	 */
	@Override
	public void onLocaleChanged()
	{
		for( int i = 0; i < buttonCount; i++ )
		{
			if( buttons != null )
				buttons.get( i ).setOnClickListener( this );
			if( linearButtons != null )
				linearButtons.get( i ).setOnClickListener( this );
		}

		switch( panelType )
		{
		case PanelType.LAYER_FONT_FACE:
			// Only the resource id is reset; the font rows already on screen are not rebuilt.
			fontArrayRes = R.array.fontfacelist;
			break;
		case PanelType.SHEET_TEXT:
			{
				int localeType = Utils.getCurrentLocaleType( getResources() );
				// For date and time panels the format list depends on the locale, so the old rows are
				// removed and rebuilt from the engine's codes for the new locale.
				if( stringArrayRes == -1 )	// date
				{
					int formatCount = SheetCellAPI.getInstance().getSheetDateFormatCodeCount( localeType, 0 );
					String[] formatArray = SheetCellAPI.getInstance().getSheetDateFormatCodeList( localeType, 0 );
					// Needed before reinitializing, because the rebuild inflates into this panel
					// again; otherwise the old rows would remain and share ids with the new ones.
					removeAllViews();
					initializeSheetCellFormatArray( R.layout.edit_panel_common_list_sheet_date, formatCount, -1, formatArray );
				}
				else if( stringArrayRes == -2 )	// time
				{
		            int formatCount = SheetCellAPI.getInstance().getSheetTimeFormatCodeCount( localeType );
		            String[] formatArray = SheetCellAPI.getInstance().getSheetTimeFormatCodeList( localeType );
		            removeAllViews();
		            initializeSheetCellFormatArray( R.layout.edit_panel_common_list_sheet_time, formatCount, -2, formatArray );
				}
				// string array
				if( stringArrayRes > 0 )
					setButtonTexts( stringArrayRes );
			}
			break;
		case PanelType.TEXT_STYLE:
			if (stringArrayRes > 0)
				setButtonTextsStyled(stringArrayRes);
			break;
		case PanelType.TEXT:
			if (stringArrayRes > 0)
				setButtonTextsStyled(stringArrayRes);
			break;
		default:
			break;
		}

		if( -1 != titleRes )
		{
			TextView title = (TextView)findViewById( R.id.title );
			if(title != null)
				title.setText( titleRes );
		}
	}

	/**
	 * Maps a row id or a center-button id to the same 1-based position, and any other id to 0. The
	 * tapped view's selection is then toggled after every selection has been cleared.
	 */
	@Override
	public void onClick( View v )
	{
		clearSelection();

		int pos;
		int id = v.getId();
		if( id == R.id.button_01 || id == R.id.button01center )
			pos = 1;
		else if( id == R.id.button_02 || id == R.id.button02center )
			pos = 2;
		else if( id == R.id.button_03 || id == R.id.button03center )
			pos = 3;
		else if( id == R.id.button_04 || id == R.id.button04center )
			pos = 4;
		else if( id == R.id.button_05 || id == R.id.button05center )
			pos = 5;
		else if( id == R.id.button_06 || id == R.id.button06center )
			pos = 6;
		else if( id == R.id.button_07 || id == R.id.button07center )
			pos = 7;
		else if( id == R.id.button_08 || id == R.id.button08center )
			pos = 8;
		else if( id == R.id.button_09 || id == R.id.button09center )
			pos = 9;
		else if( id == R.id.button_10 || id == R.id.button10center )
			pos = 10;
		else if( id == R.id.button_11 || id == R.id.button11center )
			pos = 11;
		else if( id == R.id.button_12 || id == R.id.button12center )
			pos = 12;
		else if( id == R.id.button_13 || id == R.id.button13center )
			pos = 13;
		else if( id == R.id.button_14 || id == R.id.button14center )
			pos = 14;
		else if( id == R.id.button_15 || id == R.id.button15center )
			pos = 15;
		else if( id == R.id.button_16 || id == R.id.button16center )
			pos = 16;
		else if( id == R.id.button_17 )
			pos = 17;
		else if( id == R.id.button_18 )
			pos = 18;
		else if( id == R.id.button_19 )
			pos = 19;
		else if( id == R.id.button_20 )
			pos = 20;
		else if( id == R.id.button_21 )
			pos = 21;
		else if( id == R.id.button_22 )
			pos = 22;
		else if( id == R.id.button_23 )
			pos = 23;
		else if( id == R.id.button_24 )
			pos = 24;
		else
			pos = 0;

		if( v.isSelected() )
			v.setSelected( false );
		else
			v.setSelected( true );

		// Passes the 1-based position and, through onSendMessage, whether the view ended up
		// selected. Rows inflated into a sheet-format panel take their ids from buttonIds, so ids
		// 17 to 24 still map to positions here. Any other id sends position 0.
		onSendMessage(pos);
	}

    /**
     * Message.obtain takes the message from the system pool. arg2 is set from the 0-based index
     * pos-1: pos 3 checks index 2, and pos 0 checks -1, which gives arg2 0.
     */
    public void onSendMessage(int pos)
	{
		if( handler != null )
		{
	        Message message = Message.obtain();
	        message.what = this.messageId;
	        message.arg1 = pos;

	        if( isSelected(pos-1) )
	        	message.arg2 = 1;
	        else
	        	message.arg2 = 0;

	        handler.sendMessage(message);
		}
	}
	
	
	/**
	 * Cache of font names. The system-font branch fills it with the filtered row names; otherwise
	 * getSystemFontNames fills it on first use.
	 */
	public String[] fontNames;
	
	/**
	 * Queries the engine only while the cache is null, and this unfiltered copy keeps every engine
	 * entry. When the engine returns null, a one-element array is cached, so later calls do not
	 * query again.
	 */
	public String[] getSystemFontNames()
	{
		if( fontNames == null )
		{
			EV.FONT_LIST[] list = EvInterface.getInterface().IGetSystemFontNames(); 
			
			if( list == null )
				return fontNames = new String[]{""};
			
			fontNames = new String[ list.length ];
			int i = 0;
			for( EV.FONT_LIST e : list )
				fontNames[i++] = e.strFontName;
		}
		return fontNames;
	}
	
	/**
	 * Returns the field directly, so the result is null until a font list has been built or
	 * requested.
	 */
	public static String[] getFontNames( PanelList p )
	{
		return p.fontNames;
	}
	
	/**
	 * Created only by the system-font branch of initializeFontFace; elsewhere it stays null and
	 * updateCurrentFontFace does nothing.
	 */
	public Button fontButton;
	
	public void updateCurrentFontFace( String fontName )
	{
		if( this.fontButton != null )
		{
			// Null and empty names both blank the button.
			if( TextUtils.isEmpty( fontName ) )
			{
				this.fontButton.setText("");
			}
			else
			{
				String font = fontName;

				// Matching ignores case, so "SIMSUN" is also shown under the localized name, which
				// the click handler maps back.
				if( fontName.toLowerCase().equals("simsun") )
				{
					font = context.getText( R.string.font_name_simsun ).toString();
				}
				
				this.fontButton.setText( font );							
			}
		}
	}


	/**
	 * Entry i is row i and maps to position i+1 in onClick, which caps sheet-format panels at 24
	 * rows.
	 */
	public final int[]  buttonIds     	= new int[]
	    {
	        R.id.button_01, R.id.button_02, R.id.button_03, R.id.button_04,
	        R.id.button_05, R.id.button_06, R.id.button_07, R.id.button_08,
	        R.id.button_09, R.id.button_10, R.id.button_11, R.id.button_12,
	        R.id.button_13, R.id.button_14, R.id.button_15, R.id.button_16,
	        R.id.button_17, R.id.button_18, R.id.button_19, R.id.button_20,
	        R.id.button_21, R.id.button_22, R.id.button_23, R.id.button_24

	    };

    /**
     * Static accessor, used by the font button's listener to get the context for its toast.
     */
    public static Context getPanelContext(PanelList p)
    {
    	return p.context;
    }
    
    /**
     * The italic span covers the whole text, from 0 to its length; an empty text gets a
     * zero-length span.
     */
    public static CharSequence setTextStyleItalic(CharSequence text) {
		CharSequence itlClone = text;
		StyleSpan span = new StyleSpan(Typeface.ITALIC);
		SpannableString ss = new SpannableString(itlClone);
		ss.setSpan(span, 0, itlClone.length(), 0);
		return ss;
	}
}
