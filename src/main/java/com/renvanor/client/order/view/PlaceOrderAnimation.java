/*
 * Custom view that draws the order-placing animation: two animated circles, a fixed centre circle,
 * a status image that drops into place while fading in, and four dots that move in a staggered
 * chain below it. A background thread ticks every 30 ms. Holding the view's lock, each tick
 * advances the circles, the dots and the alpha, and then requests a redraw. onDraw takes the same
 * lock, draws the current state and moves the image down 3 px per frame. setOrder_status switches
 * the image and restarts its drop; state 3 shows the final image centred and hides the dots.
 * Detaching stops the thread, and attaching again starts a new one.
 */
package com.renvanor.client.order.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;

import com.renvanor.client.R;
import com.renvanor.client.utils.UiUtil;
import com.renvanor.client.order.beans.Dot;

/**
 * 自定义弧形下单动画过程
 */
public class PlaceOrderAnimation extends View implements Runnable {

    // 下单状态常量
    public static final int ANIM_STATE_0 = 0;// 发送中
    public static final int ANIM_STATE_1 = 1;// 寻找司机
    public static final int ANIM_STATE_2 = 2;// 分配司机
    public static final int ANIM_STATE_3 = 3;// 完成下单

    /**
     * Paint for the status image; every draw applies the alpha field to it, as long as alpha is at
     * most 255.
     */
    private Paint bitmapPaint;
    private int bitmapY;// Bitmap 的 Y 坐标
    private int bitmapStartY;// Bitmap 的 Y 坐标的起始点
    /**
     * Set to a third of the image height; moveBitmap stops the drop once the image has travelled
     * this far.
     */
    private int bitmapMoveRange;// Bitmap Y 坐标的移动范围
    /**
     * Starts at 200, and setOrder_status resets it to 180, or to 0 for state 3. Each tick adds
     * alphaStep, and values above 255 are never applied to the paint.
     */
    private int alpha;// alpha 透明值

    //遮罩层相关
    Rect targetRect;
    Rect statusRect;

    // 动画中的图形对象
    private MyCircle centerCircle;//中心圆
    private GradullyChangeCircle gradualCircleFirst;//第一个渐变圆
    private GradullyChangeCircle gradualCircleSecond;//第二个渐变圆（第一个扩展后才开始）
    private Dot dotFarLeft;//从左至右第一个小点
    private Dot dotLeft;//从左至右第二个小点
    private Dot dotRight;//从左至右第三个小点
    private Dot dotFarRight;//从左至右第四个小点

    // 圆的外切矩形的各边的值
    private int boundLeft;
    private int boundTop;
    private int boundRight;
    private int boundBottom;

    // 画笔相关
    private Paint paint;
    private int dotStrokeWidth; // 画笔宽度
    private int dotRadius;
    private int dotStep; // 步长

    /**
     * The thread ticks every 30 ms while it is this one. Detaching clears it, and attaching starts
     * a new one.
     */
    private volatile Thread animThread; // 线程标识

    // 颜色常量
    private int primaryColor = Color.argb(255, 101, 176, 182);
    /**
     * Used to draw each circle's bounding rectangle with no visible colour before the circle
     * itself is drawn.
     */
    private int transparentColor = Color.argb(0, 0, 0, 0);
    private int whiteColor = Color.argb(255, 255, 255, 255);

    /**
     * Set once the first circle's left edge has moved far enough past its recorded start; from
     * then on the second circle animates too, and nothing shown clears the flag again.
     */
    private boolean reachedTarget = false;

    private String text = "";
    private int maxAlpha = 255;
    private int offset = 20;
    private boolean paused = false;
    /**
     * Selects which status image onDraw shows; the view starts in state 1.
     */
    private int orderStatus = ANIM_STATE_1;
    /**
     * Cleared by the state-3 draw branch, which stops both the drawing and the movement of the
     * dots; setOrder_status does not set it back.
     */
    private boolean dotsVisible = true;
    /**
     * True while the status image is still dropping; moveBitmap clears it and setOrder_status sets
     * it again.
     */
    private boolean bitmapMoving = true;
    /**
     * Amount added to alpha per tick: 5 at first, then 6 from the first switch to state 3 onward.
     */
    private int alphaStep = 5;

    //小点移动相关
    private boolean firstDotActive = true;
    private boolean secondDotActive = false;
    private boolean thirdDotActive = false;
    private boolean fourthDotActive = false;
    /**
     * Counts the ticks at which the far-right dot sits at its start while the first dot is idle;
     * every 4th such tick restarts the first dot.
     */
    private int cycleCount = 0;


    public Context context;
    /**
     * Display size in pixels, read once in the constructor; initArc computes every position from
     * these values, not from the view's measured size.
     */
    public int width, height;// 屏幕宽高


    public PlaceOrderAnimation(Context context) {
        this(context, null);
    }


    public PlaceOrderAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The cast requires the view to be created with an Activity context.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        // Must run before the thread starts, because both the thread and onDraw use the circles,
        // dots and paints it creates.
        initArc(context);
        // Ticking begins in the constructor, before the view is attached; onAttachedToWindow
        // starts a thread only after a detach has cleared this field.
        animThread = new Thread(this);
        animThread.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animThread == null) {
            animThread = new Thread(this);
            animThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the field ends run's loop after its current sleep, because the loop keeps going
        // only while it is the current thread.
        animThread = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Draws back to front under the view's lock: the background, then the second circle so that
     * the first and centre circles cover it, then the status image, then the dots. The image's
     * drop advances here once per frame, not once per tick.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        //背景
        canvas.drawColor(context.getResources().getColor(R.color.anim_fe0));

        //绘画第二个渐变圆
        drawgradullyChangeCircle_2(canvas);
        //绘画第一个渐变圆
        drawgradullyChangeCircle_1(canvas);

        // 绘画中心圆
        drawCenterCircle(canvas);
        //设置下单状态
        setOrderStatus(canvas);
        // 绘画四个小点
        if (dotsVisible) {
            dotFarLeft.drawDot(canvas);
            dotLeft.drawDot(canvas);
            dotRight.drawDot(canvas);
            dotFarRight.drawDot(canvas);
        }
        //球移动
        if (bitmapMoving) {
            moveBitmap();
        }
    }


    @Override
    public void run() {
        // A null or newer animThread ends this loop, so at most one ticking thread survives each
        // attach cycle.
        while (Thread.currentThread() == animThread) {
            try {
                synchronized (this) {
                    //第一个渐变圆扩展到一定范围后，第二个渐变圆才开始动画
                    if (!reachedTarget) {
                        // For example, with a recorded left of 300 and a range of 200 the
                        // threshold is 300 - 100 - 20 = 180, so the second circle starts once the
                        // first circle's left edge drops below 180.
                        if (gradualCircleFirst.getLeftTop_x() < gradualCircleFirst.getRecord_leftTop_x() - gradualCircleFirst.getRange() / 2 - 20) {
                            reachedTarget = true;
                        }
                    } else
                    {
                        gradualCircleSecond.gradullyChangeAnim();
                    }
                    gradualCircleFirst.gradullyChangeAnim();

                    // 如果下单没有完成，此动画让点移动起来
                    if (dotsVisible) {
                        dotsMove();
                    }

                    alphaChange();
                }

                // The redraw request is made outside the lock, and postInvalidate is used because
                // this is not the UI thread.
                postInvalidate();
                // Gives about 33 ticks per second; an interrupt is only logged, and the loop
                // carries on.
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化弧
     */
    public void initArc(Context context) {

        // 圆的初始化
        boundLeft = width / 6 * 2 - 40;
        // The bounds span the middle third of the width plus 40 px on each side and are centred
        // vertically. For example, a 1080x1920 display gives left 320, top 740, right 760 and
        // bottom 1180.
        boundTop = height / 2 - width / 6 - 40;
        boundRight = width / 6 * 4 + 40;
        boundBottom = height / 2 + width / 6 + 40;

        centerCircle = new MyCircle();

        // Both circles start from the same bounds; the second changes only after reachedTarget is
        // set.
        gradualCircleFirst = new GradullyChangeCircle(boundLeft, boundTop, boundRight, boundBottom);
        gradualCircleSecond = new GradullyChangeCircle(boundLeft, boundTop, boundRight, boundBottom);

        // The stroke width of 1 dp and the radius of 6 dp are converted to pixels for this screen,
        // while the step of 2 is passed unchanged.
        dotStrokeWidth = UiUtil.dip2px(context, 1);
        dotRadius = UiUtil.dip2px(context, 6);
        dotStep = 2;
        // 获得动画中bitmap 的宽高
        Bitmap mBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.anim_status_0);

        // 初始化四个点对象
        dotFarLeft = new Dot(width / 2 - UiUtil.dip2px(context, 14),
                height / 2 + UiUtil.dip2px(context, 8) + mBitmap.getHeight() / 2, dotStrokeWidth, dotRadius, dotStep);
        // The four dots sit at x offsets of -14, -5, +4 and +13 dp from the screen centre, on a
        // row 8 dp plus half the image height below the vertical middle.
        dotLeft = new Dot(width / 2 - UiUtil.dip2px(context, 5),
                height / 2 + UiUtil.dip2px(context, 8) + mBitmap.getHeight() / 2, dotStrokeWidth, dotRadius, dotStep);
        dotRight = new Dot(width / 2 + UiUtil.dip2px(context, 4),
                height / 2 + UiUtil.dip2px(context, 8) + mBitmap.getHeight() / 2, dotStrokeWidth, dotRadius, dotStep);
        dotFarRight = new Dot(width / 2 + UiUtil.dip2px(context, 13),
                height / 2 + UiUtil.dip2px(context, 8) + mBitmap.getHeight() / 2, dotStrokeWidth, dotRadius, dotStep);


        // 获得动画中bitmap 的宽高
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.anim_status_0);

        // 计算 Bitmap 移动的范围
        bitmapMoveRange = bitmap.getHeight() / 3;

        // 初始化 Bitmap 的 Y 坐标到正确的位置
        bitmapY = height / 2 - bitmap.getHeight() / 3 * 2 - bitmapMoveRange;
        // The image starts two thirds of its height plus the move range above the middle. For
        // example, a 90 px image gives a range of 30 and a start of height/2 - 60 - 30, and it
        // drops 30 px to reach height/2 - 60.
        bitmapStartY = height / 2 - bitmap.getHeight() / 3 * 2 - bitmapMoveRange;

        // Initial alpha before any setOrder_status call.
        alpha = 200;

        Bitmap bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.anim_status_3);
        statusRect = new Rect(width / 2 - bitmap1.getWidth() / 2, height / 2 - bitmap1.getHeight() / 2,
                width / 2 + bitmap1.getWidth() / 2, height / 2 - bitmap1.getHeight() / 2);

        // The null checks keep existing paints if initArc runs again. bitmapPaint holds alpha 180
        // only until the first draw applies the alpha field.
        if (paint == null) {
            paint = new Paint();
            //设置抗锯齿
            paint.setAntiAlias(true);
        }
        // init bitmapPaint
        if (bitmapPaint == null) {
            bitmapPaint = new Paint();
            //设置抗锯齿
            bitmapPaint.setAntiAlias(true);

            bitmapPaint.setAlpha(180);
        }
    }

    /**
     * 绘画中心圆
     */
    public void drawCenterCircle(Canvas canvas) {

        centerCircle.getmPaint().setColor(transparentColor);
        // The centre circle's rectangle is reset to the fixed bounds every frame, so it never
        // moves, unlike the two animated circles.
        centerCircle.getRectF().set(boundLeft, boundTop, boundRight, boundBottom);
        centerCircle.drawMyRectF(canvas);

        centerCircle.getmPaint().setColor(Color.rgb(89, 194, 225));
        centerCircle.drawMyCircle(canvas, 1, context.getResources().getColor(R.color.anim_682));

    }

    /**
     * 绘画第一个渐变圆
     */
    public void drawgradullyChangeCircle_1(Canvas canvas) {

        gradualCircleFirst.getmPaint().setColor(transparentColor);
        // The rectangle follows the circle's current corner coordinates, which the tick thread
        // changes through gradullyChangeAnim; the circle's fill and stroke colours also come from
        // its own state.
        gradualCircleFirst.getRectF().set(gradualCircleFirst.getLeftTop_x(), gradualCircleFirst.getLeftTop_y(),
                gradualCircleFirst.getRightBottom_x(), gradualCircleFirst.getRightBottom_y());
        gradualCircleFirst.drawMyRectF(canvas);

        gradualCircleFirst.getmPaint().setColor(gradualCircleFirst.getPaint_color());
        gradualCircleFirst.drawMyCircle(canvas, 1, gradualCircleFirst.getStorke_paint_color());
    }

    /**
     * 绘画第二个渐变圆
     */
    public void drawgradullyChangeCircle_2(Canvas canvas) {

        gradualCircleSecond.getmPaint().setColor(transparentColor);
        gradualCircleSecond.getRectF().set(gradualCircleSecond.getLeftTop_x(), gradualCircleSecond.getLeftTop_y(),
                gradualCircleSecond.getRightBottom_x(), gradualCircleSecond.getRightBottom_y());
        gradualCircleSecond.drawMyRectF(canvas);

        gradualCircleSecond.getmPaint().setColor(gradualCircleSecond.getPaint_color());
        gradualCircleSecond.drawMyCircle(canvas, 1, gradualCircleSecond.getStorke_paint_color());

    }


    /**
     * 设置下单状态
     *
     * @param status 下单状态
     */
    public synchronized void setOrder_status(int status) {
        // Shares the lock with the tick thread. Each call restarts the drop from bitmapStartY and
        // sets alpha to 180, so the new image fades in from there. State 3 instead starts from 0
        // with a step of 6, for example reaching 252 after 42 ticks.
        this.orderStatus = status;
        bitmapY = bitmapStartY;
        bitmapMoving = true;
        alpha = 180;

        // 最后一张图片改变画笔的透明度值
        if (status == ANIM_STATE_3) {
            alpha = 0;
            alphaStep = 6;
        }

    }

    /**
     * 设置下单状态及动画样式属性
     */
    public void setOrderStatus(Canvas canvas) {
        Bitmap bitmap;
        // Once alpha passes 255 the paint keeps its last applied value. For example, from 180 with
        // a step of 5, the value 255 is reached after 15 ticks and held.
        if (alpha <= 255) {
            bitmapPaint.setAlpha(alpha);
        }
        // The image for the current state is decoded on every draw. States 0 to 2 draw it centred
        // horizontally at the dropping bitmapY, while state 3 draws it centred on the screen and
        // clears dotsVisible.
        switch (orderStatus) {
            case ANIM_STATE_0:
                // 当下单状态是 发送中 时执行的代码
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.anim_status_0);
                canvas.drawBitmap(bitmap, width / 2 - bitmap.getWidth() / 2, bitmapY, bitmapPaint);
                break;
            case ANIM_STATE_1:
                // 当下单状态是 寻找司机 时执行的代码
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.anim_status_1);
                canvas.drawBitmap(bitmap, width / 2 - bitmap.getWidth() / 2, bitmapY, bitmapPaint);
                break;
            case ANIM_STATE_2:
                // 当下单状态是 分配司机 时执行的代码
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.anim_status_2);
                canvas.drawBitmap(bitmap, width / 2 - bitmap.getWidth() / 2, bitmapY, bitmapPaint);
                break;
            case ANIM_STATE_3:
                dotsVisible = false;// 隐藏点的绘制
                // 当下单状态是 完成下单 时执行的代码
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.anim_status_3);
                canvas.drawBitmap(bitmap, width / 2 - bitmap.getWidth() / 2, height / 2 - bitmap.getHeight() / 2, bitmapPaint);
                break;
        }
    }

    /**
     * 四个点的移动
     */
    public void dotsMove() {

        // While the first dot is idle, each tick that finds the far-right dot at its start ends
        // the fourth dot's run and counts toward restarting the first dot.
        if (firstDotActive) {
            dotFarLeft.move();
        } else if (dotFarRight.getCenter_y() == dotFarRight.getPro_y()) {
            fourthDotActive = false;
            cycleCount++;
            if (cycleCount % 4 == 0) {
                firstDotActive = true;
            }
        }

        if (secondDotActive) {
            dotLeft.move();
        }

        if (thirdDotActive) {
            dotRight.move();
        }
        // A moving fourth dot is what stops the others: each earlier dot is switched off when it
        // is found back at its start position.
        if (fourthDotActive) {
            dotFarRight.move();
            if (dotFarLeft.getCenter_y() == dotFarLeft.getPro_y()) {
                firstDotActive = false;
            }
            if (dotLeft.getCenter_y() == dotLeft.getPro_y()) {
                secondDotActive = false;
            }
            if (dotRight.getCenter_y() == dotRight.getPro_y()) {
                thirdDotActive = false;
            }
        }


        // A dot more than a quarter of its range below its start wakes the next one. For example,
        // with a range of 40, the next dot starts once this dot is more than 10 px down.
        if (dotFarLeft.getCenter_y() > dotFarLeft.getPro_y() + dotFarLeft.getRange() / 4) {
            secondDotActive = true;
        }


        if (dotLeft.getCenter_y() > dotLeft.getPro_y() + dotLeft.getRange() / 4) {
            thirdDotActive = true;
        }

        if (dotRight.getCenter_y() > dotRight.getPro_y() + dotRight.getRange() / 4) {
            fourthDotActive = true;
        }

    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }


    public Rect getTargetRect() {
        return targetRect;
    }

    public void setTargetRect(Rect targetRect) {
        this.targetRect = targetRect;
    }


    /**
     * bitmap向下移动三个像素
     */
    public void moveBitmap() {
        // Called once per drawn frame; the drop ends at bitmapStartY + bitmapMoveRange, so a 30 px
        // range takes 10 frames.
        bitmapY += 3;
        if (bitmapY >= bitmapStartY + bitmapMoveRange)
            bitmapMoving = false;
    }


    /**
     * 改变 bitmap 的透明度
     */
    public void alphaChange() {
        // Called on every tick with no cap here; setOrderStatus limits what reaches the paint.
        alpha += alphaStep;
    }
}
