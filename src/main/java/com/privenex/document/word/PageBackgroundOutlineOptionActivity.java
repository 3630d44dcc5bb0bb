/*
 * Lets the user pick four outline spacings (top, left, bottom, right) with wheel buttons and
 * returns them to the caller. onCreate reads the starting values from intent extras into four
 * fields, then setupViews builds the layout, title labels, action bar and wheels. Each wheel posts
 * its value to the shared handler, and the message's what code selects the field to update.
 * Rotation rebuilds the views from these fields, and the action bar event packs them into the
 * RESULT_OK intent.
 */
package com.privenex.document.word;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.word.fragment.PageBackgroundInterface;
import com.privenex.document.word.functions.LanguageChangeManager;
import com.privenex.polarisoffice6.R;

public class PageBackgroundOutlineOptionActivity extends CommonActivity implements EvBaseE.EV_WHEEL_BUTTON_TYPE
                                                                                  ,PageBackgroundInterface.PAGE_BG_OUTLINE_OPTION_RESULT
                                                                                  ,PhTitleViewActionBar.ActionItemListener {
    /**
     * Allowed spacing values for each wheel run from 0 to 31 inclusive. COUNT is derived as MAX -
     * MIN + 1, so 31 - 0 + 1 = 32 entries; because it reads MAX and MIN, those constants must be
     * declared before it.
     */
    public enum WheelRange {
        MIN(0),
        MAX(31),
        COUNT(MAX.getValue() - MIN.getValue() + 1);

        public final int value;

        WheelRange(int value) {
            this.value = value;
        }

        public int getValue(){
            return this.value;
        }
    }


    /**
     * Message codes given to each wheel's handler registration; handleMessage maps msg.what back
     * to the matching spacing field.
     */
    public final int msgTop      = 0;
    public final int msgLeft     = 1;
    public final int msgRight    = 2;
    public final int msgBottom   = 3;

    /**
     * Runs parallel to titleStrings: index i pairs a view id with its label string, so both arrays
     * must keep the same length and order.
     */
    public int[] titleIds    = new int[] {R.id.option_title,
                                           R.id.outline_top_title,
                                           R.id.outline_left_title,
                                           R.id.outline_bottom_title,
                                           R.id.outline_right_title };

    public int[] titleStrings = new int[] {R.string.dm_word_outline_options_title,
                                            R.string.dm_word_outline_options_top,
                                            R.string.dm_word_outline_options_left,
                                            R.string.dm_word_outline_options_bottom,
                                            R.string.dm_word_outline_options_right };

    protected LanguageChangeManager mLanguageManager;

    /**
     * Current spacing values. They are seeded from the extras in onCreate, updated by the handler,
     * and used to restore the wheels whenever setupViews runs again.
     */
    public int topSpace = 0;
    public int leftSpace = 0;
    public int bottomSpace = 0;
    public int rightSpace = 0;

    /**
     * Runs on creation and again on every orientation change. On later runs the language manager
     * is cleared, because setContentView replaces the TextViews it holds.
     */
    private void setupViews() {
        if(mLanguageManager == null) {
            mLanguageManager = new LanguageChangeManager();
        }else {
            mLanguageManager.clear();
        }

        // The content view must be set before registerLanguageItems and the wheel lookups, since
        // both call findViewById on it.
        setContentView(R.layout.word_page_background_outline_option);
        
        registerLanguageItems();
        // ActionBar 설정
        mActionBar = new PhEditActionBar(this, this, ActionBarDefine.ActionBarType.PAGE_BACKGROUND_OUTLINE_OPTION);
        mActionBar.show();

        WheelButton WB = null;

        // wheel
        WB = (WheelButton)findViewById(R.id.outline_top);
        setupWheel(WB, topSpace, msgTop);

        WB = (WheelButton)findViewById(R.id.outline_left);
        setupWheel(WB, leftSpace, msgLeft);

        WB = (WheelButton)findViewById(R.id.outline_bottom);
        setupWheel(WB, bottomSpace, msgBottom);

        WB = (WheelButton)findViewById(R.id.outline_right);
        setupWheel(WB, rightSpace, msgRight);
    }
    
    /**
     * Pairs each title view with its string, then calls onLocaleChanged once so the labels show in
     * the current language straight away.
     */
    private void registerLanguageItems(){
    	for(int i = 0; i < titleIds.length; i++){
            TextView title = (TextView)findViewById(titleIds[i]);
            int titleStringId = titleStrings[i];
            LanguageChangeManager.LanguageItem item = new LanguageChangeManager.LanguageItem(1,title,titleStringId);
            mLanguageManager.add(item);
        }
    	
    	mLanguageManager.onLocaleChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();

        // getInt returns 0 for a missing key, so an absent extra starts that wheel at 0; the
        // extras Bundle itself must be present.
        topSpace = extras.getInt("TopSpace");
        leftSpace = extras.getInt("LeftSpace");
        rightSpace = extras.getInt("RightSpace");
        bottomSpace = extras.getInt("BottomSpace");

        setupViews();
    }

    /**
     * Sets the wheel's range to 0..31 with step 1 and the given start value, and routes its
     * changes to handler with msg as the what code. postInflate comes last, after the data and the
     * handler are attached.
     */
    public final void setupWheel(WheelButton wheel, int value, int msg) {
        int minValue = WheelRange.MIN.getValue();
        int maxValue = WheelRange.MAX.getValue();
        wheel.initLayout(this, 4, 6);
        wheel.addIntData(minValue, maxValue, WheelRange.COUNT.getValue(), 1, value, -1);
        wheel.addHandler(handler, msg);
        wheel.postInflate();
    }

    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){

            if(msg == null){
                return;
            }

            // arg1 carries the selected value. A what code outside the four constants is ignored.
            switch(msg.what){
                case msgTop:
                    topSpace = msg.arg1;
                    break;
                case msgLeft:
                    leftSpace = msg.arg1;
                    break;
                case msgRight:
                    rightSpace = msg.arg1;
                    break;
                case msgBottom:
                    bottomSpace = msg.arg1;
                    break;
            }
        }
    };

    @Override
    public void onOrientationChanged(int nOrientation) {
        super.onOrientationChanged(nOrientation);
        
        setupViews();
    }

    @Override
    public void onLocaleChanged(int locale) {
        super.onLocaleChanged(locale);
        mLanguageManager.onLocaleChanged();
    }

    @Override
    public void onActionBarEvent(int param) {
        Intent i = new Intent();
        i.putExtra("top_outline_space", topSpace);
        i.putExtra("left_outline_space", leftSpace);
        i.putExtra("right_outline_space", rightSpace);
        i.putExtra("bottom_outline_space", bottomSpace);

        setResult(RESULT_OK, i);

        finish();
    }
}
