/*
 * Builds one entry of a slide animation list. It copies an animation's order, frame type, frame id
 * and effect description out of a SlideAPI.AnimationInfo, then derives a drawable id for the
 * effect icon and a string id for the animated object's label. The global flag
 * USE_ANIMATION_COMPONENT selects which effect description is used: the extended preset class and
 * preset id pair, or the legacy preset and animation type pair. The constructor, setinfo and
 * updateResId each read that flag on their own, so the pair they fill and the pair they read agree
 * only while the flag keeps the same value between calls. The constructor runs setstring and then
 * updateResId, so a new item is ready to display at once, while setinfo only copies data and
 * leaves the icon and label to the caller. The rest of the state is a check flag toggled by
 * changeCheck, a current frame marker and a draggable flag, all read back through plain getters.
 */
package com.privenex.document.slide;

import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.polarisoffice6.R;

/**
 * Every field is public and mutable, so any holder can write to it directly. After such a write,
 * resId and stringId match the animation fields again only once updateResId and setstring have
 * been run again.
 */
public class SlideAnimationDragNDropListItem {
	/**
	 * Set only by the constructor; setinfo does not change it, so an item keeps its draggable
	 * state when it is refilled with another animation.
	 */
	public boolean 		draggable = false;
	/**
	 * Drawable id of the effect icon. It is zero until updateResId assigns it, and it keeps its
	 * previous value whenever updateResId finds no matching case for the current effect fields.
	 */
	public int 					resId = 0;
	/**
	 * Label resource for the animated object, written only by setstring. setstring always assigns
	 * it, so after the constructor it is never left at zero.
	 */
	public int 					stringId = 0;
	/**
	 * The legacy pair, animationType and presetType, is filled only when USE_ANIMATION_COMPONENT
	 * is false. Otherwise both stay at NONE, and updateResId does not read them.
	 */
	public SlideAPI.ANIMATION_TYPE 							animationType = SlideAPI.ANIMATION_TYPE.NONE;
	public SlideAPI.ANIMATION_PRESET_TYPE 					presetType = SlideAPI.ANIMATION_PRESET_TYPE.NONE;
	/**
	 * The extended pair, presetClassType and presetIdType, is filled only when
	 * USE_ANIMATION_COMPONENT is true. Otherwise both stay at NONE, and updateResId then falls to
	 * its legacy branch instead.
	 */
	public SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE 		presetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
	public SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE 			presetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;	
	
	/**
	 * Copied from nOrder; getOrder and getNoder both return this same value.
	 */
	public int 					order = 0;
	/**
	 * Numeric frame kind copied from nFrameType; setstring turns it into a label, and code 0 or
	 * any code with no case gets the generic shape label.
	 */
	public int 					frameType = 0;
	public int 					frameId = 0;
	/**
	 * Starts false and changes only through changeCheck or a direct write, because setinfo leaves
	 * it alone.
	 */
	public boolean 				check = false;
	/**
	 * Becomes true through setCurrentFrameItem; nothing in this class sets it back to false, so an
	 * item refilled by setinfo still carries the marker.
	 */
	public boolean		 			currentFrameItem = false;
	
	/**
	 * The info argument must not be null, because the first field read would throw a
	 * NullPointerException. setstring runs after frameType is assigned because it reads only that
	 * field, and updateResId runs after the effect fields it switches on are filled.
	 */
	public SlideAnimationDragNDropListItem(boolean draggable, SlideAPI.AnimationInfo info) {
		// This branch must match the one in updateResId. With the flag true, only the extended
		// pair is copied, and updateResId then reads only that pair.
		if (CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT()){
			this.presetClassType = info.oPresetClassType;
			this.presetIdType = info.oPresetIDType;				
		}else{
			this.animationType = info.oAnimationType;
			this.presetType = info.oPreset;		
		}		
		this.order = info.nOrder;
		this.frameType = info.nFrameType;
		this.frameId = info.nFrameID;		
		this.draggable = draggable;
		// Both derivations run here so that a freshly built item already has its label and icon.
		// Later changes made through setinfo do not rerun them.
		setstring();
		updateResId();
	}
	
	/**
	 * Refills the same data fields as the constructor, but it neither recomputes stringId and
	 * resId nor touches draggable, check or currentFrameItem. A caller that changes the frame
	 * type, for example from 15 to 6, must call setstring to get the rectangle label instead of
	 * the text box label, and must call updateResId after an effect change.
	 */
	public void setinfo(SlideAPI.AnimationInfo info){	
		// The same flag test as the constructor; the pair not selected keeps whatever it held
		// before, not NONE.
		if (CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT()){
			this.presetClassType = info.oPresetClassType;
			this.presetIdType = info.oPresetIDType;				
		}else{
			this.animationType = info.oAnimationType;
			this.presetType = info.oPreset;		
		}		
		this.order = info.nOrder;
		this.frameType = info.nFrameType;
		this.frameId = info.nFrameID;
	}
	
	public void changeCheck(){
		// XOR with true flips the value each call: false becomes true, and a second call returns
		// it to false.
		check ^= true;
	}
	
	public boolean getCheck(){
		return check;
	}
	
	/**
	 * One-way setter; this class offers no method to clear the marker again.
	 */
	public void setCurrentFrameItem(){
		currentFrameItem = true;
	}

	public boolean getCurrentFrameItem(){
		return currentFrameItem;
	}
	
	public int getOrder(){
		return order;
	}
	
	public int getFrameId(){
		return frameId;
	}
	
	
	/**
	 * Returns order exactly like getOrder; the two are interchangeable.
	 */
	public int getNoder(){
		return order;
	}
	
	public int getResId(){
		return resId;
	}	

	/**
	 * Returns the stringId last assigned by setstring, which may be stale after setinfo until
	 * setstring is called again.
	 */
	public int getStingId(){
		return stringId;
	}	
	
	/**
	 * It is final so that the call made from the constructor cannot dispatch to a subclass
	 * override. Within each branch, EMPHASIS and PATH are matched by enum constant, but ENTRANCE
	 * and EXIT are matched by ordinal() numbers. Their icons therefore depend on the declaration
	 * order of the SlideAPI enums, and inserting or reordering constants there shifts which icon
	 * each effect gets. Any value with no case leaves resId unchanged.
	 */
	public final void updateResId(){
		if (CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT()){
			if(this.presetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS){
				// A switch on an enum throws NullPointerException when the value is null, so
				// presetIdType must come non-null from AnimationInfo.
				switch( this.presetIdType ){
					case PULSE:
						resId = R.drawable.ico_ani_emphasis_01;
						break;
					case COLOR_PULSE:
						resId = R.drawable.ico_ani_emphasis_02;
						break;			
					case TEETER:
						resId = R.drawable.ico_ani_emphasis_03;
						break;
					case ROTATE:
						resId = R.drawable.ico_ani_emphasis_04;
						break;
					case GROW_SHRINK:
						resId = R.drawable.ico_ani_emphasis_05;
						break;
					case DESATURATE:
						resId = R.drawable.ico_ani_emphasis_06;
						break;		
					case DARKEN:
						resId = R.drawable.ico_ani_emphasis_07;
						break;
					case LIGHTEN:
						resId = R.drawable.ico_ani_emphasis_08;
						break;
					case TRANSPARENCY:
						resId = R.drawable.ico_ani_emphasis_09;
						break;
					case OBJECT_COLOR:
						resId = R.drawable.ico_ani_emphasis_10;
						break;	
					case COMPLEMENTARY_COLOR:
						resId = R.drawable.ico_ani_emphasis_11;
						break;	
					case LINE_COLOR:
						resId = R.drawable.ico_ani_emphasis_12;
						break;							
					case FILL_COLOR:
						resId = R.drawable.ico_ani_emphasis_13;
						break;								
					// These seven ids set the unknown icon and then fall through into default,
					// which only breaks, so the result is the same as an explicit break.
					case BRUSH_COLOR:
					case FONT_COLOR:
					case UNDERLINE:					
					case BOLD_FLASH:
					case BOLD_REVEAL:
					case WAVES:
					case NOT_SUPPORT:
						resId = R.drawable.ico_ani_unknown;
					default:
						break;
				}
			}else if(this.presetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE){
				// cases are ANIMATION_EXT_PRESET_ID_TYPE ordinals
				switch( this.presetIdType.ordinal() ){
					case 1:
						resId = R.drawable.ico_ani_entrance_01;
						break;
					case 2:
						resId = R.drawable.ico_ani_entrance_02;
						break;			
					case 3:
						resId = R.drawable.ico_ani_entrance_03;
						break;
					case 4:
						resId = R.drawable.ico_ani_entrance_04;
						break;
					case 5:
						resId = R.drawable.ico_ani_entrance_05;
						break;
					case 6:
						resId = R.drawable.ico_ani_entrance_06;
						break;		
					// All four ordinals, 42 to 45, share the seventh entrance icon. From ordinal 7
					// upward each icon number is one above the ordinal; for example, ordinal 9
					// gives entrance_10. Ordinals 0, 13 to 40 and above 45 match no case and leave
					// resId unchanged.
					case 42:
					case 43:
					case 44:
					case 45:
						resId = R.drawable.ico_ani_entrance_07;
						break;
					case 7:
						resId = R.drawable.ico_ani_entrance_08;
						break;
					case 8:
						resId = R.drawable.ico_ani_entrance_09;
						break;
					case 9:
						resId = R.drawable.ico_ani_entrance_10;
						break;	
					case 10:
						resId = R.drawable.ico_ani_entrance_11;
						break;	
					case 11:
						resId = R.drawable.ico_ani_entrance_12;
						break;	
					case 12:
						resId = R.drawable.ico_ani_entrance_13;
						break;			
					// Ordinal 41 is the only one in this switch that gives the unknown icon.
					case 41:
						resId = R.drawable.ico_ani_unknown;
						break;
					default:
						break;
				}
			}else if(this.presetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT){
				// cases are ANIMATION_EXT_PRESET_ID_TYPE ordinals
				switch( this.presetIdType.ordinal() ){
					// Ordinals 32 to 35 supply exit icons 01, 03, 04 and 10. The remaining cases
					// reuse the entrance numbering: 2, 5 and 6 give the same-numbered icon, 42 to
					// 45 give 07, and 7, 8, 10, 11 and 12 give icons one number higher. Ordinals
					// 1, 3, 4 and 9 have no case here, so resId keeps its previous value.
					case 32:
						resId = R.drawable.ico_ani_exit_01;
						break;
					case 2:
						resId = R.drawable.ico_ani_exit_02;
						break;			
					case 33:
						resId = R.drawable.ico_ani_exit_03;
						break;
					case 34:
						resId = R.drawable.ico_ani_exit_04;
						break;
					case 5:
						resId = R.drawable.ico_ani_exit_05;
						break;
					case 6:
						resId = R.drawable.ico_ani_exit_06;
						break;		
					case 42:
					case 43:
					case 44:
					case 45:
						resId = R.drawable.ico_ani_exit_07;
						break;
					case 7:
						resId = R.drawable.ico_ani_exit_08;
						break;
					case 8:
						resId = R.drawable.ico_ani_exit_09;
						break;
					case 35:
						resId = R.drawable.ico_ani_exit_10;
						break;	
					case 10:
						resId = R.drawable.ico_ani_exit_11;
						break;	
					case 11:
						resId = R.drawable.ico_ani_exit_12;
						break;	
					case 12:
						resId = R.drawable.ico_ani_exit_13;
						break;			
					// As in the entrance switch, ordinal 41 gives the unknown icon.
					case 41:
						resId = R.drawable.ico_ani_unknown;
						break;
					default:
						break;
				}
			}else if(this.presetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH){
				// Only five path ids have route icons; any other id under PATH leaves resId
				// unchanged.
				switch( this.presetIdType ){
					case LINEDOWN:
						resId = R.drawable.ico_ani_route_01;
						break;
					case OVALDOWN:
						resId = R.drawable.ico_ani_route_02;
						break;			
					case ROTATEDOWN:
						resId = R.drawable.ico_ani_route_03;
						break;
					case BUZZSAW:
						resId = R.drawable.ico_ani_route_04;
						break;					
					case REPEATHORIZONTALFIGU:
						resId = R.drawable.ico_ani_route_05;
						break;	
					default:
						break;
				}
			}else if(this.presetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE){
				resId = R.drawable.ico_ani_unknown;
			}else{
				resId = R.drawable.ico_ani_unknown;
			}		
				
		}else{
			// The legacy branch has the same shape as the extended one but reads presetType and
			// animationType. The two enums number their constants differently, so the ordinal
			// tables below differ from those above.
			if(this.presetType == SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS){
				switch( this.animationType ){
					case PULSE:
						resId = R.drawable.ico_ani_emphasis_01;
						break;
					case COLOR_PULSE:
						resId = R.drawable.ico_ani_emphasis_02;
						break;			
					case TEETER:
						resId = R.drawable.ico_ani_emphasis_03;
						break;
					case ROTATE:
						resId = R.drawable.ico_ani_emphasis_04;
						break;
					case GROW_SHRINK:
						resId = R.drawable.ico_ani_emphasis_05;
						break;
					case DESATURATE:
						resId = R.drawable.ico_ani_emphasis_06;
						break;		
					case DARKEN:
						resId = R.drawable.ico_ani_emphasis_07;
						break;
					case LIGHTEN:
						resId = R.drawable.ico_ani_emphasis_08;
						break;
					case TRANSPARENCY:
						resId = R.drawable.ico_ani_emphasis_09;
						break;
					case OBJECT_COLOR:
						resId = R.drawable.ico_ani_emphasis_10;
						break;	
					case COMPLEMENTARY_COLOR:
						resId = R.drawable.ico_ani_emphasis_11;
						break;	
					case LINE_COLOR:
						resId = R.drawable.ico_ani_emphasis_12;
						break;							
					case FILL_COLOR:
						resId = R.drawable.ico_ani_emphasis_13;
						break;								
					// As in the extended emphasis switch, these cases fall through into a default
					// that only breaks, leaving the unknown icon set.
					case BRUSH_COLOR:
					case FONT_COLOR:
					case UNDERLINE:					
					case BOLD_FLASH:
					case BOLD_REVEAL:
					case WAVES:
					case NOT_SUPPORT:
						resId = R.drawable.ico_ani_unknown;
					default:
						break;
				}
			}else if(this.presetType == SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE){
				// cases are ANIMATION_TYPE ordinals
				switch( this.animationType.ordinal() ){
					// Here ordinals 1 to 13 map to icons with the same number, so ordinal 7 gives
					// entrance_07, whereas the extended table sends 7 to entrance_08. Ordinal 42
					// gives the unknown icon, and every other ordinal leaves resId unchanged.
					case 1:
						resId = R.drawable.ico_ani_entrance_01;
						break;
					case 2:
						resId = R.drawable.ico_ani_entrance_02;
						break;			
					case 3:
						resId = R.drawable.ico_ani_entrance_03;
						break;
					case 4:
						resId = R.drawable.ico_ani_entrance_04;
						break;
					case 5:
						resId = R.drawable.ico_ani_entrance_05;
						break;
					case 6:
						resId = R.drawable.ico_ani_entrance_06;
						break;		
					case 7:
						resId = R.drawable.ico_ani_entrance_07;
						break;
					case 8:
						resId = R.drawable.ico_ani_entrance_08;
						break;
					case 9:
						resId = R.drawable.ico_ani_entrance_09;
						break;
					case 10:
						resId = R.drawable.ico_ani_entrance_10;
						break;	
					case 11:
						resId = R.drawable.ico_ani_entrance_11;
						break;	
					case 12:
						resId = R.drawable.ico_ani_entrance_12;
						break;	
					case 13:
						resId = R.drawable.ico_ani_entrance_13;
						break;			
					case 42:
						resId = R.drawable.ico_ani_unknown;
						break;
					default:
						break;
				}
			}else if(this.presetType == SlideAPI.ANIMATION_PRESET_TYPE.EXIT){
				// cases are ANIMATION_TYPE ordinals
				switch( this.animationType.ordinal() ){
					// Ordinals 33 to 36 supply exit icons 01, 03, 04 and 10. Ordinals 2, 5 to 9
					// and 11 to 13 give the icon with the same number, and 42 gives the unknown
					// icon. Ordinals 1, 3, 4 and 10 have no case, so resId keeps its previous
					// value.
					case 33:
						resId = R.drawable.ico_ani_exit_01;
						break;
					case 2:
						resId = R.drawable.ico_ani_exit_02;
						break;			
					case 34:
						resId = R.drawable.ico_ani_exit_03;
						break;
					case 35:
						resId = R.drawable.ico_ani_exit_04;
						break;
					case 5:
						resId = R.drawable.ico_ani_exit_05;
						break;
					case 6:
						resId = R.drawable.ico_ani_exit_06;
						break;		
					case 7:
						resId = R.drawable.ico_ani_exit_07;
						break;
					case 8:
						resId = R.drawable.ico_ani_exit_08;
						break;
					case 9:
						resId = R.drawable.ico_ani_exit_09;
						break;
					case 36:
						resId = R.drawable.ico_ani_exit_10;
						break;	
					case 11:
						resId = R.drawable.ico_ani_exit_11;
						break;	
					case 12:
						resId = R.drawable.ico_ani_exit_12;
						break;	
					case 13:
						resId = R.drawable.ico_ani_exit_13;
						break;			
					case 42:
						resId = R.drawable.ico_ani_unknown;
						break;
					default:
						break;
				}
			}else if(this.presetType == SlideAPI.ANIMATION_PRESET_TYPE.PATH){
				// The same five route icons as in the extended branch, matched on animationType
				// constants.
				switch( this.animationType ){
					case LINEDOWN:
						resId = R.drawable.ico_ani_route_01;
						break;
					case OVALDOWN:
						resId = R.drawable.ico_ani_route_02;
						break;			
					case ROTATEDOWN:
						resId = R.drawable.ico_ani_route_03;
						break;
					case BUZZSAW:
						resId = R.drawable.ico_ani_route_04;
						break;					
					case REPEATHORIZONTALFIGU:
						resId = R.drawable.ico_ani_route_05;
						break;	
					default:
						break;
				}
			}else if(this.animationType == SlideAPI.ANIMATION_TYPE.NOT_SUPPORT){
				resId = R.drawable.ico_ani_unknown;
			}else{
				resId = R.drawable.ico_ani_unknown;
			}				
		}
	}
		
	/**
	 * Reads only frameType and always assigns stringId, so it can be called again at any time
	 * after frameType changes. Several codes share one label, and some labels are general
	 * resources used elsewhere in the app, not frame-specific strings.
	 */
	public void setstring(){
		switch(this.frameType){
		case 1:	/**< Line	 */	
			this.stringId = R.string.dm_line;
			break;
		case 2:	/**< Arrow	 */	
			this.stringId = R.string.dm_arrow;
			break;
		case 3:	/**< ElbowConnector	 */	
			this.stringId = R.string.slide_ani_frame_elbow_connector;
			break;
		case 4:	/**< CurvedConnector	*/		
			this.stringId = R.string.slide_ani_frame_curved_connector;
			break;
		case 5:	/**< Freeform	 */	
			this.stringId = R.string.slide_ani_frame_freeform;
			break;
		case 6:	/**< Rectangle	 */	
			this.stringId = R.string.dm_shape_rectangle;
			break;
		case 7:	/**< RoundedRectangle	*/		
			this.stringId = R.string.slide_ani_frame_rounded_rectangle;
			break;
		case 8:	/**< short_Single CornerRectangle	*/		
			this.stringId = R.string.slide_ani_frame_snip_single_coner_rectangle;
			break;
		case 9:	/**< short_same side CornerRectangle	*/		
			this.stringId = R.string.slide_ani_frame_snip_same_side_coner_rectangle;
			break;
		case 10:	/**< short_diagonal cornerRectangle	*/		
			this.stringId = R.string.slide_ani_frame_snip_diagonal_coner_rectangle;
			break;
		case 11:	/**< shortAndRound_single cornerRectangle	*/		
			this.stringId = R.string.slide_ani_frame_snip_and_round_single_coner_rectangle;
			break;
		case 12:	/**< round_single cornerRectangle	*/		
			this.stringId = R.string.slide_ani_frame_round_single_coner_rectangle;
			break;
		case 13:	/**< round_ssame siderCorner Rectangle	*/		
			this.stringId = R.string.slide_ani_frame_round_same_side_coner_rectangle;
			break;
		case 14:	/**< round_diagonal cornerRectangle	*/		
			this.stringId = R.string.slide_ani_frame_round_diagonal_coner_rectangle;
			break;
		// Codes 15 and 16 both resolve to the same text box label, so the list cannot tell
		// vertical text boxes apart by label.
		case 15:	/**< Textbox 	*/		
			this.stringId = R.string.slide_ani_frame_text_box;
			break;
		case 16:	/**< VerticalTextbox 	*/		
			this.stringId = R.string.slide_ani_frame_text_box;
			break;
		case 17:	/**< Oval 	*/		
			this.stringId = R.string.dm_PDFOval;
			break;									
		case 18:	/**< IsoscelesTriangle 	*/		
			this.stringId = R.string.slide_ani_frame_isosceles_triangle;
			break;
		case 19:	/**< RightTriangle 	*/		
			this.stringId = R.string.slide_ani_frame_right_triangle;
			break;
		case 20:	/**< Parallelogram*/		
			this.stringId = R.string.slide_ani_frame_parallelogram;
			break;									
		case 21:	/**< Trapezoid  */		
			this.stringId = R.string.slide_ani_frame_trapezoid;
			break;
		case 22:	/**< Diamond */		
			this.stringId = R.string.slide_ani_frame_diamond;
			break;
		case 23:	/**< RegularPentagon */		
			this.stringId = R.string.slide_ani_frame_regular_pentagon;
			break;				
		case 24:	/**< Hexagon*/		
			this.stringId = R.string.slide_ani_frame_heptagon;
			break;									
		case 25:	/**< Heptagon*/		
			this.stringId = R.string.slide_ani_frame_heptagon;
			break;				
		case 26:	/**< Octagon*/		
			this.stringId = R.string.slide_ani_frame_octagon;
			break;
		case 27:	/**< Decagon*/		
			this.stringId = R.string.slide_ani_frame_decagon;
			break;
		case 28:	/**< Dodecagon*/		
			this.stringId = R.string.slide_ani_frame_dodecagon;
			break;								
		case 29:	/**< Pie*/		
			this.stringId = R.string.slide_ani_frame_pie;
			break;				
		case 30:	/**< Chord*/		
			this.stringId = R.string.slide_ani_frame_chord;
			break;
		case 31:	/**< Teardrop*/		
			this.stringId = R.string.slide_ani_frame_teardrop;
			break;
		case 32:	/**< Frame*/		
			this.stringId = R.string.slide_ani_frame_frame;
			break;								
		case 33:	/**< HalfFrame*/		
			this.stringId = R.string.slide_ani_frame_half_frame;
			break;				
		case 34:	/**< Lshape*/		
			this.stringId = R.string.slide_ani_frame_l_shape;
			break;
		case 35:	/**< DiagonalStripe*/		
			this.stringId = R.string.slide_ani_frame_diagonal_stripe;
			break;
		// Code 36 uses the plus label, which code 85 also uses further down.
		case 36:	/**< Cross*/		
			this.stringId = R.string.slide_ani_frame_plus;
			break;
		case 37:	/**< Plaque*/		
			this.stringId = R.string.slide_ani_frame_plaque;
			break;
		case 38:	/**< Can*/		
			this.stringId = R.string.slide_ani_frame_can;
			break;	
		case 39:	/**< Cube*/		
			this.stringId = R.string.slide_ani_frame_cube;
			break;
		case 40:	/**< Bevel*/		
			this.stringId = R.string.slide_ani_frame_bevel;
			break;
		case 41:	/**< Donut*/		
			this.stringId = R.string.slide_ani_frame_donut;
			break;	
		case 42:	/**< NoSymbol*/		
			this.stringId = R.string.slide_ani_frame_no_symbol;
			break;
		case 43:	/**< BlockArc*/		
			this.stringId = R.string.slide_ani_frame_block_arc;
			break;
		case 44:	/**< FoldedCorner*/		
			this.stringId = R.string.slide_ani_frame_folded_corner;
			break;	
		case 45:	/**< SmileyFace*/		
			this.stringId = R.string.slide_ani_frame_smiley_face;
			break;
		case 46:	/**< Heart*/		
			this.stringId = R.string.slide_ani_frame_heart;
			break;
		case 47:	/**< Lightning*/		
			this.stringId = R.string.slide_ani_frame_lightning_bolt;
			break;	
		case 48:	/**< Sun*/		
			this.stringId = R.string.slide_ani_frame_sun;
			break;
		case 49:	/**< Moon*/		
			this.stringId = R.string.slide_ani_frame_moon;
			break;
		case 50:	/**< Cloud*/		
			this.stringId = R.string.po_title_clouds;
			break;							
		case 51:	/**< Arc */		
			this.stringId = R.string.slide_ani_frame_arc;
			break;				
		case 52:	/**< DoubleBracket  */		
			this.stringId = R.string.slide_ani_frame_double_bracket;
			break;
		case 53:	/**< DoubleBrace*/		
			this.stringId = R.string.slide_ani_frame_double_brace;
			break;
		case 54:	/**< LeftBracket*/		
			this.stringId = R.string.slide_ani_frame_left_bracket;
			break;			
		case 55:	/**< RightBracket*/		
			this.stringId = R.string.slide_ani_frame_right_bracket;
			break;									
		case 56:	/**< LeftBrace*/		
			this.stringId = R.string.slide_ani_frame_left_brace;
			break;				
		case 57:	/**< RightBrace*/		
			this.stringId = R.string.slide_ani_frame_right_brace;
			break;
		case 58:	/**< RightArrow*/		
			this.stringId = R.string.slide_ani_frame_right_arrow;
			break;
		case 59:	/**< LeftArrow*/		
			this.stringId = R.string.slide_ani_frame_left_arrow;
			break;				
		case 60:	/**< UpArrow*/		
			this.stringId = R.string.slide_ani_frame_up_arrow;
			break;			
		case 61:	/**< DownArrow*/		
			this.stringId = R.string.slide_ani_frame_down_arrow;
			break;						
		case 62:	/**< LeftRightArrow  */		
			this.stringId = R.string.slide_ani_frame_left_right_arrow;
			break;
		case 63:	/**< UpDownArrow*/		
			this.stringId = R.string.slide_ani_frame_up_down_arrow;
			break;
		case 64:	/**< QuadArrow*/		
			this.stringId = R.string.slide_ani_frame_quad_arrow;
			break;			
		case 65:	/**< LeftRightUpArrow*/		
			this.stringId = R.string.slide_ani_frame_left_right_up_arrow;
			break;									
		case 66:	/**< BentArrow*/		
			this.stringId = R.string.slide_ani_frame_bent_arrow;
			break;				
		case 67:	/**< UTrunArrow*/		
			this.stringId = R.string.slide_ani_frame_u_turn_arrow;
			break;
		case 68:	/**< LeftUpArrow*/		
			this.stringId = R.string.slide_ani_frame_left_up_arrow;
			break;				
		case 69:	/**< BentUpArrow*/		
			this.stringId = R.string.slide_ani_frame_bent_up_arrow;
			break;			
		case 70:	/**< CurvedRightArrow*/		
			this.stringId = R.string.slide_ani_frame_curved_right_arrow;
			break;		
		case 71:	/**< CurvedLeftArrow*/		
			this.stringId = R.string.slide_ani_frame_curved_left_arrow;
			break;		
		case 72:	/**< CurvedUpArrow*/		
			this.stringId = R.string.slide_ani_frame_curved_up_arrow;
			break;		
		case 73:	/**< CurvedDownArrow*/		
			this.stringId = R.string.slide_ani_frame_curved_down_arrow;
			break;
		case 74:	/**< StripedRightArrow*/		
			this.stringId = R.string.slide_ani_frame_striped_right_arrow;
			break;		
		case 75:	/**< NotchedRightArrow*/		
			this.stringId = R.string.slide_ani_frame_notched_right_arrow;
			break;		
		case 76:	/**< Pentagon*/		
			this.stringId = R.string.slide_ani_frame_pentagon;
			break;					
		case 77:	/**< ChevronUp*/		
			this.stringId = R.string.slide_ani_frame_chevron_up;
			break;
		case 78:	/**< RightArrowCallout*/		
			this.stringId = R.string.slide_ani_frame_right_arrow_callout;
			break;		
		case 79:	/**< DownArrowCallout*/		
			this.stringId = R.string.slide_ani_frame_down_arrow_callout;
			break;			
		case 80:	/**< LeftArrowCallout*/		
			this.stringId = R.string.slide_ani_frame_left_arrow_callout;
			break;						
		case 81:	/**< UpArrowCallout*/		
			this.stringId = R.string.slide_ani_frame_up_arrow_callout;
			break;	
		case 82:	/**< LeftRightArrowCallout*/		
			this.stringId = R.string.slide_ani_frame_left_right_arrow_callout;
			break;		
		case 83:	/**< QuadArrowCallout*/		
			this.stringId = R.string.slide_ani_frame_quad_arrow_callout;
			break;
		case 84:	/**< CircularArrowCallout*/		
			this.stringId = R.string.slide_ani_frame_circular_arrow_callout;
			break;		
		case 85:	/**< EquationPlus*/		
			this.stringId = R.string.slide_ani_frame_plus;
			break;		
		case 86:/**< EquationMinus*/		
			this.stringId = R.string.slide_ani_frame_equation_minus;
			break;		
		case 87:	/**< EquationMultiply*/		
			this.stringId = R.string.slide_ani_frame_equation_multiply;
			break;	
		case 88:	/**< EquationDivision*/		
			this.stringId = R.string.slide_ani_frame_equation_division;
			break;		
		case 89:	/**< EquationEqual*/		
			this.stringId = R.string.dm_conditional_format_equal;
			break;		
		case 90:	/**< EquationNotEqual*/		
			this.stringId = R.string.slide_ani_frame_equation_not_equal;
			break;	
		case 91:	/**< FlowchartProcess*/		
			this.stringId = R.string.slide_ani_frame_process;
			break;	
		case 92:	/**< FlowchartAlternateProcess*/		
			this.stringId = R.string.slide_ani_frame_alternate_process;
			break;			
		case 93:	/**< FlowchartDecision*/		
			this.stringId = R.string.slide_ani_frame_decision;
			break;	
		case 94:	/**< FlowchartData*/		
			this.stringId = R.string.dm_chart_data;
			break;	
		case 95:	/**< FlowchartPredefinedProcess*/		
			this.stringId = R.string.slide_ani_frame_predefined_process;
			break;	
		case 96:	/**< FlowchartInternalStorage*/		
			this.stringId = R.string.slide_ani_frame_internal_storage;
			break;	
		// The document label is shared with code 163, so those two frame kinds show the same text.
		case 97:	/**< FlowchartDocument*/		
			this.stringId = R.string.slide_ani_frame_document;
			break;					
		case 98:	/**< FlowchartMultiDocument*/		
			this.stringId = R.string.slide_ani_frame_multi_document;
			break;	
		case 99:	/**< FlowchartTerminator*/		
			this.stringId = R.string.slide_ani_frame_terminator;
			break;	
		case 100:	/**< FlowchartPreparation*/		
			this.stringId = R.string.slide_ani_frame_preparation;
			break;	
		case 101:	/**< FlowchartManualInput*/		
			this.stringId = R.string.slide_ani_frame_manual_input;
			break;	
		case 102:	/**< FlowchartManualOperation*/		
			this.stringId = R.string.slide_ani_frame_manual_operation;
			break;			
		case 103:	/**< FlowchartConnector*/		
			this.stringId = R.string.slide_ani_frame_connector;
			break;	
		case 104:	/**< FlowchartOffPageConnector*/		
			this.stringId = R.string.slide_ani_frame_off_page_connector;
			break;				
		case 105:	/**< FlowchartCard*/		
			this.stringId = R.string.slide_ani_frame_card;
			break;	
		case 106:	/**< FlowchartPunchedTape*/		
			this.stringId = R.string.slide_ani_frame_punched_tape;
			break;	
		case 107:	/**< FlowchartSummingJunction*/		
			this.stringId = R.string.slide_ani_frame_summing_junction;
			break;				
		case 108:	/**< FlowchartOr*/		
			this.stringId = R.string.slide_ani_frame_or;
			break;	
		case 109:	/**< FlowchartCollate*/		
			this.stringId = R.string.slide_ani_frame_collate;
			break;	
		case 110:	/**< FlowchartSort*/		
			this.stringId = R.string.dm_sort;
			break;					
		case 111:	/**< FlowchartExtract*/		
			this.stringId = R.string.cm_btn_extract;
			break;	
		case 112:	/**< FlowchartMerge*/		
			this.stringId = R.string.dm_merge;
			break;		
		case 113:	/**< FlowchartOfflineStorage*/		
			this.stringId = R.string.slide_ani_frame_stored_data;
			break;		
		case 114:	/**< FlowchartDelay*/		
			this.stringId = R.string.slide_ani_frame_delay;
			break;					
		case 115:	/**< FlowchartMagneticTape*/		
			this.stringId = R.string.slide_ani_frame_sequential_access_storagey;
			break;	
		case 116:	/**< FlowchartMagneticDisk*/		
			this.stringId = R.string.slide_ani_frame_magnetic_disk;
			break;	
		case 117:	/**< FlowchartMagneticDrum*/		
			this.stringId = R.string.slide_ani_frame_direct_access_storage;
			break;									
		case 118:	/**< FlowchartDisplay*/		
			this.stringId = R.string.slide_ani_frame_display;
			break;	
		case 119:	/**< Explosion_1*/		
			this.stringId = R.string.slide_ani_frame_explosion_1;
			break;	
		case 120:	/**< Explosion_2*/		
			this.stringId = R.string.slide_ani_frame_explosion_2;
			break;	
		case 121:	/**< 4PointStar*/		
			this.stringId = R.string.slide_ani_frame_4_point_star;
			break;					
		case 122:	/**< 5PointStar*/		
			this.stringId = R.string.slide_ani_frame_5_point_star;
			break;	
		case 123:	/**< 6PointStar*/		
			this.stringId = R.string.slide_ani_frame_6_point_star;
			break;		
		case 124:	/**< 7PointStar*/		
			this.stringId = R.string.slide_ani_frame_7_point_star;
			break;		
		case 125:	/**< 8PointStar*/		
			this.stringId = R.string.slide_ani_frame_8_point_star;
			break;					
		case 126:	/**< 10PointStar*/		
			this.stringId = R.string.slide_ani_frame_10_point_star;
			break;	
		case 127:	/**< 12PointStar*/		
			this.stringId = R.string.slide_ani_frame_12_point_star;
			break;	
		case 128:	/**< 16PointStar*/		
			this.stringId = R.string.slide_ani_frame_16_point_star;
			break;	
		case 129:	/**< 24PointStar*/		
			this.stringId = R.string.slide_ani_frame_24_point_star;
			break;					
		case 130:	/**< 32 PointStar*/		
			this.stringId = R.string.slide_ani_frame_32_point_star;
			break;	
		case 131:	/**< UpRibbon*/		
			this.stringId = R.string.slide_ani_frame_up_ribbon;
			break;	
		case 132:	/**< DownRibbon*/		
			this.stringId = R.string.slide_ani_frame_down_ribbon;
			break;	
		case 133:	/**< CurvedUpRibbon*/		
			this.stringId = R.string.slide_ani_frame_curved_up_ribbon;
			break;					
		case 134:	/**< CurvedDownRibbon*/		
			this.stringId = R.string.slide_ani_frame_curved_down_ribbon;
			break;	
		case 135:	/**< VerticalScroll*/		
			this.stringId = R.string.slide_ani_frame_vertical_scroll;
			break;	
		case 136:	/**< HorizontalScroll*/		
			this.stringId = R.string.slide_ani_frame_horizontal_scroll;
			break;						
		case 137:	/**< Waves*/		
			this.stringId = R.string.slide_ani_frame_waves;
			break;	
		case 138:	/**< DoubleWaves*/		
			this.stringId = R.string.slide_ani_frame_double_waves;
			break;	
		case 139:	/**< CalloutRectangular*/		
			this.stringId = R.string.slide_ani_frame_rectangular_callout;
			break;					
		case 140:	/**< CalloutRoundedRectangular*/		
			this.stringId = R.string.slide_ani_frame_rounded_rectangular_callout;
			break;	
		case 141:	/**< CalloutOval*/		
			this.stringId = R.string.slide_ani_frame_oval_callout;
			break;	
		case 142:	/**< CalloutCloud*/		
			this.stringId = R.string.slide_ani_frame_cloud_callout;
			break;						
		case 143:	/**< CalloutLineRectangular*/		
			this.stringId = R.string.slide_ani_frame_line_callout_1;
			break;	
		case 144:	/**< CalloutLine2Rectangular*/		
			this.stringId = R.string.slide_ani_frame_line_callout_2;
			break;	
		case 145:	/**< CalloutLine3Rectangular*/		
			this.stringId = R.string.slide_ani_frame_line_callout_3;
			break;	
		case 146:	/**< CalloutLineAccentBarRectangular*/		
			this.stringId = R.string.slide_ani_frame_line_callout_1_accent_bar;
			break;					
		case 147:	/**< CalloutLine2AccentBarRectangular*/		
			this.stringId = R.string.slide_ani_frame_line_callout_2_accent_bar;
			break;	
		case 148:	/**< CalloutLine3AccentBarRectangular*/		
			this.stringId = R.string.slide_ani_frame_line_callout_3_accent_bar;
			break;	
		case 149:	/**< CalloutLineNoBorderRectangular*/		
			this.stringId = R.string.slide_ani_frame_line_callout_1_no_border;
			break;	
		case 150:	/**< CalloutLine2NoBorderRectangular*/		
			this.stringId = R.string.slide_ani_frame_line_callout_2_no_border;
			break;	
		case 151:	/**< CalloutLine3NoBorderRectangular*/		
			this.stringId = R.string.slide_ani_frame_line_callout_3_no_border;
			break;		
		case 152:	/**< CalloutLineBorderAccentBarRectangular*/		
			this.stringId = R.string.slide_ani_frame_line_callout_1_border_and_accent_bar;
			break;		
		case 153:	/**< CalloutLine2BorderAccentBarRectangular*/		
			this.stringId = R.string.slide_ani_frame_line_callout_2_border_and_accent_bar;
			break;	
		case 154:	/**< CalloutLine3BorderAccentBarRectangular*/		
			this.stringId = R.string.slide_ani_frame_line_callout_3_border_and_accent_bar;
			break;		
		case 155:	/**< ActionButtonBackPrevious*/		
			this.stringId = R.string.slide_ani_frame_back_or_previous;
			break;
		case 156:	/**< ActionButtonForwardNext*/		
			this.stringId = R.string.slide_ani_frame_forward_or_next;
			break;	
		case 157:	/**< ActionButtonBeginning*/		
			this.stringId = R.string.slide_ani_frame_beginning;
			break;					
		case 158:	/**< ActionButtonEnd*/		
			this.stringId = R.string.slide_ani_frame_end;
			break;	
		case 159:	/**< ActionButtonHome*/		
			this.stringId = R.string.fm_root_folder_name;
			break;					
		case 160:	/**< ActionButtonInformation*/		
			this.stringId = R.string.cm_information;
			break;	
		case 161:	/**< ActionButtonReturn*/		
			this.stringId = R.string.slide_ani_frame_return;
			break;					
		case 162:	/**< ActionButtonMovie*/		
			this.stringId = R.string.slide_ani_frame_movie;
			break;	
		case 163:	/**< ActionButtonDocument*/		
			this.stringId = R.string.slide_ani_frame_document;
			break;				
		case 164:	/**< ActionButtonSound*/		
			this.stringId = R.string.slide_ani_frame_sound;
			break;	
		case 165:	/**< ActionButtonHelp*/		
			this.stringId = R.string.po_menu_item_help;
			break;				
		// From code 166 on, the labels name whole object kinds rather than shapes, and several
		// come from general resources such as the table, chart, video and group strings.
		case 166:	/**< AutoCustom*/		
			this.stringId = R.string.dm_custom;
			break;													
		case 167:	/**< Table*/		
			this.stringId = R.string.dm_table;
			break;					
		case 168:	/**< Picture*/		
			this.stringId = R.string.slide_ani_frame_picture;
			break;	
		case 169:	/**< Diagram*/		
			this.stringId = R.string.slide_ani_frame_diagram;
			break;			
		case 170:	/**< Chart*/		
			this.stringId = R.string.dm_chart;
			break;						
		case 171:	/**< Video*/		
			this.stringId = R.string.dm_video;
			break;	
		case 172:	/**< Sound*/		
			this.stringId = R.string.slide_ani_frame_audio;
			break;					
		case 173:	/**< Group*/		
			this.stringId = R.string.dm_group;
			break;			
		case 174:	/**< Object*/		
			this.stringId = R.string.slide_ani_frame_object;
			break;			
		case 175:	/**< Flash*/		
			this.stringId = R.string.fm_property_item_title;
			break;	
		case 176:	/**< Ink*/		
			this.stringId = R.string.dm_font_text_style_6;
			break;		
		case 177:	/**< PlaceholderObject*/		
			this.stringId = R.string.slide_ani_frame_placeholder_object;
			break;	
		case 178:	/**< PlaceholderText*/		
			this.stringId = R.string.slide_ani_frame_placeholder_text;
			break;	
		case 179:	/**< PlaceholderPicture*/		
			this.stringId = R.string.slide_ani_frame_placeholder_picture;
			break;	
		case 180:	/**< PlaceholderVerticalTitle*/		
			this.stringId = R.string.slide_ani_frame_placeholder_vertical_title;
			break;	
		case 181:	/**< PlaceholderVerticalText*/		
			this.stringId = R.string.slide_ani_frame_placeholder_vertical_text;
			break;														
		// Code 0 and every value with no case, including negative numbers and codes above 181,
		// fall back to the generic shape label.
		case 0:	/**< Auto	 */													
		default:
			this.stringId = R.string.dm_shape;
			break;
		}
	}
	
}
