/*
 * Shows a pop-up list of the allowed values for a data-validated cell and sends the picked value's
 * text to the sheet engine when OK is pressed. The constructor inflates the content view once and
 * wires the Cancel and OK buttons, outside-touch dismissal and a key listener. Each call to show()
 * builds a fresh PopupWindow at coordinates supplied by the sheet gesture handler and attaches a
 * new adapter to the list. The adapter's radio buttons and the OK button share selectedIndex.
 * show() works as a toggle: calling it while the popup is visible dismisses it instead.
 */
package com.privenex.document.sheet.popupwindows;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privenex.common.event.BTKeyEventListener;
import com.privenex.document.sheet.SheetEditGesture;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.polarisoffice6.R;

import java.util.Arrays;
import java.util.List;

public class SheetDataValidationPopupWindow implements BTKeyEventListener.onBTKeyListener {
    
    public SheetEditorFragment editorFragment;
    
    public Activity activity;
    protected View popupView;
    public ListView listView;
    
    public PopupWindow popupWindow;
    

    protected Button mCancelButton;
    protected Button mOkButton;
    
    public String[] items; 
    public int[] values; 
    
    /**
     * Index into items of the checked row, or -1 for no selection; it starts at the constructor's
     * defaultValue.
     */
    public int selectedIndex = -1;
    
    /**
     * Constructor
     */
    public SheetDataValidationPopupWindow(SheetEditorFragment editorFragment, String[] items, int[] values, int defaultValue)
    {
        this.editorFragment = editorFragment;
        this.activity = editorFragment.getActivity();
        this.items = items;
        this.values = values;
        this.selectedIndex = defaultValue;
        
        // Get PopupWindow View and find Components.
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = layoutInflater.inflate(R.layout.sh_datavalidation_popup_window, null);
        // Tap-outside dismissal: the touch coordinates are relative to popupView, so a down event
        // left of or above 0, or beyond the window's width or height, is outside the popup.
        // Returning false lets the event continue to normal handling.
        popupView.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    final int popup_x = (int)event.getX();
                    final int popup_y = (int)event.getY();
                    if (popup_x < 0 || popup_y < 0 || popup_x > popupWindow.getWidth() || popup_y > popupWindow.getHeight())
                    {
                        popupWindow.dismiss();
                    }
                }
                return false;
            }
            
        });
        
        mCancelButton = (Button)popupView.findViewById(R.id.button_datavalidation_cancel);
        mOkButton = (Button)popupView.findViewById(R.id.button_datavalidation_ok);
        
        mCancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupWindow.dismiss();
                
            }
        });
        
        mOkButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Without braces, this check guards only the engine call, so with no selection
                // (-1) OK just closes the popup without sending anything.
                if(selectedIndex >= 0)
                    
                SheetAPI.getInstance().sheetDropDownInput(items[selectedIndex]);
                
                popupWindow.dismiss();
                
            }
        });
        
        // Gets an OnKeyListener from the fragment's key helper, passing this object as the onBTKey
        // handler. show() attaches it to each new list view.
        keyListener = editorFragment.getBTKeyEventListener().getBTKeyOnKeyListener(this);        

    }
    
    public void hide()
    {
        if (popupWindow != null)
        {
            popupWindow.dismiss();
        }
    }
    
    public boolean isShowing()
    {
        // popupWindow is reset to null on dismiss, so this is false both before the first show()
        // and after any dismissal.
        return (null != popupWindow) && popupWindow.isShowing();
    }
    
    /**
     * Adapter over the outer items array; each row has a radio button and a label, and the checked
     * state follows selectedIndex.
     */
    public class DataValidationAdapter extends BaseAdapter
    {
        public class ViewHolder
        {
            public TextView textView;
            public RadioButton radioButton;
        }

        public List<String> items;

        public DataValidationAdapter()
        {
            // Arrays.asList wraps the array, so the rows follow the outer items array as it was
            // when the adapter was built.
            items = Arrays.asList(SheetDataValidationPopupWindow.this.items);
        }

        @Override
        public int getCount()
        {
            return items.size();
        }

        @Override
        public Object getItem(int position)
        {
            return items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        public View getView(final int position, View convertView, final ViewGroup parent)
        {
            ViewHolder holder;
            if (convertView == null)
            {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.sh_datavalidation_popup_window_item, parent, false);

                holder = new ViewHolder();
                holder.radioButton = (RadioButton)convertView.findViewById(R.id.datavalidation_radiobutton);
                holder.textView = (TextView)convertView.findViewById(R.id.datavalidation_textview);

                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }

            holder.textView.setText(items.get(position));
            // The listener is set again on every bind because recycled row views move to new
            // positions and must capture the current one.
            holder.radioButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    selectedIndex = position;
                    
                    // getChildAt only reaches rows currently on screen, and null is skipped.
                    // Off-screen rows take their state from selectedIndex when they are next
                    // bound. Rows are matched by text, so with items {"A","B","A"} picking index 0
                    // checks both visible "A" rows until they are rebound.
                    for(int i =0; i< items.size(); i++)
                    {
                        View view = parent.getChildAt(i); 
                        
                        if(view != null)
                        {
                            String rowText = ((ViewHolder)view.getTag()).textView.getText().toString();
                            String selectedItem = items.get(selectedIndex);
                            
                            if(rowText.equals(selectedItem))
                            {
                                ((ViewHolder)view.getTag()).radioButton.setChecked(true);
                            }
                            else
                            {
                                ((ViewHolder)view.getTag()).radioButton.setChecked(false);
                            }
                            
                        }
                    }
                    
                    
                    
                }
            });
            
            // Sets the checked state on every bind so a recycled view does not keep the state of
            // the row it last showed.
            if(position != selectedIndex)
                holder.radioButton.setChecked(false);
            else
                holder.radioButton.setChecked(true);

            

            return convertView;
        }

    }
    
    @Override
    public boolean onBTKey(final View view, final int keyCode, final KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE)
        {
            // popupWindow must be non-null here; the list view that carries this listener exists
            // only while the popup is shown.
            popupWindow.dismiss();
            return true;
        }
        return false;
    }
    
    public View.OnKeyListener keyListener;

    
    /**
     * Popup Window visibility handler
     */
    public void show()
    {
        // When the popup is already open, the popup is closed and the reference is cleared instead
        // of a second popup being created.
        if (popupWindow != null && popupWindow.isShowing() == true)
        {
            popupWindow.dismiss();
            popupWindow = null;
        }
        else
        {
            popupWindow = new PopupWindow(popupView);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // With no background drawable, outside-touch dismissal relies on the touch listener
            // set on popupView in the constructor.
            popupWindow.setBackgroundDrawable(null);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    // Clearing the reference on any dismissal (Cancel, OK, back key or outside
                    // tap) lets the next show() build a new window.
                    popupWindow = null;
                }
            });
            popupWindow.setWindowLayoutMode(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Measures with an unspecified size to get the content's natural width, which is then
            // fixed as the window width.
            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            final int w = popupView.getMeasuredWidth();
            
            popupWindow.setWidth(w);

            // Show popup on given location.
 
            final int x = ((SheetEditGesture)editorFragment.getScreenView().getGestureProc()).getXforPopup();
            final int y = ((SheetEditGesture)editorFragment.getScreenView().getGestureProc()).getYforPopup();
            
       
            popupWindow.showAtLocation(editorFragment.getSurfaceView(), Gravity.NO_GRAVITY, x, y);
            
            listView = (ListView)popupWindow.getContentView().findViewById(R.id.list_data);
        
            // A new adapter is bound on each show, so the rows are built from the current items
            // and selectedIndex.
            DataValidationAdapter adapter = new DataValidationAdapter();
            
            listView.setAdapter(adapter);
            listView.setOnKeyListener(keyListener);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }
    }
}
