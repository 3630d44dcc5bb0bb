/*
 * Wraps a done-style action bar inflated into a parent LinearLayout. The constructor inflates the
 * layout, and initViews then looks up a title TextView, a text Button and two ImageButtons and
 * leaves the bar hidden. Callers use changeType to choose which button is visible, set the title
 * and button text, swap button images and toggle the bar with show and hide. Text set by resource
 * id is remembered so onLocaleChanged can reapply it. finalizeActionTitleBar sets activity to
 * null, so methods that read activity, such as changeActionTitleBarHeight or the setButtonImage
 * variants, must not run after it.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.event.BTKeypadEventController;
import com.privenex.polarisoffice6.R;
import com.privenex.util.TooltipUtil;
import com.privenex.util.Utils;

/************************************************************************/
/* Extension ActionBar 처리 Class                                            
/************************************************************************/
public class ActionTitleBar extends BaseActionbar 
    implements LocaleChangeListener, EvBaseE.EV_ACTIONBAR_EVENT, EvBaseE.EV_ACTIONBAR_TYPE, BTKeypadEventController.onBTKeyListener
{
    
    // View 변수
    public View barView = null;

    
    public TextView titleText = null;
    public Button textButton = null;
    public ImageButton imageButton = null;
    /**
     * Set only by setButtonImage_ex: a nonzero value makes a long press on the image button show
     * the save tooltip, and zero shows the done tooltip.
     */
    public int buttonMode = 0;
    
    public ImageButton imageButton2 = null;
    
    public Activity activity = null;
    public int layoutHeight = 0;
    public LinearLayout layout = null;
        
    // locale 변경시 다국어 처리를 위한 resource id
    public int titleResId = 0;
    /**
     * Both ids stay 0 until set from a resource, and onLocaleChanged reapplies only positive ids;
     * setTitle(String) does not reset titleResId, so a later locale change restores the last
     * resource title over that string.
     */
    public int textResId = 0;
    
    // 블루투스 키보드 키 리스너
    public View.OnKeyListener keyListener = null;

    // 롱 클릭 리스너
    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // The two known buttons return true after showing a tooltip; any other view returns
            // false.
            int viewId = view.getId();

            if (viewId == R.id.common_actionbar_image_button) {
                if ( buttonMode != 0 ) {
                    TooltipUtil.showActionBarToolTip(activity, barView, imageButton, R.string.dm_save);
                } else {
                    TooltipUtil.showActionBarToolTip(activity, barView, imageButton, R.string.cm_btn_done);
                }
                return true;
            } else if ( viewId == R.id.common_actionbar_text_button ) {
                TooltipUtil.showActionBarToolTip(activity, barView, textButton, R.string.cm_btn_done);
                return true;
            }

            return false;
        }
     };

    /**
     * 생성자
     * @param _activity
     * @param parentId
     */
    public ActionTitleBar(Activity _activity, int parentId) {
         activity = _activity;
         LinearLayout parent = (LinearLayout)activity.findViewById( parentId );
         // With a non-null root, inflate attaches the layout to parent and returns parent itself,
         // so barView and later show, hide and isShow act on that whole parent container.
         barView = activity.getLayoutInflater().inflate( R.layout.actionbar_done, parent );
         // initViews finds its children through activity.findViewById, so it has to run after the
         // inflate has attached them.
         initViews();
     }

    /**
     * xml View 초기화
     */
    public final void initViews() {
        keyListener = new BTKeypadEventController( this ).getBTKeyOnKeyListener();
        
        layout = (LinearLayout)activity.findViewById( R.id.common_actionbar_layout );               
        // The bar starts hidden; nothing appears until show() is called.
        barView.setVisibility(View.GONE);
        
        titleText = (TextView)activity.findViewById( R.id.common_actionbar_title );        
        
        textButton = (Button)activity.findViewById(R.id.common_actionbar_text_button);        
        // Only the text button gets the Bluetooth key listener; neither image button has one.
        textButton.setOnKeyListener( keyListener );
        textButton.setOnLongClickListener(longClickListener);
        
        imageButton = (ImageButton)activity.findViewById(R.id.common_actionbar_image_button);        
        imageButton.setOnLongClickListener(longClickListener);
        // The default description is the done string; only setButtonImage or setButtonImage_ex
        // with the save drawable switch it to the save string.
        imageButton.setContentDescription(activity.getString(R.string.cm_btn_done));
        
        // imageButton2 gets no listeners here, and only setButtonImage2 sets its drawable.
        imageButton2 = (ImageButton)activity.findViewById(R.id.common_actionbar_image_button2);
    }
    
    /**
     * Extension ActionBar Text,Image Button의 이미지들 종료시 해제
     */
    public void finalizeActionTitleBar() {   
    	activity = null;
    	
    	if ( layout != null)
    		Utils.unbindDrawables( layout );
        if ( longClickListener != null )
            longClickListener = null;
        if ( keyListener != null)
           keyListener = null;
    }
        
    /**
     * 액션바 높이 재계산 (가로 40dp, 세로 48dp)
     */
    public void changeActionTitleBarHeight() {
    	    	
    	final int rowHeight = 40;
    	final int columnHeight = 48;

    	// Landscape uses 40 dp and every other orientation uses 48 dp. The cast needs layout to
    	// sit inside a LinearLayout parent, or it throws ClassCastException.
    	if (activity.getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_LANDSCAPE) {
    		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) layout.getLayoutParams();
    		param.height = Utils.dipToPixel( activity, rowHeight );
    		layout.setLayoutParams(param);
    		layout.requestLayout();
        }
        else {
        	LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) layout.getLayoutParams();
    		param.height = Utils.dipToPixel( activity, columnHeight );
    		layout.setLayoutParams(param);
    		layout.requestLayout();
        }
    }
    
    
    /**
     * 어떤 항목을 그릴지 선택해주는 메소드
     */
    public void changeType(int type) {
    	// Type 0 hides both buttons, 1 shows only the text button and 2 shows only the image
    	// button; any other value changes nothing, and the title and imageButton2 are never
    	// touched.
    	switch (type)
    	{
    	case 0:
    		imageButton.setVisibility( View.GONE );
    		textButton.setVisibility( View.GONE );    		
    		break;
    	case 1:
    		textButton.setVisibility( View.VISIBLE );
    		imageButton.setVisibility( View.GONE );    		
    		break;
    	case 2:
    		textButton.setVisibility( View.GONE );
    		imageButton.setVisibility( View.VISIBLE );
    		break;
    	}
    }


    /**
     * Title 변경하는 메소드<br>
     * : Title String resID 
     */
    public void setTitle( int resId )
    {
        titleResId = resId; // 다국어 변경을 위해 변환
        titleText.setText(titleResId);
    }

    /**
     * Title 변경하는 메소드<br>
     * : Title String 값 
     */
    public void setTitle(String title)
    {
        titleText.setText(title);
    }
    
    /**
     * 버튼 이미지 변경
     * : image resID
     */
    public void setButtonImage(int resId)
    {
        // Unlike setButtonImage_ex, this removes the long-press tooltip. For any drawable other
        // than save, the previous content description stays.
        imageButton.setImageResource(resId);
        // long click 해제
        imageButton.setOnLongClickListener(null);
        
        if(resId == R.drawable.actionbar_save)
            imageButton.setContentDescription(activity.getString(R.string.dm_save));
    }

    public void setButtonImage_ex(int resId, int mode)
    {
        // Re-registers the long-click listener that setButtonImage(int) may have removed, so the
        // tooltip works again using the new mode.
        imageButton.setImageResource(resId);
        buttonMode = mode;  // 이미지 변경에 따른 tip을 위한 변수
        // long click 등록
        imageButton.setOnLongClickListener(longClickListener);
        
        if(resId == R.drawable.actionbar_save)
            imageButton.setContentDescription(activity.getString(R.string.dm_save));
    }

    
    /**
     * 버튼 이미지 변경
     * : image resID ( 초기,선택 )
     */
    public void setButtonImage(int defImage, int pressedImage)
    {
        Drawable d = activity.getResources().getDrawable(defImage);
        Drawable f = activity.getResources().getDrawable(pressedImage);
        // StateListDrawable uses the first state set that matches, so pressed, focused or selected
        // each show pressedImage. The empty set goes last as the fallback, or it would hide the
        // other states.
        StateListDrawable sld = new StateListDrawable();
        
        sld.addState(new int[] { android.R.attr.state_pressed }, f);
        sld.addState(new int[] { android.R.attr.state_focused },f);
        sld.addState(new int[] { android.R.attr.state_selected }, f);
        sld.addState(new int[0], d);
        imageButton.setImageDrawable(sld);        
    }

    /**
     * 두번째 이미지 버튼 이미지 변경
     * : image resID ( 초기,선택,비활성화 )
     */
    public void setButtonImage2(int defImage, int pressedImage, int disableImage)
    {
        Drawable defD = activity.getResources().getDrawable(defImage);
        Drawable focD = activity.getResources().getDrawable(pressedImage);
        Drawable disD = activity.getResources().getDrawable( disableImage );
        
        StateListDrawable sld = new StateListDrawable();
        // The negative attribute matches "not enabled". Listing it first makes a disabled button
        // show disableImage even while it is pressed or focused.
        sld.addState(new int[] { -android.R.attr.state_enabled }, disD );
        sld.addState(new int[] { android.R.attr.state_pressed }, focD);
        sld.addState(new int[] { android.R.attr.state_focused }, focD);
        sld.addState(new int[] { android.R.attr.state_selected }, focD);
        sld.addState(new int[0], defD);
        imageButton2.setImageDrawable(sld);        
    }
    
    
    /**
     * 버튼 텍스트 변경
     */
    public void setButtonText( int resId )
    {
        textResId = resId;  // 다국어 변경을 위한 변환
        textButton.setText( resId );
    }
    
    /**
     * on,off
     */
    public void setButtonEnabled( boolean enabled )
    {
        // Both main buttons toggle together; imageButton2 keeps its own enabled state.
        textButton.setEnabled( enabled );
        imageButton.setEnabled( enabled );
    }
    
    
    public void setFocus()
    {
        if( textButton == null )    return;

        // The button is made focusable first, or requestFocus would fail on it.
        textButton.setFocusable( true );
        textButton.requestFocus();  // for bluetooth keyboard touch action
        textButton.requestFocusFromTouch(); // for bluetooth keyboard touch action
    }
    
    /**
     * Actionbar Show
     */
    public void show()
    {
        barView.setVisibility( View.VISIBLE );
    }
    
    /**
     * Actionbar Hide
     */
    public void hide()
    {
        barView.setVisibility( View.GONE );
    }
    
    /**
     * Actionbar Hide or Show 상태 return
     */
    public boolean isShow()
    {

        // A bar that is INVISIBLE rather than GONE also counts as not shown.
        return (barView.getVisibility() == View.VISIBLE);
    }

    
    /**
     * 지정 버튼 가져오는 메소드
     * 텍스트 버튼 리턴
     */
    public Button getButton() {        
        return textButton;
    }
    
    public ImageButton getImageButton() {
        return imageButton;
    }

    /**
     * CallBack Method
     */
    public boolean onKey(View view, int keyCode, KeyEvent e) 
    {
        // Only key-down events are handled; every other action returns false at once.
        if( e.getAction() != KeyEvent.ACTION_DOWN )
            return false;
        
        switch( keyCode )
        {
            case KeyEvent.KEYCODE_BACK :
            case KeyEvent.KEYCODE_ESCAPE :
                // Back and Escape drop focus from the text button but still return false. Enter
                // and left/right return false as well, and every other key returns true.
                textButton.clearFocus(); // 포커스 해제
                return false;
            case KeyEvent.KEYCODE_ENTER :
            case KeyEvent.KEYCODE_DPAD_LEFT :
            case KeyEvent.KEYCODE_DPAD_RIGHT :
                return false;
        }
        
        return true;
    }
            
    /**
     * Interface LocaleChangeListener Override Method 
     * Locale(화면 언어)변경시 변경될 string 리소스를 관리한다.
     */
    @Override
    public void onLocaleChanged()
    {
        // Each view is refreshed only if it exists and was last set from a resource id.
        if( titleResId > 0 && titleText != null )
            titleText.setText(titleResId);
        
        if( textResId > 0 && textButton != null )
            textButton.setText( textResId );
    }
    
}
