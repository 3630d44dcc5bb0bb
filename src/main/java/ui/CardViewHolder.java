package ui;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder để cache các view trong card item
 */
public class CardViewHolder {
    /**
     * Fields stay null until a caller assigns them after inflating.
     */
    public FrameLayout container;
    public ImageView icon;
    public TextView titleText;
    public TextView subtitleText;
}
