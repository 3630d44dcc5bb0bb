/*
 * Backs an action-bar file menu list in which each row pairs an icon resource id from imageIds
 * with a title from titles, and an optional enabledFlags list can switch off single rows. getView
 * inflates the row layout only for a new view and caches its child views in a ViewHolder kept as
 * the view's tag. It then binds the icon, title, submenu arrow and enabled state by position. The
 * lists are read by the same index, so titles and any non-null enabledFlags must hold at least
 * getCount() entries.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;

import java.util.ArrayList;

public class ActionbarFileMenuAdapter extends BaseAdapter
{
	public Context					context		= null;
	public ArrayList<Integer>		imageIds	= null;
	public ArrayList<String>		titles		= null;
	public ArrayList<Boolean>		enabledFlags	= null;	
	public ActionbarFileMenuAdapter(Context context, ArrayList<Integer> imageIds, ArrayList<String> titles)
	{
		this.context = context;
		this.imageIds = imageIds;
		this.titles = titles;
	}

	/**
	 * 
	 * @param context 
	 * @param imageIds
	 * @param titles
	 * @param itemFlags
	 * null가능
	 */
	public ActionbarFileMenuAdapter(Context context, ArrayList<Integer> imageIds, ArrayList<String> titles, ArrayList<Boolean> itemFlags)
	{
		this(context, imageIds, titles);
		this.enabledFlags = itemFlags;
	}
	@Override
	public int getCount()
	{
		// Row count comes from imageIds alone, while getView also indexes titles and enabledFlags
		// with these positions, so those lists must be at least as long.
		return imageIds.size();
	}

	@Override
	public Object getItem(int position)
	{
		// The item is the title string, which getView compares against the send label to decide on
		// the arrow.
		return titles.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// Only a fresh row is inflated and has its children looked up; a recycled convertView
		// reuses the ViewHolder stored as its tag.
		if(convertView == null)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.actionbar_menu_listitem, parent, false);			

			holder = new ViewHolder();

			holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.item);
			holder.menuImage = (ImageView)convertView.findViewById(R.id.menu_actionbar_image);
			holder.subMenuArrow = (ImageView)convertView.findViewById(R.id.callsubmenu);
			holder.titleView = (TextView)convertView.findViewById(R.id.menu_actionbar_title);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag(); 
		}

		holder.menuImage.setImageResource(imageIds.get(position));
		holder.titleView.setText(titles.get(position));
		// 서브메뉴 화살표가 레이아웃에 없을 수 있다.
		if(holder.subMenuArrow != null)
		{
			// The arrow shows only for the row whose title matches the send label, ignoring case,
			// and only when B2BConfig.COMPANY is not the COMPANY_LIST entry named here; every
			// other row sets it to GONE, so a recycled view does not keep an arrow.
			if(getItem(position).toString().equalsIgnoreCase(context.getString(R.string.cm_btn_send))
					&& B2BConfig.COMPANY_LIST.AIRWATCH_OFFICE != B2BConfig.COMPANY)
			{
				holder.subMenuArrow.setVisibility(View.VISIBLE);
				holder.subMenuArrow.setImageResource(R.drawable.filemenu_arrow_selector);
			}
			else
			{
				holder.subMenuArrow.setVisibility(View.GONE);	
			}
		}
		
		// When flags are given, a false entry disables the row view and makes it non-clickable;
		// without flags the view's enabled state is left as it is.
		if( enabledFlags != null)
		{
			convertView.setEnabled(enabledFlags.get(position));
			if(!enabledFlags.get(position))
				convertView.setClickable(false);
		}
		return convertView;
	}

	public class ViewHolder
	{
		public LinearLayout		itemLayout;
		public ImageView		menuImage;
		public ImageView		subMenuArrow;
		public TextView		titleView;
	}
}
