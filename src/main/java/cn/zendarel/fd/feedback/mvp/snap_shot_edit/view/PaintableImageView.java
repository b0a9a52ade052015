/*
 * An image view that records finger strokes over its picture and repaints all of them on every
 * draw. A touch-down starts a Stroke of the current line type and adds it to the stroke list.
 * Later moves and the lift add points to it, and each event invalidates the view. onDraw clears
 * the mosaic mask, then replays every stroke in order: normal strokes as red connected segments,
 * mosaic strokes as 30-pixel blocks filled with a colour sampled from the image bitmap, which is
 * read lazily on the first mosaic stroke. undo drops the last stroke and redraws.
 */
package cn.zendarel.fd.feedback.mvp.snap_shot_edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.zendarel.fd.log.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 可绘制的ImageView
 */
public class PaintableImageView extends AppCompatImageView {

    //线条类型
    private Stroke.LineType lineType = Stroke.LineType.NormalLine;
    //画笔
    private Paint linePaint = new Paint();
    /**
     * Only its colour matters, and it is reset to a sampled pixel before each block is filled.
     */
    private Paint mosaicPaint = new Paint();
    //笔画
    private List<Stroke> strokes = new ArrayList<>();
    //正在画的笔画
    private Stroke currentStroke;
    //对背景图片遮盖标记
    private boolean[][] mosaicMask;
    //所有列
    private int cols;
    //所有行
    private int rows;
    /**
     * Cached on the first mosaic stroke and reused by every later draw; cols and rows are sized
     * from this bitmap.
     */
    private Drawable drawable;
    private Bitmap bitmap;

    //状态监听器
    private DrawStateListener stateListener;

    /**
     * Every constructor gives the line brush the same red, 5-pixel setup; the mosaic brush keeps
     * its defaults.
     */
    public PaintableImageView(Context context) {
        super(context);
        linePaint.setColor(Color.RED);
        linePaint.setStrokeWidth(5);
    }

    public PaintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.RED);
        linePaint.setStrokeWidth(5);
    }

    public PaintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setColor(Color.RED);
        linePaint.setStrokeWidth(5);
    }

    //绘制马赛克块（单元格边长30像素）
    private void drawMosaicCell(Canvas canvas, int row, int col) {
        try {
            //边界判断（超出位图范围的不处理）
            if (row < 0) return;
            if (col < 0) return;
            if (row >= rows) return;
            if (col >= cols) return;
            //如果此单元格未被处理则进行处理
            if (!mosaicMask[row][col]) {
                //取此单元格左上角pixel为颜色
                int color = bitmap.getPixel(col * 30, row * 30);
                mosaicPaint.setColor(color);
                canvas.drawRect(col * 30, row * 30, (col + 1) * 30, (row + 1) * 30, mosaicPaint);
                //标记为已处理
                mosaicMask[row][col] = true;
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    //绘制马赛克笔画
    private void drawMosaicStroke(Canvas canvas, Stroke stroke) {
        try {
            //初始化背景图以使马赛克笔画基于背景图
            if (bitmap == null)
                initMosaicGrid();
            // If the drawable is not a BitmapDrawable, initMosaicGrid leaves bitmap null and the
            // whole mosaic stroke is skipped.
            if (bitmap == null) return;
            //依据笔划点绘制马赛克单元
            for (Point2 point : stroke.getPoints()) {
                // Touch coordinates map straight to 30-pixel cells. For a point at (95, 40), row =
                // 39 / 30 = 1 and col = 94 / 30 = 3, so cells (0,3), (1,3) and (2,3) are painted:
                // a brush three cells tall and one cell wide.
                int row = (int) ((point.y - 1) / 30.0F);
                int col = (int) ((point.x - 1) / 30.0F);
                //本单元
                drawMosaicCell(canvas, row, col);
                //上方单元
                drawMosaicCell(canvas, row - 1, col);
                //下方单元
                drawMosaicCell(canvas, row + 1, col);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    //绘制普通笔画（直线）
    private void drawNormalStroke(Canvas canvas, Stroke stroke) {
        try {
            // A stroke holding only its touch-down point has no segment to draw, so a plain tap
            // leaves no line.
            if (stroke.getPoints().size() > 1) {
                for (int i = 0; i < stroke.getPoints().size() - 1; i++) {
                    Point2 p1 = stroke.getPoints().get(i);
                    Point2 p2 = stroke.getPoints().get(i + 1);
                    canvas.drawLine(p1.x, p1.y, p2.x, p2.y, linePaint);
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    //初始化标记矩阵
    private void initMosaicGrid() {
        try {
            //拿到要绘制马赛克的区域
            drawable = getDrawable();
            //位图
            try {
                // On a ClassCastException the method returns before the grid is sized. Otherwise
                // ceiling division keeps partial edge cells, so a 1085-pixel-wide bitmap gives 37
                // columns.
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } catch (ClassCastException ex) {
                Logger2.logException(ex);
                return;
            }
            //列数
            cols = (int) Math.ceil(bitmap.getWidth() / 30.0);
            //行数
            rows = (int) Math.ceil(bitmap.getHeight() / 30.0);
            //标记数组
            mosaicMask = new boolean[rows][cols];
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    //撤销最后一个笔画
    public void undo() {
        try {
            // Removing the stroke is enough, because invalidate replays the remaining strokes onto
            // a fresh canvas.
            if (strokes.size() > 0) {
                strokes.remove(strokes.size() - 1);
                invalidate();
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * Returns the live list, so changes the caller makes alter what onDraw paints.
     */
    public List<Stroke> getLineList() {
        if (strokes == null) return new ArrayList<>();
        return strokes;
    }

    public DrawStateListener getState() {
        return stateListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The mask only stops a block from being filled twice within one pass. Clearing it first
        // lets each frame repaint every mosaic block.
        try {
            //遮盖标记初始化
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    mosaicMask[i][j] = false;
                }
            }
            for (Stroke stroke : strokes) {
                if (stroke.getType() == Stroke.LineType.NormalLine) {
                    drawNormalStroke(canvas, stroke);
                } else if (stroke.getType() == Stroke.LineType.MosaicLine) {
                    drawMosaicStroke(canvas, stroke);
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The stroke joins the list on touch-down, not on lift, so it is drawn while
                    // the finger is still moving; later events extend this same object.
                    currentStroke = new Stroke(lineType);
                    currentStroke.addPoint(new Point2(x, y));
                    strokes.add(currentStroke);
                    invalidate();
                    stateListener.onStrokeStarted();
                    // Returning true claims the gesture so that MOVE and UP events keep arriving.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    currentStroke.addPoint(new Point2(x, y));
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                    currentStroke.addPoint(new Point2(x, y));
                    invalidate();
                    // After the lift point is added, the event falls through to the base handler.
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Appends to the existing strokes rather than replacing them.
     */
    public void setLineList(List<Stroke> lines) {
        if (strokes != null)
            strokes.addAll(lines);
    }

    /**
     * Affects only strokes started afterwards, because each Stroke keeps the type it was created
     * with.
     */
    public void setLineType(Stroke.LineType lineType) {
        this.lineType = lineType;
    }

    public void setState(DrawStateListener stateListener) {
        this.stateListener = stateListener;
    }
}
