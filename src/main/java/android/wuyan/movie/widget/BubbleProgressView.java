/*
 * Draws a horizontal progress bar with a speech-bubble label riding above its current end.
 * onSizeChanged builds one straight path and a PathMeasure over it. onDraw strokes the whole path
 * in the background colour, then the segment from zero to progress times its length in the
 * progress colour, then a triangle and rounded rectangle at that point holding the tip text.
 * setProgress stores the value, rebuilds the text and invalidates; ObjectAnimator also calls it
 * through the "progress" property name. A listener set before an animation is told once when the
 * drawn progress equals the animation's end value.
 */
package android.wuyan.movie.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import core.app.util.AppHolder;
import app.core.util.ScreenHelper;

import com.shrill.segment.beddings.R;

public class BubbleProgressView extends View {

    public BubbleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public int progressBgColor = Color.WHITE;
    public int tipsTextColor = Color.WHITE;
    public float progressHeight = ScreenHelper.getInstance().dp2px(16);
    /**
     * Fraction of the bar, expected 0 to 1; it scales both the drawn segment and the bubble's
     * sideways shift.
     */
    public float progress = 0;
    public float arrowSize = 5;
    public float bubbleRadius = 6;
    public Paint progressBgPaint;
    public Paint bubblePaint;
    public Paint tipsPaint;
    public Path bgPath;
    public Path progressPath;
    public Path bubblePath;
    public PathMeasure pathMeasure;
    public boolean showTips = true;
    public boolean formatTips = false;
    /**
     * End value of the latest startProgressAnimation; drawProgress compares progress to it
     * exactly.
     */
    public float targetProgress;
    public int progressColor;
    public Paint.FontMetricsInt fontMetrics;
    public String tipsFormat;
    /**
     * tips and tipsFormat both start as the same configured text; tips is what gets drawn,
     * tipsFormat is what setProgress rebuilds it from.
     */
    public String tips = tipsFormat = AppHolder.getInstance().getConfig().getMovie_bubble_progress();
    public float tipsTextSize = ScreenHelper.getInstance().dp2px(12);
    public float tipsPadding = 15;
    public ProgressListener progressListener;

    /**
     * Runs from the constructor. Field initializers have already run by then, so progressHeight
     * and tipsTextSize hold their dp values. The stroke width, text size, text colour and
     * fontMetrics are copied into the paints here, and again by their setters.
     */
    public final void initPaints() {
        progressBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressBgPaint.setStrokeCap(Paint.Cap.ROUND);
        progressBgPaint.setStyle(Paint.Style.STROKE);
        progressBgPaint.setStrokeWidth(progressHeight);
        bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bubblePaint.setStrokeCap(Paint.Cap.ROUND);
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setStrokeJoin(Paint.Join.ROUND);
        tipsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tipsPaint.setStrokeWidth(1);
        tipsPaint.setStyle(Paint.Style.FILL);
        tipsPaint.setColor(tipsTextColor);
        tipsPaint.setTextSize(tipsTextSize);
        tipsPaint.setTextAlign(Paint.Align.CENTER);
        bgPath = new Path();
        progressPath = new Path();
        bubblePath = new Path();
        pathMeasure = new PathMeasure();
        progressColor = getResources().getColor(R.color.colorAccent);
        bubblePaint.setColor(getResources().getColor(R.color.colorAccent));
        fontMetrics = tipsPaint.getFontMetricsInt();
    }

    public void setProgressBgColor(int progressBgColor) {
        this.progressBgColor = progressBgColor;
    }

    public void setProgressHeight(float progressHeight) {
        this.progressHeight = progressHeight;
        progressBgPaint.setStrokeWidth(progressHeight);
        // The bar's y position depends on progressHeight, so the path is rebuilt at the current
        // size and redrawn.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
    }

    public void setTipsTextColor(int tipsTextColor) {
        this.tipsTextColor = tipsTextColor;
        tipsPaint.setColor(tipsTextColor);
    }

    /**
     * The new text appears on the next setProgress call.
     */
    public void setTipsFormat(String tips) {
        this.tipsFormat = tips;
    }

    public void setTipsTextSize(float tipsTextSize) {
        this.tipsTextSize = tipsTextSize;
        tipsPaint.setTextSize(tipsTextSize);
        fontMetrics = tipsPaint.getFontMetricsInt();
    }

    public void setOnProgressListener(ProgressListener listener) {
        this.progressListener =listener;
    }

    /**
     * 更新进度  progress:0~1
     *
     * @param progress 0~1
     */
    public void setProgress(float progress) {
        this.progress = progress;
        // With formatTips on, tipsFormat is used as a String.format pattern given the whole
        // percent, truncated: progress 0.456 passes 45.
        if(formatTips){
            this.tips =String.format(tipsFormat,(int)(100f*progress));
        }else{
            this.tips = tipsFormat;
        }
        invalidate();
    }

    @Override
    public void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        bgPath.reset();
        // The bar runs from x 30 to width minus 30, two stroke heights above the bottom. On a
        // 1000-wide view its length is 940, so progress 0.5 fills 470 of it; the round caps reach
        // half a stroke width past both ends.
        bgPath.moveTo(30, height - progressHeight * 2);
        bgPath.lineTo(width - 30, height - progressHeight * 2);
        pathMeasure.setPath(bgPath, false);
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
        drawBubble(canvas);
    }

    public final void drawProgress(Canvas canvas) {
        progressPath.reset();
        // One paint strokes both paths, and its colour is switched before each so the progress
        // segment lands on top of the background.
        progressBgPaint.setColor(progressBgColor);
        canvas.drawPath(bgPath, progressBgPaint);
        float length = pathMeasure.getLength();
        pathMeasure.getSegment(0, length * progress, progressPath, true);
        progressBgPaint.setColor(progressColor);
        canvas.drawPath(progressPath, progressBgPaint);
        // The listener is cleared after it fires, so it runs once per setOnProgressListener call.
        // The animator's last frame sets exactly the end value, so the equality holds then.
        if (progress == targetProgress && progressListener != null) {
            progressListener.onProgressReached(progress);
            progressListener = null;
        }
    }

    public void startProgressAnimation(float endProgress, long duration) {
        targetProgress = endProgress;
        // The animation always starts from 0, whatever the current progress.
        ObjectAnimator.ofFloat(this, "progress", 0, endProgress).setDuration(duration).start();
    }

    public final void drawBubble(Canvas canvas) {
        Rect bounds = new Rect();
        if (!TextUtils.isEmpty(tips)) {
            tipsPaint.getTextBounds(tips, 0, tips.length(), bounds);
        }
        // With empty tips the bounds stay zero and the bubble is only the padding, 15 by 15.
        int tipsWidth = (int) (bounds.width() + tipsPadding);
        int tipsHeight = (int) (bounds.height() + tipsPadding);
        bubblePath.reset();
        float[] pos = new float[2];
        float[] tan = new float[2];
        //获得当前进度在路径上的坐标
        float distance = pathMeasure.getLength() * progress;
        pathMeasure.getPosTan(distance, pos, tan);
        // The arrow's tip sits progressHeight above the bar's centre line, and its base sits
        // arrowSize higher.
        bubblePath.moveTo(pos[0], pos[1] - progressHeight);
        bubblePath.lineTo(pos[0] + arrowSize, pos[1] - progressHeight - arrowSize);
        bubblePath.lineTo(pos[0] - arrowSize, pos[1] - progressHeight - arrowSize);
        bubblePath.close();
        // The bubble's width is tipsWidth plus 2*arrowSize plus bubbleRadius, split around the
        // arrow by progress, so it leans right at the start and left at the end. With tipsWidth
        // 100 and progress 0.25 it spans from x-33 to x+83.
        RectF bubbleRect = new RectF(pos[0] - arrowSize - bubbleRadius / 2 - progress * tipsWidth, pos[1] - arrowSize - progressHeight - tipsHeight,
                pos[0] + arrowSize + bubbleRadius / 2 + (1 - progress) * tipsWidth, pos[1] - arrowSize - progressHeight);
        bubblePath.addRoundRect(bubbleRect, bubbleRadius, bubbleRadius, Path.Direction.CW);
        if (showTips) {
            canvas.drawPath(bubblePath, bubblePaint);
        }
        // ascent is negative, so this is half the text height less the descent. Adding it to the
        // rectangle's centre y puts the text's vertical middle on that centre.
        float baseline = (fontMetrics.bottom - fontMetrics.ascent) / 2 - fontMetrics.bottom;
        if (showTips) {
            canvas.drawText(tips, bubbleRect.centerX(), bubbleRect.centerY() + baseline, tipsPaint);
        }
    }

    public interface ProgressListener {
        void onProgressReached(float progress);
    }
}
