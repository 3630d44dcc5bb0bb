/*
 * Adds hover feedback to the action bar adapter. setOnHover attaches hoverListener to the label
 * bound most recently in the parent's getView. The listener ignores disabled views and tints a
 * TextView on hover enter. On exit it restores the normal colour, and it toggles the hovered state
 * of an ImageView kept in the view's tag.
 */
package com.privenex.filemanager.dialog;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.base.file.FileActionBarItem;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;

public class SecFileActionBarAdapter extends FileActionBarAdapter {

	public SecFileActionBarAdapter(Context context, ArrayList<FileActionBarItem> items) {
		super(context, items);
		
	}
	
	@Override
	public void setOnHover(){    	

		// This acts on the shared textView field, so only the label bound last receives the
		// listener.
		textView.setOnHoverListener(hoverListener);		
	}

	public View.OnHoverListener hoverListener = new View.OnHoverListener() {

		@Override
		public boolean onHover(View v, MotionEvent event) {

			// A disabled view leaves the event unhandled.
			if(v.isEnabled()==false) 
				return false;
			
			TextView textView = null;
			if(v instanceof TextView)
				textView = (TextView)v;
			
			ImageView imageView = null;
			
			if(v.getTag() instanceof ImageView)
				imageView = (ImageView)v.getTag();
			
			switch (event.getAction()) {
			case MotionEvent.ACTION_HOVER_ENTER:
				if(textView != null)
					textView.setTextColor(v.getResources().getColor(R.color.cm_menu_item_name_hovered));
				if(imageView != null )
					imageView.setHovered(true);
				break;
			case MotionEvent.ACTION_HOVER_EXIT:
				// ListItemText1 gets a fixed normal colour; other labels get a colour state list,
				// so their state-based colours still apply.
				if (textView != null) {
					if (v.getId() == R.id.ListItemText1)
						textView.setTextColor(v.getResources().getColor(R.color.actionbar_menu_text_color_normal));
					else
						textView.setTextColor(v.getResources().getColorStateList(R.color.actionbar_menu_text_color));
				}
				if(imageView != null )
					imageView.setHovered(false);
				
				break;
			}
			// The listener always returns false, so the event still reaches other handlers.
			return false;
		}
	};
}
