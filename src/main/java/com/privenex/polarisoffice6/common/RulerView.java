/*
 * Draws a document ruler with a scale background, numbered cm or inch tick marks and three
 * draggable paragraph tabs, and turns tab drags into paragraph indent changes. updateFromEngine
 * reads page extents and the current paragraph's margins from the engine and converts them to view
 * pixels with docToView. onDraw paints the scale and the tabs. onTouchEvent hit-tests a tab, drags
 * it, snaps it to fixed steps, shows the value balloon and moves the document view's guide line.
 * On ACTION_UP, applyIndentChange converts the pixels back with viewToDoc, writes the paragraph
 * attributes and reloads everything. Init must run once the view sits in its FrameLayout; before
 * that, size changes do not read the engine.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privenex.define.CMModelDefine;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

/**
 * State is shared between the engine read, drawing and touch handling: int tab positions are view
 * pixels, while the double …Pos fields and textLeft/textRight are document units at 1440 per inch,
 * as the drawing and balloon conversions use.
 */
public class RulerView extends View
{
	public final String tag = "RulerView";
	// model
	public NinePatch edgeNinePatch, centerNinePatch, iconNinePatch;
	/**
	 * Only its top and bottom padding are used, to keep tick lines inside the bottom strip of the
	 * scale.
	 */
	public NinePatchChunk chunk;
	public final int edgeBgRes   = R.drawable.ruler_bg_edge;
	public final int centerBgRes = R.drawable.ruler_bg_center;
	public final int rulerIconRes= R.drawable.img_ruler;
	public final int textSizeDp = 9;
	public final int textColor = 0xFF282828;
	public final int heightDp = 6;
	public final int lineColor = 0xFFADB4C0;
	public final float lineWidthDp = 0.67f;

	public Bitmap rulerBitmap = null;

	public Bitmap tabTopNormal, tabTopPressed;
	public Bitmap tabBottomNormal, tabBottomPressed, tabBottomNormalAlt, tabBottomPressedAlt;
	public Bitmap guideBitmap = null;


	public Point touchPoint = new Point(0,0);
	/**
	 * Keeps the distance from the finger to the tab at ACTION_DOWN, so dragging does not make the
	 * tab jump under the finger.
	 */
	public int touchOffset;		// 탭 위치 - touchPoint.x
	/**
	 * Pixel position of the grabbed tab at ACTION_DOWN; applyIndentChange compares against it and
	 * writes nothing for that tab when it has not moved.
	 */
	public int dragOrigin;			// 드래그 시작 위치 저장

	/**
	 * These three document-unit values come from the last updateFromEngine and serve
	 * applyIndentChange as the previous paragraph state.
	 */
	public double leftMarginPos;	// 왼쪽 마진 위치 저장
	public double rightMarginPos;	// 오른쪽 마진
	public double lineStartPos;	// 첫줄 시작 위치 저장

	/**
	 * pageLeft and pageRight are the engine's logical page edges, yet both are also used directly
	 * as pixel bounds for the ticks and for clamping the tabs.
	 */
	public int pageLeft, textLeft, textRight, pageRightPx, pageRight;

	// view
	public int leftIndentPos;	// 위쪽 탭 : 첫줄 시작 위치
	/**
	 * By the code, leftIndentPos (top tab) tracks lineStartPos and firstLinePos (lower-left tab)
	 * tracks leftMarginPos; each is -100 while tabs are hidden.
	 */
	public int firstLinePos;	// 아래쪽 왼쪽 탭 : 왼쪽 여백 위치
	public int rightIndentPos;	// 오른쪽 들여쓰기


	/**
	 * Also selects the pressed bitmap, the guide line, the balloon text and which snapping rule
	 * runs.
	 */
	public int selectedTab = 0;	// 드래그될 탭의 종류를 저장한다, 0 = none, 1 = 위쪽 탭, 2 = 왼쪽 여백 탭, 3 = 오른쪽 들여쓰기 탭
	/**
	 * Copied from the engine's nReturn in updateFromEngine.
	 */
	public int rulerState = 0;	// 0 = 그리지 않음, 1 = 눈금과 탭을 그림, 2 = 눈금만 그림
	public boolean rulerMode = false;	// ruler 보일지 말지

	/** inch 단위 사용 여부 */
	public boolean inchUnit = false;

	/**
	 * Recomputed on each engine read; docToView divides by it and viewToDoc multiplies by it.
	 */
	public double zoomScale = 1;

	/**
	 * Pixels per dp; scales the touch zone and the balloon gap.
	 */
	public double density = 1.0;




	public Activity activity = null;
	public FrameLayout container = null;
	public EvBaseView evView = null;
	public TextView balloonView = null;



	public RulerView(Context context)
	{
		super(context);
		init();
	}

	public RulerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public RulerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}


	/**
	 * The parent must already be a FrameLayout containing ruler_balloon; updateBalloon uses
	 * balloonView without a null check.
	 */
	public void Init(Activity parent, EvBaseView evbaseview)
	{
		activity	= parent;
		evView		= evbaseview;
		rulerBitmap = null;

		container = (FrameLayout)getParent();
		balloonView = (TextView)container.findViewById(R.id.ruler_balloon);
	}
	/**
	 * RulerBar 가 출력 될 Bitmap을 가져간다
	 */
	public Bitmap OnGetRulerbarBitmap(int nWidth, int nHeight)
	{

		// A zero dimension yields null, and the current bitmap is kept.
		if ( nWidth == 0 || nHeight == 0 )
			return null;

		// Bitmap null 상태면 생성하고 생성되어 있으면 크기 check 후 다를 경우 새로 만든다
		if ( rulerBitmap == null )
		{
			rulerBitmap = Bitmap.createBitmap( nWidth, nHeight, B2BConfig.USE_BITMAP_CONFIG() );
		}
		else if ( rulerBitmap.getWidth() != nWidth || rulerBitmap.getHeight() != nHeight )
		{
			// The previous bitmap is recycled, so a caller must not keep a reference to it once
			// the size changes.
			rulerBitmap.recycle();
			rulerBitmap = Bitmap.createBitmap( nWidth, nHeight, B2BConfig.USE_BITMAP_CONFIG() );
		}
		return rulerBitmap;
	}

	/**
	 * View sizing 작업
	 * @param w [in] 설정 될 View width
	 * @param h [in] 설정 될 View height
	 * @param oldw [in] View 이전 width
	 * @param oldh [in] View 이전 height
	 */
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		if ( w <= 0 || h <= 0 || activity == null )
			return;

		updateFromEngine();
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// The unit flag is reread on each draw, touch and engine read, so a changed setting takes
		// effect on the next event.
		inchUnit = CMModelDefine.CustomDialogFlags.USE_INCH_UNIT(getContext());

		if (rulerState == 0)
		return;

		drawRulerScale( canvas);

		// RuleBar 그리기
		if ( rulerBitmap != null )
			canvas.drawBitmap( rulerBitmap, 0, 0, null );

		if ( rulerState == 2 ) 			// 눈금만 그리고 탭은 그리지 않는다
			return;

		// All three tabs use the top tab bitmap's size: each is centered horizontally on its
		// position, the top one at y 0 and the bottom ones flush with the view bottom.
		int nBitmapTopH = tabTopNormal.getWidth();
		int nBitmapTopV = tabTopNormal.getHeight();

		int nDCVSize = getHeight();

		Bitmap bmFirstLine, bmLeftIndent, bmRightIndent;

		if ( selectedTab == 1 )		// 위쪽 탭 선택
			bmLeftIndent = tabTopPressed;
		else
			bmLeftIndent = tabTopNormal;

		if ( selectedTab == 2 )		// 왼쪽 여백 탭 선택
			bmFirstLine = tabBottomPressed;
		else
			bmFirstLine = tabBottomNormal;

		if ( selectedTab == 3 )		// 오른 탭 선택
			bmRightIndent = tabBottomPressedAlt;
		else
			bmRightIndent = tabBottomNormalAlt;

		canvas.drawBitmap( bmLeftIndent, leftIndentPos - nBitmapTopH / 2 , 0, null );
		canvas.drawBitmap( bmFirstLine, firstLinePos - nBitmapTopH / 2, nDCVSize - nBitmapTopV, null );
		canvas.drawBitmap( bmRightIndent, rightIndentPos - nBitmapTopH / 2 , nDCVSize - nBitmapTopV, null );

		if ( selectedTab == 1 ) 	// 위쪽 탭 선택이면 Guide Line 그리기
			drawGuidline(canvas);

	}

	/**
	 * Fills the text area with the centre background and the regions outside it with the edge
	 * background, draws the bottom icon strip, then writes numbered ticks outward in both
	 * directions from the text left edge.
	 */
	public final void drawRulerScale(Canvas gc)
	{
		if(rulerState != 1 && rulerState != 2)
			return;

		// View 의 width, height 획득
		final int nWidth = getWidth(), nHeight = getHeight();
		if(nWidth < 1 || nHeight < 1) // 해당 View가 작으면 그리는거 무시하고
			return; // 빠져나온다

		// ruler bar bottom icon height
		int nHeightOfButtomIcon = (int)Utils.dipToPx(getContext(), 6);

		// bg image 영역
		int nHeightOfScalerImageArea = nHeight - nHeightOfButtomIcon;

		// 현재 View 에 그려질 위치를 결정한다
		int RulerScaleLeft = docToView(textLeft);
		int RulerScaleRight = docToView(textRight);

		// change view size
		int RulerScale_Top = 0;
		/** 왼쪽 부분 */
		int RulerScale_Bottom = nHeightOfScalerImageArea;
		// The region left of textLeft's view position uses the edge nine-patch, as does the one
		// right of textRight's, all above the 6 dp strip.
		edgeNinePatch.draw(gc, new Rect(0,0, RulerScaleLeft, RulerScale_Bottom));
		/** 오른쪽 부분 */
		edgeNinePatch.draw(gc, new Rect(RulerScaleRight,RulerScale_Top, nWidth, RulerScale_Bottom));
		/** 가운데 부분 */
		centerNinePatch.draw(gc, new Rect(RulerScaleLeft, RulerScale_Top, RulerScaleRight, RulerScale_Bottom));
		/** 아래 부분 */
		iconNinePatch.draw(gc, new Rect(0,RulerScale_Bottom, nWidth, RulerScale_Bottom+nHeightOfButtomIcon));

		Paint pt = new Paint();
		pt.setStyle(Paint.Style.STROKE);

		int nStart = RulerScaleLeft;

		// user unit : 센티(cm) / 인치
		double my_cm = 1440 / 2.54 / zoomScale; // 1cm 의 view 길이
		// Pixel length of one unit at 1440 document units per inch; with zoomScale 10, one cm is
		// about 56.7 px and one inch 144 px.
		double inch = 1440 / zoomScale; // 1inch 의 view 길이
		int unit_width = 0;
		int nPrintMarkY;// y-value of text


		int nPt = Utils.dipToPixel(getContext(), lineWidthDp);

		// img_ruler 나인패치에 설정된 padding 정보
		int _top = chunk.padding.top,		_bottom = chunk.padding.bottom;

		int nCharHeight = nHeightOfButtomIcon;						// 텍스트 밑에 그려지는 작은 박스 높이
		int nRectWidth_Top = _top;									// 작은 박스의 상단 길이
		int nRectWidth_Bottom = _bottom;							// 작은 박스의 아래쪽 길이
		int nRectHeight = nCharHeight - nRectWidth_Top - nRectWidth_Bottom;		// 작은 박스의 높이 전체 nCharHeight 에서 상하 패딩값을 뺀 길이

		pt.setStrokeWidth(nPt);
		pt.setColor(lineColor);
		Paint pt_text = new Paint();
		int nTextHeight = Utils.dipToPixel(getContext(), textSizeDp);
		pt_text.setTextSize(nTextHeight);
		pt_text.setColor(textColor);

		// my_cm falls under 30 when zoomScale exceeds about 18.9 (566.9 / 30); labels then step by
		// 2 so they do not crowd.
		if( my_cm < 30 || inch < 11.81 ){
			unit_width = 2;
		}else{
			unit_width = 1;
		}

		// Baseline sits slightly below the middle; with height 40 and text 12 it is (40 + 6) / 2 =
		// 23.
		nPrintMarkY = (int) ( (nHeight+nTextHeight/2) / 2.0f);

		// num1 labels rightward starting at 0, num2 labels leftward starting at unit_width, so 0
		// marks the text left edge and numbers rise in both directions.
		int num1 = 0;
		int num2 = unit_width;
		double unit = inchUnit ? inch : my_cm;	// 눈금 한 단위의 view 길이

		// 텍스트 왼쪽 위치부터 오른쪽으로
		for(int loop = nStart; loop < pageRight; loop = (int)(nStart + num1 * unit))
		{
			// The label is centered on the tick by half its measured width. Each next position is
			// recomputed from nStart instead of accumulated, so truncation does not build up
			// across ticks.
			int nTextLeft = (int) pt_text.measureText(num1+"");
			float fTextLeft = (nTextLeft / 2.0f);

			gc.drawText(num1+"", loop-fTextLeft, nPrintMarkY, pt_text);


			// The tick spans the bottom strip minus the nine-patch's top and bottom padding.
			gc.drawLine(
					loop,
					RulerScale_Bottom + nRectWidth_Top,
					loop,
					RulerScale_Bottom + nRectWidth_Top + nRectHeight,
					pt);
			num1 += unit_width;
		}

		// 텍스트 왼쪽 위치부터 왼쪽으로
		for(int loop = (int)(nStart - unit_width * unit); loop > pageLeft; loop = (int)(nStart - num2 * unit))
		{
			// Stops before reaching pageLeft, mirroring the rightward loop's stop at pageRight.
			int nTextLeft = (int) pt_text.measureText(num2+"");
			float fTextLeft = (nTextLeft / 2.0f);

			gc.drawText(num2+"", loop-fTextLeft, nPrintMarkY, pt_text);


			gc.drawLine(
					loop,
					RulerScale_Bottom + nRectWidth_Top,
					loop,
					RulerScale_Bottom + nRectWidth_Top + nRectHeight,
					pt);
			num2 += unit_width;
		}

	}

	/**
	 * Adds the document value divided by zoomScale to pageLeft; both unit branches give the same
	 * result. With pageLeft 20, zoomScale 10 and docValue 1440, the result is 164.
	 */
	public final int docToView(double docValue)
	{
		return inchUnit? (int)(pageLeft + (docValue/zoomScale)):(int)(pageLeft + (docValue/zoomScale));
	}

	/**
	 * Inverse of docToView with truncation, so a round trip can drift by a unit; the result does
	 * not depend on inchUnit.
	 */
	public final int viewToDoc(int nViewPos)
	{
		return inchUnit? (int)((nViewPos - pageLeft) *zoomScale ):(int)((nViewPos - pageLeft) *zoomScale);
	}

	/**
	 * 엔진에서 여백,들여쓰기등을 불러 옴
	 */
	public void updateFromEngine()
	{
		inchUnit = CMModelDefine.CustomDialogFlags.USE_INCH_UNIT(getContext());

		// The engine first returns the structure, then IGetRulerbarPgInfo fills it; the fields are
		// read only after both calls.
		EV.RULERBAR_PAGE_INFO sRulerbarPgInfo = EvInterface.getInterface().EV().getRulerbarPgInfo();
		EvInterface.getInterface().IGetRulerbarPgInfo( sRulerbarPgInfo );

		int nTextLeft, nTextRight;
		nTextLeft = nTextRight = 0;

		int nReturn = sRulerbarPgInfo.nReturn;
		// The tabs move to -100, left of the visible area, so they are neither drawn in view nor
		// hit by a touch there.
		if ( nReturn == 0 )	// Ruler 가 보이지 않아야 할때
		{
			rightIndentPos = -100;
			firstLinePos = -100;
			leftIndentPos = -100;

			// view 상태 업데이트
			rulerState = 0;
			invalidate();
			return;
		}

		pageLeft = sRulerbarPgInfo.nPageLeftLogical;
		nTextLeft = sRulerbarPgInfo.nTextLeftPos;
		nTextRight = sRulerbarPgInfo.nTextRightPos;

		pageRightPx = sRulerbarPgInfo.nPageRightPos;
		// The zoom is the pixel right edge divided by the logical page width; textLeft and
		// textRight stay in document units.
		pageRight = sRulerbarPgInfo.nPageRightLogical;

		// zoom 값을 가져온다
		zoomScale = (float)pageRightPx / (float)(pageRight-pageLeft);

		textLeft  = nTextLeft;
		textRight = nTextRight;


		// State 2 keeps the scale but parks the tabs at -100 like state 0.
		if ( nReturn == 2 ) 	// 눈금만 그리고 탭은 그리지 않는다
		{
			rightIndentPos = -100;
			firstLinePos = -100;
			leftIndentPos = -100;

			// view 상태 업데이트
			rulerState = 2;
			invalidate();
			return;
		}


		// The state is set before the paragraph read; the tab positions below are filled in before
		// the invalidate.
		rulerState = 1; // 모든 작업 완료후 보여주기

		EV.PARAATT_INFO paraInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();


		// 여기서 값들을 구해준다
		double	left_margin		= paraInfo.a_LeftMargineValue * 20;
		// The margin and indent values are in points and are multiplied by 20 into twips, so they
		// match the 1440-per-inch positions.
		double	right_margin	= paraInfo.a_RightMarginValue * 20;
		double	indent			= paraInfo.a_FirstLineValue * 20;

		// A positive indent puts the top tab right of the left margin; otherwise the lower tab
		// shifts right by the hanging amount. For example, left 720 and indent -360 give
		// lineStartPos textLeft+720 and leftMarginPos textLeft+1080.
		if ( indent > 0 )
			lineStartPos = textLeft + left_margin+ indent;
		else
			lineStartPos = textLeft + left_margin;

		if ( indent > 0 )
			leftMarginPos = textLeft + left_margin;
		else
			leftMarginPos = textLeft + left_margin - indent;

		rightMarginPos = textRight - right_margin;

		// 각 텝 위치 설정
		leftIndentPos  = docToView(lineStartPos);	// 텍스트시작위치
		// Each tab pixel position is derived from its document position through docToView.
		firstLinePos   = docToView(leftMarginPos) ; // 왼쪽 여백
		rightIndentPos = docToView(rightMarginPos);	// 문단끝

		// View를 다시 그린다
		invalidate();
	}

	/**
	 * Runs from every constructor; it decodes every bitmap and nine-patch that drawing needs,
	 * before any Init call.
	 */
	public void init()
	{
		rulerBitmap = null;

		tabTopNormal = BitmapFactory.decodeResource( getResources(), R.drawable.tab_ruler_top_n);
		tabTopPressed = BitmapFactory.decodeResource( getResources(), R.drawable.tab_ruler_top_p);
		tabBottomNormal = BitmapFactory.decodeResource( getResources(), R.drawable.tab_ruler_bottom_n);
		tabBottomPressed = BitmapFactory.decodeResource( getResources(), R.drawable.tab_ruler_bottom_p);
		// These decode the same resources as the normal bottom tabs again, as separate bitmaps for
		// the right tab.
		tabBottomNormalAlt = BitmapFactory.decodeResource( getResources(), R.drawable.tab_ruler_bottom_n);
		tabBottomPressedAlt = BitmapFactory.decodeResource( getResources(), R.drawable.tab_ruler_bottom_p);
		guideBitmap = BitmapFactory.decodeResource( getResources(), R.drawable.img_ruler_guide);

		// dipToPx of 1 gives the pixel count of one dp.
		density = Utils.dipToPx(getContext(), 1);

		Bitmap e =	BitmapFactory.decodeResource(getResources(), edgeBgRes);
		Bitmap c = 	BitmapFactory.decodeResource(getResources(), centerBgRes);
		Bitmap i = 	BitmapFactory.decodeResource(getResources(), rulerIconRes);

		// Each NinePatch uses its own bitmap's chunk; only the icon's chunk is parsed here, for
		// its padding.
		edgeNinePatch = new NinePatch(e, e.getNinePatchChunk(), null);
		centerNinePatch = new NinePatch(c, c.getNinePatchChunk(), null);
		iconNinePatch = new NinePatch(i, i.getNinePatchChunk(), null);
		chunk = new NinePatchChunk().parse(i.getNinePatchChunk());
	}

	/**
	 * Unbinds the container's drawables and drops the references; afterwards show, hide and
	 * isShown fall back, and touchPoint is null for onTouchEvent.
	 */
	public void RulerViewFinalize()
	{
		// memory release
		if ( container != null ) {
			Utils.unbindDrawables( container );
			container = null;
		}
		if ( touchPoint != null ) {
			touchPoint = null;
		}
	}

	/**
	 * Guide line 그리기
	 */
	public void drawGuidline(Canvas gc) {

		// Tiles the guide bitmap down the view, centered on the top tab. Tiling starts one bitmap
		// height below the top and continues while the start lies above the view height.
		int nGuideTop = leftIndentPos;

		int nDcHeight = getHeight();
		int nBitMapLeft = nGuideTop - (guideBitmap.getWidth() / 2);
		int nBitMapWidth = guideBitmap.getHeight();

		for ( int nTop = nBitMapWidth; nTop < nDcHeight; nTop += nBitMapWidth )
			gc.drawBitmap(guideBitmap, nBitMapLeft, nTop, null);
	}

	/**
	 * Every event is consumed. DOWN picks a tab, MOVE follows the finger, CANCEL reloads from the
	 * engine, and UP applies the change; for a selected tab, a snap-and-clamp pass, a redraw, a
	 * balloon update and a guide-line update follow.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		inchUnit = CMModelDefine.CustomDialogFlags.USE_INCH_UNIT(getContext());

		int nX = (int)e.getX();
		int nY = (int)e.getY();

		int nRulerHeight = this.getHeight();

		// Each tab accepts touches within 20 dp on either side of its position.
		int nMinTouchZone = (int)(20* density);		// 탭 클릭 인식 범위

		touchPoint.set(nX, nY);

		switch( e.getAction() )
		{
		case MotionEvent.ACTION_DOWN:
		{
			Rect rect = new Rect();
			// The top tab answers only in the upper half of the ruler; the two bottom tabs share
			// the lower half, and the left one is tested first.
			rect.set( leftIndentPos - nMinTouchZone, 0, leftIndentPos + nMinTouchZone, nRulerHeight/2 );

			// Clears any earlier selection, so a touch that misses every tab leaves nothing
			// selected.
			selectedTab = 0;
			dragOrigin = selectedTab;
			if ( rect.contains( nX, nY ) )
			{
				touchOffset = leftIndentPos - nX;
				selectedTab = 1;
				dragOrigin = leftIndentPos;
			}
			else
			{
				rect.set( firstLinePos - nMinTouchZone, nRulerHeight/2 + 1, firstLinePos + nMinTouchZone, nRulerHeight );

				if ( rect.contains( nX, nY ) )
				{
					touchOffset = firstLinePos - nX;
					selectedTab = 2;
					dragOrigin = firstLinePos;
				}
				else
				{
					rect.set( rightIndentPos - nMinTouchZone, nRulerHeight/2 + 1 , rightIndentPos + nMinTouchZone, nRulerHeight );

					if ( rect.contains( nX, nY ) )
					{
						touchOffset = rightIndentPos - nX;
						selectedTab = 3;
						dragOrigin = rightIndentPos;
					}
				}
			}

			// No tab hit: the early return skips the redraw, the balloon and the guide line.
			if ( selectedTab == 0 )
				return true;

			break;
		}

		case MotionEvent.ACTION_MOVE:
		{
			switch ( selectedTab )
			{
			case 1:	//위쪽 탭
				// Raw finger position plus the grab offset; snapping and clamping below then
				// adjust it.
				leftIndentPos = nX + touchOffset;
				break;
			case 2:	//왼쪽 여백 탭
				firstLinePos = nX + touchOffset;
				break;
			case 3:	//오른쪽 들여쓰기탭
				rightIndentPos = nX + touchOffset;
				break;
			}

			if ( selectedTab == 0 )
				return true;

			break;
		}
		case MotionEvent.ACTION_CANCEL:
		{
			if ( selectedTab == 0 )
				return true;

			// Nothing is applied; positions are reloaded from the engine.
			selectedTab = 0;
			dragOrigin = 0;
			updateFromEngine();

			break;
		}
		case MotionEvent.ACTION_UP:
		{
			if ( selectedTab == 0 )
				return true;

			// The values are written from the pixel positions before the selection is cleared;
			// applyIndentChange then reloads all positions from the engine.
			applyIndentChange( selectedTab, dragOrigin );

			selectedTab = 0;
			dragOrigin = 0;

			break;
		}
		}

		// Snapping also runs on DOWN, so a tab can jump to the nearest step as soon as it is
		// grabbed.
		if ( selectedTab != 0 && evView != null )
		{
			int nTabTwoSatge = 0;
			// 5669.29 is 14400 / 2.54, so these are the pixel lengths of 10 cm and 10 inches at
			// the current zoom.
			int nMaxZoomMilInch = (int)(5669.291338582677/zoomScale);
			int nMaxZoomTwpInch = (int)(14400/zoomScale);
			int nDistance = 0;
			int nGettwip = 0;
			double move = 0;

			// 탭이 한번에 이동하는 twip 량
			if(inchUnit){
				// The minimum tab gap is a tenth of those lengths, one inch or one cm in pixels.
				// The inch step is 90 twips, 1/16 inch; the cm step is 0.5 cm (283.46) when 10 cm
				// spans under 1000 px, otherwise 0.1 cm (56.69).
				nDistance = (int) (nMaxZoomTwpInch/10);
				move = 90.0;
			}else{
				nDistance = (int) (nMaxZoomMilInch/10);
				if(nMaxZoomMilInch < 1000) move = 283.46456692913387;
				else move = 56.69291338582678;
			}

			switch( selectedTab )
			{
			case 1:
				// The offset from textLeft is truncated to whole steps toward textLeft; with step
				// 283.46 and offset 700, two steps give 566.
				nGettwip = viewToDoc(leftIndentPos);
				nTabTwoSatge = (int) (Math.abs(nGettwip - textLeft) /move);
				if(nGettwip  > textLeft)
					leftIndentPos = docToView(textLeft + (int)(move*nTabTwoSatge));
				else
					leftIndentPos = docToView(textLeft  - (int)(move*nTabTwoSatge));

				// 페이지 왼쪽 가장자리부터 시작
				if(leftIndentPos < pageLeft){
					// Clamped first to pageLeft, then kept at least one minimum gap left of the
					// right tab; the second clamp wins if they conflict.
					leftIndentPos = pageLeft;
				}
				// 오른쪽 탭의 왼쪽까지만 갈수있게함
				if(leftIndentPos > (rightIndentPos - nDistance)){
					leftIndentPos = (rightIndentPos - nDistance);
				}

				break;
			case 2:
				nGettwip = viewToDoc(firstLinePos);
				nTabTwoSatge = (int) (Math.abs(nGettwip - textLeft) / move);
				if( nGettwip  > textLeft)
					firstLinePos = docToView(textLeft + (int) (move * nTabTwoSatge));
				else
					firstLinePos = docToView(textLeft - (int) (move * nTabTwoSatge));

				if(firstLinePos < pageLeft){
					firstLinePos = pageLeft;
				}

				if( firstLinePos > ( rightIndentPos - nDistance ))
				{
					firstLinePos = (rightIndentPos - nDistance);
				}

				break;
			case 3:
				nGettwip = viewToDoc(rightIndentPos);
				nTabTwoSatge = (int) (Math.abs(nGettwip - textLeft) / move);
				if( nGettwip  > textLeft)
					rightIndentPos = docToView(textLeft + (int) (move * nTabTwoSatge));
				else
					rightIndentPos = docToView(textLeft - (int) (move * nTabTwoSatge));

				// The right tab stays at least one gap right of whichever left tab is further
				// right, and no further than pageRight.
				int nMinRightMost = Math.max(firstLinePos, leftIndentPos);

				// 왼쪽여백 혹은 첫줄시작위치의 오른쪽까지만 갈수있게함
				if(rightIndentPos < (nMinRightMost + nDistance)){
					rightIndentPos = nMinRightMost + nDistance;
				}

				// 페이지 오른쪽까지 이동가능
				if(rightIndentPos > pageRight){
					rightIndentPos = pageRight;
				}

				break;
			}
		}

		// After UP or CANCEL, selectedTab is 0 here, so the balloon hides and the guide line is
		// cleared with -1.
		invalidate();

		updateBalloon();

		if ( selectedTab == 0  || evView == null )
		{
			if ( evView != null )
			{
				evView.setRulerGuideLinePosition(-1);
				evView.drawAllContents();
			}
			return true;
		}

		// Guide line 위치 설정
		switch( selectedTab )
		{
		case 1:
			{
				evView.setRulerGuideLinePosition(leftIndentPos);
			}
			break;
		case 2:
			{
				evView.setRulerGuideLinePosition(firstLinePos);
			}
			break;
		case 3:
			{
				evView.setRulerGuideLinePosition(rightIndentPos);
			}
			break;
		}
		evView.drawAllContents();

		return true;
	}

	/**
	 * Shows the grabbed tab's distance from the text left edge, placed 30 dp left of the tab, or
	 * 30 dp right of it when that would go below x 0, and vertically centered.
	 */
	public final void updateBalloon()
	{
		if ( selectedTab == 1 || selectedTab == 2 || selectedTab == 3 )
		{
			int nRulerHeight = this.getHeight();
			int nMaxTouch = (int)(30* density);		// 탭과 풍선 사이 간격

			int margin = 0;

			if(selectedTab == 1){	// top tab

				int left = leftIndentPos;
				// The distance is in inches at 1440 per unit and in cm after multiplying by 2.54;
				// 1440 units read 1.00" or 2.5 cm.
				double numVal = Math.abs(viewToDoc(left) - textLeft)/1440.0;
				double numCM = numVal * 2.54;
				String val = "", unit = "cm";
				if(inchUnit)
					val = String.format(Locale.getDefault(), "%.2f", (float) (numVal*10)/10);
				else
					val = String.format(Locale.getDefault(), "%.1f", (float) (numCM*10)/10);

				if(inchUnit) unit = "\"";

				balloonView.setText(val + unit);
				balloonView.measure(0, 0);
				// The text is measured first so its width can be subtracted when placing the
				// balloon left of the tab.
				left -=  balloonView.getMeasuredWidth() + nMaxTouch;

				margin = (left >= 0)? left :  leftIndentPos + nMaxTouch;
				int top = (nRulerHeight - balloonView.getMeasuredHeight() ) / 2;

				FrameLayout.LayoutParams  params = (FrameLayout.LayoutParams)balloonView.getLayoutParams();
				params.leftMargin = margin;
				params.topMargin = top;

			}else if(selectedTab == 2){	// left margin tab

				int left = firstLinePos;
				double numVal = Math.abs(viewToDoc(left) - textLeft)/1440.0;
				double numCM = numVal * 2.54;
				String val = "", unit = "cm";
				if(inchUnit)
					val = String.format(Locale.getDefault(), "%.2f", (float) (numVal*10)/10);
				else
					val = String.format(Locale.getDefault(), "%.1f", (float) (numCM*10)/10);

				if(inchUnit) unit = "\"";

				balloonView.setText(val + unit);
				balloonView.measure(0, 0);
				left -=  balloonView.getMeasuredWidth() + nMaxTouch;

				margin = (left >= 0)? left :  firstLinePos + nMaxTouch;
				int top = (nRulerHeight - balloonView.getMeasuredHeight() ) / 2;

				FrameLayout.LayoutParams  params = (FrameLayout.LayoutParams)balloonView.getLayoutParams();
				params.leftMargin = margin;
				params.topMargin = top;

			}else if(selectedTab == 3){	// right indent tab

				int left = rightIndentPos;
				double numVal = Math.abs(viewToDoc(left) - textLeft)/1440.0;
				double numCM = numVal * 2.54;
				String val = "", unit = "cm";
				if(inchUnit)
					val = String.format(Locale.getDefault(), "%.2f", (float) (numVal*10)/10);
				else
					val = String.format(Locale.getDefault(), "%.1f", (float) (numCM*10)/10);

				if(inchUnit) unit = "\"";

				balloonView.setText(val + unit);
				balloonView.measure(0, 0);
				left -=  balloonView.getMeasuredWidth() + nMaxTouch;

				margin = (left >= 0)? left :  rightIndentPos + nMaxTouch;
				int top = (nRulerHeight - balloonView.getMeasuredHeight() ) / 2;

				FrameLayout.LayoutParams  params = (FrameLayout.LayoutParams)balloonView.getLayoutParams();
				params.leftMargin = margin;
				params.topMargin = top;
			}

			// Hidden whenever no tab is selected.
			if(!balloonView.isShown())
				balloonView.setVisibility(View.VISIBLE);

		}
		else
		{
			if(balloonView.isShown())
				balloonView.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a paragraph attribute change for one tab from its pixel position and applies it
	 * through the engine; the mask tells which values the change carries.
	 */
	public final void applyIndentChange( int nSelectedTab, int nPreviousPos )
	{
		EV.PARAATT_INFO sParaAttInfo;
		int nMask = 0;
		double nLeftMargine = 0;
		int nRightMargine = 0;
		int nFirstLineType = 0;
		double nFristLinePos = 0;

		switch( nSelectedTab )
		{
		case 1:	// top tab : 첫줄 시작 위치
			{
				// An unmoved tab leaves nMask and every value at 0; the call is still sent and the
				// view still refreshed.
				if ( leftIndentPos == nPreviousPos )
					break;

				int nLineStart = viewToDoc(leftIndentPos);
				// 96 combines 32 and 64. The first-line value is the signed distance from the new
				// line start to the old left margin.
				nMask = 96;
				nFristLinePos = nLineStart - leftMarginPos;

				// A positive indent that stays positive sends 32 alone. One that turns positive
				// from hanging sends 96 and keeps the old left margin. A line start at or left of
				// the margin makes the indent hanging and moves the left margin to the line start.
				if( nLineStart > leftMarginPos )
				{
					if ( lineStartPos > leftMarginPos )
					{
						nMask = 32;
					}
					else
					{
						nLeftMargine = leftMarginPos - textLeft;
					}
				}
				else
				{
					nLeftMargine = nLineStart - textLeft;
				}
			}
			break;
		case 2:	// left margin tab
			{
				if ( firstLinePos == nPreviousPos )
					break;

				nMask = 64;
				// With a hanging indent the lower tab sits right of the left margin by its size.
				nLeftMargine = viewToDoc(firstLinePos) - textLeft + Math.min(0, lineStartPos - leftMarginPos);
			}
			break;
		case 3:	// right indent tab
			{
				if ( rightIndentPos == nPreviousPos )
					break;

				nMask = 128;

				// Distance in document units from the text right edge back to the tab.
				nRightMargine = textRight - viewToDoc(rightIndentPos);
			}
			break;
		}

		// A fresh attribute structure is fetched, then every field this change needs is
		// overwritten below.
		sParaAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();

		sParaAttInfo.a_MaskAtt = nMask;
		sParaAttInfo.a_VAlign = 0;
		sParaAttInfo.a_HAlign = 0;
		// Values go back to points by dividing by 20, the reverse of updateFromEngine.
		sParaAttInfo.a_LeftMargineValue = nLeftMargine/20.0;
		// The right margin field holds whole points, so the twips are rounded to the nearest one.
		sParaAttInfo.a_RightMarginValue = (int)Math.round(nRightMargine/20.0);
		sParaAttInfo.a_FirstLineType = nFirstLineType;
		sParaAttInfo.a_FirstLineValue = nFristLinePos/20.0;
		sParaAttInfo.a_LineSpace = 0;
		sParaAttInfo.a_LineSpaceValue = 0;
		sParaAttInfo.a_ParaTopValue = 0;
		sParaAttInfo.a_ParaBottomValue = 0;
		sParaAttInfo.a_Bidi = 0;
		sParaAttInfo.a_Flow = 0;
		// Marks the change as undoable.
		sParaAttInfo.a_Undo = 1;

		// 적용한다
		EvInterface.getInterface().ISetParaAttribute( sParaAttInfo );

		// 데이터를 갱신한다
		updateFromEngine();
	}

	/**
	 * Only stores the flag; nothing in this class reads it for drawing.
	 */
	public void setRulerMode(boolean bRuler){
		rulerMode = bRuler;
	}

	public boolean isRulerMode(){
		return rulerMode;
	}

	/**
	 * Hides or shows the whole container, balloon included.
	 */
	public void hide(){
		if(container != null)	container.setVisibility(View.GONE);
	}

	public void show(){
		if(container != null)	container.setVisibility(View.VISIBLE);
	}

	// change hide setting
	@Override
	public boolean isShown() {
		// Reports the container's visibility when one is set.
		if(container != null)   return container.isShown();
		else return super.isShown();
	}


	/**
	 * Holds the padding, divs and colors read from a serialized nine-patch chunk.
	 */
	public class NinePatchChunk  {
		public static final int NO_COLOR = 0x00000001;
		public static final int TRANSPARENT_COLOR = 0x00000000;
		public final Rect padding = new Rect();
		public int[] divX;
		public int[] divY;
		public int[] colors;
		public final void validateDivCount(int length) {
			// A div count of zero or an odd count is rejected, because divs come as start and end
			// pairs.
			if (length == 0 || (length & 0x01) != 0 )
				throw new RuntimeException("invalid nine-patch: "+length);
		}
		public NinePatchChunk parse(byte[] array)
		{
			// The chunk is read in native byte order; a first byte of 0 makes the method return
			// null.
			final ByteBuffer buffer = ByteBuffer.wrap( array ).order( ByteOrder.nativeOrder() );
			if (buffer.get() == 0) return null; // is not serialized
			NinePatchChunk chunk = new NinePatchChunk();
			// read div count
			chunk.divX = new int[buffer.get()];
			chunk.divY = new int[buffer.get()];
			chunk.colors = new int[buffer.get()];
			validateDivCount( chunk.divX.length );
			validateDivCount( chunk.divY.length );

			// skip
			buffer.getInt();
			// The layout read is a flag byte, three count bytes, two skipped ints, four padding
			// ints, one skipped int, then the div and color arrays.
			buffer.getInt();

			// read padding
			chunk.padding.left   = buffer.getInt();
			chunk.padding.right  = buffer.getInt();
			chunk.padding.top    = buffer.getInt();
			chunk.padding.bottom = buffer.getInt();

			// skip
			buffer.getInt();

			// read divs
			readInts( chunk.divX, buffer );
			readInts( chunk.divY, buffer );
			readInts( chunk.colors, buffer );
			return chunk;
		}
		/**
		 * Fills the whole array in order, advancing the buffer by four bytes per entry.
		 */
		public final void readInts(final int[] out, final ByteBuffer buffer) {
			for (int i=0, n=out.length; i<n; i++)
				out[i] = buffer.getInt();
		}
	}



}
