/*
 * A font-size picker that pairs a row of preset size buttons with a numeric wheel, keeps the two
 * in step, and sends chosen sizes to the text engine. The constructor inflates both widgets,
 * addListener sets up the preset layer and wheel for the given mode, and postInflate wires their
 * handlers. Each path funnels through applySize, which updates fontSize, the preset highlight and
 * the wheel; mode 3 uses its own preset table.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.common.widget.WheelButton;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.panel.EditPanelTextFont;

public class FontSizeButton extends LinearLayout implements EvEditConstants.EV_DOCTYPE {

	public WheelButton		wheelButton;
	public PanelButtonText textButton;
	public Handler			buttonHandler, wheelHandler;
	public Integer			fontSize;
	protected StyleType		mStyleType	= StyleType.eCOMMON;
	public Context			context;
	public EditPanelTextFont editPanel;
	public final static int DEFAULT_SIZE =12;
	public int mode;

	public FontSizeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		fontSize = DEFAULT_SIZE;
		initLayout(context);
	}

	/**
	 * Expects the widgets from initLayout; the wheel is seeded with the current fontSize, which is
	 * 12 unless a size was already applied.
	 */
	public void addListener(EditPanelTextFont editPanel, int mode) {
		this.editPanel = editPanel;
		this.mode = mode;

		if ( mode == 3 ) {
			textButton.initLayerTextSizeButton(true);
		} else {
			textButton.initLayerTextSizeButton(false);
		}

		wheelButton.initLayout(context, 4, 7);
		wheelButton.addIntData(1, 127, 127, 1, fontSize, R.string.dm_font_size, true);

		wheelButton.setTitleVisibility(View.GONE);
		
	}

	/**
	 * Only refreshes the widgets and never calls TextAPI.
	 */
	public void cmdUI( int size) {
		
		applySize(size);
	}

	public final void reapplyCurrentSize(){
		applySize(fontSize);
	}

	public void initLayout(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.edit_panel_kit_font_size, this, true);
		wheelButton = (WheelButton) findViewById(R.id.fontSizeSpin);
		textButton = (PanelButtonText) findViewById(R.id.fontSizeButton1);
	}

	/**
	 * Does nothing if the wheel is absent. Otherwise the update is posted to the wheel's UI
	 * thread, so it runs later. For example, size 20 highlights preset 2 in mode 3 but preset 5
	 * otherwise.
	 */
	public final void applySize( final int size ) {
		
		// . WheelButoon Cannot update outside UI thread.
		if ( wheelButton != null )
		wheelButton.post(new Runnable() {
			
			@Override
			public void run() {
				synchronized (fontSize) {

					fontSize = size;
					// Cleared first so that a size with no matching preset, such as 18, leaves no
					// preset highlighted.
					textButton.clearSelection();
					if(mode == 3){
						
						switch(fontSize){
						case 44:
							textButton.setSelection(5);
							break;
						case 32:
							textButton.setSelection(4);
							break;
						case 24:
							textButton.setSelection(3);
							break;
						case 20:
							textButton.setSelection(2);
							break;
						case 14:
							textButton.setSelection(1);
							break;
						case 12:
							textButton.setSelection(0);
							break;
						}
					
					}else{
						
						switch(fontSize){
						case 20:
							textButton.setSelection(5);
							break;
						case 16:
							textButton.setSelection(4);
							break;
						case 14:
							textButton.setSelection(3);
							break;
						case 12:
							textButton.setSelection(2);
							break;
						case 10:
							textButton.setSelection(1);
							break;
						case 9:
							textButton.setSelection(0);
							break;
						}
					}
					

					wheelButton.setData(fontSize, true);
					
				}
			}
		});
	}

	public void postInflate() {
		
		
		buttonHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				
				// Button presses are ignored until addListener has set editPanel.
				if(editPanel == null) {
					return;
				}
				
				// arg1 is a 1-based preset index, while setSelection is 0-based. For example,
				// outside mode 3, arg1 3 gives size 12, and applySize then highlights preset 2.
				int size = msg.arg1;
				// If what is not 1, or arg1 is outside 1 to 6, the current size is re-applied and
				// re-sent unchanged.
				int nextSize = fontSize;

				if ( msg.what == 1 ) {
					if ( mode == 3 ) {
						switch (size) {
						case 1:
							nextSize = 12;
							break;
						case 2:
							nextSize = 14;
							break;
						case 3:
							nextSize = 20;
							break;
						case 4:
							nextSize = 24;
							break;
						case 5:
							nextSize = 32;
							break;
						case 6:
							nextSize = 44;
							break;
						}
						
					}else{
						switch (size) {
						case 1:
							nextSize = 9;
							break;
						case 2:
							nextSize = 10;
							break;
						case 3:
							nextSize = 12;
							break;
						case 4:
							nextSize = 14;
							break;
						case 5:
							nextSize = 16;
							break;
						case 6:
							nextSize = 20;
							break;
						}
					}
					
				}
				applySize(nextSize);
				TextAPI.getInstance().setFontSize(nextSize);
			}
		};
		wheelHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int size = wheelButton.getIntData();
				// Returning on an unchanged value avoids a redundant engine call.
				if ( fontSize == size ) {
					return;
				}
				// Stored before reapplyCurrentSize, which posts this value back to the widgets.
				fontSize = size;
				reapplyCurrentSize();
				TextAPI.getInstance().setFontSize(fontSize);
			}
		};
		wheelButton.postInflate();
		// The ids differ, and buttonHandler only maps sizes when what is 1.
		textButton.addHandler(buttonHandler, 1);
		wheelButton.addHandler(wheelHandler, 0);
	}

	public void setStyleType(StyleType styleType) {
		mStyleType = styleType;
		wheelButton.setStyleType(mStyleType);
		textButton.setStyleType(mStyleType);
	}

	/**
	 * Unlike cmdUI, this also pushes the size to the engine.
	 */
	public void updateByWheelButton(int uiSize) {
		
		applySize(uiSize);
		TextAPI.getInstance().setFontSize(uiSize);
	}
}
