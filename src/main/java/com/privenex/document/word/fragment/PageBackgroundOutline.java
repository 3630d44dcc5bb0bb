/*
 * Builds a settings panel that edits one PageBackgroundAPI.OutLineInfo record: a border type
 * picked by radio buttons, a line style picked from a grid of check images, a width picked on a
 * wheel, a colour from a colour panel, and spacing returned by an option activity. onCreateView
 * fetches the record chosen by the subclass and builds every control from it. Each control's
 * listener writes straight back into that record through the setBorder* setters, so the record is
 * the state they all share. When the "docType" argument is 6, a separate set of line styles and
 * widths is used and wheel values are stored as they are. Otherwise, wheel values such as 150 are
 * converted to and from stored prefixes such as 12. Picking a line style refreshes the allowed
 * widths and can switch the border type, which in turn resets colour, width and spacing.
 */
package com.privenex.document.word.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.control.custom.CheckImageView;
import com.privenex.document.word.PageBackgroundOutlineOptionActivity;
import com.privenex.document.word.functions.CheckImageViewGroupManager;
import com.privenex.engine.api.pagelayout.PageBackgroundAPI;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.WheelButtonOutlineCustom;
import com.privenex.polarisoffice6.panel.EditPanelMain;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;

import java.util.ArrayList;

/**
 * Subclasses decide which outline record is edited and what spacing a newly enabled border starts
 * with. The implemented interfaces only bring constants into scope.
 */
public abstract class PageBackgroundOutline extends BaseFragment
                                             implements EvBaseE.BaseActivityEventType,
                                                        PageBackgroundInterface.EV_BORDER_TYPE,
                                                        EvEditConstants.EV_WORD_BORDER_SELECTOR,
                                                        EvEditConstants.EV_PAGE_BORDER_APPLY_TO,
                                                        PageBackgroundInterface.PAGE_BG_OUTLINE_OPTION_RESULT,
                                                        EvBaseE.BORDER_LINE_STYLE,
                                                        EvEditConstants.EV_BORDER_LINE_WIDTH_PREFIX
{
	
	/**
	 * Root of the inflated layout; once it is set, onCreateView returns it unchanged instead of
	 * building the controls again.
	 */
	protected View mView;
	protected RadioGroup mBorderStyleGroup;
	protected WheelButtonOutlineCustom mBorderLineWidth;
  protected CommonPanelColor mBorderColorPanel;
	protected Button mBtnOption;
    /**
     * The record every control reads at setup and every setter writes into; it is null until
     * onCreateView fetches it.
     */
    protected PageBackgroundAPI.OutLineInfo mOutLineData;
    /**
     * Groups the line-style check images so that checking one reports its position to the listener
     * set in initLineStyle or initLineStyle_HWP.
     */
    protected CheckImageViewGroupManager mCheckImageViewGroupManager;

    /**
     * Selects which record PageBackgroundAPI hands back in onCreateView.
     */
    public	abstract PageBackgroundAPI.OUTLINE_TYPE getOutLineDataSelector();
    /**
     * Spacing applied when a border is switched on; setBorderSpace receives its top, left, right
     * and bottom fields in that order.
     */
    public	abstract Rect getDefaultOptionValue();
	
	public	final	int		defaultBorderType = 0;
    /**
     * The check image at index i stands for lineStyleValues[i]; the loop in initLineStyle pairs
     * the two arrays by position.
     */
    public  int[] borderLineIds = {R.id.border_line_01, R.id.border_line_02, R.id.border_line_03, R.id.border_line_04, R.id.border_line_05,
                                    R.id.border_line_06, R.id.border_line_07, R.id.border_line_08, R.id.border_line_09, R.id.border_line_10,
                                    R.id.border_line_11, R.id.border_line_12, R.id.border_line_13, R.id.border_line_14, R.id.border_line_15,
                                    R.id.border_line_16, R.id.border_line_17, R.id.border_line_18, R.id.border_line_19, R.id.border_line_20};

    /**
     * Style codes by view position, e.g. the view at index 2 is style 22; these codes are the
     * cases getWidthList switches on.
     */
    public  int[]   lineStyleValues = { 1,      6,      22,         // 0 ~ 2
                                        7,      8,      9,          // 3 ~ 5
                                        3,      10,     11,         // 6 ~ 8
                                        12,     13,     14,         // 9 ~ 11
                                        15,     16,     17,         // 12 ~ 14
                                        18,     19,     20,         // 15 ~ 17
                                        21,     23,     24,         // 18 ~ 20
                                        25,     26,     27          // 21 ~ 23
                                       };

    /**
     * Paired by index with hwpLineStyleValues in initLineStyle_HWP.
     */
    public  int[] hwpBorderLineIds = {R.id.hwp_border_line_01, R.id.hwp_border_line_02, R.id.hwp_border_line_03, R.id.hwp_border_line_04,
                                        R.id.hwp_border_line_05, R.id.hwp_border_line_06};

    public  int[]   hwpLineStyleValues = { 1,      6,      22,         // 0 ~ 2
                                           7,      8,      9           // 3 ~ 5
                                          };
	
	
    /**
     * Paired by index with settingsStringIds; setTextResource gives each view the string at the
     * same position.
     */
    public	int[]		settingsViewIds     = { R.id.anchor_pagebackground_outline_setting,
                                                    R.id.page_outline_settings_none,
                                                    R.id.page_outline_settings_box,
                                                    R.id.page_outline_settings_shadow,
                                                    R.id.anchor_pagebackground_outline_format,
                                                    R.id.outline_option};

    public	int[]		settingsStringIds   = { R.string.cm_btn_sign_up,
                                                    R.string.dm_none,
                                                    R.string.dm_box,
                                                    R.string.dm_shadow,
                                                    R.string.dm_word_pagebackground_outline_format,
                                                    R.string.dm_word_pagebackground_outline_applies_to_options };
	
	/**
	 * Wheel values for non-HWP widths; each one maps to a stored prefix of value times 2 divided
	 * by 25, e.g. 225 maps to 18.
	 */
	public	final	int		width25 = 25;
	public	final	int		width50 = 50;
	public	final	int		width75 = 75;
	public	final	int		width100 = 100;
	public	final	int		width150 = 150;
	public	final	int		width225 = 225;
	public	final	int		width300 = 300;
	public	final	int		width450 = 450;
	public	final	int		width600 = 600;
	
	
	/**
	 * Turns a wheel value into the stored prefix, e.g. 150 becomes 12. Any value not listed gives
	 * 0.
	 */
	public	final	int		toWidthPrefix( int nPrefix )
	{
		int nWidth = 0;
		
		switch( nPrefix )
		{
		case width25:	nWidth = 2;	break;
		case width50:	nWidth = 4;	break;
		case width75:	nWidth = 6;	break;
		case width100:	nWidth = 8;	break;
		case width150:	nWidth = 12;	break;
		case width225:	nWidth = 18;	break;
		case width300:	nWidth = 24;	break;
		case width450:	nWidth = 36;	break;
		case width600:	nWidth = 48;	break;
		}
		
		return nWidth;
	}
	
	/**
	 * Inverse of toWidthPrefix, e.g. stored 36 shows as 450. A prefix not in the table gives 0,
	 * which no width list holds.
	 */
	public	final	int		toWidthValue( int nValue )
	{
		int nWidth = 0;
		
		switch( nValue )
		{
		case 2:		nWidth = width25;	break;
		case 4:		nWidth = width50;	break;
		case 6:		nWidth = width75;	break;
		case 8:		nWidth = width100;	break;
		case 12:	nWidth = width150;	break;
		case 18:	nWidth = width225;	break;
		case 24:	nWidth = width300;	break;
		case 36:	nWidth = width450;	break;
		case 48:	nWidth = width600;	break;
		}
		
		return nWidth;
	}
	
	// Widths offered for each line style; unknown styles get an empty list
	public	final	ArrayList<Integer>	getWidthList( int nLineStyle )
	{
		// Every style in lineStyleValues has a case here, so the list is never empty for a style
		// picked from the grid.
		ArrayList<Integer> widthList = new ArrayList<>();
		
		switch( nLineStyle )
		{
        case 1:
        case 6:
        case 7:
        case 8:
        case 9:
        case 14:
        case 15:
        case 17:
        case 18:
        case 19:
        case 22:
        case 26:
        case 27:
			widthList.add( width25 );
			widthList.add( width50 );
			widthList.add( width75 );
			widthList.add( width100 );
			widthList.add( width150 );
			widthList.add( width225 );
			widthList.add( width300 );
			widthList.add( width450 );
			widthList.add( width600 );
			break;

		case 3:
		case 10:
			widthList.add( width25 );
			widthList.add( width50 );
			widthList.add( width75 );
			widthList.add( width150 );
			widthList.add( width225 );
			widthList.add( width300 );
			break;
			
		case 11:
		case 12:
		case 13:
			widthList.add( width150 );
			widthList.add( width225 );
			widthList.add( width300 );
			widthList.add( width450 );
			widthList.add( width600 );
			break;

		case 16:
			widthList.add( width25 );
			widthList.add( width50 );
			widthList.add( width75 );
			widthList.add( width100 );
			widthList.add( width150 );
			widthList.add( width225 );
			widthList.add( width300 );
			widthList.add( width450 );
			break;
			
        case 20:
            widthList.add( width75 );
            widthList.add( width150 );
            break;

        case 21:
            widthList.add( width75 );
            break;

        case 23:
            widthList.add( width300 );
            break;

        case 24:
        case 25:
            widthList.add( width75 );
            widthList.add( width150 );
            widthList.add( width225 );
            widthList.add( width300 );
            widthList.add( width450 );
            widthList.add( width600 );
            break;
		}
		
		return widthList;
	}

    /**
     * Both cases offer the same sixteen values. Styles other than those six give an empty list.
     */
    public	final	ArrayList<Integer>	getHwpWidthList( int nLineStyle )
    {
        ArrayList<Integer> widthList = new ArrayList<>();

        switch( nLineStyle )
        {
            case 1:
            case 7:
            case 8:
            case 9:
                widthList.add( 10 );
                widthList.add( 12 );
                widthList.add( 15 );
                widthList.add( 20 );
                widthList.add( 25 );
                widthList.add( 30 );
                widthList.add( 40 );
                widthList.add( 50 );
                widthList.add( 60 );
                widthList.add( 70 );
                widthList.add( 100 );
                widthList.add( 150 );
                widthList.add( 200 );
                widthList.add( 300 );
                widthList.add( 400 );
                widthList.add( 500 );
                break;

            case 6:
            case 22:
                widthList.add( 10 );
                widthList.add( 12 );
                widthList.add( 15 );
                widthList.add( 20 );
                widthList.add( 25 );
                widthList.add( 30 );
                widthList.add( 40 );
                widthList.add( 50 );
                widthList.add( 60 );
                widthList.add( 70 );
                widthList.add( 100 );
                widthList.add( 150 );
                widthList.add( 200 );
                widthList.add( 300 );
                widthList.add( 400 );
                widthList.add( 500 );
                break;
        }

        return widthList;
    }
	
	/**
	 * Called after the line style changes, so it must read mOutLineData.nLineStyle only after
	 * setBorderLineStyle has stored the new one.
	 */
	public	final	void	updateWidthList()
	{
        Bundle bundle = getArguments();
        int docType = bundle.getInt("docType");

        // Keeps the current width when the new style still offers it, otherwise falls back to the
        // first offered one. For example, width 150 (prefix 12) switched to style 21 gives the
        // list [75], so 75 is picked and the prefix becomes 6. HWP keeps the wheel value itself.
        ArrayList<Integer> widthList = (docType == 6) ? getHwpWidthList(mOutLineData.nLineStyle) : getWidthList(mOutLineData.nLineStyle);

		int nCurValue = (docType == 6) ? mOutLineData.nWidthPrefix : toWidthValue( mOutLineData.nWidthPrefix );
		// Taking the first entry needs a non-empty list; that holds for every style the grids can
		// pick.
		int nNewValue = widthList.get(0);
		for( Integer nWidth : widthList ) {
			if( nWidth == nCurValue )
			{
				nNewValue = nCurValue;
				break;
			}
		}
		
		// The wheel shows the new list with the chosen value selected; the stored width is then
		// read back from the wheel rather than from nNewValue.
		mBorderLineWidth.updateData( widthList, nNewValue );
		
		// Non-HWP wheel values go back through toWidthPrefix, e.g. 75 is stored as 6; HWP values
		// are stored unchanged.
		setBorderWidth( (docType == 6) ? mBorderLineWidth.getIntData() : toWidthPrefix( (int)mBorderLineWidth.getIntData() ) );
	}

	/**
	 * Shows the stored border type: 0 checks None, 1 checks Box and 2 checks Shadow. Any other
	 * value leaves the group as the layout set it.
	 */
	public void initBorderStyleGroup()
	{
        mBorderStyleGroup = (RadioGroup) mView.findViewById(R.id.page_border_group);

		RadioButton radioBtn = null;
		
		switch( mOutLineData.nBorderType )
		{
		case 0:
			radioBtn = (RadioButton) mBorderStyleGroup.findViewById( R.id.page_outline_settings_none );
			break;
		case 1:
			radioBtn = (RadioButton) mBorderStyleGroup.findViewById( R.id.page_outline_settings_box );
			break;
		case 2:
			radioBtn = (RadioButton) mBorderStyleGroup.findViewById( R.id.page_outline_settings_shadow );
			break;
		}
		
		
		
		// The initial check is made before the listener below is attached, so showing the stored
		// type does not run setBorderType and reset the colour, width and spacing.
		if( radioBtn != null )
		{
			if( radioBtn.isChecked() == false ) {
				radioBtn.setChecked( true );
			}
		}
		
		mBorderStyleGroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// Plays the click sound itself because the change can also come from code, e.g.
				// the line-style listener checking Box.
				group.findViewById( checkedId ).playSoundEffect(SoundEffectConstants.CLICK);
				
				if( checkedId == R.id.page_outline_settings_none )
				{
					setBorderType( 0 );
				}
				else if( checkedId ==  R.id.page_outline_settings_box )
				{
					setBorderType( 1 );
				}
				else if( checkedId == R.id.page_outline_settings_shadow )
				{
					setBorderType( 2 );
				}
			}
		});
	}
	
	/**
	 * Runs after initLineStyle, which has already replaced style 0 with 1, so getWidthList returns
	 * a non-empty list here. The wheel starts at the stored prefix shown as a value, e.g. 8 shows
	 * as 100.
	 */
	public	void	initBorderWidth()
	{
		mBorderLineWidth = (WheelButtonOutlineCustom)mView.findViewById( R.id.page_color_outline_width );
		
		int nWidthPrefix = mOutLineData.nWidthPrefix;
		
		mBorderLineWidth.initLayout( getActivity(), 4, 22 );
		mBorderLineWidth.initOutLineFloat( getWidthList( mOutLineData.nLineStyle ), toWidthValue( nWidthPrefix ), R.string.dm_width_pt );
		mBorderLineWidth.setUseKeypad( false );
		
		Handler postHandler= new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{

				// The wheel is registered with code 1 below. arg1 carries the shown value, which
				// is converted to a prefix before it is stored.
				if( msg.what == 1 )
				{
					setBorderWidth( toWidthPrefix( msg.arg1 ) );
				}
			}
		};

		mBorderLineWidth.addHandler( postHandler, 1 );
		mBorderLineWidth.postInflate();
	}

    /**
     * Same wheel as initBorderWidth, but offering the fixed HWP list and treating the stored
     * prefix as the wheel value itself, with no conversion either way.
     */
    public	void	initBorderWidth_HWP()
    {
        mBorderLineWidth = (WheelButtonOutlineCustom)mView.findViewById( R.id.page_color_outline_width );

        int nWidthPrefix = mOutLineData.nWidthPrefix;

        ArrayList<Integer> widthList = new ArrayList<>();
        widthList.add( 10 );
        widthList.add( 12 );
        widthList.add( 15 );
        widthList.add( 20 );
        widthList.add( 25 );
        widthList.add( 30 );
        widthList.add( 40 );
        widthList.add( 50 );
        widthList.add( 60 );
        widthList.add( 70 );
        widthList.add( 100 );
        widthList.add( 150 );
        widthList.add( 200 );
        widthList.add( 300 );
        widthList.add( 400 );
        widthList.add( 500 );

        mBorderLineWidth.initLayout( getActivity(), 4, 22 );
        mBorderLineWidth.initOutLineFloat( widthList, nWidthPrefix, R.string.dm_width_pt );
        mBorderLineWidth.setUseKeypad( false );

        Handler postHandler= new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {

                if( msg.what == 1 )
                {
                    // The HWP value is stored as it is, e.g. picking 150 stores 150.
                    setBorderWidth( msg.arg1 );
                }
            }
        };

        mBorderLineWidth.addHandler( postHandler, 1 );
        mBorderLineWidth.postInflate();
    }
	
	/**
	 * Opens the spacing option activity; setApplyTo can disable this button when the target is
	 * text.
	 */
	public	void	initButton()
	{
		mBtnOption = (Button) mView.findViewById( R.id.outline_option );
		mBtnOption.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onStartOutLineOptionActivity();
			}
		});
	}

    /**
     * Starts from the stored colour, and each colour change from the panel is written back into
     * the record through setBorderColor.
     */
    public	void	initColorPanel()
    {
        mBorderColorPanel = (CommonPanelColor)mView.findViewById( R.id.PageColorSelection );

        int defaultColor = mOutLineData.nColor;
        mBorderColorPanel.setColor( defaultColor, false );

        // The open type comes from the hosting activity's launch intent, with -1 when it has no
        // "INTCMD" extra.
        int iOpenType = getActivity().getIntent().getIntExtra("INTCMD", -1);
        mBorderColorPanel.setOpenType(iOpenType);

        Handler.Callback mCallBackChangeColor = new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message msg)
            {
                setBorderColor( mBorderColorPanel.getColor() );
                // Returning true marks the message as handled by this callback.
                return true;
            }
        };
        mBorderColorPanel.setOnChangeColorHandler(mCallBackChangeColor);

        CommonPanelColor.OnStartRecenctColorPickerListener callBackStartActivity = new CommonPanelColor.OnStartRecenctColorPickerListener()
        {
            @Override
            public void onStartRecentColorPicker(Intent intent, int requestCode)
            {
                // Launched from the fragment, so the picker's result comes back through this
                // fragment's onActivityResult.
                startActivityForResult( intent, requestCode );
            }
        };
        mBorderColorPanel.setOnStartRecenctColorPickerListener(callBackStartActivity);
    }
	
	/**
	 * The border-style group must exist before either line-style setup, because their listeners
	 * check its Box button. The colour panel and the wheel must both exist before a user change
	 * can reach setBorderType, which uses them.
	 */
	public	void	initLayout()
	{
		initBorderStyleGroup();

        Bundle bundle = getArguments();
        int docType = bundle.getInt("docType");

        if(docType == 6)
        {
            initLineStyle_HWP();
            initBorderWidth_HWP();
        }
        else
        {
            initLineStyle();
            initBorderWidth();
        }
		initColorPanel();
		initButton();
	}

	public void	initLineStyle()
	{
		mCheckImageViewGroupManager = new CheckImageViewGroupManager();
		View view = mView.findViewById( R.id.border_line_group );
		
		// Style 0 is replaced with 1 and written back into the record, so one image starts checked
		// and the width list built next is not empty.
		if( mOutLineData.nLineStyle == 0 ) {
			mOutLineData.nLineStyle = 1;
		}
		
		int nLineStyle = mOutLineData.nLineStyle;
		
		for( int i = 0; i < borderLineIds.length; ++i )
		{
			CheckImageView checkImgView = (CheckImageView)view.findViewById( borderLineIds[i] );
			checkImgView.setUserCheckDisable( false );
			checkImgView.setFocusable( true );
			
			// Only the image whose code equals the stored style is checked; when no code matches,
			// none is checked.
			if( lineStyleValues[i] == nLineStyle )
			{
				checkImgView.setChecked( true );
			}
			
			mCheckImageViewGroupManager.add( checkImgView );
		}
		
		mCheckImageViewGroupManager.setOnCheckedChangeListener( new CheckImageViewGroupManager.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged( CheckImageViewGroupManager group, boolean isChecked, int id, int position )
			{
				// Acts only on the newly checked image. It stores the style code for that
				// position, e.g. position 3 stores 7, and then recomputes the offered widths.
				if( isChecked )
				{
					setBorderLineStyle( lineStyleValues[position] );
					updateWidthList();

					// A style picked while the type is None checks Box. The radio listener then
					// calls setBorderType(1), which also resets colour, width and spacing.
					if( mOutLineData.nBorderType == 0 )
					{
						RadioButton radioBtn = (RadioButton) mBorderStyleGroup.findViewById( R.id.page_outline_settings_box );
						radioBtn.setChecked( true );
					}
				}
			}
		});
	}

    public void	initLineStyle_HWP()
    {
        mCheckImageViewGroupManager = new CheckImageViewGroupManager();
        View view = mView.findViewById( R.id.border_line_group );
        // HWP hides the regular grid and fills the HWP grid, so the lookups below search only that
        // group.
        view.setVisibility(View.GONE);
        view = mView.findViewById(R.id.border_line_group_hwp);
        view.setVisibility(View.VISIBLE);

        if( mOutLineData.nLineStyle == 0 ) {
            mOutLineData.nLineStyle = 1;
        }

        int nLineStyle = mOutLineData.nLineStyle;

        for( int i = 0; i < hwpBorderLineIds.length; ++i )
        {
            CheckImageView checkImgView = (CheckImageView)view.findViewById( hwpBorderLineIds[i] );
            checkImgView.setUserCheckDisable( false );
            checkImgView.setFocusable( true );

            if( hwpLineStyleValues[i] == nLineStyle )
            {
                checkImgView.setChecked( true );
            }

            mCheckImageViewGroupManager.add( checkImgView );
        }

        mCheckImageViewGroupManager.setOnCheckedChangeListener( new CheckImageViewGroupManager.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged( CheckImageViewGroupManager group, boolean isChecked, int id, int position )
            {
                if( isChecked )
                {
                    // Same flow as the regular grid, but positions map through hwpLineStyleValues,
                    // e.g. position 2 stores 22.
                    setBorderLineStyle( hwpLineStyleValues[position] );
                    updateWidthList();

                    if( mOutLineData.nBorderType == 0 )
                    {
                        RadioButton radioBtn = (RadioButton) mBorderStyleGroup.findViewById( R.id.page_outline_settings_box );
                        radioBtn.setChecked( true );
                    }
                }
            }
        });
    }

	/**
	 * Runs before initLayout in onCreateView, so the labels are in place before the controls are
	 * set up.
	 */
	public	void	initResourceLayout()
	{
		setTextResource( mView, settingsViewIds, settingsStringIds );
		
		mLanguageManager.onLocaleChanged();
	}
	
	@Override
    public	void	onLocaleChanged(int newLocale)
	{
		super.onLocaleChanged( newLocale );
		
		// Relies on initLayout having created the wheel so that it can relabel its unit text.
		mBorderLineWidth.onLocaleChanged();
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// A fragment whose view is recreated reuses the first layout and its listeners, so the
		// record is not fetched again.
		if( mView != null )
		{
			return mView;
		}
		mView = inflater.inflate( R.layout.word_page_background_outline, null);

        // getOutLineDataSelector() 는 각 메뉴 Fragment의 메소드 받아와서 해당 OutlineInfo 가져옴
        mOutLineData = PageBackgroundAPI.getInstance().getOutlinInfo(getOutLineDataSelector());

		initResourceLayout();
		initLayout();
		
		return mView;
	}
	
	/**
	 * Any type other than 0 resets the border to black and makes sure a line style is checked. It
	 * also resets the width and applies the subclass's default spacing. Picking None only stores 0
	 * and leaves the other fields as they were.
	 */
	public	void	setBorderType( int nType )
	{

		mOutLineData.nBorderType = nType;
		
		if( nType != 0 )
		{
			
			
			mBorderColorPanel.setColor( getResources().getColor( android.R.color.black ), false );
			// setColor is given false here, so the colour is also stored directly rather than left
			// to the panel's change handler.
			setBorderColor( mBorderColorPanel.getColor() );
			
			if( mCheckImageViewGroupManager.getCheckedView() == null )
			{
				// Checks the first image when none is checked, so updateWidthList below reads a
				// style that has a width list.
				mCheckImageViewGroupManager.setCheck( 0, true );
			}
			
			mBorderLineWidth.setData( 4, true );
			// setData(int) leaves a point-value wheel as it is; the width it shows goes into the border.
			updateWidthList();
			
			Rect rect = getDefaultOptionValue();
			setBorderSpace( rect.top, rect.left, rect.right, rect.bottom );
		}
	}
	
	public	void	setBorderLineStyle( int nStyle )
	{
		mOutLineData.nLineStyle = nStyle;
	}
	
	public	void	setBorderWidth( int nWidth )
	{
		mOutLineData.nWidthPrefix = nWidth;
	}
	
	public	void	setBorderColor( int nColor )
	{
		mOutLineData.nColor = nColor;
	}
	
	/**
	 * Besides the four spaces, this always sets nOffSetPosition to 1, both for the subclass
	 * defaults and for values returned by the option activity.
	 */
	public	void	setBorderSpace( int nTop, int nLeft, int nRight, int nBottom )
	{
		mOutLineData.nTopSpace		= nTop;
		mOutLineData.nLeftSpace		= nLeft;
		mOutLineData.nRightpace		= nRight;
		mOutLineData.nBottomSpace	= nBottom;
		mOutLineData.nOffSetPosition = 1;
	}
	
	public	void	setOptionButtonEnable( boolean isEnable )
	{
        // This can be reached before initButton has created the button; in that case the call does
        // nothing.
        if( mBtnOption == null )
            return;

		if( mBtnOption.isEnabled() != isEnable ) {
			mBtnOption.setEnabled( isEnable );
		}
	}
	
	public	void	setApplyTo( PageBackgroundAPI.OUTLINE_TYPE applyTo )
	{
        mOutLineData.oType = applyTo;

		// Only the TEXT target disables the spacing options; any other target enables them.
		if( applyTo==PageBackgroundAPI.OUTLINE_TYPE.TEXT )
		{
			setOptionButtonEnable( false );
		}	
		else
		{
			setOptionButtonEnable( true );
		}
	}
	
    /**
     * Sends the current spaces to the option activity. Its answer comes back under request code 69
     * in onActivityResult.
     */
    public	void	onStartOutLineOptionActivity()
    {
        Intent intent =  new Intent( getActivity(), PageBackgroundOutlineOptionActivity.class);

        intent.putExtra("TopSpace", mOutLineData.nTopSpace);
        intent.putExtra("LeftSpace", mOutLineData.nLeftSpace);
        intent.putExtra("RightSpace", mOutLineData.nRightpace);
        intent.putExtra("BottomSpace", mOutLineData.nBottomSpace);
        startActivityForResult( intent, 69 );
    }
	
	@Override
	public	void	onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		
		// -1 is Activity.RESULT_OK, so a cancelled or failed activity leaves the record unchanged.
		if( resultCode != -1 ) {
			return;
		}
		
		switch( requestCode )
		{
		// Reads back the four spaces the option activity returns and stores them through
		// setBorderSpace, which also sets the offset position.
		case 69:
			setBorderSpace( data.getExtras().getInt( "top_outline_space" ),
							data.getExtras().getInt( "left_outline_space" ),
							data.getExtras().getInt( "right_outline_space" ),
							data.getExtras().getInt( "bottom_outline_space" ) );
			break;
		case 21:
			// A missing extra reads as 0 for both the colour type and the colour value.
			int nColorType   = data.getIntExtra( "color_type", 0 );
			int nFillOutLineColor  = data.getIntExtra( "color_value", 0 );

			// The panel's recent colours are refreshed only when onChangeColorPicker returns true.
			// The picked colour is applied to the panel either way.
			if( EditPanelMain.onChangeColorPicker( getActivity(), nColorType, nFillOutLineColor ) )
			{
				mBorderColorPanel.updateRecentColor();
			}
			mBorderColorPanel.setColor( nFillOutLineColor, true );
			break;
		}
	}

    /**
     * Adds nothing to the base fragment's creation; all of the setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
    }
}
