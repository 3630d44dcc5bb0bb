/*
 * Draws a sample pen stroke that previews the marker color, thickness, transparency and pen style.
 * Eight fixed dp points are read as overlapping four-point windows. appendCurve and drawCurve each
 * turn one window into ten points blended by the weights table and add them to the shared path.
 * setPenStyle rebuilds the path for the chosen style, and onDraw either strokes that path or, for
 * style 2, rebuilds it and narrows the stroke as it goes.
 */
package com.privenex.common.widget.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public class MarkerPreviewImageView extends ImageView {
    public Paint paint = null;
    public Path path = null;
    public int strokeInset = 0;
    
    /**
     * 2 selects the tapering stroke in onDraw and 3 a straight line in setPenStyle; any other
     * value strokes the curve path as built.
     */
    public int penStyle = 0;

    public MarkerPreviewImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Assigned before initPath because initPath reads its class name; the arrays below already
        // exist by then, since field initialisers run before the constructor body.
        this.context = context;
        initPath();
    }

    public MarkerPreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPath();
    }

    public MarkerPreviewImageView(Context context) {
        super(context);
        this.context = context;
        initPath();
    }

    public float[] xPoints = new float[8];
    public float[] yPoints = new float[8];
    public PointF[] points = new PointF[4];
    /**
     * Ten rows of four weights, one row per sampled point; each row sums to 1, so every sample is
     * a weighted average of the four window points.
     */
    public float[] weights = {
            // 1
            0.1215f, 0.65716666f, 0.22116667f, 0.000166667f,
            // 2
            0.08533333f, 0.6306667f, 0.28266665f, 0.001333333f,
            // 3
            0.057166666f, 0.5901667f, 0.34816667f, 0.0045f,
            // 4
            0.036f, 0.53866667f, 0.41466665f, 0.010666667f,
            // 5
            0.020833332f, 0.47916666f, 0.47916666f, 0.020833332f,
            // 6
            0.010666666f, 0.41466665f, 0.53866667f, 0.036f,
            // 7
            0.0045f, 0.34816667f, 0.5901667f, 0.057166666f,
            // 8
            0.001333333f, 0.28266665f, 0.6306667f, 0.08533333f,
            //9
            0.000166667f, 0.22116667f, 0.65716666f, 0.1215f,
            // 10
            0f, 0.16666667f, 0.6666667f, 0.16666667f
    };
    public float[] coarseWeights = {
            0.0703125f, 0.6119792f, 0.31510416f, 0.002604167f,
            0.020833332f, 0.47916666f, 0.47916666f, 0.020833332f,
            0.002604166f, 0.31510416f, 0.6119792f, 0.0703125f,
            0f, 0.16666667f, 0.6666667f, 0.16666667f
    };

    public Context context;
    
    public final void initPath()
    {
        strokeInset = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());
        
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Width 10 and alpha 40 stay in effect until setThickness and setTransparency change them.
        paint.setStrokeWidth(10);
        paint.setColor(getContext().getResources().getColor(R.color.officeview_marker_preview_image_color));
        paint.setAlpha(40);
        
        // When the context's class name matches the checked activity, the initial curve is shifted
        // up by 4 dp.
        float inset = 0;
        if(context.getClass().getName().equals("com.privenex.document.slide.SlideShowActivity"))
            inset=-4;

        xPoints[0] = Utils.dipToPixel(getContext(), -36f);
        yPoints[0] = Utils.dipToPixel(getContext(), 43f);

        xPoints[1] = Utils.dipToPixel(getContext(), 22f);
        yPoints[1] = Utils.dipToPixel(getContext(), 27f);

        xPoints[2] = Utils.dipToPixel(getContext(), 55f);
        yPoints[2] = Utils.dipToPixel(getContext(), 18f);

        xPoints[3] = Utils.dipToPixel(getContext(), 88f);
        yPoints[3] = Utils.dipToPixel(getContext(), 18f);

        xPoints[4] = Utils.dipToPixel(getContext(), 155f);
        yPoints[4] = Utils.dipToPixel(getContext(), 35f);

        xPoints[5] = Utils.dipToPixel(getContext(), 188f);
        yPoints[5] = Utils.dipToPixel(getContext(), 35f);

        xPoints[6] = Utils.dipToPixel(getContext(), 222f);
        yPoints[6] = Utils.dipToPixel(getContext(), 22.5f);

        xPoints[7] = Utils.dipToPixel(getContext(), 255f);
        yPoints[7] = Utils.dipToPixel(getContext(), 10f);
        
        path = new Path();
        
        points[0] = new PointF();
        points[1] = new PointF();
        points[2] = new PointF();
        points[3] = new PointF();

        path.moveTo(xPoints[1], yPoints[1]+ Utils.dipToPixel(getContext(), inset));

        // i runs from 0 to 4, so the windows are points 0-3 through 4-7 and all eight are used;
        // the path begins at point 1, which carries the most weight in a window's first sample.
        for(int i=0;i<7-2;i++)
        {
            for(int z=0;z<4;z++)
            {
                points[z].x = xPoints[i+z];
                points[z].y = yPoints[i+z]+ Utils.dipToPixel(getContext(), inset);
            }
            appendCurve(points);
        }

        // With style 2, onDraw rebuilds the path from the raw points on every draw.
        penStyle = 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // The starting width is saved and restored, so the narrowing does not carry into the next
        // draw or override setThickness.
        if(penStyle == 2) // fountain pen
        {
            path.reset();
            float strokeWidth = paint.getStrokeWidth();

            path.moveTo(xPoints[1], yPoints[1]);
            for(int i=0;i<7-2;i++)
            {
                for(int z=0;z<4;z++)
                {
                    points[z].x = xPoints[i+z];
                    points[z].y = yPoints[i+z];
                }

                // drawCurve both extends the path and strokes it, so earlier stretches are drawn
                // again under each later, thinner pass.
                drawCurve(canvas, paint, points, true);
            }
            paint.setStrokeWidth(strokeWidth);
        }
        else
        {
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Adds one window's ten samples to path as straight segments and draws nothing.
     */
    public final void appendCurve(PointF[] points)
    {
        // sample 10 points of the cubic spline segment given by the four points, using the precomputed weights.
        PointF pt = new PointF();

        // Example with the last row: window x values 0, 60, 120 and 180 give 60/6 + 120*2/3 +
        // 180/6 = 120.
        for (int i = 0; i < 10; i++)
        {
            pt.x = weights[i * 4] * points[0].x + weights[i * 4 + 1] * points[1].x + weights[i * 4 + 2] * points[2].x + weights[i * 4 + 3] * points[3].x;
            pt.y = weights[i * 4] * points[0].y + weights[i * 4 + 1] * points[1].y + weights[i * 4 + 2] * points[2].y + weights[i * 4 + 3] * points[3].y;
            path.lineTo(pt.x, pt.y);
        }
    }

    /**
     * Samples like appendCurve does, but in fountain-pen mode it also strokes the whole
     * accumulated path at six of the ten samples, cutting the width by 2 percent before each
     * stroke.
     */
    public final void drawCurve(Canvas canvas, Paint paint, PointF[] points, boolean isFountainPen)
    {
        PointF pt = new PointF();

        for (int i = 0; i < 10; i++)
        {
            pt.x = weights[i * 4] * points[0].x + weights[i * 4 + 1] * points[1].x + weights[i * 4 + 2] * points[2].x + weights[i * 4 + 3] * points[3].x;
            pt.y = weights[i * 4] * points[0].y + weights[i * 4 + 1] * points[1].y + weights[i * 4 + 2] * points[2].y + weights[i * 4 + 3] * points[3].y;

            path.lineTo(pt.x, pt.y);

            // simulating fountain pen
            if(isFountainPen)
            {
                // Samples 0, 3, 6 and 9 are skipped, which leaves six strokes per window and 30
                // over five windows; a starting width of 10 ends near 10 * 0.98^30, about 5.5.
                int value = i%3;
                if (value!= 0)
                {
                    // start는 굵고, stop에서 가늘게.
                    paint.setStrokeWidth((float) (paint.getStrokeWidth() * 0.98));

                    canvas.drawPath(path, paint);
                }
            }
        }
    }

    /**
     * Style 3 is a nearly level line from 22 to 222 dp, and any other style is the five-window
     * curve. No redraw is requested, and for style 2 onDraw rebuilds the path anyway.
     */
    public void setPenStyle(int penStyle)
    {
        path.reset();

        if(penStyle == 3)// straight line
        {
            path.moveTo(Utils.dipToPixel(getContext(), 22), Utils.dipToPixel(getContext(), 26));
            path.lineTo(Utils.dipToPixel(getContext(), 222), Utils.dipToPixel(getContext(), 25));
            
        }
        else
        {
            path.moveTo(xPoints[1], yPoints[1]);
            for(int i=0;i<7-2;i++)
            {
                for(int z=0;z<4;z++)
                {
                    points[z].x = xPoints[i+z];
                    points[z].y = yPoints[i+z];
                }
                appendCurve(points);
            }
        }
        
        this.penStyle = penStyle;
    }
    
    public void setColor(int color)
    {
        // The alpha is saved first because Paint.setColor also replaces alpha with the color's
        // own.
        int nAlpha = paint.getAlpha();
        paint.setColor(color);
        paint.setAlpha(nAlpha);
        invalidate();
    }
    
    /**
     * For style 2 this is only the width at the start of the stroke, which then narrows along the
     * curve.
     */
    public void setThickness(int thickness)
    {
        paint.setStrokeWidth(thickness);
        invalidate();
    }
    
    /**
     * Alpha runs from 0 to 255 for the whole stroke, and setColor keeps it.
     */
    public void setTransparency(int transparency)
    {
        paint.setAlpha(transparency);
        invalidate();
    }
}
