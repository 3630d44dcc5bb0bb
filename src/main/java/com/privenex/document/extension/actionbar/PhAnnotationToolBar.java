/*
 * Runs the annotation toolbar of a document editor. It wires each tool button to click, long-click
 * and key listeners, and turns the chosen tool into pen mode, size, colour and fill calls on the
 * EvInterface engine singleton; each choice is also reported to the owning fragment as a command
 * number. The shared field penMode holds the last engine pen mode, so the text and shape popup
 * menus can mark their current item, and closing a popup restores button selection through
 * updatePen. resetPen stores the free line settings in savedColor and savedThickness, and
 * startFreeLine applies them again. While the pen option panel is open, this object is the
 * fragment's outside-touch listener, so a touch elsewhere closes the panel and returns to free
 * line drawing.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.util.TooltipUtil;
import com.privenex.util.Utils;

/**
 * One instance serves as the click, long-click, key and outside-touch callback for every toolbar
 * button and for the pen option panel.
 */
public class PhAnnotationToolBar implements View.OnClickListener, View.OnLongClickListener, BTKeyEventListener.onBTKeyListener, DocumentFragment.onOutsideTouchListener {

	public static final String DRAW_INK_TYPE 	= "ink_type";

	protected Activity mBaseActivity;
	protected DocumentFragment mBaseFragment;

	public HorizontalScrollView annotScrollView;
	public LinearLayout actionBarRoot;
	public LinearLayout freeDrawToolbar;
	public ImageButton drawButton, stickyNoteButton, textButton, shapeButton,
			freeLineButton, lassoButton, panningButton, textboxButton,
			rectangleButton, circleButton, arrowButton, lineButton;
	public ImageButton freeLineSetButton;

	public PhEditActionBarMenu actionMenu;

	/**
	 * Engine pen mode last chosen here. The case comments in updatePen map values such as 11
	 * highlight, 17 rectangle, 1 free line and 0 panning. It starts at 0.
	 */
	public int penMode;
	/**
	 * -1 in either saved field means nothing has been saved yet; startFreeLine then uses red and
	 * thickness 1.
	 */
	public int savedThickness = -1;
	public int savedColor = -1;

	public PenDrawOptionsView penOptionsView;


	/**
	 * Handles taps on popup menu items, whose ids are the numbers passed to addMenu. Highlight,
	 * underline and strikethrough set the pen mode here directly; the shapes go through the select
	 * helpers, which also set fill colours.
	 */
	protected final View.OnClickListener mToolbarMenuListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int viewId = view.getId();

			switch (viewId) {
				case 134:	// highlight
					resetPen();
					EvInterface.getInterface().ISetPenMode(11, true);
					penMode = 11;
					break;
				case 135:	// underline
					resetPen();
					EvInterface.getInterface().ISetPenMode(12, true);
					penMode = 12;
					break;
				case 136:	// strikethrough
					resetPen();
					EvInterface.getInterface().ISetPenMode(13, true);
					penMode = 13;
					break;
				case 137:	// rectangle
					selectRectangle();
					break;
				case 144:	// oval
					selectCircle();
					break;
				case 145:	// arrow
					selectArrow();
					break;
				case 146:	// line
					selectLine();
					break;
				case 323:	// textbox
					selectTextbox();
					break;
				default:
					break;
			}
			// This runs for every item, including unknown ids, so the size ends at 3 even though
			// the select helpers' resetPen just set it to 1.
			EvInterface.getInterface().ISetPenSize(3);
			mBaseFragment.onActionBarEvent(viewId);

			if (actionMenu != null) {
				// Dismissing fires the listener set in showActionMenu, which calls updatePen with
				// the penMode set above, so the matching toolbar button becomes selected.
				actionMenu.dismiss();
				actionMenu = null;
			}
		}
	};

	/**
	 * Reselects the toolbar button for penMode and sends that mode to the engine again when a
	 * popup closes, whether by an item tap, hide or hideChild.
	 */
	public PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			updatePen(penMode);
		}
	};

	/**
	 * Posted by showActionMenu so the popup shows on a later pass of the UI thread, after the
	 * click that opened it. It reads actionMenu when it runs, so the field must still be set then.
	 */
	public Runnable showMenuTask = new Runnable() {
		@Override
		public void run() {
			actionMenu.show();
		}
	};

	/**
	 * All views are looked up through the activity, so the fragment must be attached and its
	 * layout inflated before construction.
	 */
	public PhAnnotationToolBar(DocumentFragment base) {
		// activity 설정.
		mBaseFragment = base;
		mBaseActivity = mBaseFragment.getActivity();

		actionBarRoot = (LinearLayout) mBaseActivity.findViewById(com.privenex.polarisoffice6.R.id.actionbar_view_root);
		drawButton = (ImageButton) actionBarRoot.findViewById(com.privenex.polarisoffice6.R.id.actionbar_draw1);

		// Every button gets the same key listener, built by the fragment's key event helper with
		// this object as the callback.
		BTKeyEventListener evtListener = mBaseFragment.getBTKeyEventListener();
		View.OnKeyListener keyListener = evtListener.getBTKeyOnKeyListener(this);

		annotScrollView = (HorizontalScrollView) mBaseActivity.findViewById(com.privenex.polarisoffice6.R.id.annotaion_scrollview);
		freeDrawToolbar = (LinearLayout) mBaseActivity.findViewById(com.privenex.polarisoffice6.R.id.toolbar_freedraw);

		// The toolbar stays hidden until show is called.
		annotScrollView.setVisibility(View.GONE);

		stickyNoteButton = (ImageButton) actionBarRoot.findViewById(com.privenex.polarisoffice6.R.id.toolbar_freedraw_StickyNote);
		stickyNoteButton.setOnClickListener(this);
		stickyNoteButton.setOnLongClickListener(this);
		stickyNoteButton.setLongClickable(true);
		stickyNoteButton.setOnKeyListener(keyListener);

		textButton = (ImageButton) actionBarRoot.findViewById(com.privenex.polarisoffice6.R.id.toolbar_freedraw_Text);
		textButton.setOnClickListener(this);
		textButton.setOnLongClickListener(this);
		textButton.setLongClickable(true);
		textButton.setOnKeyListener(keyListener);

		shapeButton = (ImageButton) actionBarRoot.findViewById(com.privenex.polarisoffice6.R.id.toolbar_freedraw_Shape);
		shapeButton.setOnClickListener(this);
		shapeButton.setOnLongClickListener(this);
		shapeButton.setLongClickable(true);
		shapeButton.setOnKeyListener(keyListener);

		textboxButton = (ImageButton)actionBarRoot.findViewById(com.privenex.polarisoffice6.R.id.toolbar_freedraw_shape_textbox);
		textboxButton.setOnClickListener(this);
		textboxButton.setOnLongClickListener(this);
		textboxButton.setLongClickable(true);
		textboxButton.setOnKeyListener(keyListener);

		rectangleButton = (ImageButton)actionBarRoot.findViewById(com.privenex.polarisoffice6.R.id.toolbar_freedraw_shape_rectangle);
		rectangleButton.setOnClickListener(this);
		rectangleButton.setOnLongClickListener(this);
		rectangleButton.setLongClickable(true);
		rectangleButton.setOnKeyListener(keyListener);

		circleButton = (ImageButton)actionBarRoot.findViewById(com.privenex.polarisoffice6.R.id.toolbar_freedraw_shape_circle);
		circleButton.setOnClickListener(this);
		circleButton.setOnLongClickListener(this);
		circleButton.setLongClickable(true);
		circleButton.setOnKeyListener(keyListener);

		arrowButton = (ImageButton)actionBarRoot.findViewById(com.privenex.polarisoffice6.R.id.toolbar_freedraw_shape_arrow);
		arrowButton.setOnClickListener(this);
		arrowButton.setOnLongClickListener(this);
		arrowButton.setLongClickable(true);
		arrowButton.setOnKeyListener(keyListener);

		lineButton = (ImageButton)actionBarRoot.findViewById(com.privenex.polarisoffice6.R.id.toolbar_freedraw_shape_line);
		lineButton.setOnClickListener(this);
		lineButton.setOnLongClickListener(this);
		lineButton.setLongClickable(true);
		lineButton.setOnKeyListener(keyListener);

		freeLineButton = (ImageButton) actionBarRoot.findViewById(com.privenex.polarisoffice6.R.id.toolbar_freedraw_FreeLine);
		freeLineButton.setOnClickListener(this);
		freeLineButton.setOnLongClickListener(this);
		freeLineButton.setLongClickable(true);
		freeLineButton.setOnKeyListener(keyListener);

		freeLineSetButton = (ImageButton) actionBarRoot.findViewById(com.privenex.polarisoffice6.R.id.toolbar_freedraw_FreeLineSet);
		freeLineSetButton.setOnClickListener(this);
		freeLineSetButton.setOnLongClickListener(this);
		freeLineSetButton.setLongClickable(true);
		freeLineSetButton.setOnKeyListener(keyListener);

		lassoButton = (ImageButton) actionBarRoot.findViewById(com.privenex.polarisoffice6.R.id.toolbar_freedraw_Lasso);
		lassoButton.setOnClickListener(this);
		lassoButton.setOnLongClickListener(this);
		lassoButton.setLongClickable(true);
		lassoButton.setOnKeyListener(keyListener);

		panningButton = (ImageButton) actionBarRoot.findViewById(com.privenex.polarisoffice6.R.id.toolbar_freedraw_Panning);
		panningButton.setOnClickListener(this);
		panningButton.setOnLongClickListener(this);
		panningButton.setLongClickable(true);
		panningButton.setOnKeyListener(keyListener);

		// Tablets hide the shape popup button and show the five separate shape buttons; the text
		// button shows the highlight icon. Phones keep the combined shape button and its popup.
		if(Utils.isTablet(mBaseActivity)) {
			textButton.setImageDrawable(mBaseActivity.getResources().getDrawable(com.privenex.polarisoffice6.R.drawable.toolbar_ico_highlight));
			shapeButton.setVisibility(View.GONE);

			textboxButton.setVisibility(View.VISIBLE);
			rectangleButton.setVisibility(View.VISIBLE);
			circleButton.setVisibility(View.VISIBLE);
			arrowButton.setVisibility(View.VISIBLE);
			lineButton.setVisibility(View.VISIBLE);
		}

		// The option panel is styled from the type of the fragment's open document.
		penOptionsView = (PenDrawOptionsView) mBaseActivity.findViewById(R.id.freedraw_pendraw_option);
		GUIStyleInfo.StyleType lastUsedDocStyle = GUIStyleInfo.convertDocTypeToStyleType(mBaseFragment.getDocInfo().getDocType());
		penOptionsView.setStyleType(lastUsedDocStyle);
	}

	/**
	 * Reports event 50, makes the toolbar visible, sizes the buttons for the current orientation,
	 * and starts in panning through selectToolbarItem. That call resets the pen and reports 280.
	 */
	public void show() {
		mBaseFragment.onActionBarEvent(50);
		annotScrollView.setVisibility(View.VISIBLE);
		drawButton.setSelected(true);

		int orientation = mBaseActivity.getResources().getConfiguration().orientation;
		changeToolbarHeight((orientation == Configuration.ORIENTATION_LANDSCAPE) ? true : false );

		selectToolbarItem(panningButton);
	}

	/**
	 * Returns false when the toolbar is already hidden. If a popup is open, the first call only
	 * closes it and returns true; a later call reports 84, hides the toolbar and resets the pen to
	 * mode 0.
	 */
	public boolean hide() {

		if(annotScrollView.getVisibility() != View.VISIBLE)
			return false;

	    if( actionMenu != null && actionMenu.isShowing()){
	        actionMenu.dismiss();
	        actionMenu = null;
	        return true;
	    }

		drawButton.setSelected(false);

		mBaseFragment.onActionBarEvent(84);

		annotScrollView.setVisibility(View.GONE);
		resetPen();

		return true;
	}

	/**
	 * The panel is always hidden and the outside-touch listener cleared, whatever state it was in.
	 */
	public void onScreenChanged() {
		if (penOptionsView != null) {
			// Open free line options close as an outside touch closes them: the free line is picked again.
			if (penOptionsView.getVisibility() == View.VISIBLE) {
				applyActionMode(PhBaseDefine.PhActionMode.PDF_FREE_LINE_ANNOT);
				freeLineSetButton.setSelected(false);
				freeLineButton.setSelected(true);
			}
			penOptionsView.setVisibility(View.GONE);
			mBaseFragment.setOptionTouchListener(null);
		}
	}

	/**
	 * Unlike hide, this keeps the actionMenu reference. The dismiss listener still runs updatePen.
	 */
	public void hideChild() {
		if (actionMenu != null && actionMenu.isShowing()) {
			actionMenu.dismiss();
		}
	}

	public boolean isShowing() {
		return annotScrollView.getVisibility() == View.VISIBLE;
	}

	/**
	 * Height is 43 dp in both orientations. Button width is 65 dp in landscape and 50 dp in
	 * portrait, converted to pixels by Utils.dipToPx. The params are changed in place, so the
	 * sizes apply at the next layout pass.
	 */
	public void changeToolbarHeight(boolean landscape) {
		int height = (int)Utils.dipToPx(mBaseActivity, 43.0F);
		freeDrawToolbar.getLayoutParams().height = height;

		int width = landscape ? (int)Utils.dipToPx(mBaseActivity, 65.0F) : (int)Utils.dipToPx(mBaseActivity, 50.0F);

		stickyNoteButton.getLayoutParams().width = width;
		textButton.getLayoutParams().width = width;
		shapeButton.getLayoutParams().width = width;

		// The separate shape buttons are sized only on tablets, where the constructor makes them
		// visible.
		if (Utils.isTablet(mBaseActivity)) {
			textboxButton.getLayoutParams().width = width;
			rectangleButton.getLayoutParams().width = width;
			circleButton.getLayoutParams().width = width;
			arrowButton.getLayoutParams().width = width;
			lineButton.getLayoutParams().width = width;
		}

		freeLineButton.getLayoutParams().width = width;
		lassoButton.getLayoutParams().width = width;
		panningButton.getLayoutParams().width = width;

		freeLineSetButton.getLayoutParams().width = width;
		lassoButton.getLayoutParams().width = width;
		panningButton.getLayoutParams().width = width;
	}

	public LinearLayout getToolbarFreeDraw() {
		return freeDrawToolbar;
	}

	/**
	 * Saves the panel's current thickness and colour first so startFreeLine can restore them. It
	 * then disables the option button until startFreeLine enables it again, drops the
	 * outside-touch listener, and sets the engine to mode 0, red, size 1. Callers set their own
	 * mode afterwards.
	 */
	public final void resetPen() {
		savedThickness = penOptionsView.getThickness();
		savedColor = penOptionsView.getColor();

		freeLineSetButton.setEnabled(false);
		mBaseFragment.setOptionTouchListener(null);
		EvInterface.getInterface().ISetPenMode( 0, true );
		EvInterface.getInterface().ISetPenColor( Color.RED );
		EvInterface.getInterface().ISetPenSize( 1 );

		if (penOptionsView.isShown())
			penOptionsView.setVisibility(View.GONE);
	}

	/**
	 * Maps the tapped view to a tool action and a command number for the fragment. For example,
	 * lasso selects its button, runs resetPen, then sets mode 9 and size 2, and reports 279. Text
	 * and Shape only open their popup, so the pen mode changes when an item is picked.
	 */
	public final void selectToolbarItem(View view){

		// unknown views fall back to the panning command
		int command = 280;
		// Clearing first leaves only the tapped button selected.
		clearSelection();

		int viewId = view.getId();

		if (viewId == com.privenex.polarisoffice6.R.id.toolbar_freedraw_StickyNote){
			command = 275;
			stickyNoteButton.setSelected(true);
			selectStickyNote();
		} else if (viewId == com.privenex.polarisoffice6.R.id.toolbar_freedraw_Text){
			command = 276;
			textButton.setSelected(true);
			showActionMenu(view);
		} else if (viewId == com.privenex.polarisoffice6.R.id.toolbar_freedraw_Shape){
			command = 277;
			shapeButton.setSelected(true);
			showActionMenu(view);
		} else if (viewId == com.privenex.polarisoffice6.R.id.toolbar_freedraw_FreeLine){
			command = 278;
			freeLineButton.setSelected(true);
			// resetPen saves the panel values that startFreeLine then applies, so the free line
			// keeps its last colour and thickness.
			resetPen();
			startFreeLine();
		} else if (viewId == com.privenex.polarisoffice6.R.id.toolbar_freedraw_FreeLineSet){
			// The option button opens the panel without changing the pen mode.
			command = 8231;
			freeLineSetButton.setSelected(true);
			showFreeLineOptions();
		} else if (viewId == com.privenex.polarisoffice6.R.id.toolbar_freedraw_Lasso){
			command = 279;
			lassoButton.setSelected(true);
			selectLasso();
		} else if (viewId == com.privenex.polarisoffice6.R.id.toolbar_freedraw_Panning){
			command = 280;
			panningButton.setSelected(true);
			selectPanning();
		} else if (viewId == com.privenex.polarisoffice6.R.id.toolbar_freedraw_shape_textbox) {
			command = 323;
			textboxButton.setSelected(true);
			selectTextbox();
		} else if (viewId == com.privenex.polarisoffice6.R.id.toolbar_freedraw_shape_rectangle) {
			command = 137;
			rectangleButton.setSelected(true);
			selectRectangle();
		} else if (viewId == com.privenex.polarisoffice6.R.id.toolbar_freedraw_shape_circle) {
			command = 144;
			circleButton.setSelected(true);
			selectCircle();
		} else if (viewId == com.privenex.polarisoffice6.R.id.toolbar_freedraw_shape_arrow) {
			command = 145;
			arrowButton.setSelected(true);
			selectArrow();
		} else if (viewId == com.privenex.polarisoffice6.R.id.toolbar_freedraw_shape_line) {
			command = 146;
			lineButton.setSelected(true);
			selectLine();
		}

		// Reported for every view, including unknown ids, which send the panning value 280.
		mBaseFragment.onActionBarEvent(command);
	}

	/**
	 * Builds a new popup on each call and replaces actionMenu. Its items depend on penMode, so the
	 * current tool is marked.
	 */
	public final void showActionMenu(View view) {
		// Text / shape popupMenu 생성.
		actionMenu = getPhEditActionBarMenu(view);
		actionMenu.setOnDismissListener(dismissListener);
		actionMenu.setOutsideTouchable(true);

		int viewId = view.getId();

		if (viewId == com.privenex.polarisoffice6.R.id.toolbar_freedraw_Text) {
			actionMenu.setMenuType(ActionBarDefine.ActionBarItem.PDF_ANNOT_TEXT, view);
			addHighlightMenuItems();

		} else if (viewId == com.privenex.polarisoffice6.R.id.toolbar_freedraw_Shape) {
			actionMenu.setMenuType(ActionBarDefine.ActionBarItem.PDF_ANNOT_SHAPE, view);
			addShapeMenuItems();
		}


		// Showing is deferred through showMenuTask.
		freeDrawToolbar.post(showMenuTask);
	}

	/**
	 * The third argument is true only for the item whose mode equals penMode. For example, penMode
	 * 12 marks underline and leaves highlight and strikethrough unmarked.
	 */
	public final void addHighlightMenuItems() {

		if(penMode == 11)
			actionMenu.addMenu(134, R.drawable.ico_pdf_highlight, true, true);
		else
			actionMenu.addMenu(134, R.drawable.ico_pdf_highlight, false, true);

		if(penMode == 12)
			actionMenu.addMenu(135, R.drawable.ico_pdf_underline_popover, true, true);
		else
			actionMenu.addMenu(135, R.drawable.ico_pdf_underline_popover, false, true);

		if(penMode == 13)
			actionMenu.addMenu(136, R.drawable.ico_pdf_strikethrough_popover, true, true);
		else
			actionMenu.addMenu(136, R.drawable.ico_pdf_strikethrough_popover, false, true);
	}

	public final void addShapeMenuItems() {

		if(penMode == 22)
			actionMenu.addMenu(323, R.drawable.ico_pdf_textbox_popover, true, true);
		else
			actionMenu.addMenu(323, R.drawable.ico_pdf_textbox_popover, false, true);

		if(penMode == 17)
			actionMenu.addMenu(137, R.drawable.ico_pdf_rectangle_popover, true, true);
		else
			actionMenu.addMenu(137, R.drawable.ico_pdf_rectangle_popover, false, true);

		if(penMode == 18)
			actionMenu.addMenu(144, R.drawable.ico_pdf_oval_popover, true, true);
		else
			actionMenu.addMenu(144, R.drawable.ico_pdf_oval_popover, false, true);

		if(penMode == 15)
			actionMenu.addMenu(145, R.drawable.ico_pdf_arrow_popover, true, true);
		else
			actionMenu.addMenu(145, R.drawable.ico_pdf_arrow_popover, false, true);

		if(penMode == 16)
			actionMenu.addMenu(146, R.drawable.ico_pdf_line_popover, true, true);
		else
			actionMenu.addMenu(146, R.drawable.ico_pdf_line_popover, false, true);

	}

	/**
	 * Clears every button, stores pentype in penMode, selects the button for that mode and sends
	 * the mode to the engine. Shape modes also set a fill: 0 for the outline shapes, opaque white
	 * for the textbox. Unlisted modes leave every button cleared.
	 */
	public void updatePen(int pentype){
		clearSelection();

		// This is false only while the text and shape buttons are both pressed. In that case the
		// sticky note, free line, lasso and panning buttons are not reselected.
		boolean needUpdate = !(textButton.isPressed() && shapeButton.isPressed());

		penMode = pentype;
		switch (pentype){
			case 11:	// highlight
				textButton.setSelected(true);
				break;
			case 12:	// underline
				textButton.setSelected(true);
				break;
			case 13:	// strikethrough
				textButton.setSelected(true);
				break;
			case 15:	// arrow
			case 16:	// line
			case 17:	// rectangle
			case 18:	// oval
				selectButtonForMode(pentype);
				EvInterface.getInterface().ISetFillColor(0); // 도형 색 투명하게
				break;
			case 22:	// textbox
				selectButtonForMode(pentype);
				EvInterface.getInterface().ISetFillColor(0xffffffff); // 도형 배경색 설정
				break;
			case 14:	// sticky note
				if(needUpdate) {
					stickyNoteButton.setSelected(true);
				}
				break;
			case 1:		// free line
				if(needUpdate) {
					freeLineButton.setSelected(true);
				}
				break;
			case 9:		// lasso
				if(needUpdate) {
					lassoButton.setSelected(true);
				}
				break;
			case 0:		// panning
				if(needUpdate) {
					panningButton.setSelected(true);
				}
				break;
			default:
				break;
		}
		// Sent for every value, including ones the switch does not list.
		EvInterface.getInterface().ISetPenMode(pentype, true);
	}

	/**
	 * Resets every toolbar button field, including the tablet shape buttons, whether they are
	 * shown or not.
	 */
	public final void clearSelection(){
		stickyNoteButton.setSelected(false);
		textButton.setSelected(false);
		shapeButton.setSelected(false);
		freeLineButton.setSelected(false);
		freeLineSetButton.setSelected(false);
		lassoButton.setSelected(false);
		panningButton.setSelected(false);
		textboxButton.setSelected(false);
		rectangleButton.setSelected(false);
		circleButton.setSelected(false);
		arrowButton.setSelected(false);
		lineButton.setSelected(false);
	}

	/**
	 * Only click listeners are removed; long-click and key listeners stay attached.
	 */
	public void listenerClear() {
		stickyNoteButton.setOnClickListener(null);
		textButton.setOnClickListener(null);
		shapeButton.setOnClickListener(null);
		freeLineButton.setOnClickListener(null);
		freeLineSetButton.setOnClickListener(null);
		lassoButton.setOnClickListener(null);
		panningButton.setOnClickListener(null);
		textboxButton.setOnClickListener(null);
		rectangleButton.setOnClickListener(null);
		circleButton.setOnClickListener(null);
		arrowButton.setOnClickListener(null);
		lineButton.setOnClickListener(null);
	}


	/**
	 * Phones mark the combined shape button. Other devices mark the separate button for the mode,
	 * and modes without one mark nothing.
	 */
	public final void selectButtonForMode(int mode) {
		if(Utils.isPhone(mBaseActivity))
			shapeButton.setSelected(true);
		else {
			switch(mode) {
				case 17:	// rectangle
					rectangleButton.setSelected(true);
					break;
				case 18:	// oval
					circleButton.setSelected(true);
					break;
				case 15:	// arrow
					arrowButton.setSelected(true);
					break;
				case 16:	// line
					lineButton.setSelected(true);
					break;
				case 22:	// textbox
					textboxButton.setSelected(true);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Each select helper starts with resetPen, so the free line settings are saved and the engine
	 * returns to mode 0, red, size 1 before the new mode is set. Only some helpers set a size.
	 */
	public final void selectStickyNote() {
		resetPen();
		EvInterface.getInterface().ISetPenMode(14, true);
		EvInterface.getInterface().ISetPenSize(3);
		penMode = 14;
	}

	/**
	 * Lasso uses size 2, where sticky note and panning use 3.
	 */
	public final void selectLasso() {
		resetPen();
		EvInterface.getInterface().ISetPenMode(9, true);
		EvInterface.getInterface().ISetPenSize(2);
		penMode = 9;
	}

	public final void selectArrow() {
		resetPen();
		EvInterface.getInterface().ISetPenMode(15, true);
		penMode = 15;
	}

	public final void selectPanning() {
		resetPen();
		EvInterface.getInterface().ISetPenMode(0, true);
		EvInterface.getInterface().ISetPenSize(3);
		penMode = 0;
	}

	public final void selectRectangle() {
		resetPen();
		// The fill is set before the mode, giving rectangles and ovals a transparent interior.
		EvInterface.getInterface().ISetFillColor(0); // 도형 색 투명하게
		EvInterface.getInterface().ISetPenMode( 17, true );
		penMode = 17;
	}

	public final void selectCircle() {
		resetPen();
		EvInterface.getInterface().ISetFillColor(0); // 도형 색 투명하게
		EvInterface.getInterface().ISetPenMode( 18, true );
		penMode = 18;
	}

	public final void selectLine() {
		resetPen();
		EvInterface.getInterface().ISetPenMode( 16, true );
		penMode = 16;
	}

	public final void selectTextbox() {
		resetPen();
		// The textbox gets an opaque white fill, unlike the outline shapes.
		EvInterface.getInterface().ISetFillColor(0xffffffff); // 도형 색 설정함
		EvInterface.getInterface().ISetPenMode( 22, true );
		penMode = 22;
	}

	/**
	 * The engine size is 12 * thickness / 50 in integer division, with a floor of 1. For example,
	 * thickness 25 gives 6, and thickness 4 gives 48 / 50 = 0, which becomes 1. The option button
	 * is enabled only from here.
	 */
	public final void startFreeLine() {

		if( savedColor == -1 || savedThickness == -1){
			savedColor = Color.RED;
			savedThickness = 1;
		}

		// The panel is loaded with the same values sent to the engine, so opening it shows the
		// current pen.
		if (penOptionsView != null) {
			penOptionsView.initOptions(2, savedThickness, savedColor);
			penOptionsView.hidePenOption();
		}

		EvInterface.getInterface().ISetPenMode( 1, true );
		EvInterface.getInterface().ISetPenColor( savedColor );
		int thick = 12 * savedThickness / 50;
		thick = thick <= 0 ? 1 : thick;
		EvInterface.getInterface().ISetPenSize( thick );
		penMode = 1;
		freeLineSetButton.setEnabled(true);
	}

	/**
	 * Switches the fragment to PEN_OPTION and registers this object, so touches outside the panel
	 * reach isOutSideTouch.
	 */
	public final void showFreeLineOptions() {
		if (penOptionsView != null)
			penOptionsView.hidePenOption();

		showOptionsAnimated();
		penOptionsView.setVisibility(View.VISIBLE);

		applyActionMode(PhBaseDefine.PhActionMode.PEN_OPTION);
		mBaseFragment.setOptionTouchListener(this);
	}

	@Override
	public void onClick(View view){

		// Hide a shown PDF annotation before switching tools; it keeps what was typed.
		if (mBaseFragment instanceof PdfEditorFragment) {
			if(((PdfEditorFragment)mBaseFragment).isShowAnnot()){
				((PdfEditorFragment)mBaseFragment).hideAnnot(true);
			}
		}

		((EvBaseViewerFragment)mBaseFragment).getMainActionBar().onCommand(ActionBarDefine.ActionBarCmd.ACTION_PRE_RUN_EDIT_TOOLBAR);

		// The annotation is hidden and the pre-run command sent before the tool changes. This
		// method casts the fragment to EvBaseViewerFragment, so it must be one.
		selectToolbarItem(view);
	}

	@Override
	public boolean onLongClick(View view) {

		// Tooltips are placed relative to the main action bar layout and the pressed button.
		LinearLayout mainActionBar = (LinearLayout)mBaseActivity.findViewById(com.privenex.polarisoffice6.R.id.main_actionbar_layout);

		int viewId = view.getId();

		if (viewId == com.privenex.polarisoffice6.R.id.toolbar_freedraw_StickyNote){
			TooltipUtil.showActionBarToolTip(mBaseActivity, mainActionBar, stickyNoteButton, com.privenex.polarisoffice6.R.string.cm_action_bar_sticky_note);
		} else if (viewId == com.privenex.polarisoffice6.R.id.toolbar_freedraw_Text){
			TooltipUtil.showActionBarToolTip(mBaseActivity, mainActionBar, textButton, com.privenex.polarisoffice6.R.string.cm_action_bar_text_annot);
		} else if (viewId == com.privenex.polarisoffice6.R.id.toolbar_freedraw_Shape){
			TooltipUtil.showActionBarToolTip(mBaseActivity, mainActionBar, shapeButton, com.privenex.polarisoffice6.R.string.cm_action_bar_shape_annot);
		} else if (viewId == com.privenex.polarisoffice6.R.id.toolbar_freedraw_FreeLine){
			TooltipUtil.showActionBarToolTip(mBaseActivity, mainActionBar, freeLineButton, com.privenex.polarisoffice6.R.string.cm_action_bar_freedraw_annot);
		} else if (viewId == com.privenex.polarisoffice6.R.id.toolbar_freedraw_FreeLineSet){
			TooltipUtil.showActionBarToolTip(mBaseActivity, mainActionBar, freeLineSetButton, com.privenex.polarisoffice6.R.string.cm_btn_sign_up);
		} else if (viewId == com.privenex.polarisoffice6.R.id.toolbar_freedraw_Lasso){
			TooltipUtil.showActionBarToolTip(mBaseActivity, mainActionBar, lassoButton, com.privenex.polarisoffice6.R.string.cm_action_bar_pendraw_lasso);
		} else if (viewId == com.privenex.polarisoffice6.R.id.toolbar_freedraw_Panning){
			TooltipUtil.showActionBarToolTip(mBaseActivity, mainActionBar, panningButton, com.privenex.polarisoffice6.R.string.cm_action_bar_freedraw_panning);
		} else if (viewId == com.privenex.polarisoffice6.R.id.toolbar_freedraw_shape_textbox) {
			TooltipUtil.showActionBarToolTip(mBaseActivity, mainActionBar, textboxButton, com.privenex.polarisoffice6.R.string.dm_insert_textbox);
		} else if (viewId == com.privenex.polarisoffice6.R.id.toolbar_freedraw_shape_rectangle) {
			TooltipUtil.showActionBarToolTip(mBaseActivity, mainActionBar, rectangleButton, com.privenex.polarisoffice6.R.string.dm_shape_rectangle);
		} else if (viewId == com.privenex.polarisoffice6.R.id.toolbar_freedraw_shape_circle) {
			TooltipUtil.showActionBarToolTip(mBaseActivity, mainActionBar, circleButton, com.privenex.polarisoffice6.R.string.dm_PDFOval);
		} else if (viewId == com.privenex.polarisoffice6.R.id.toolbar_freedraw_shape_arrow) {
			TooltipUtil.showActionBarToolTip(mBaseActivity, mainActionBar, arrowButton, com.privenex.polarisoffice6.R.string.dm_arrow);
		} else if (viewId == com.privenex.polarisoffice6.R.id.toolbar_freedraw_shape_line) {
			TooltipUtil.showActionBarToolTip(mBaseActivity, mainActionBar, lineButton, com.privenex.polarisoffice6.R.string.dm_line);
		} else {
			return false;
		}
		return true;
	}

	public PhEditActionBarMenu getPhEditActionBarMenu(View view) {
		return new PhEditActionBarMenu(mBaseActivity, view, mToolbarMenuListener);
	}

	@Override
	public boolean onBTKey(View view, int command, KeyEvent event) {
		// Returns false for every key, so this object handles none of them.
		return false;
	}

	/*************************************************************************
	 * Pen draw option
	 * Animation, position
	 *************************************************************************/


	/**
	 * Positions the pen drawing options and starts their show animation.
	 */
	public final void showOptionsAnimated() {
		// The panel is placed before the animation is attached. The animation runs when the view
		// next draws, after showFreeLineOptions makes it visible.
		positionPenOptions();
		Animation showOptions = AnimationUtils.loadAnimation(mBaseActivity, R.anim.custom_left_popup_show_anim_style);
		penOptionsView.setAnimation(showOptions);
	}

	/**
	 * Places the options below the action bar, centred on the pen option button.
	 */
	public final void positionPenOptions() {
		// Width is 0 before the first layout, so the panel is measured with unspecified specs to
		// get a width. Example: button left 500, button width 100, panel 300 gives 500 + 50 - 150
		// = 400. With a 600 px action bar, 400 + 300 passes the edge, so the margin clamps to 300.
		// Negative results clamp to 0.
		int w = penOptionsView.getWidth();
		if (w == 0) {
			penOptionsView.measure(0, 0);
			w = penOptionsView.getMeasuredWidth();
		}

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) penOptionsView.getLayoutParams();
		params.leftMargin = freeLineSetButton.getLeft() + freeLineSetButton.getWidth()/2 - w/2;

		if (params.leftMargin < 0)
			params.leftMargin = 0;
		else if (params.leftMargin + w > actionBarRoot.getWidth())
			params.leftMargin = actionBarRoot.getWidth() - w;

		// The panel's top sits at the action bar's bottom edge. The margins are changed in place
		// and apply at the next layout.
		params.topMargin = actionBarRoot.getBottom();
	}

	//==========================//
	//Pen draw option--callback
	//==========================//
	public final void applyActionMode(PhBaseDefine.PhActionMode actionMode) {
		// The fragment is told of every mode, including ones this switch does not handle.
		mBaseFragment.setActionMode(actionMode);

		switch (actionMode) {
			case PDF_FREE_LINE_ANNOT:

				final int penColor = penOptionsView.getColor();

				// Same thickness-to-size formula as startFreeLine: panel thickness 50 gives 12,
				// and any result of 0 becomes 1.
				int penSize = 12*penOptionsView.getThickness()/50;

				if(penSize <= 0)
					penSize = 1;

				EvInterface.getInterface().ISetPenMode(1, true);
				EvInterface.getInterface().ISetPenSize(penSize );
				EvInterface.getInterface().ISetPenColor( penColor );

				penOptionsView.setVisibility(View.GONE);
				// Clearing tracking mode lets the next outside touch close the panel right away.
				penOptionsView.setTrackingMode(false);

				break;

			case PEN_OPTION:
				penOptionsView.setVisibility(View.VISIBLE);
				break;

			default:
				break;
		}
	}

	@Override
	public boolean isOutSideTouch(int action, int x, int y) {

		Rect rcGlobalVisible = new Rect();
		penOptionsView.getGlobalVisibleRect(rcGlobalVisible);

		Rect rcVisible = rcGlobalVisible;
		// With this flag on, the panel's own bounds in its parent are used in place of its
		// on-screen visible rectangle.
		if(CMModelDefine.CustomDialogFlags.USE_FRAGMENT())
			rcVisible = new Rect(penOptionsView.getLeft(), penOptionsView.getTop(), penOptionsView.getRight(), penOptionsView.getBottom());

		if(rcVisible.contains(x, y)) {
			return false;
		}

		if(!penOptionsView.getTrackingMode())
		{
			//다시 set
			applyActionMode(PhBaseDefine.PhActionMode.PDF_FREE_LINE_ANNOT);
			mBaseFragment.setOptionTouchListener(null);

			freeLineSetButton.setSelected(false);
			freeLineButton.setSelected(true);
		}
		else
		{
			if(action == MotionEvent.ACTION_UP)
			{
				penOptionsView.setTrackingMode(false);
				return false;
			}
		}

		return true;
	}
}
