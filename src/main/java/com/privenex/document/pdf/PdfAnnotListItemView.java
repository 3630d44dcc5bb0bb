/*
 * Builds one row of the annotation list from an engine annotation record. createItemView inflates
 * the row layout, chooses an icon by the record's style, formats its time and page number, and
 * wires the row's indicator and check box to the row's click listener. Each row keeps its record
 * in a PdfAnnotListItem, along with its check box and owning activity, which the listener and the
 * activity read back through the getters.
 */
package com.privenex.document.pdf;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.office.evengine.EV;
import com.privenex.polarisoffice6.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PdfAnnotListItemView extends LinearLayout
{
	public static View focuseView, touchView;
	public View				itemView 	= null;
	public PdfAnnotListItem 	item 		= null;
	public Activity			activity 	= null;
	public CheckBox 			selectBtn 	= null;
	/**
	 * Each row has its own listener instance, set on both its indicator and its check box.
	 */
	public PdfAnnotListItemViewEventListener listener = new PdfAnnotListItemViewEventListener();
	
	public PdfAnnotListItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public PdfAnnotListItemView(Context context)
	{
		super(context);
	}
	
	/**
	 * Item View를 생성한다.
	 * @param context Context
	 * @param layoutId Item Layout Id
	 * @param data Data
	 * @param activity Activity
	 * @return Item View
	 */
	public static PdfAnnotListItemView createItemView( Context context, int layoutId, EV.PDF_ANNOT_ITEM data, Activity activity )
     {
		 // A zero layout id yields null instead of a row.
		 if (layoutId == 0)
			 return null;

		 PdfAnnotListItemView view = (PdfAnnotListItemView) View.inflate(context, layoutId, null);
		 
		 TextView 	text = (TextView) view.findViewById(R.id.annot_item_text);
		 ImageView 	icon = (ImageView) view.findViewById(R.id.annot_icon);
                  
         {
		        // Icon by annotation style
		        switch( data.style )
		        {
				// Styles not matched by any case keep the image the layout gives the icon.
				case 10 :
					icon.setImageResource( R.drawable.ico_pdf_textbox );
					break;
					
				case 29 : 
					icon.setImageResource( R.drawable.ico_pdf_oval );
					break;
					
				case 28 : 
					icon.setImageResource( R.drawable.ico_pdf_rectangle );
					break;
					
				case 2 : 
					icon.setImageResource( R.drawable.ico_pdf_highlight );
					break;
					
				case 3 : 
					icon.setImageResource( R.drawable.ico_pdf_underline );
					break;
					
				case 12 : 
					icon.setImageResource( R.drawable.ico_pdf_strikethrough );
					break;
					
				case 13 : 
					icon.setImageResource( R.drawable.ico_pdf_stamp );
					break;
					
				// For this style and for style 7, a nonzero nSubType picks the second icon.
				case 27 : 
					if( data.nSubType != 0 )
						icon.setImageResource( R.drawable.ico_pdf_arrow );
					else 
						icon.setImageResource( R.drawable.ico_pdf_line );
					break;
					
				case 8 : 
					icon.setImageResource( R.drawable.ico_pdf_connect );
					break;

				case 7 : 
					if( data.nSubType != 0 )
						icon.setImageResource( R.drawable.ico_pdf_cloud );
					else 
						icon.setImageResource( R.drawable.ico_pdf_polygon );
					break;
					
				case 15 : 
					icon.setImageResource( R.drawable.ico_pdf_draw );
					break;
					
				case 26 : 
					icon.setImageResource( R.drawable.ico_pdf_sticky );
					break;
		        }

		        Calendar calendar = Calendar.getInstance();
		        // data.time is treated as seconds; multiplying by 1000L makes the product a long,
		        // so large values do not overflow int, e.g. 3,000,000 seconds becomes
		        // 3,000,000,000 ms.
		        calendar.setTimeInMillis( data.time * 1000L);
		        String fm = "MM/dd/yyyy";
		        SimpleDateFormat date;

		        // getBestDateTimePattern reorders the month/day/year skeleton to suit the default
		        // locale.
		        date = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(), fm));
		        String formatedDate = date.format(calendar.getTime());
		        
		        ((TextView) view.findViewById( R.id.annot_item_time )).setText( formatedDate );
		        ((TextView) view.findViewById( R.id.annot_item_page )).setText( String.valueOf(data.nPageNum) + context.getResources().getString(R.string.dm_annot_list_info_page) );
		        
		        view.setSelectBtn( (CheckBox)view.findViewById( R.id.annot_check) );
		        // The check box, text and indicator all carry this row as their tag, so the
		        // listener can get back from the clicked view to the row.
		        view.findViewById( R.id.annot_check ).setTag( view );
				
				view.setItemView( text );
				view.setData(data);
				
				((TextView)text).setTag( view );
				view.findViewById( R.id.annot_item_indicator ).setTag( view );
         }

         ((TextView)text).setText(data.pText);

         // Both clickable parts share one listener, which tells them apart by view id.
         view.findViewById( R.id.annot_item_indicator ).setOnClickListener( view.getListener() );
         view.findViewById( R.id.annot_check ).setOnClickListener( view.getListener() );
         
				
		view.setActivity( activity );
		return view;
     }
	
     public int getLayoutId(){
    	 return R.layout.annot_list_item_view;
     }

     /**
      * Converts density-independent pixels for this view's display, e.g. 10 dp gives 20 px at
      * density 2.
      */
     public float dipToPx(final float dip)
     {
		 return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
     }
 
     public void setItemView(View item)
     {
    	 itemView = item;
     }
     
     public void setActivity( Activity activity ){
    	 this.activity = activity;
     }

     public View getItemView(){
    	 return itemView;
     }

     public PdfAnnotListItemViewEventListener getListener(){
    	 return listener;
     }
     
     /**
      * Requires setData to have run first, since item is null until then.
      */
     public EV.PDF_ANNOT_ITEM getData(){
    	 return item.getItem();
     }
     
     /**
      * Creates the holder on first use and reuses it afterwards, so later calls replace the record
      * in the same holder.
      */
     public void setData( EV.PDF_ANNOT_ITEM item ){
    	 if( this.item == null )
    		 this.item = new PdfAnnotListItem();
    	 this.item.setItem( item );
     }
    
     public Activity getActivity(){
    	return activity;
     }
     
     public CheckBox getSelectBtn(){
    	 return selectBtn;
     }
     
     public void setSelectBtn( CheckBox checkBox ){
    	 selectBtn = checkBox;
     }
}
