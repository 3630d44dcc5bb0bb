/*
 * Builds the list-formatting panel of the edit UI and turns taps on it into bullet and numbering
 * calls on the text engine. The panel has a none button, image rows for bullets, numbering, a
 * second numbering row and multi-level lists, and a start-number wheel. initLayer must run first:
 * it stores the document type, which picks the visible rows, and fills the tables that turn a
 * 1-based button position into an engine type code. postInflate then wires every row to one
 * Handler keyed by the what constants, and setPanelKitIndent must supply the indent panel before
 * any tap, because each tap ends in indent.cmdUI. cmdUI works the other way, reading the editor's
 * current bullet state and selecting the matching button; engine modes are 0 bullet, 1 numbering,
 * 2 multi-level, and 3 is sent for none.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.base.CMLog;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R.array;
import com.privenex.polarisoffice6.R.color;
import com.privenex.polarisoffice6.R.id;
import com.privenex.polarisoffice6.R.layout;
import com.privenex.polarisoffice6.R.string;
import com.privenex.porting.B2BConfig;

public class PanelKitList extends LinearLayout implements LocaleChangeListener, EvEditConstants.EV_BULLET_NUMBERING, EvEditConstants.EV_WORD_BULLET_TYPE, EvEditConstants.EV_DOCTYPE, EvBaseE.EV_WHEEL_BUTTON_TYPE
{
	public interface BulletShape{
		public static final int BULLET_NONE = -1;
		public static final int SMALL_CIRCLE = 1;
		public static final int FILLED_DIAMOND = 2;
		public static final int SQUARE = 3;
		public static final int BIG_CIRCLE = 4;
		public static final int STAR = 5;
		public static final int RIGHT_ARROW = 6;
		public static final int CHECK_MARK = 7;
	}
	
	public interface NumberingScheme{
		public static final int NUMBERING_NONE = -1;
		public static final int DIGIT_DOT = 1;
		public static final int CIRCLE_DIGIT = 2;
		public static final int UPPPER_ROMAN = 3;
		public static final int UPPER_ALPABET = 4;
		public static final int DIGIT_PARANETHESIS = 5;
		public static final int LOWER_ALPABET = 6;
		public static final int CHINESE_NUMBER = 7;
	}
	
	/**
	 * Engine bullet type codes; bulletTypes holds a per-document-type subset of them in button
	 * order, and cmdUI searches it to map the editor's reported code back to a button position.
	 */
	public interface BulletKind
	{
		public final static int BULLET_NONE = -1;
		public final static int BULLET_CIRCLE = 1;
		public final static int BULLET_QUADRANGLE = 2;
		public final static int BULLET_FILLED_DIAMOND = 3;
		public final static int BULLET_IMAGE = 4;
		public final static int BULLET_CHECK_MARK = 5;
		public final static int BULLET_RIGHT_ARROW = 6;
		public final static int BULLET_STAR = 7;
	}
	
	/**
	 * Engine numbering type codes, held in numberingTypes in button order, running across
	 * numberingButton first and then numberingButton2.
	 */
	public interface NumberingKind
	{
		public final static int SPACE_NUMBER = 1;
		public final static int NORMAL_NUMBER = 2;
		public final static int CIRCLED_NUMbER = 3;
		
		public final static int UPPER_ROMAN_NUMBER = 4;
		public final static int HANGEL_NUMBER_1 = 5;
		public final static int HANGEL_NUMBER_2 = 6;
		public final static int UPPER_ENG_NUMBER = 7;
		public final static int SMALL_ROMAN_NUMBER = 8;
	}
	
	/**
	 * Message what codes: each row registers its own code through addHandler, and the handler
	 * built in postInflate switches on them; whatStartNumber is the only one that skips clearing
	 * every selection.
	 */
	private final int whatBullet = 1;
	private final int whatNumbering = 2;
	private final int whatNumbering2 = 3;
	private final int whatMultiLevel = 4;
	private final int whatStartNumber = 5;
	
	private Handler handler;
	
	private ImageButton noneButton;
	private PanelButtonImage bulletButton;
	private PanelButtonImage numberingButton;
	private PanelButtonImage numberingButton2;
	private PanelButtonImage multiLevelButton;
	
	/**
	 * Enabled only while the list is numbered or multi-level; its range, minStartNumber to
	 * maxStartNumber, is set in initLayer.
	 */
	private WheelButton startNumberWheel;
	
	private DocumentFragment document = null;
	private int documentType;
	private StyleType styleType = StyleType.eCOMMON;
	
	private int panelType = 0;
	
	private PanelKitIndent indent;
	
	/**
	 * Snapshot of the editor's bullet state; each method that reads it fetches a fresh one from
	 * IGetBulletType_Editor first.
	 */
	private EV.BULLET_TYPE bulletType;
	
	public PanelKitList(Context context)
	{
		super(context);
		
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(layout.edit_panel_kit_list, this, true);
		
		bindViews();
	}

	public PanelKitList(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(layout.edit_panel_kit_list, this, true);
		
		bindViews();		
	}
	
	/**
	 * Both constructors call this right after inflating edit_panel_kit_list, so every id looked up
	 * here must exist in that layout or its field stays null.
	 */
	private void bindViews()
	{
		noneButton = (ImageButton) findViewById(id.ibtnNone);

		bulletButton = (PanelButtonImage) findViewById(id.fontParaListBullet);
		numberingButton = (PanelButtonImage) findViewById(id.fontParaListNumbering);
		numberingButton2 = (PanelButtonImage) findViewById(id.fontParaListNumbering2);
		multiLevelButton = (PanelButtonImage) findViewById(id.fontParaListMultiLevel);
		
		startNumberWheel = (WheelButton) findViewById(id.fontParaList_start_number);
		
	}
	
	/**
	 * Starts with none selected and the wheel disabled, then shows rows by document type. The
	 * first initImage arguments equal the lengths of the tables built in initTypeTables: for types
	 * 1 and 6, 6 bullets and 4 plus 4 numberings with the Korean option, or 4 plus 2 without; for
	 * type 3, 7 and 7. Keep the two in step. Type 1 dereferences document, so initLayer needs a
	 * non-null one there.
	 */
	private void initButtons()
	{
		noneButton.setSelected(true);
		noneButton.setOnClickListener(noneClickListener);
		
		switch (documentType)
		{
		case 1:
			if (B2BConfig.USE_KoreanParagragh() == true)
			{
				bulletButton.initImage(6, false, array.text_para_bullet);
				numberingButton.initImage(4, false, array.text_para_numbering);
				numberingButton2.setVisibility( View.VISIBLE );
				numberingButton2.initImage(4, false, array.text_para_numbering2);
			}
			else
			{
				bulletButton.initImage(6, false, array.text_para_bullet);
				numberingButton.initImage(4, false, array.text_para_numbering);
				numberingButton2.setVisibility( View.VISIBLE );
				numberingButton2.initImage(2, false, array.text_para_numbering2_non_korean);
			}
				
			// no multi-level list for document extension type 29
			if ( document.getDocInfo().getDocExtType() != 29 ) {
				multiLevelButton.setVisibility(View.VISIBLE);
				multiLevelButton.initImage(3, false, array.text_para_multi_level);
			}
			break;
		case 3:
			bulletButton.initImage(7, false, array.text_para_bullet_slide);
			numberingButton.initImage(7, false, array.text_para_numbering_slide);
			break;
		case 6:
			bulletButton.initImage(6, false, array.text_para_bullet);
			numberingButton.initImage(4, false, array.text_para_numbering);
			numberingButton2.setVisibility( View.VISIBLE );
			if (B2BConfig.USE_KoreanParagragh() == true)
			{
				numberingButton2.initImage(4, false, array.text_para_numbering2);
			}
			else
			{
				numberingButton2.initImage(2, false, array.text_para_numbering2_non_korean);
			}
			break;
		default:
			break;
		}
		
		startNumberWheel.setEnabled(false);
	}
	
	/*
	 *  Set DocumentFragment
	 */
	public void initLayer(DocumentFragment document, int docType)
	{
		// Order matters: styles reach the rows before initButtons builds their images, and the
		// tables are filled before any tap can index them. The wheel is set up for whole numbers
		// from 1 to 100. Call setStyleType before this for a non-default style to take effect.
		this.document = document;

		documentType = docType;
		
		bulletButton.setStyleType(styleType);
		numberingButton.setStyleType(styleType);
		numberingButton2.setStyleType(styleType);
		multiLevelButton.setStyleType(styleType);
		
		initButtons();
		initTypeTables();
		applayStyleType();
		
		startNumberWheel.initLayout(getContext(), 4, 35);
		startNumberWheel.addIntData(minStartNumber, maxStartNumber, maxStartNumber, 1, 1.0, 1, string.list_start_number, false);
	}
	
	private final int minStartNumber = 1;
	private final int maxStartNumber = 100;
	
	/**
	 * Holds eight zeros until initTypeTables replaces it; for a document type other than 1, 3 or 6
	 * both tables stay that way, so every lookup returns 0.
	 */
	private int bulletTypes[] = new int[8];
	
	private int numberingTypes[] = new int[8];
	
	/**
	 * The index is 0-based; callers pass a 1-based button position minus one, and an index past
	 * the table length throws ArrayIndexOutOfBoundsException.
	 */
	public final int getBulletTypeAt(int index)
	{
		return bulletTypes[index];
	}
	
	public final int getNumberingTypeAt(int index)
	{
		return numberingTypes[index];
	}
	
	/**
	 * Rebuilds both tables in button order for the current documentType. Type 3 has seven bullets,
	 * including BULLET_IMAGE, and seven numberings; types 1 and 6 drop BULLET_IMAGE and add
	 * SMALL_ROMAN_NUMBER at the end.
	 */
	public final void initTypeTables()
	{
		if (documentType==3)
		{
			bulletTypes = new int[] {BulletKind.BULLET_CIRCLE
									, BulletKind.BULLET_QUADRANGLE
									, BulletKind.BULLET_FILLED_DIAMOND
									, BulletKind.BULLET_IMAGE
									, BulletKind.BULLET_CHECK_MARK
									, BulletKind.BULLET_RIGHT_ARROW
									, BulletKind.BULLET_STAR};
									
			numberingTypes = new int[] {NumberingKind.SPACE_NUMBER
									, NumberingKind.NORMAL_NUMBER
									, NumberingKind.CIRCLED_NUMbER
									, NumberingKind.UPPER_ROMAN_NUMBER
									, NumberingKind.HANGEL_NUMBER_1
									, NumberingKind.HANGEL_NUMBER_2
									, NumberingKind.UPPER_ENG_NUMBER};  
		}
		else if (documentType==1 || documentType==6) {
			bulletTypes = new int[] {
					BulletKind.BULLET_CIRCLE
					, BulletKind.BULLET_QUADRANGLE
					, BulletKind.BULLET_FILLED_DIAMOND		
					, BulletKind.BULLET_CHECK_MARK
					, BulletKind.BULLET_RIGHT_ARROW
					, BulletKind.BULLET_STAR};

			if (B2BConfig.USE_KoreanParagragh() == true){
				numberingTypes = new int[] {
						NumberingKind.SPACE_NUMBER
						, NumberingKind.NORMAL_NUMBER
						, NumberingKind.CIRCLED_NUMbER				
	
						, NumberingKind.UPPER_ROMAN_NUMBER
						, NumberingKind.HANGEL_NUMBER_1	     
						, NumberingKind.HANGEL_NUMBER_2
						, NumberingKind.UPPER_ENG_NUMBER
						, NumberingKind.SMALL_ROMAN_NUMBER};
			} else {
				// without the Korean paragraph option the Hangul numbering types are left out
				numberingTypes = new int[] {
						NumberingKind.SPACE_NUMBER
						, NumberingKind.NORMAL_NUMBER
						, NumberingKind.CIRCLED_NUMbER			

						, NumberingKind.UPPER_ROMAN_NUMBER
						, NumberingKind.UPPER_ENG_NUMBER
						, NumberingKind.SMALL_ROMAN_NUMBER};
			}

		}
	}
	
	/**
	 * Turning on shows the editor's current start number from nCurOutlineNumer; turning off resets
	 * the wheel to minStartNumber, 1.
	 */
	private void setListStartNumberEnable(boolean enable)
	{

		if(enable)
		{
			bulletType = EvInterface.getInterface().IGetBulletType_Editor();	
				
			startNumberWheel.setEnabled(true);
			startNumberWheel.setData(bulletType.nCurOutlineNumer, false);
		} else {
			startNumberWheel.setEnabled(false);
			startNumberWheel.setData(minStartNumber, false);
		}
		
	}

	/**
	 * Passes back the mode and type the editor reports for the first BulletItemInfo entry,
	 * together with the wheel's new start number.
	 */
	private void setListStartNumber(int startNumber)
	{
		bulletType = EvInterface.getInterface().IGetBulletType_Editor();
		TextAPI.getInstance().setBulletStartNumber(bulletType.BulletItemInfo[0].nBulletMode,
				bulletType.BulletItemInfo[0].nBulletType, false, startNumber);
	}
	
	/**
	 * idxNumbering is 1-based across both numbering rows. Example: with the Korean table, index 6
	 * reads numberingTypes[5], HANGEL_NUMBER_2. Type 3 goes through applyNumbering on the engine
	 * interface; other types go through TextAPI.
	 */
	private void setListNumber(int idxNumbering, boolean isApply)
	{
		CMLog.d("#####", "setListNumber:" + idxNumbering + "," + isApply);
		
		// applying pending format of current changed value
		if(documentType == 3)
		{
			applyNumbering(1, getNumberingTypeAt(idxNumbering-1), isApply);
		}
		else
		{
			TextAPI.getInstance().setBulletNumbering(1, getNumberingTypeAt(idxNumbering-1), isApply);
		}
		
		// numbering lists allow a start number
		setListStartNumberEnable(true);
	}

	
	/**
	 * Tapping none while it is unselected removes the list (mode 3), clears every row and disables
	 * the wheel. Tapping it while already selected only deselects the button and sends nothing to
	 * the engine.
	 */
	private OnClickListener noneClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View view) 
		{
			if(view.getId() == id.ibtnNone)
			{
				if(view.isSelected() == false)
				{
					setListStartNumberEnable(false);
					
					bulletButton.clearSelection();
					numberingButton.clearSelection();
					numberingButton2.clearSelection();
					multiLevelButton.clearSelection();
					
					// applying pending format of current changed value
					TextAPI.getInstance().setBulletNumbering(3, 0, false);
					
					view.setSelected(true);
					
					indent.cmdUI();
				}
				else
				{
					view.setSelected(false);
				}
			}
		}
	};
	
	

	public void setStyleType(StyleType style)
	{
		styleType = style;
	}
	
	/**
	 * Reads styleType as set at that moment, so call it again after setStyleType to restyle.
	 */
	public void applayStyleType()
	{
		int imgNoneId = GUIStyleInfo.getButtonBGRes(styleType); 
		noneButton.setBackgroundResource( imgNoneId );
		startNumberWheel.setStyleType( styleType );
	}
	
	// updates the button selection from the editor's current bullet state
	public void cmdUI()
	{
		// Clears every row and disables the wheel, then selects by the mode of the first
		// BulletItemInfo entry: 0 bullet, 1 numbering, 2 multi-level, anything else none. Each
		// case leaves the wheel on or off just as the handler's tap path does for the same mode.
		bulletType = EvInterface.getInterface().IGetBulletType_Editor();
		
		bulletButton.clearSelection();
		numberingButton.clearSelection();
		numberingButton2.clearSelection();
		multiLevelButton.clearSelection();
		startNumberWheel.setEnabled(false);
		
		switch(bulletType.BulletItemInfo[0].nBulletMode)
		{
		case 0:
			// bullet
			// The engine reports the BulletKind value, so it is looked up through bulletTypes as
			// numbering is; its place there, 1 to 7, maps to button positions 0 to 6.
			int nBulletIndex = 0;
			// Example: for type 1 the table runs CIRCLE, QUADRANGLE, FILLED_DIAMOND, CHECK_MARK,
			// and so on. A reported BULLET_CHECK_MARK (5) is found at i = 3, giving index 4 and
			// button position 3. A code absent from the table leaves index 0, and the default
			// branch clears every row.
			for(int i = 0; i < bulletTypes.length; i++) {
				if(bulletTypes[i] == bulletType.BulletItemInfo[0].nBulletType) {
					nBulletIndex = i + 1;
					break;
				}
			}
			switch(nBulletIndex)
			{
			case 1:			
				bulletButton.setSelection(0);
				break;
			case 2:	
				bulletButton.setSelection(1);
				break;	
			case 3:	
				bulletButton.setSelection(2);
				break;		
			case 4:	
				bulletButton.setSelection(3);
				break;	
			case 5:		
				bulletButton.setSelection(4);
				break;	
			case 6:	
				bulletButton.setSelection(5);
				break;
			case 7:
				bulletButton.setSelection(6);
				break;
				
			default:	
				bulletButton.setSelection(-1);
				numberingButton.setSelection(-1);
				numberingButton2.setSelection(-1);
				multiLevelButton.setSelection(-1);
			}
			
			setListStartNumberEnable(false);
			noneButton.setSelected(false);

			break;
		case 1:
			{
				int nNumType = bulletType.BulletItemInfo[0].nBulletType;

				// Stays -1 when the code is not in the table; -1 is below the button count, so
				// numberingButton gets setSelection(-1).
				int index = -1;
				if(nNumType != 0)
				{
					//find index
					for(int i =  0; i < numberingTypes.length; i++) {
						if(numberingTypes[i] == nNumType) {
							index = i;
							break;
						}
					}
					
					// Positions past the first row continue in numberingButton2. Example: the
					// non-Korean table puts UPPER_ENG_NUMBER at 4; with 4 buttons in the first
					// row, numberingButton2 selects position 0.
					if(index < numberingButton.getButtonCount())
						numberingButton.setSelection(index);
					else
						numberingButton2.setSelection(index - numberingButton.getButtonCount());
				}
				else
				{
					numberingButton.setSelection(-1);
					numberingButton2.setSelection(-1);
					bulletButton.setSelection(-1);
					multiLevelButton.setSelection(-1);
				}

				setListStartNumberEnable(true);
				noneButton.setSelected(false);
				
			}
			break;
		case 2:
			// outline
			int nOutlineType = bulletType.BulletItemInfo[0].nBulletType;
			
			// Outline types 1 to 3 map to positions 0 to 2, the inverse of the handler sending the
			// 1-based position as the type through setListMultiLevel.
			switch(nOutlineType)
			{
			case 1:
				multiLevelButton.setSelection(0);
				break;
			case 2:
				multiLevelButton.setSelection(1);
				break;
			case 3:
				multiLevelButton.setSelection(2);
				break;
			default:
				numberingButton.setSelection(-1);
				numberingButton2.setSelection(-1);
				bulletButton.setSelection(-1);
				multiLevelButton.setSelection(-1);
			}
			setListStartNumberEnable(true);
			noneButton.setSelected(false);

			break;
		default:
			setListStartNumberEnable(false);
			// none
			noneButton.setSelected(true);
			break;
		}
	}
	
	@Override
	public void onLocaleChanged() 
	{
		// Reloads the title string so the wheel label follows the new locale.
		startNumberWheel.setTitle(string.list_start_number, 0);
	}
	
	/**
	 * Within this class only setListNumber calls this, for document type 3. isApply becomes 1 or 0
	 * in two arguments, and the color comes from the black resource.
	 */
	public final void applyNumbering(int mode, int type, boolean isApply)
	{
		EvInterface.getInterface().IBulletNumbering(mode, type, (isApply ? 1 : 0), 1, (isApply ? 1 : 0), getResources().getColor(color.color_black), 100);
	}
	
	public void postInflate()
	{
		// Handler() binds to the calling thread's Looper, so postInflate must run on a thread that
		// has one, normally the UI thread.
		handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				int iListNumber = msg.arg1;

				// If not start number,  Initialize each button selections.
				if(msg.what != whatStartNumber)
				{
					// Resets every row and disables the wheel before the case below; setListNumber
					// and setListMultiLevel turn the wheel back on.
					bulletButton.clearSelection();
					numberingButton.clearSelection();
					numberingButton2.clearSelection();
					multiLevelButton.clearSelection();
					noneButton.setSelected(false);
					setListStartNumberEnable(false);
				}
				
				switch(msg.what)
				{
				case whatBullet:
					// arg1 is the 1-based position in the row. A bullet is sent with isApply
					// false, while numbering and multi-level send true.
					bulletButton.setSelection(msg.arg1 - 1);
					
					setListBullet(iListNumber, false);
					break;
				case whatNumbering:
					numberingButton.setSelection(msg.arg1 - 1);
					
					iListNumber = msg.arg1;

					setListNumber(iListNumber, true);
					break;
				case whatNumbering2:
					// Second-row positions continue after the first row. Example: with 4 buttons
					// in numberingButton, arg1 2 becomes list number 6.
					iListNumber = numberingButton.getButtonCount() + msg.arg1;
					numberingButton2.setSelection(msg.arg1 - 1);
					
					setListNumber(iListNumber, true);

					break;
				case whatMultiLevel:
					iListNumber = msg.arg1;
					multiLevelButton.setSelection(msg.arg1 - 1);
					setListMultiLevel(iListNumber, true);
					break;
				case whatStartNumber:
					setListStartNumber(msg.arg1);
					
					break;
				}
				
				// Runs after every message, start number included, so setPanelKitIndent must have
				// been called or this throws NullPointerException.
				indent.cmdUI();
			}
		};

		// Every row posts to this one handler with its own what code.
		bulletButton.addHandler(handler, whatBullet);
		numberingButton.addHandler(handler, whatNumbering);
		numberingButton2.addHandler(handler, whatNumbering2);
		multiLevelButton.addHandler(handler, whatMultiLevel);
		
		startNumberWheel.addHandler(handler, whatStartNumber);
		startNumberWheel.postInflate();
	}
	
	/**
	 * bulletStyle is 1-based: position 1 maps to bulletTypes[0], BULLET_CIRCLE in every filled
	 * table. The wheel goes off because a bullet list takes no start number.
	 */
	public void setListBullet(int bulletStyle, boolean isApply)
	{
		CMLog.d("#####", "setListBullet:" + bulletStyle + "," + isApply);

		setListStartNumberEnable(false);
		TextAPI.getInstance().setBulletNumbering(0, getBulletTypeAt(bulletStyle - 1), isApply);
	}	
	
	/**
	 * Sends nMultiLevel itself as the engine type, so positions 1 to 3 become outline types 1 to
	 * 3, as cmdUI reads them back.
	 */
	public void setListMultiLevel(int nMultiLevel, boolean isApply)
	{
		CMLog.d("#####", "setMultiLevel:" + nMultiLevel + "," + isApply);

		setListStartNumberEnable(true);
		TextAPI.getInstance().setBulletNumbering(2, nMultiLevel, isApply);
	}	

	/**
	 * Required before any row tap or none click, since both end in indent.cmdUI.
	 */
	public void setPanelKitIndent(PanelKitIndent indent) {
		this.indent = indent;
	}
	
	public void setPanelType(int type)
	{
		panelType = type;
	}
}
