package hemanth.com.vtuquestionpaper2017.imagesLoad;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that fits its drawable inside the view, then allows pinch zoom between minZoom and
 * maxZoom. A zoomed image can be dragged, and its translation is kept within the view bounds.
 */
public class TouchImageView extends AppCompatImageView {

    //
    // Scale of image ranges from minZoom to maxZoom, where minZoom == 1
    // when the image is stretched to fit view.
    //
    float minZoom = 1, maxZoom = 3;

    //
    // the current value of the scale
    //
    float currentZoom = 1;

    //
    // width and height of this View
    //
    int viewHeight, viewWidth, prevHeight;

    ScaleGestureDetector scaleDetector;
    //
    // matrix applied to image. MSCALE_X and MSCALE_Y should always be equal.
    //
    Matrix matrix;
    //
    // array of nine float values converted from matrix.
    //
    float[] matrixValues;
    //
    // 0: image has no touch input.
    // 1: image one finger touched.
    // 2: image multi touched.
    //
    int touchMode = 0;
    //
    // used in onTouch to determine the type of touch and the starting point
    //
    PointF lastTouch = new PointF();
    PointF startTouch = new PointF();
    //
    // used in onMeasure to fit image to window, and calculate after zoom has been applied
    //
    protected float origWidth, origHeight;


    /**
     * the class that does the zooming.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Marks a pinch, so ACTION_MOVE stops panning until the next ACTION_DOWN sets
            // touchMode back to 1.
            touchMode = 2;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // val and base used in calculating new zoom value
            float val = detector.getScaleFactor();
            float base = currentZoom;

            // ensure zooming is within bounds
            currentZoom *= val;
            // The step factor is recomputed from the zoom before this event. At base 3.5, maxZoom
            // 4 and factor 1.2, the product 4.2 is cut to 4 and val becomes 4 / 3.5 ≈ 1.143.
            if (currentZoom > maxZoom) {
                val = maxZoom / base;
                currentZoom = maxZoom;
            } else if (currentZoom < minZoom) {
                val = minZoom / base;
                currentZoom = minZoom;
            }

            // center zooming on center of the view if the image is calculated to be smaller than the
            // view in which it is displayed. This calcuation is done in onMeasure.
            if ((origWidth * currentZoom <= viewWidth) || (origHeight * currentZoom <= viewHeight)) {
                // Integer halves: a 1081-pixel-wide view pivots at x = 540.
                matrix.postScale(val, val, viewWidth / 2, viewHeight / 2);
                //
                // if the image is calculated to be larger than the view in which it is displayed,
                // center the zoom on the focus point of the gesture.
                //
            } else {
                matrix.postScale(val, val, detector.getFocusX(), detector.getFocusY());
            }

            // compute constraints of final matrix transformation, and apply.
            fixTrans();

            return true;
        }
    }

    /**
     * constructor
     *
     * @param context
     */
    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    /**
     * constructor
     *
     * @param context
     * @param attrs
     */
    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    // shared constructor functions
    private void init(Context context) {
        // Clickable, so the performClick issued for a short tap takes effect even though the touch
        // listener consumes every event.
        super.setClickable(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());

        matrix = new Matrix();
        matrixValues = new float[9];
        // MATRIX scale type makes the view draw through this matrix; onMeasure fills in the
        // fitting scale later.
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);

        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Every event reaches the scale detector first, so pinch state stays current even
                // for actions the switch ignores.
                scaleDetector.onTouchEvent(event);
                PointF curr = new PointF(event.getX(), event.getY());

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouch.set(curr);
                        // startTouch stays fixed for the whole gesture so ACTION_UP can measure
                        // the total movement.
                        startTouch.set(lastTouch);
                        touchMode = 1;

                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1) {
                            // Deltas are taken from the previous move event, not from the gesture
                            // start, so panning is incremental.
                            float deltaX = curr.x - lastTouch.x;
                            float deltaY = curr.y - lastTouch.y;

                            //
                            // The image is scrolled here, only along an axis on which it is
                            // larger than the view; fixTrans then keeps it within bounds.
                            // origWidth*currentZoom is the actual width of the image in the displayed window.
                            //
                            float fixTransX = fixedDelta(deltaX, viewWidth, origWidth * currentZoom);
                            float fixTransY = fixedDelta(deltaY, viewHeight, origHeight * currentZoom);
                            matrix.postTranslate(fixTransX, fixTransY);
                            fixTrans();
                            lastTouch.set(curr.x, curr.y);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        touchMode = 0;
                        int xDiff = (int) Math.abs(curr.x - startTouch.x);
                        int yDiff = (int) Math.abs(curr.y - startTouch.y);
                        // Under 3 pixels of movement on both axes counts as a tap: 2 px right and
                        // 1 px down clicks, while 3 px on either axis does not.
                        if (xDiff < 3 && yDiff < 3)
                            performClick();
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        break;
                }

                // The matrix was changed in place, so it is set again and the view redrawn.
                setImageMatrix(matrix);
                invalidate();
                return true; // indicate event was handled
            }

        });
    }

    /**
     * Returns the drag delta to apply, or 0 when the image fits inside the view.
     *
     * @param delta requested translation
     * @param view size in pixels of the view displaying the image
     * @param obj displayed size of the image
     * @return 0 or delta.
     */
    float fixedDelta(float delta, float view, float obj) {
        float appliedDelta = 0;
        // An image exactly as large as the view also counts as fitting and never scrolls on that
        // axis.
        if ((obj <= view)) {
            appliedDelta = 0;
        } else {
            appliedDelta = delta;
        }
        return appliedDelta;
    }

    /**
     * calculates the translation needed to bring the image back into bounds. Used by fixTrans
     *
     * @param trans current translation
     * @param view size of the view
     * @param obj displayed size of the image
     * @return correction to apply
     */
    float computeTranslationFix(float trans, float view, float obj) {
        // Allowed range when the image is larger is [view - obj, 0], so its edges never come
        // inside the view edges. When it fits, the range is [0, view - obj], so it stays wholly
        // inside. Example: view 1000, image 1500, trans -600 gives min -500 and a fix of +100.
        float minTrans, maxTrans, fixTrans = 0;
        minTrans = view - obj;
        maxTrans = 0;
        if ((obj <= view)) {
            minTrans = 0;
            maxTrans = view - obj;
        }
        if (trans < minTrans) {
            fixTrans = -trans + minTrans;
        } else if (trans > maxTrans) {
            fixTrans = -trans + maxTrans;
        }
        return fixTrans;
    }

    /**
     * corrects the matrix translation so the image stays within the view bounds.
     */
    void fixTrans() {

        matrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];

        // Relies on origWidth and origHeight from onMeasure; they are 0 until the first fit.
        float x = computeTranslationFix(transX, viewWidth, origWidth * currentZoom);
        float y = computeTranslationFix(transY, viewHeight, origHeight * currentZoom);
        if (x != 0 || y != 0) {
            matrix.postTranslate(x, y);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //
        // Fit to screen.
        //
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Zero sizes are skipped, as they would make the fit scale 0.
        if (((prevHeight != viewWidth) || (prevHeight != viewHeight)) && viewWidth != 0 && viewHeight != 0) {
            prevHeight = viewHeight;
            // The fit is rebuilt only while unzoomed, so a relayout during a zoom keeps the user's
            // matrix and only re-clamps it.
            if (currentZoom == 1) {

                //
                // Size of view and the drawable.
                //
                Drawable d = getDrawable();
                // With no drawable or a zero intrinsic size there is nothing to fit. Returning
                // here also avoids dividing by zero, and fixTrans is skipped. prevHeight is
                // cleared so the next measure fits the drawable once it is set.
                if (d == null || d.getIntrinsicWidth() == 0 || d.getIntrinsicHeight() == 0) {
                    prevHeight = 0;
                    return;
                }
                int bmWidth = d.getIntrinsicWidth();
                int bmHeight = d.getIntrinsicHeight();

                Log.d("bmSize", "bmWidth: " + bmWidth + " bmHeight : " + bmHeight);

                //
                // Scale image for view
                //
                float scaleX = (float) viewWidth / (float) bmWidth;
                float scaleY = (float) viewHeight / (float) bmHeight;
                // The smaller ratio fits the whole image. A 2000x1000 bitmap in a 1000x1000 view
                // gives min(0.5, 1.0) = 0.5, shown as 1000x500.
                float scale = Math.min(scaleX, scaleY);
                matrix.setScale(scale, scale);

                //
                // Center the image
                //
                float redundantYSpace = (float) viewHeight - (scale * (float) bmHeight);
                float redundantXSpace = (float) viewWidth - (scale * (float) bmWidth);
                redundantYSpace /= (float) 2;
                redundantXSpace /= (float) 2;
                matrix.postTranslate(redundantXSpace, redundantYSpace);
                // These are the displayed sizes at zoom 1: 1000 - 0 = 1000 and 1000 - 500 = 500 in
                // the example.
                origWidth = viewWidth - 2 * redundantXSpace;
                origHeight = viewHeight - 2 * redundantYSpace;
                setImageMatrix(matrix);
            }
            fixTrans();
        }
    }

    /**
     * Upper bound relative to the fitted size. The current zoom is not re-clamped, so set this
     * before the user pinches.
     */
    public void setMaxZoom(float max) {
        this.maxZoom = max;
    }
}
