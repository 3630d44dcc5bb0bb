package com.privenex.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.polarisoffice6.R;

/**
 * Wraps a key pad layout and reports each key press to handler as a Message. Its what is
 * EVENT_NUMKEYPAD_CLICK and its obj is an Integer key code from EVENT_NUMKEY_0 to
 * EVENT_NUMKEY_EMPTY.
 */
public class NumKeyPadView implements View.OnClickListener {
    public final static int EVENT_NUMKEYPAD_CLICK	= 0;

    /**
     * These codes go in Message.obj, not what, so sharing the value 0 with EVENT_NUMKEYPAD_CLICK
     * does not clash.
     */
    public final static int EVENT_NUMKEY_0			= 0x00;
    public final static int EVENT_NUMKEY_1			= 0x01;
    public final static int EVENT_NUMKEY_2			= 0x02;
    public final static int EVENT_NUMKEY_3			= 0x03;
    public final static int EVENT_NUMKEY_4			= 0x04;
    public final static int EVENT_NUMKEY_5			= 0x05;
    public final static int EVENT_NUMKEY_6			= 0x06;
    public final static int EVENT_NUMKEY_7			= 0x07;
    public final static int EVENT_NUMKEY_8			= 0x08;
    public final static int EVENT_NUMKEY_9			= 0x09;
    public final static int EVENT_NUMKEY_DEL		= 0x0a;
    public final static int EVENT_NUMKEY_EMPTY		= 0x0b;

    public Handler handler;
    public LinearLayout layout			= null;
    public Button[] buttons			= null;
    public int[] keyIds;
    public NumKeyPadView(Activity parent, int layoutId) {
        layout = (LinearLayout) parent.findViewById(layoutId);
        initButtons();
    }

    /**
     * 생성자
     * @param parent
     * @param layoutId
     */
    public NumKeyPadView(View parent, int layoutId) {
        layout = (LinearLayout) parent.findViewById(layoutId);
        initButtons();
    }

    public final Button findButton(int ids) {
        for(int i=0; i<keyIds.length; i++) {
            if(ids == keyIds[i])
                return buttons[i];
        }
        return null;
    }

    public final void initButtons() {
        // If layout is null, findViewById throws. The exception is logged and every buttons entry
        // stays null, so the find and set methods do nothing.
        try {
            // The index in keyIds equals the key code: key0 to key9 at 0 to 9, button_del at 10,
            // button_empty at 11. buttons[i] holds the view for keyIds[i].
            keyIds = new int[] {
                    R.id.key0, R.id.key1, R.id.key2,
                    R.id.key3, R.id.key4, R.id.key5,
                    R.id.key6,
                    R.id.key7, R.id.key8, R.id.key9,
                    R.id.button_del, R.id.button_empty};

            buttons = new Button[keyIds.length];

            for(int i=0; i<keyIds.length; i++) {
                // An id missing from the layout leaves a null entry, and setters for that id then
                // do nothing.
                buttons[i] = (Button)layout.findViewById(keyIds[i]);
                if(buttons[i] != null)
                    buttons[i].setOnClickListener(this);
            }
        } catch(NullPointerException e) {
            CMLog.trace(new Throwable().getStackTrace());
        }
    }

    /**
     * Button ID로 Button Object를 얻어온다.
     * @param  resId	해당 Button의 ResourceID
     * @return Button	해당 Button Object
     */
    public Button getButtonFromID(int resId) {
        for(int i=0; i<keyIds.length; i++) {
            if(resId == keyIds[i])
                return buttons[i];
        }
        return null;
    }

    /**
     * NumPad가 Visible중인지 판단.
     * @return true : Visible
     * 		   false : Invisible
     */
    public boolean getVisible() {
        return (layout.getVisibility() == View.VISIBLE);
    }

    /**
     * @param v
     */
    @Override
    public void onClick(View v) {
        // An id outside the list leaves key at 0, the same code as key0.
        int event = EVENT_NUMKEYPAD_CLICK;
        int key = 0;
        int id = v.getId();

        if(id == R.id.key0)
            key = 0;
        else if(id == R.id.key1)
            key = 1;
        else if(id == R.id.key2)
            key = 2;
        else if(id == R.id.key3)
            key = 3;
        else if(id == R.id.key4)
            key = 4;
        else if(id == R.id.key5)
            key = 5;
        else if(id == R.id.key6)
            key = 6;
        else if(id == R.id.key7)
            key = 7;
        else if(id == R.id.key8)
            key = 8;
        else if(id == R.id.key9)
            key = 9;
        else if(id == R.id.button_del)
            key = 0x0a;	// EVENT_NUMKEY_DEL
        else if(id == R.id.button_empty)
            key = 0x0b; // EVENT_NUMKEY_EMPTY

        // handler is used without a check, so setHandle must be called before the first click.
        Message msg = handler.obtainMessage();
        msg.what = event;		// Callback Event Code : EVENT_NUMKEYPAD_CLICK
        msg.obj = key;			// Num Key Value : 0x00~0x0b
        handler.sendMessage(msg);
    }

    /**
     * numpad의 backgroundRes xml을 지정한다.
     * 그러나 세부적으로 각 버튼을 지정하고 싶으면
     * getButtonFromID( ResourceID )로 얻어온 button의 setBackgroundRes xml로 지정하면 된다.
     * @param  numpadID  버튼 ID
     * @param  buttonID  배경 리소스 ID
     */
    public void setButtonBackground(int numpadID, int buttonID) {
        View v = findButton(numpadID);
        if(v != null) {
            v.setBackgroundResource(buttonID);
        }
    }

    /**
     * buttonID 버튼을 Enable/Disable 시킨다.
     * @param buttonID 버튼ID
     * @param bEnable true/false
     */
    public void setButtonEnable(int buttonID, boolean bEnable) {
        View v = findButton(buttonID);
        if(v != null)
            v.setEnabled(bEnable);
    }

    /**
     * buttonID 버튼에 Shadow 효과를 준다.
     * @param buttonID 버튼ID
     */
    public void setButtonShadowLay(int buttonID, float radius, float dx, float dy, int color) {
        // Button extends TextView, so no cast is needed.
        TextView v = findButton(buttonID);
        if(v != null) {
            v.setShadowLayer(radius, dx, dy, color);
        }
    }

    /**
     * buttonID 버튼의 string을 수정한다.
     * @param buttonID 버튼ID
     * @param text
     */
    public void setButtonText(int buttonID, String text) {
        View v = findButton(buttonID);
        if(v != null) {
            TextView btn = (TextView)v;
            btn.setText(text);
        }
    }

    /**
     * buttonID 버튼의 text size를 변경한다.
     * @param buttonID 버튼ID
     * @param unit
     * @param size
     */
    public void setButtonTextSize(int buttonID, int unit, float size) {
        View v = findButton(buttonID);
        if(v != null) {
            TextView btn = (TextView)v;
            btn.setTextSize(unit, size);
        }
    }

    /**
     * numpad의 event를 처리하고 할 UI component의 핸들러를 세팅한다.
     * @param hdl
     */
    public void setHandle(Handler hdl) {
        if(handler != null)
            handler = null;

        handler = hdl;
    }

    /**
     * numpad를 Show/Hide를 지정한다.
     * @param bShow
     */
    public void setVisible(boolean bShow) {
        // Hiding uses GONE, so the pad gives up its space in the parent.
        if(bShow == true)
            layout.setVisibility(LinearLayout.VISIBLE);
        else
            layout.setVisibility(LinearLayout.GONE);
    }

    /**
     * numpad를 Show/Hide를 지정한다.
     * @param visible value.ex)View.GONE
     */
    public void setVisible(int visible) {
        layout.setVisibility(visible);
    }
}
