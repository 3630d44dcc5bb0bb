/*
 * Adapter that feeds a list view of conditional formatting rule rows from listItems. getView
 * renders each row as an order number, a preview of the rule type (icon set, colour scale, data
 * bar or sample text), a title and a range text. listManagerMode decides whether a row shows a
 * move handle or a check box. onDrop reorders the list, onDelete removes the row at
 * selectedPosition, and the select methods change the items' check state. initResources must run
 * before the list is first drawn, because getView inflates itemLayoutResId.
 */
package com.privenex.document.sheet.SheetCFRuleList;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class SheetRuleManageDragNDropAdapter extends BaseAdapter{
	
	/**
	 * setListItems stores the caller's list itself, so later add, set, remove and clear calls here
	 * change that same list.
	 */
	public List<SheetRuleManageDragNDropListItem>	listItems		= new ArrayList<SheetRuleManageDragNDropListItem>();
	public Context 										context;
	public LayoutInflater								inflater		= null;
	public int											itemLayoutResId;
	/**
	 * Only onDelete reads this; setSelectedPosition stores any value unchecked, and onDelete does
	 * the range test.
	 */
	public int 											selectedPosition= 0;
	public Handler										handler			= null;
	/**
	 * Read on every getView call, so a mode change only shows once the rows are bound again.
	 */
	public int											listManagerMode	= RULE_MANAGER_MODE.RULE_MOVE_MODE;
	
	public interface RULE_MANAGER_MODE {
		int RULE_MOVE_MODE		= 1;
		int RULE_DELETE_MODE	= 2;
	}
	
	/**
	 * Caches the row's child views in the row view's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	public static class RuleItemViewHolder {
		public LinearLayout ruleItemLayout;
		public TextView orderNumText;
		// icon set
		public LinearLayout ruleTypeIconLayout;
		public View gradientView;
		public View solidView;
		public TextView ruleTypeText;
		public TextView ruleNameText;
		public TextView ruleDescText;
		public View moveView;
		
		public LinearLayout checkFrame;
		public CheckBox checkBox;
	}
	
	public SheetRuleManageDragNDropAdapter(Context context) {
		this.context = context;
		initInflater(context);
	}
	
	public final void initInflater(Context context) {
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * getView inflates itemLayoutResId for each new row, so this must be called before the adapter
	 * is first asked for a view.
	 */
	public void initResources(int itemLayoutResId, Handler handler) {
		this.itemLayoutResId = itemLayoutResId;
		this.handler = handler;
	}
	
	public void setListItems(List<SheetRuleManageDragNDropListItem> listItems) {
        this.listItems = listItems;
    }
	
	public void addItem(SheetRuleManageDragNDropListItem listItem) {
		listItems.add(listItem);
	}
	
	/**
	 * Replaces the item in place; position must lie within the list, or List.set throws
	 * IndexOutOfBoundsException.
	 */
	public void changeListItems(int position, SheetRuleManageDragNDropListItem listItem) {
		listItems.set(position, listItem);
	}
	
	public void clearListItems() {
		listItems.clear();
	}
	
	/**
	 * notifyDataSetChanged makes the visible rows bind again, so they swap between move handle and
	 * check box at once.
	 */
	public void setListManagerMode(int listMode) {
		listManagerMode = listMode;
		this.notifyDataSetChanged();
	}
	
	public int getCount() {
		return listItems.size();
	}

	/**
	 * Returns null for an index outside the list instead of throwing.
	 */
	public SheetRuleManageDragNDropListItem getItem(int position) {
		if (position >= 0 && position < listItems.size()) {
			return listItems.get(position);
		} else {
			return null;
		}
	}

	/**
	 * The id is just the position, so an item's id changes whenever onDrop or a removal shifts it.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		RuleItemViewHolder viewHolder;
		
		// A null convertView means no row can be recycled, so a new row is inflated and its holder
		// is built once and kept as the tag.
		if (convertView == null) {
			convertView = inflater.inflate(itemLayoutResId, null);
			
			viewHolder = new RuleItemViewHolder();
			viewHolder.ruleItemLayout = (LinearLayout) convertView.findViewById(R.id.ll_rule_item);
			viewHolder.orderNumText = (TextView) convertView.findViewById(R.id.tv_order_num);
			viewHolder.ruleTypeIconLayout = (LinearLayout) convertView.findViewById(R.id.ll_rule_type_icon);
			viewHolder.gradientView = convertView.findViewById(R.id.v_rule_type_gragient);
			viewHolder.solidView = convertView.findViewById(R.id.v_rule_type_solid);
			viewHolder.ruleTypeText = (TextView) convertView.findViewById(R.id.v_rule_type_text);
			viewHolder.ruleNameText = (TextView) convertView.findViewById(R.id.tv_rule_name);
			viewHolder.ruleDescText = (TextView) convertView.findViewById(R.id.tv_rule_desc);
			viewHolder.moveView = convertView.findViewById(R.id.v_rule_item_move);
			viewHolder.checkFrame = (LinearLayout)convertView.findViewById(R.id.v_rule_item_check_frame);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.v_rule_item_check);
			convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (RuleItemViewHolder) convertView.getTag();
		}
		
		// checkbox tag holds the item position
		viewHolder.checkBox.setTag(position);
		
		SheetRuleManageDragNDropListItem listItem = listItems.get(position);

		// Positions count from 0 but the display counts from 1, so position 0 shows "1".
		viewHolder.orderNumText.setText((position + 1) + "");
		
		applyRuleTypeView(listItem, viewHolder);
		applyRuleTitle(listItem, viewHolder);

		viewHolder.ruleDescText.setText(listItem.strRange);
		
		// delete mode shows check boxes instead of the move handle
		if(listManagerMode == RULE_MANAGER_MODE.RULE_DELETE_MODE) {
			viewHolder.moveView.setVisibility(View.GONE);
			viewHolder.checkFrame.setVisibility(View.VISIBLE);
			viewHolder.checkFrame.setFocusable(false);
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			viewHolder.checkBox.setChecked(listItem.m_bChecked);
		} else {
			viewHolder.moveView.setVisibility(View.VISIBLE);
			viewHolder.checkFrame.setVisibility(View.GONE);
			viewHolder.checkBox.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Chooses the title by nRuleType: some types show the resource string as it is, others fill
	 * its placeholders from the item, and in that case the result is also written to
	 * listItem.strTitle. For a type 3 sub type not listed, or a type not listed, no text is set
	 * here.
	 */
	public void applyRuleTitle(SheetRuleManageDragNDropListItem listItem, RuleItemViewHolder viewHolder) {
		
		switch (listItem.nRuleType) {
		case 1: // above, below average
			// A deviation of 0 uses the plain string; for nStdDev 2 the template is formatted with
			// 2 and the result is cached in strTitle.
			if (listItem.nStdDev == 0) {
				viewHolder.ruleNameText.setText(listItem.nRuleTitleResId);
				break;
			}
			listItem.strTitle = String.format(context.getString(listItem.nRuleTitleResId), listItem.nStdDev);
			viewHolder.ruleNameText.setText(listItem.strTitle);
			break;
		case 2:
		case 7:
		case 10:
		case 15:
			listItem.strTitle = String.format(context.getString(listItem.nRuleTitleResId), listItem.strFomula1);
			viewHolder.ruleNameText.setText(listItem.strTitle);
			break;
		case 3:
			switch(listItem.nRuleSubType) {
			case 261:
			case 262:
			case 263:
			case 264:
			case 265:
			case 268:
				listItem.strTitle = String.format(context.getString(listItem.nRuleTitleResId), listItem.strFomula1);
				viewHolder.ruleNameText.setText(listItem.strTitle);
				break;
			// These two sub types fill two placeholders, strFomula1 and strFomula2, where the
			// other type 3 sub types fill one.
			case 258:
			case 266:
				// two operand sub types
				listItem.strTitle = String.format(context.getString(listItem.nRuleTitleResId), listItem.strFomula1, listItem.strFomula2);
				viewHolder.ruleNameText.setText(listItem.strTitle);
				break;
			}
			break;
		case 4:
		case 8:
		case 12:
			viewHolder.ruleNameText.setText(listItem.nRuleTitleResId);
			break;
		case 5:
		case 6:
		case 13:
		case 14:
		case 16:
			viewHolder.ruleNameText.setText(listItem.nRuleTitleResId);
			break;
		case 9:
		case 18:
			viewHolder.ruleNameText.setText(listItem.nRuleTitleResId);
			break;
		case 11:
			listItem.strTitle = String.format(context.getString(listItem.nRuleTitleResId), listItem.strFomula1);
			viewHolder.ruleNameText.setText(listItem.strTitle);
			break;
		case 17:
			listItem.strTitle = String.format(context.getString(listItem.nRuleTitleResId), listItem.strFomula1);
			viewHolder.ruleNameText.setText(listItem.strTitle);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Suppresses the NewApi lint warning for View.setBackground, which needs API level 16.
	 */
	@SuppressLint("NewApi")
	public void applyRuleTypeView(SheetRuleManageDragNDropListItem listItem, 
			RuleItemViewHolder viewHolder) {
		// Type 12 is drawn as five icon slots; types 4 and 8 draw a gradient or bar; every other
		// type shows sample text.
		if(listItem.nRuleType == 12) {
			// icon set
			viewHolder.ruleTypeIconLayout.setVisibility(View.VISIBLE);
			viewHolder.gradientView.setVisibility(View.GONE);
			viewHolder.solidView.setVisibility(View.GONE);
			viewHolder.ruleTypeText.setVisibility(View.GONE);
			
			View[] iconViews = new View[]
					{viewHolder.ruleTypeIconLayout.findViewById(R.id.v_rule_type_icon1),
						viewHolder.ruleTypeIconLayout.findViewById(R.id.v_rule_type_icon2),
						viewHolder.ruleTypeIconLayout.findViewById(R.id.v_rule_type_icon3),
						viewHolder.ruleTypeIconLayout.findViewById(R.id.v_rule_type_icon4),
						viewHolder.ruleTypeIconLayout.findViewById(R.id.v_rule_type_icon5)};
			// Reads nIconSetRedIds at indexes 0 to 4, so that array must hold at least five
			// entries.
			for (int i = 0; i < iconViews.length; i++) {
				// -1 marks a blank icon slot
				if(listItem.nIconSetRedIds[i] != -1) {
					iconViews[i].setBackgroundResource(listItem.nIconSetRedIds[i]);
				} else {
					// Clearing the background stops a recycled row from keeping an icon from the
					// row it showed before.
					iconViews[i].setBackground(null);
				}
				
			}
		} else if(listItem.nRuleType == 4) {
			// color scale
			viewHolder.ruleTypeIconLayout.setVisibility(View.GONE);
			viewHolder.gradientView.setVisibility(View.VISIBLE);
			viewHolder.solidView.setVisibility(View.GONE);
			viewHolder.ruleTypeText.setVisibility(View.GONE);
			
			Orientation gradientOrientation;
			// Direction 0 gives a horizontal gradient; any other value gives a vertical one.
			if (listItem.nGradientDirection == 0) {
				gradientOrientation = Orientation.LEFT_RIGHT;
			} else {
				gradientOrientation = Orientation.TOP_BOTTOM;
			}
			
			GradientDrawable gradientDrawable;
			
			// A middle colour of 0 means no middle stop, so start red, middle 0 and end green
			// gives a two-stop red to green gradient.
			if(listItem.nGradientMiddleColor != 0) {
				gradientDrawable 
				= new GradientDrawable(
						gradientOrientation, 
						new int[] { listItem.nGradientStartColor, listItem.nGradientMiddleColor, listItem.nGradientEndColor});
			} else {
				gradientDrawable 
				= new GradientDrawable(
						gradientOrientation, 
						new int[] { listItem.nGradientStartColor, listItem.nGradientEndColor});
			}
			
			gradientDrawable.setShape(GradientDrawable.RECTANGLE);
			// The 2 pixel border uses the start colour, so the edge matches the gradient's first
			// stop.
			gradientDrawable.setStroke(2, listItem.nGradientStartColor);

			viewHolder.gradientView.setBackground(gradientDrawable);
		} else if (listItem.nRuleType == 8) {
			// data bar
			viewHolder.ruleTypeIconLayout.setVisibility(View.GONE);
			viewHolder.gradientView.setVisibility(View.GONE);
			viewHolder.solidView.setVisibility(View.VISIBLE);
			viewHolder.ruleTypeText.setVisibility(View.GONE);

			GradientDrawable gradientDrawable;
			
			// A gradient data bar fades its fill colour to white; a solid bar passes the same
			// colour twice, which gives an even fill.
			if(listItem.isGradientDatabar) {
				gradientDrawable
				= new GradientDrawable(
						Orientation.LEFT_RIGHT, new int[]{ listItem.nFillColor, Color.WHITE });
			} else {
				gradientDrawable
				= new GradientDrawable(
						Orientation.LEFT_RIGHT, new int[]{ listItem.nFillColor, listItem.nFillColor });
			}
			
			gradientDrawable.setShape(GradientDrawable.RECTANGLE);
			gradientDrawable.setStroke(2, listItem.nBorderColor);
			
			viewHolder.solidView.setBackground(gradientDrawable);
		} else {
			viewHolder.ruleTypeIconLayout.setVisibility(View.GONE);
			viewHolder.gradientView.setVisibility(View.GONE);
			viewHolder.solidView.setVisibility(View.GONE);
			viewHolder.ruleTypeText.setVisibility(View.VISIBLE);
			
			// Text-style rules preview as sample text on the fill colour with the border and text
			// colours of the rule.
			GradientDrawable gradientDrawable = new GradientDrawable(
					Orientation.LEFT_RIGHT, new int[]{ listItem.nFillColor, listItem.nFillColor });
		
			gradientDrawable.setShape(GradientDrawable.RECTANGLE);
			gradientDrawable.setStroke(2, listItem.nBorderColor);
			viewHolder.ruleTypeText.setBackground(gradientDrawable);
			viewHolder.ruleTypeText.setTextColor(listItem.nTextColor);
			
			// When B2BConfig.isBlackBerryApp() is true and the locale language is English, a
			// literal sample is shown; every other case uses the string resource.
			if (B2BConfig.isBlackBerryApp() && context.getResources().getConfiguration().locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
				viewHolder.ruleTypeText.setText("AaBbCc");
			} else {
				viewHolder.ruleTypeText.setText(R.string.sheet_conditional_rule_text_example);
			}
		}
	}

	
	
	public void removeItem(int position) {
		listItems.remove(position);
	}
	
	public void insertItem(int position, SheetRuleManageDragNDropListItem listItem) {
		listItems.add(position, listItem);
	}
	
	/**
	 * The item is fetched before removal, and to indexes the shortened list: with A,B,C,D,
	 * onDrop(0, 2) removes A to give B,C,D, then inserts at 2 to give B,C,A,D. Observers are not
	 * notified here.
	 */
	public void onDrop(int from, int to) {
		SheetRuleManageDragNDropListItem item = (SheetRuleManageDragNDropListItem) getItem(from);

		removeItem(from);
		insertItem(to, item);
	}
	
	/**
	 * Removes the item at selectedPosition only when it is in range and returns that index, or
	 * returns -1 otherwise. selectedPosition is left as it was, so with three items and 1 selected
	 * it then points to the item that was at index 2.
	 */
	public int onDelete() {
		int nSelectPosition = selectedPosition;
		
		if(nSelectPosition >= 0 && nSelectPosition < listItems.size()) {
			removeItem(selectedPosition);
			return selectedPosition;
		}
		return -1;
	}
	
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
	
	public int getSelectedPosition() {
		return selectedPosition;
	}
	
	
	// change check status
	public void onCheck(int position) {
		// Only the upper bound is tested; getItem gives null for any index outside the list.
		if (this.listItems != null
				&& this.listItems.size() - 1 >= position) {
			SheetRuleManageDragNDropListItem checkItem = getItem(position);
			checkItem.changeCheck();
		}
	}
	
	/**
	 * Counts the checked items by scanning the whole list; an empty list gives 0.
	 */
	public int getSelectedListCount() {
		int nCount = 0;
		
		if (this.listItems != null) {
			for (int i = 0; i < this.listItems.size(); i++) {
				SheetRuleManageDragNDropListItem item = listItems.get(i);
				if (item.getCheck()) {
					nCount++;
				}
			}
		}
		
		return nCount;
	}
	
	/**
	 * Stops at the first checked item; an empty list gives false.
	 */
	public boolean isCheckedAtleaseOneItem() {
		boolean isCheckedAtleaseOneItem = false;
		
		if (this.listItems != null) {
			for (SheetRuleManageDragNDropListItem listItem : this.listItems) {
				if(listItem.getCheck()) {
					isCheckedAtleaseOneItem = true;
					break;
				}			
			}
		}
		
		return isCheckedAtleaseOneItem;
	}

	/**
	 * changeCheck toggles, so it is called only on unchecked items, which leaves every item
	 * checked.
	 */
	public void selectAll() {
		if (this.listItems != null) {
			for (SheetRuleManageDragNDropListItem listItem : this.listItems) {
				if(!listItem.getCheck()) {
					listItem.changeCheck();
				}			
			}
		}			
	}

	/**
	 * Mirror of selectAll: only checked items are toggled, which leaves every item unchecked.
	 */
	public void unSelectAll() {
		if (this.listItems != null) {
			for (SheetRuleManageDragNDropListItem listItem : this.listItems) {
				if(listItem.getCheck()) {
					listItem.changeCheck();
				}			
			}
		}			
	}
	
	/**
	 * If every item is already checked, all are unchecked; otherwise all are checked. An empty
	 * list counts as all checked, so unSelectAll runs and changes nothing.
	 */
	public void selecteOrUnselecteAll() {
		if (this.listItems != null) {
			boolean isAllselecte = true;
			
			for (SheetRuleManageDragNDropListItem listItem : this.listItems) {
				if(!listItem.getCheck()) {
					isAllselecte = false;
					break;
				}			
			}
			
			if(isAllselecte) { //select all
				unSelectAll();
			} else {
				selectAll();
			}
		}	
	}
}
