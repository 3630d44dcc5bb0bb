package com.privenex.document.slide;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.privenex.common.event.BTKeypadEventController;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.document.slide.dualview.ExternalDisplayManager;
import com.privenex.document.slide.functions.SlideMemoManager;
import com.privenex.engine.api.APIDef;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.util.FragmentInflatorFactory;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.porting.B2BConfig;
import com.privenex.util.PhImmUtil;
import com.privenex.util.Utils;

/**
 * Slide editor fragment that hosts the slide list in two forms (horizontal for portrait, vertical
 * for landscape), the slide note field and the slide manage buttons, and routes activity events
 * and numbered messages to them.
 */
public class PPTMainFragment extends EvBaseEditorFragment
		implements PhCommonEditActionBar.onChangeEditListener, EvListener.PptEditorListener, AbsListView.OnScrollListener,
		E.EV_SCREENMODE_TYPE, E.EV_SLIDE_TEMPLATE_TYPE, E.EV_MOVE_TYPE, APIDef.VIDEO_STATUS, BTKeypadEventController.onBTKeyListener, View.OnLongClickListener, PPTMainFunction, View.OnClickListener {

	public LinearLayout horizontalListContainer;
	public View portraitSlideManageView;
	public HorizontalListView horizontalSlideList;
	public SlideDragNDropAdapter		slideAdapter;
	public View							divider;
	public ListView						verticalSlideList;
	public boolean						masterMode			= false;
	public View							mSlideManageLayout;
	public int							lastActionCode		= 0;
	public LinearLayout					headerLayout;
	public LinearLayout					footerLayout;
	public ExEditText					noteEditText;
	public TextContentPanel				textContentPanel;
	public TranslateAnimation			slideAnimation;
	public boolean						isPanelAnimating	= false;
	public boolean						screenModeFlag;
	public TextView						infoTextView;
	public BTKeypadEventController		btKeypadController;
	protected ImageButton				mSlideManageOpenCloseBtn;
	public FrameLayout					mNoteContainer;
	protected ExternalDisplayManager	mExternalDisplayManager;

	public int							marginX;
	public int							marginY;
	public boolean						mSlideShowState;
	protected int						mPointerColor;
	protected int						mMarkerColor;
	public int							memoPanelSmallHeight;
	public boolean						dragging;

	public ImageView					mSlideShowButton;
	public ImageView					addSlideBtnPortrait;
	public ImageView					lSlideManageLeftButton;
	public ImageView					addSlideBtnLandscape;
	public SlideMemoManager				mMemoManager;
	public int							noteLeftPadding;

	public View.OnKeyListener keyListener;

	public final int popupTypeSlide;

	public SlideNoteTextWatcher			slideNoteTextWatcher;
	public SlideDragNDropListView.SlideDragNDropListener dragDropListener;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// A failed base initialisation finishes the fragment and returns, so none of the views
		// below are looked up or wired.
		try {
			super.onActivityCreated(savedInstanceState);
		} catch (DocumentFragment.InitException e) {
			finish();
			return;
		}

		mExternalDisplayManager = new ExternalDisplayManager(this,0);
		mExternalDisplayManager.registerListener();

		LayoutInflater inflater = FragmentInflatorFactory.inflatorFor(LayoutInflater.from(getActivity()), this);
		portraitSlideManageView = inflater.inflate(R.layout.slide_manage_portrait, null);
		
		horizontalSlideList = (HorizontalListView)portraitSlideManageView.findViewById(R.id.slide_manage_port_list);

		// Drag-and-drop wiring happens only when the inflated list is the drag-and-drop subclass;
		// a plain list gets no scroll listener either.
		if (horizontalSlideList instanceof SlideDragNDropHorizontalListView) {
			horizontalSlideList.setOnScrollListener(PPTMainFragment.this);
			((SlideDragNDropHorizontalListView) horizontalSlideList).setParent(this);
			((SlideDragNDropHorizontalListView) horizontalSlideList).setSlideDragNDropListener(dragDropListener);
			((SlideDragNDropHorizontalListView) horizontalSlideList).setSlideIndicatorView(portraitSlideManageView.findViewById(R.id.slide_manage_indicator));
		}
		horizontalListContainer = (LinearLayout) findViewById(R.id.slide_manage);
		horizontalListContainer.addView(portraitSlideManageView);

		headerLayout =  (LinearLayout)portraitSlideManageView.findViewById(R.id.slide_manager_btn_layout_portrait);

		// The portrait view was inflated with a null root, so it has layout params only after
		// addView above; this read must stay after that call.
		LinearLayout.LayoutParams params =  (LinearLayout.LayoutParams)portraitSlideManageView.getLayoutParams();
		params.width = LinearLayout.LayoutParams.FILL_PARENT;
		// Fixed strip height of 100 dp, converted to pixels for the current density.
		params.height = Utils.dipToPixel(getActivity(), 100);;
		portraitSlideManageView.setLayoutParams(params);

		divider = inflater.inflate(R.layout.slide_manage_landscape, null);
		verticalSlideList = (ListView)divider.findViewById(R.id.slide_manage_land_list);
		footerLayout =  (LinearLayout)divider.findViewById(R.id.slide_manager_btn_layout_landscape);
		
		if (verticalSlideList instanceof SlideDragNDropListView) {
			verticalSlideList.setOnScrollListener(PPTMainFragment.this);
			((SlideDragNDropListView) verticalSlideList).setParent(this);
			((SlideDragNDropListView) verticalSlideList).setSlideDragNDropListener(dragDropListener);
			((SlideDragNDropListView) verticalSlideList).setSlideIndicatorView(divider.findViewById(R.id.slide_manage_indicator_landscape));
		}

		RelativeLayout docViewLayoutLeft = (RelativeLayout)findViewById(R.id.docViewLayoutLeft);
		// Added at index 0 so the landscape list sits beneath the layout's other children; its
		// layout params exist only after this call.
		docViewLayoutLeft.addView(divider,0);

		RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams)divider.getLayoutParams();
		// Fixed landscape list width of 130 dp.
		rParams.width = Utils.dipToPixel(this, 130);
		rParams.height = RelativeLayout.LayoutParams.FILL_PARENT;
		divider.setLayoutParams(rParams);

		// Moves the panel in from one full parent width to the left to its resting place over 300
		// ms, with no vertical movement.
		slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		slideAnimation.setDuration(300);

		mSlideManageOpenCloseBtn = (ImageButton) findViewById(R.id.slide_manage_open_close_btn);
		mSlideManageOpenCloseBtn.setVisibility(View.VISIBLE);
		mSlideManageOpenCloseBtn.setOnLongClickListener(this);
		mSlideManageOpenCloseBtn.setOnClickListener(this);

		//slidenote
		mNoteContainer = (FrameLayout) findViewById(R.id.slide_note_layout);
		mSlideManageLayout = (View) findViewById(R.id.slide_note);
		noteEditText = (ExEditText) findViewById(R.id.slide_note_edittext);
		noteEditText.setRawInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		infoTextView = (TextView) findViewById(R.id.slide_note_text);

		noteEditText.addTextChangedListener(slideNoteTextWatcher);
		noteEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus closes a visible note panel and always hides the soft keyboard,
				// using the surface view's window token.
				if (hasFocus == false) {
					if (getNoteView(PPTMainFragment.this).getVisibility() == View.VISIBLE) {
						hideNotePanel(PPTMainFragment.this);
					}
					PhImmUtil.hideIme(PPTMainFragment.this, getSurfaceView().getWindowToken());
				}
			}
		});

		noteEditText.setOnKeyPreImeListener(new ExEditText.OnKeyPreImeListener() {
			@Override
			public boolean onKeyPreIme(int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (getNoteView(PPTMainFragment.this).getVisibility() == View.VISIBLE) {
						hideNotePanel(PPTMainFragment.this);
					}
				}
				// Returning false leaves the back key to its normal handling after the note panel
				// is closed.
				return false;
			}
		});

		// Keeps the note field in place instead of the full-screen extract editor the keyboard may
		// use in landscape.
		noteEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		
		noteLeftPadding = Utils.dipToPixel(this, 0);
		marginX = Utils.dipToPixel(this,0); 
		marginY = Utils.dipToPixel(this, 86);
		memoPanelSmallHeight = Utils.dipToPixel(this, 65);

		mPointerColor = getResources().getColor(R.color.slideshow_pointer_color01);
		mMarkerColor = getResources().getColor(R.color.marker_color01);
		
		mSlideShowButton = (ImageView)findViewById(R.id.slide_manage_slideshow_btn_portrait);
		mSlideShowButton.setOnLongClickListener(this);
		mSlideShowButton.setOnClickListener(this);
		
		addSlideBtnPortrait = (ImageView)findViewById(R.id.slide_manage_add_btn_portrait);
		addSlideBtnPortrait.setOnLongClickListener(this);
		addSlideBtnPortrait.setOnClickListener(this);

		lSlideManageLeftButton = (ImageView)findViewById(R.id.slide_manage_slideshow_btn_landscape);
		btKeypadController = new BTKeypadEventController(this);
		keyListener = btKeypadController.getBTKeyOnKeyListener();
		lSlideManageLeftButton.setOnKeyListener(keyListener);
		lSlideManageLeftButton.setOnLongClickListener(this);
		lSlideManageLeftButton.setOnClickListener(this);

		addSlideBtnLandscape = (ImageView)findViewById(R.id.slide_manage_add_btn_landscape);
		addSlideBtnLandscape.setOnLongClickListener(this);
		addSlideBtnLandscape.setOnClickListener(this);

		if (isViewMode()) {
			headerLayout.setVisibility(View.GONE);
			footerLayout.setVisibility(View.GONE);
		}

		// The current orientation is applied once here because no configuration change arrives at
		// start-up.
		onOrientationChanged(getResources().getConfiguration().orientation);

		// The memo view is set to null first and only set to the text content panel once that
		// panel has been looked up below.
		if (mMainLinearLayout != null)
			mMainLinearLayout.setMemoView(getActivity(), null);
		mView.requestFocus();
		slideAdapter = SlideDragNDropAdapter.getInstance(getActivity());

		textContentPanel = (TextContentPanel)findViewById(R.id.text_content_view);
		mMemoManager = new SlideMemoManager(this);
		
        if (Utils.isBelowHdpiDensity(this))
        {
            mMemoManager.setSmallPanel();
        }
		if (mMainLinearLayout != null) {
			mMainLinearLayout.setMemoView(getActivity(), textContentPanel);
			
            if (Utils.isBelowHdpiDensity(this))
            {
                mMainLinearLayout.setSmallPanel();
            }
		}

		// For open type 1 the document counts as fully loaded right away.
		if (((PhDocEditInfo)mDocInfo).getOpenType() == 1)
			mIsTotalLoadComplete = true;
		
		// Must follow the small-panel choice above so the memo manager lays out for the current
		// orientation with the right panel size.
		mMemoManager.onConfigurationChanged(getResources().getConfiguration().orientation);
		setupPanels();
		
		if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER)
		{
			onHidePSlideManage(true, false);
		}
	}

    /**
     * In master mode every insert-blank message returns before the switch, so none of those cases
     * run there.
     */
    @Override
	public void onActivityEvent(	final PhBaseDefine.ActivityMsg msgType, final int intParam1, final int intParam2, final int intParam3, final int intParam4, Object... objParm1)
    {
    	// Insert-blank-object messages are ignored in master mode.
    	if( masterMode && 
    			(	msgType == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_IMAGE
    			 || msgType == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_MOVIE
    			 || msgType == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_GALLERY
    			 || msgType == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CAMERA
    			 || msgType == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CHART
    			 || msgType == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_TABLE
    			 || msgType == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_VIDEO
    			)
    		) {
			return;
		}
    	
        switch(msgType)
        {
	        case ON_INITIALIZED:
	        	break;
	        case eOnTemplateDocument:
		        break;
	        case ON_NEW_DOCUMENT: {
	        		initSlideDocument(intParam1);
	        	}
	            break;
	        case eOnNewDocument:
	        	break;
	        case ON_LOAD_COMPLETE:
	        	initSlideDocument(intParam1);
	        	initSlideManage();
	            refreshMasterPreview();
	            break;
           
            case ON_INSERT_BLANK_IMAGE: {
            	// The swipe flag stays false when objParm1 is empty, its first item is null or it
            	// is not a Boolean; any exception from the read is swallowed.
            	boolean swipe = false;
            	try {
            		swipe = (Boolean) objParm1[0];
				} catch (Exception e) {}
            	mDocFunction.onCommand( PhBaseDefine.CmdType.ACTIVITY_EVENT, msgType, swipe);           	
            	}
            	break;
            	
            case ON_INSERT_BLANK_MOVIE: {
            	boolean swipe = false;
            	try {
            		swipe = (Boolean) objParm1[0];
				} catch (Exception e) {}
            	
            	// A blank movie is inserted only when the document extension type is 6; for any
            	// other type the message does nothing.
            	if( mDocInfo.getDocExtType() == 6)
            	((PhDocEditFunction)mDocFunction).onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, msgType, swipe, false);
            	}
            	break;
  
            case ON_INSERT_BLANK_GALLERY: {
            	boolean swipe = false;
            	try {
            		swipe = (Boolean) objParm1[0];
				} catch (Exception e) {}
            	((PhDocEditFunction)mDocFunction).onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, msgType, swipe, false);
            		
            	}
            	break;
            case ON_INSERT_BLANK_CAMERA:
            case ON_INSERT_BLANK_CHART:
            case ON_INSERT_BLANK_TABLE: {
            	boolean swipe = false;
            	try {
            		swipe = (Boolean) objParm1[0];
				} catch (Exception e) {}
            	((PhDocEditFunction)mDocFunction).onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, msgType, swipe);
            	}
            	break;
            case ON_INSERT_BLANK_VIDEO: {
            	boolean swipe = false;
            	try {
            		swipe = (Boolean) objParm1[0];
				} catch (Exception e) {}
            	((PhDocEditFunction)mDocFunction).onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, msgType, swipe, true);
            	
            	}
            	break;
		   // The slideshow buttons are enabled for any value; the add buttons only when intParam1
		   // is not 1.
		   case eOnInfraPenDrawing:
			   if(intParam1==1) {
				   mSlideShowButton.setEnabled(true);
			       lSlideManageLeftButton.setEnabled(true);
			   }
			   if(intParam1!=1) {
				   mSlideShowButton.setEnabled(true);
			       addSlideBtnPortrait.setEnabled(true);
			       lSlideManageLeftButton.setEnabled(true);
			       addSlideBtnLandscape.setEnabled(true);
			   }
			   break;
            
			case eOnHideEditPanel: 				mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_HIDE, intParam1); 					    break;
			case eOnHideComponentEditPanel: 	mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_HIDE_COMPONENT, intParam1); 			break;
			case eOnShowEditPanel:				mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_SHOW, intParam1); 						break;
			case eOnLocaleChangedEditPanel:		mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_ONOCALECHANGED);						break;
			case eOnSetFontStyleEditPanel:		mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_SETFONTSTYLE, intParam1, intParam2);	break;
			case eOnSetFontSizeEditPanel:		mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_SETFONTSIZE, intParam1);				break;
			case eOnSetPAlignEditPanel:			mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_SETPALIGN, intParam1);					break;
			case eOnHidePPTCheckEditPanel:		mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_HIDE_PPT_CHECK,intParam1);				break;
           // Messages not handled here go to the base fragment.
           default :
           {

                   super.onActivityEvent(msgType, intParam1, intParam2, intParam3, intParam4, objParm1);

           }
           break;
        }
    }

	/**
	 * Returns 1 for messages handled here, whatever the base call returned; unhandled ids return
	 * the base result.
	 */
	@Override
	public int onActivityMsgProc(int msgId, int arg0, int arg1, int intParam3, int intParam4, Object etcObj)
    {
        switch(msgId)
        {
		// The pre-change hook runs before the base handler sees the message.
		case 12:
			onBeforeSurfaceChanged(arg0, arg1, intParam3, intParam4);				
		    super.onActivityMsgProc(msgId, arg0, arg1, intParam3, intParam4, etcObj);
			return 1;
		case 5:
			onSurfaceChanged(arg0, arg1, intParam3, intParam4);

			// A portrait panel animation is finished once the surface has changed: screen mode 1
			// while the slide panel is shown, otherwise 1 when screenModeFlag is false and 0 when
			// it is true.
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && isPanelAnimating ){
				isPanelAnimating =false;
				boolean isSlidePanelShown = (mSlideManageLayout.getVisibility() == View.VISIBLE)? true: false;
				if(isSlidePanelShown){
					mEvInterface.ISetScreenMode(1);
				}else{
					mEvInterface.ISetScreenMode((screenModeFlag == false)? 1 : 0);
				}
			}
            super.onActivityMsgProc(msgId, arg0, arg1, intParam3, intParam4, etcObj);

    		if(horizontalListContainer.getVisibility() == View.VISIBLE)
    		{
    			// Posted so the slide manage layout is re-laid out after the current layout pass,
    			// not during it.
    			horizontalListContainer.post(new Runnable() {
					@Override
					public void run() {
						PPTMainFragment.getSlideManageLayout(PPTMainFragment.this).requestLayout();
					}
    			});
    		}
			break;
        case 9: {
			hideSlidePanel();
			if( CMModelDefine.B.USE_FRAGMENT() == false)
				{
				onHideSlideManageOnShowIme();
			}
			mPanelEditMain.hidePanel();
			// The keyboard-to-panel switch and popup dismissal apply only when an action bar
			// exists.
			if (mActionBar != null) {
				getScreenView().setChangekeyboradtoPanel(true);
				if (getScreenView().getGestureProc().getPopupMenuWindow().isShowing()) {
					getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
				}
			}
			super.onActivityMsgProc(msgId, arg0, arg1, intParam3, intParam4, etcObj);
		}
		break;
		case 41:

			// An arg0 of 0 disables all slide buttons and drag, select and move on both lists, and
			// only this branch passes the message to the base; any other value re-enables them
			// all.
			if (arg0 == 0) {
				mSlideShowButton.setEnabled(false);
				addSlideBtnPortrait.setEnabled(false);
				lSlideManageLeftButton.setEnabled(false);
				addSlideBtnLandscape.setEnabled(false);

				((SlideDragNDropHorizontalListView) horizontalSlideList).setDragNDropEnable(false);
				((SlideDragNDropHorizontalListView) horizontalSlideList).setSlideSelectEnable(false);
				((SlideDragNDropHorizontalListView) horizontalSlideList).setSlideMoveEnable(false);

				((SlideDragNDropListView) verticalSlideList).setDragNDropEnable(false);
				((SlideDragNDropListView) verticalSlideList).setSlideSelectEnable(false);
				((SlideDragNDropListView) verticalSlideList).setSlideMoveEnable(false);

	            super.onActivityMsgProc(msgId, arg0, arg1, intParam3, intParam4, etcObj);
			} else {

				((SlideDragNDropHorizontalListView) horizontalSlideList).setDragNDropEnable(true);
				((SlideDragNDropHorizontalListView) horizontalSlideList).setSlideSelectEnable(true);
				((SlideDragNDropHorizontalListView) horizontalSlideList).setSlideMoveEnable(true);

				((SlideDragNDropListView) verticalSlideList).setDragNDropEnable(true);
				((SlideDragNDropListView) verticalSlideList).setSlideSelectEnable(true);
				((SlideDragNDropListView) verticalSlideList).setSlideMoveEnable(true);

				mSlideShowButton.setEnabled(true);
				addSlideBtnPortrait.setEnabled(true);
				lSlideManageLeftButton.setEnabled(true);
				addSlideBtnLandscape.setEnabled(true);
			}
			break;
	    case 15:
		        hideSlidePanel();
		        // etcObj must be an Integer here; null or another type throws.
		        changeScreenMode((Integer) etcObj);
				break;
		// Returns 0 only when the adapter reports no data change; a null adapter skips the check
		// and returns 1.
		case 45:
			if (this.slideAdapter instanceof SlideDragNDropAdapter) {
                if(slideAdapter.isChangedDataSet() == false)
                    return 0;
            }
			break;
		case 49:
			// Re-layout the document view unless in landscape
			if (getOrientation() != 2) {
				// Pen modes always re-layout and drop focus; other modes do so only outside find
				// mode and when an action bar exists.
				if (getActionMode() != PhBaseDefine.PhActionMode.PEN_DRAW
						&& getActionMode() != PhBaseDefine.PhActionMode.PEN_HIGHLIGHT
						&& getActionMode() != PhBaseDefine.PhActionMode.PEN_RULER) {
					if (getActionMode() != PhBaseDefine.PhActionMode.FIND && mActionBar != null) {
						mView.requestLayout();
						mView.clearFocus();
					}
				} else {
					mView.requestLayout();
					mView.clearFocus();
				}
			}
			break;
		//Video Control
		case 67: // video status
			// Without a video manager the status reads as 0.
			if (getVideoManager() != null)
				return getVideoManager().getVideoStatus();
			else
				return 0;
		case 69: // video status
			if (getVideoManager() != null) 
				getVideoManager().setVideoStatus((Integer) etcObj);
			break;
		case 68:
			// The play result maps to 1 for true and 0 for false.
			return onPlayVideo(arg0, arg1) ? 1 : 0;
		case 61:
			onSlideAnimationActivity();
			break;
		case 53:
			onSlideAnimationAddActivity();
			break;
		case 54:
                 showNextObject();
			break;
        default :
                return super.onActivityMsgProc(msgId, arg0, arg1, intParam3, intParam4, etcObj);
        }
        return 1;
    }
}
