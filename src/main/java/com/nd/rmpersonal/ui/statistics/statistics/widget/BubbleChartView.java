/*
 * Draws six colored circles, trimmed to the entry count when the bound ChartDataModel has fewer
 * entries, sizes them by the entries' values and writes each key and value with unit inside its
 * circle. Every layout pass rebuilds the circles at fixed positions derived from the width, keeps
 * copies of those positions in previousCircles and starts every circle at the view center;
 * updateRadii then trims and sizes them. While the view is attached, a Timer fires RefreshTask
 * every 25 ms, and RefreshHandler advances the circles through stepCircles or moveCircles and
 * invalidates. A touch picks and drags one circle while stepCircles pushes the others away.
 */
package com.nd.rmpersonal.ui.statistics.statistics.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.ChartDataModel;
import com.nd.rmpersonal.ui.statistics.statistics.view.ChartView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Timer;

/**
 * 气泡图
 *
 */
public class BubbleChartView<T> extends View implements ChartView<T> {

    /**
     * Color resource IDs, resolved with getColor at draw time; createCircles picks its index
     * modulo the array length, so with six circles only the first six entries are used.
     */
    private static final int[] circleColors = new int[]{R.color.circle_color_A,
                                                                R.color.circle_color_B,
                                                                R.color.circle_color_C,
                                                                R.color.circle_color_D,
                                                                R.color.circle_color_E,
                                                                R.color.circle_color_F,
                                                                R.color.circle_color_G,
                                                                R.color.circle_color_H};
    
    /**
     * One paint shared by every circle; onDraw resets its color, transfer mode and alpha before
     * each circle, so settings from one circle never carry into the next.
     */
    private Paint fillPaint;
    /**
     * DARKEN keeps the darker of the two colors where translucent circles overlap.
     */
    private Xfermode darkenMode;
    /**
     * White, fully opaque label paint; drawLabel and drawSplitLabel overwrite its text size for
     * each circle from that circle's radius.
     */
    private Paint labelPaint;

    /**
     * Set in onMeasure; every radius, position and clamp bound in layout and animation is derived
     * from these two values.
     */
    private int viewWidth;
    private int viewHeight;
    // 最大最小半径
    private int maxRadius;
    private int minRadius;
    private int defaultRadius;
    
    // 移动相关，控制放星接口是否调用
    boolean needsTargets = true;
    // 目标点的坐标
    private List<PointF> targetPoints;
    // 目标点和当前点的距离
    private float[] targetDistances;
    
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; package-private because
     * RefreshHandler reads it to choose between stepCircles and moveCircles, and moveCircles does
     * nothing while it is set.
     */
    boolean touching = false;           // 是否被点击中
    private PointF touchPoint;                  // 点击的点
    /**
     * Circle picked on ACTION_DOWN, or null when the touch hit none; kept after release and
     * replaced by the next ACTION_DOWN.
     */
    private BubbleChartView<T>.Bubble touchedCircle;     // 被点击的点
    /**
     * Per-circle distances for computeStep: to touchedCircle while touching, otherwise to the
     * stored previous position. Sized once to the circle count and cleared only by reset.
     */
    private float[] moveDistances;
    
    private List<BubbleChartView<T>.Bubble> circles;   // 所有的气泡
    /**
     * Independent copies of the laid-out positions, index-aligned with circles; stepCircles pulls
     * circles back toward them and isSettled compares against them.
     */
    private List<BubbleChartView<T>.Bubble> previousCircles;   // 每次刷新的时候存储的气泡
    
    // 绘制数据
    private ChartDataModel<T> chartData;
    
    // 定时器相关，更新UI
    private Timer refreshTimer;
    /**
     * A no-argument Handler binds to the Looper of the thread that creates the view, so frames
     * posted by RefreshTask from the Timer thread run there.
     */
    Handler refreshHandler = new RefreshHandler(this);
    
    
    public BubbleChartView(Context context) {
        super(context);
        init(context);
    }

    public BubbleChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BubbleChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    /**
     * Shared by all constructors; each object is created only when still null.
     */
    private void init(Context context) {
        
        // Below API level 18 the view draws into a software layer instead of using hardware
        // acceleration.
        if(Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        
        if(fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            darkenMode = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
        }
        
        if(labelPaint == null) {
            labelPaint = new Paint();
            labelPaint.setColor(getResources().getColor(R.color.white));
            labelPaint.setAlpha(255);
            labelPaint.setAntiAlias(true);
        }
        
        if(touchPoint == null) {
            touchPoint = new PointF();
        }
    }
    
    /**
     * Clears circles, copies, both distance arrays and targets, and raises needsTargets so the
     * first moveCircles after the next layout draws fresh random targets.
     */
    private void reset() {
        // 重置动画相关参数
        if(circles != null) {
            circles.clear();
            circles = null;
        }

        if(previousCircles != null) {
            previousCircles.clear();
            previousCircles = null;
        }
        
        if(moveDistances != null) {
            moveDistances = null;
        }
        
        // Must be dropped here because moveCircles allocates it only when null.
        targetDistances = null;
        
        if(targetPoints != null) {
            targetPoints.clear();
            targetPoints = null;
        }
        
        needsTargets = true;
    }
    
    private void startTimer() {

        if(refreshTimer == null) {
            refreshTimer = new Timer();
        }

        // First run immediately, then every 25 ms, about 40 frames per second; each attach
        // schedules one task on the current Timer.
        refreshTimer.schedule(new RefreshTask(this), 0, 25);
    }

    private void stopTimer() {
        if(refreshTimer != null) {
            // A cancelled Timer accepts no new tasks, so the field is cleared and the next attach
            // creates a fresh one.
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }
    
    /**
     * True only when each circle sits exactly on its stored previous center; false when either
     * list is missing. It indexes previousCircles by circle position, which stays valid because
     * updateRadii only removes circles.
     */
    final boolean isSettled() {
        
        boolean isSettled = false;
        if(circles == null || previousCircles == null) {
            return isSettled;
        }

        BubbleChartView<T>.Bubble current, previous;
        for (int i = 0; i < circles.size(); i++) {
            current = circles.get(i);
            previous = previousCircles.get(i);
            
            // 判断两圆心的坐标是否相等，不相等则没有达到稳定状态，继续移动
            if(current.getCx() != previous.getCx() || current.getCy() != previous.getCy()) {
                return isSettled;
            }
        }
        
        return true;
    }
    
    /**
     * Idle drift toward random targets. It does nothing before layout or while touching; otherwise
     * it draws targets once after layout, renews any target a circle already sits on, and moves
     * every circle one step through computeCenter.
     */
    final void moveCircles() {
        
        if(circles == null || this.touching) {
            return;
        }
        
        // 重新获取将要移动的目标点
        if(needsTargets) {
            prepareTargets();
            needsTargets = false;
        }
        
        // 随机获取目标点
        BubbleChartView<T>.Bubble circle;
        for (int i = 0; i < circles.size(); i++) {
            
            PointF target = targetPoints.get(i);
            circle = circles.get(i);
            
            // 如果点击时用手拖动过，有可能到达目标位置，此时需要重新获取一个目标
            if(target.x == circle.getCx() && target.y == circle.getCy()) {
                // computeCenter snaps each coordinate onto the target once close enough, so this
                // equality is also how a circle that finished its drift gets its next target.
                randomizeTarget(circle, target);
            }
        }
        
        // 计算当前点和目标点的距离
        if(targetDistances == null) {
            // Allocated once per layout, with the bubble count at that time.
            targetDistances = new float[circles.size()];
        }
        
        for (int i = 0; i < circles.size(); i++) {
            
            circle = circles.get(i);
            PointF target = targetPoints.get(i);
            
            float distance_x = Math.abs(target.x - circle.getCx());
            float distance_y = Math.abs(target.y - circle.getCy());
            // A distance of 0 tells computeCenter to leave that circle where it is.
            float distance = (float)Math.sqrt(Math.pow(distance_x, 2) + Math.pow(distance_y, 2));
            targetDistances[i] = distance;
        }
        
        // 移动所有的星星
        for (int i = 0; i < circles.size(); i++) {
            
            circle = circles.get(i);
            float[] center = computeCenter(i);
            circle.setCenter(center[0], center[1]);
        }
        
    }
    
    // 根据全局的速度获取当前点的坐标
    private float[] computeCenter(int i) {
        
        // Moves one circle a fixed length toward its target per frame.
        float[] center = new float[2];
        
        BubbleChartView<T>.Bubble current = circles.get(i);
        PointF target = targetPoints.get(i);
        
        // 如果星星已经达到目标点了，就只需要返回当前星星的坐标即可
        if(targetDistances[i] == 0) {
            center[0] = current.getCx();
            center[1] = current.getCy();
        
        } else {
            // 一帧移动的距离
            float radius = circles.get(0).getRadius() / current.getRadius();
            // The first circle's radius over this one's gives a ratio, and dividing by the
            // distance makes the step ratio/4 pixels along the line to the target. Example: radii
            // 120 and 60 give ratio 2 and a 0.5 px step per frame; the first circle itself steps
            // 0.25 px.
            float speed = radius / targetDistances[i] / 4;
            float moveX = speed * (target.x - current.getCx());
            float moveY = speed * (target.y - current.getCy());
            
            // Each axis snaps independently to the target once within ratio pixels, so both
            // coordinates end up exactly equal to it.
            float cx = current.getCx() + moveX;
            float cy = current.getCy() + moveY;
            
            // 如果移动之后已经超过了目标点，那么当前点就不再移动，设置为目标点了
            if(Math.abs(cx - target.x) < radius){
                cx = target.x;
            }
            
            if(Math.abs(cy - target.y) < radius){
                cy = target.y;
            }
            
            center[0] = cx;
            center[1] = cy;
        }
        
        return center;
    }
    
    // 随机获取目标点
    private void randomizeTarget(BubbleChartView<T>.Bubble circle, PointF target) {
        
        // Offsets for x and y, each with magnitude between radius/5 and radius and random sign;
        // radius 60 gives values in (-60, -12] or [12, 60).
        float[] randX = randomCommon(circle.getRadius() / 5, circle.getRadius(), 2);
        
        float tx = randX[0];
        float ty = randX[1];
        
        float cx = circle.getCx() + tx;
        float cy = circle.getCy() + ty;
        
        float radius = circle.getRadius();
        // 判断X和Y是否已经超过画布，如果超过则取画布边界值
        if(cx >= viewWidth - radius) {
            cx = viewWidth - radius;
        }
        if(cx <= radius) {
            cx = radius;
        }
        if(cy >= viewHeight - radius) {
            cy = viewHeight - radius;
        }
        if(cy <= radius) {
            cy = radius;
        }
        target.set(cx, cy);
    }
    
    // 初始化要移动的目标点
    private void prepareTargets() {
        
        // Builds one target per circle in the same index order, reusing the list after the first
        // call.
        if(targetPoints == null) {
            targetPoints = new ArrayList<PointF>();
        
        } else {
            targetPoints.clear();
        }

        BubbleChartView<T>.Bubble circle;
        for (int i = 0; i < circles.size(); i++) {
            circle = circles.get(i);
            PointF target = new PointF();
            randomizeTarget(circle, target);
            targetPoints.add(target);
        }
    }
    
    /**
     * Returns n distinct values in [-max, max) whose magnitude is at least min, or null when max
     * is less than min; it keeps drawing until n values are accepted.
     */
    public static float[] randomCommon(float min, float max, int n) {
        
        float[] random = null;

        if (max < min) {
            return random;
        }

        random = new float[n];
        int count = 0;
        while (count < n) {

            float num = (float) Math.random() * max * 2 - max;
            boolean flag = true;
            for (int j = 0; j < n; j++) {

                if (num == random[j] || (-min < num && num < min)) {
                    flag = false;
                    break;
                }
            }

            if (flag) {
                random[count] = num;
                count++;
            }
        }

        return random;
    }
    
    /**
     * One frame of the push or return motion. While touching, each circle's distance to the
     * touched circle is measured and computeStep pushes it away; with no circle hit nothing moves.
     * Otherwise each circle's distance to its stored previous center is measured and computeStep
     * pulls it there, which is how the circles spread out from the view center after layout.
     */
    final void stepCircles() {
        
        if(circles == null) {
            return;
        }

        // 如果此时被点击中，那么就要计算每个点和被点击点的距离
        if(this.touching) {
            
            if(touchedCircle == null) {
                return;
            }
            
            if(moveDistances == null) {
                // Allocated once with the circle count at that moment; reset clears it for the
                // next layout.
                moveDistances = new float[circles.size()];
            }
            
            //计算所有点和被点击点的距离
            BubbleChartView<T>.Bubble circle;
            for (int i = 0; i < circles.size(); i++) {
                circle = circles.get(i);
                // The touched circle, and any circle at exactly the same center, gets distance 0
                // so computeStep leaves it where the finger put it.
                if(circle.getCx() == touchedCircle.getCx() && circle.getCy() == touchedCircle.getCy()) {
                    moveDistances[i] = 0;
                    
                } else {
                    
                    float distance_x = Math.abs(touchedCircle.getCx() - circle.getCx());
                    float distance_y = Math.abs(touchedCircle.getCy() - circle.getCy());
                    float distance = (float)Math.sqrt(Math.pow(distance_x, 2) + Math.pow(distance_y, 2));
                    moveDistances[i] = distance;
                }
            }
            
        } else {
            
            if(moveDistances == null) {
                moveDistances = new float[circles.size()];
            }
            
            //计算当前圆心和上一次的圆心的距离
            BubbleChartView<T>.Bubble current, previous;
            for (int i = 0; i < circles.size(); i++) {
                current = circles.get(i);
                previous = previousCircles.get(i);
                
                float distance_x = Math.abs(previous.getCx() - current.getCx());
                float distance_y = Math.abs(previous.getCy() - current.getCy());
                float distance = (float)Math.sqrt(Math.pow(distance_x, 2) + Math.pow(distance_y, 2));
                moveDistances[i] = distance;
            }
        }

        // 移动所有的星星
        BubbleChartView<T>.Bubble circle;
        for (int i = 0; i < circles.size(); i++) {
            
            circle = circles.get(i);
            float[] center = computeStep(i);
            circle.setCenter(center[0], center[1]);
        }
    }
    
    // 根据全局的速度获取当前点的坐标
    private float[] computeStep(int i) {
        
        // Same radius ratio as computeCenter, but the step here is ratio pixels rather than
        // ratio/4. speed is computed before the zero check and is infinite for a zero distance,
        // but that branch never uses it.
        float cx, cy;
        cx = cy = 0;
        
        float[] center = new float[2];
        
        BubbleChartView<T>.Bubble current = circles.get(i);
        BubbleChartView<T>.Bubble previous = previousCircles.get(i);
        float radius = this.circles.get(0).getRadius() / current.getRadius();
        float speed = radius / this.moveDistances[i];
        
        // 距离都为0，则返回原来的坐标
        if(this.moveDistances[i] == 0) {
            cx = current.getCx();
            cy = current.getCy();
        
        } else {
            
            // 如果被点击了，那就根据被点击点的坐标来计算当前点的坐标
            if(touching) {
                // 防止移动到点击点
                float moveX = speed * (current.getCx() - touchedCircle.getCx());
                float moveY = speed * (current.getCy() - touchedCircle.getCy());
                
                // Moves ratio pixels directly away from the touched circle: a circle 100 px to its
                // right with ratio 1 shifts 1 px further right each frame, then is clamped inside
                // the view.
                cx = current.getCx() + moveX;
                cy = current.getCy() + moveY;
                
                float tmp_radius = current.getRadius();
                // 判断X和Y是否已经超过画布，如果超过则取画布边界值
                if(cx >= viewWidth - tmp_radius) {
                    cx = viewWidth - tmp_radius;
                }
                if(cx <= tmp_radius) {
                    cx = tmp_radius;
                }
                if(cy >= viewHeight - tmp_radius) {
                    cy = viewHeight - tmp_radius;
                }
                if(cy <= tmp_radius) {
                    cy = tmp_radius;
                }
                
            } else {
                
                // 计算当前点的坐标，一步移动的距离
                float moveX = speed * (previous.getCx() - current.getCx());
                float moveY = speed * (previous.getCy() - current.getCy());
                
                // Moves ratio pixels toward the stored position; with ratio 1 a circle 150 px away
                // needs about 150 frames, roughly 3.75 s at 25 ms per frame.
                cx = current.getCx() + moveX;
                cy = current.getCy() + moveY;

                // 如果移动之后已经超过了之前的点，那么当前点就不再移动，设置为之前的点了
                if (Math.abs(cx - previous.getCx()) < radius) {
                    // Snapping makes both coordinates exactly equal to the stored ones, which
                    // isSettled requires before RefreshHandler switches to moveCircles.
                    cx = previous.getCx();
                }

                if (Math.abs(cy - previous.getCy()) < radius) {
                    cy = previous.getCy();
                }
            }
        }

        center[0] = cx;
        center[1] = cy;

        return center;
    }
    
    /**
     * Among circles containing the touch point, returns the one with the nearest center, so
     * overlaps resolve to the closest center; null when none contains it. Example: 30 px from A
     * with radius 50 and 40 px from B with radius 80 selects A.
     */
    private BubbleChartView<T>.Bubble getTouchedCircle() {
        
        BubbleChartView<T>.Bubble touched = null;
        if(circles == null || circles.size() == 0 || touchPoint == null) {
            return touched;
        }

        // 计算所有的点是否被当前点击点点中（计算和所有点的距离，和半径比较）
        BubbleChartView<T>.Bubble circle;
        float[] distances = new float[circles.size()];
        for (int i = 0; i < circles.size(); i++) {
            circle = circles.get(i);
            float distance_x = Math.abs(touchPoint.x - circle.getCx());
            float distance_y = Math.abs(touchPoint.y - circle.getCy());
            float distance = (float) Math.sqrt(Math.pow(distance_x, 2) + Math.pow(distance_y, 2));

            distances[i] = distance;
        }

        // 找出距离小的center点的索引
        int select = -1;
        float minDist = Float.MAX_VALUE;
        for (int i = 0; i < distances.length; i++) {
            if (distances[i] < circles.get(i).getRadius()) {
                if (distances[i] < minDist) {
                    minDist = distances[i];
                    select = i;
                }
            }
        }

        if (select >= 0) {
            touched = circles.get(select);
        }

        return touched;
    }
    
    /**
     * Rebuilds the circles for the current size. Radii are computed first because createCircles
     * positions everything from maxRadius; when the size yields no circles, both lists stay null.
     */
    private void layoutCircles() {
        
        // 重置之前的气泡和动画状态
        reset();
        
        // Width 600 gives maxRadius 120, minRadius 50 and defaultRadius 20.
        maxRadius = viewWidth/5 ;
        minRadius = viewWidth/12;
        defaultRadius = viewWidth/30;
        
        if(circles != null) {
            circles.clear();
            circles = null;
        }
        
        // 生成气泡
        circles = createCircles(viewWidth, viewHeight);
        if(circles == null || circles.size() == 0) {
            return;
        }
        
        if(previousCircles != null) {
            previousCircles.clear();
            previousCircles = null;
        }
        previousCircles = new ArrayList<Bubble>();

        // 第一次布局的时候要保存原来的坐标，使显示的时候由中心位置移动到初始坐标
        BubbleChartView<T>.Bubble circle_A;
        for (Iterator<Bubble> iterator = circles.iterator(); iterator.hasNext();) {
            circle_A = iterator.next();
            
            try {
                // copy builds a new Bubble, so moving the circles later leaves the stored
                // positions untouched.
                previousCircles.add(circle_A.copy());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            // 初始化所有的点都开始定位到中心位置
            circle_A.setCx(viewWidth/2);
            circle_A.setCy(viewHeight/2);
        }
    }
    
    /**
     * Trims circles to the entry count and sizes them. The first entry's value is taken as the
     * maximum and the last's as the minimum, so the ordered list is expected largest first.
     * Without data or circles it returns and the layout radii stay.
     */
    private void updateRadii() {
        
        if(chartData == null || chartData.getOrderedDataList() == null
                || chartData.getOrderedDataList().size() <=0 || circles == null || circles.size() <=0) {
            return;
        }
        
        List<Entry<T, Integer>> orderList = chartData.getOrderedDataList();
        
        // PreviousCircles的大小作为基准，因为当设置数据时circles和previousCircles的数据都时一样的
        int preLen = previousCircles.size();
        
        // 当数据小于气泡时，要删除多余的气泡（从最后一个开始删除）
        if(orderList.size() < preLen) {
            
            // With 4 entries and 6 circles, i runs 5 then 4, removing the last two circles.
            for(int i=preLen-1; i> orderList.size() -1; i--) {
                circles.remove(circles.size()-1);
            }
        }
        
        for (Iterator<BubbleChartView<T>.Bubble> iterator = circles.iterator(); iterator.hasNext();) {
            BubbleChartView<T>.Bubble circle = iterator.next();
            circle.setRadius(defaultRadius);
        }
        
        int max = orderList.get(0).getValue();
        int min = orderList.get(orderList.size() -1).getValue();
        
        int range = max - min;
        int sizeRange = maxRadius - minRadius;
        
        int value = -1;
        
        // 如果所有的值都一样大，则平分半径
        if(max == min) {
            // All values equal: radius is width/n/2 with n the smaller of entry and circle counts,
            // clamped to [minRadius, maxRadius]. Width 600 with 3 entries gives 100; with 1 entry,
            // 300 is cut to 120.
            float num = orderList.size();
            float r = (num > preLen) ? preLen: num;
            
            float radius = viewWidth/r/2;
            //如果超过了最大半径，这里设置为最大半径的值
            if(radius > maxRadius) {
                radius = maxRadius;
            }
            
            if(radius < minRadius) {
                radius = minRadius;
            }
            
            for (Iterator<BubbleChartView<T>.Bubble> iterator = circles.iterator(); iterator.hasNext();) {
                BubbleChartView<T>.Bubble bubble = iterator.next();
                bubble.setRadius(radius);
            }
        } else {
            
            for (int i=0; i<circles.size(); i++) {

                if(orderList.size() > i) {
                    value = orderList.get(i).getValue();
                    BubbleChartView<T>.Bubble circle = circles.get(i);

                    // Linear map from [min, max] to [minRadius, maxRadius]: width 600, min 10, max
                    // 50 and value 30 give 20*70/40 + 50 = 85.
                    float radius = (float) ((value - min) * sizeRange * 1.0 / range + minRadius);

                    if(radius < minRadius) {
                        radius = minRadius;
                    }

                    // 由于有最小半径，所以可能会超出最大半径，要注意检测一下，  超过了要设置成最大半径。
                    if(radius > maxRadius) {
                        radius = maxRadius;
                    }

                    circle.setRadius(radius);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        
        boolean consumed = true;
        
        // DOWN records the point, picks the circle and sets touching; MOVE puts the picked
        // circle's center under the finger and reports the event unconsumed; UP and CANCEL clear
        // touching so the idle drift resumes.
        switch (event.getAction()) {
        
        case MotionEvent.ACTION_DOWN:
            touchPoint.set(event.getX(), event.getY());
            touchedCircle = getTouchedCircle();
            touching = true;
            break;
            
        case MotionEvent.ACTION_MOVE:
            consumed = false;
            BubbleChartView<T>.Bubble touched;
            int index = circles.indexOf(touchedCircle);
            if(index >= 0) {
                touched = circles.get(index);
                touched.setCenter(event.getX(), event.getY());
            }
            break;
            
        case MotionEvent.ACTION_CANCEL:
            touching = false;
            break;
            
        case MotionEvent.ACTION_UP:
            touching = false;
            break;
        }
        
        return consumed;
    }

    @Override
    protected void onMeasure(int widthMsrSpec, int heightMsrSpec) {
        
        // Height is forced to exactly 0.8 of the width unless the width mode is UNSPECIFIED; width
        // 600 gives 480.
        final int mode =  MeasureSpec.getMode(widthMsrSpec);
        viewWidth = MeasureSpec.getSize(widthMsrSpec);
        if(mode!=MeasureSpec.UNSPECIFIED){
           heightMsrSpec = MeasureSpec.makeMeasureSpec((int)(viewWidth*0.8),MeasureSpec.EXACTLY);
        }
        viewHeight = MeasureSpec.getSize(heightMsrSpec);
        
        super.onMeasure(widthMsrSpec, heightMsrSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        
        // Each layout pass, including one requested by bindData, discards the current circles and
        // restarts the opening animation from the center; layoutCircles must run before
        // updateRadii.
        layoutCircles();
        updateRadii();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        BubbleChartView<T>.Bubble circle;
        for (int i = 0; i < circles.size(); i++) {
            
            circle = circles.get(i);
            
            // Each circle gets its own color, DARKEN mode and alpha 188 of 255.
            fillPaint.setColor(getResources().getColor(circle.getColor()));
            fillPaint.setXfermode(darkenMode);
            fillPaint.setAlpha(188);
            canvas.drawCircle(circle.getCx(), circle.getCy(), circle.getRadius(), fillPaint);
            
            // Entry i labels circle i, which updateRadii sized from the same entry; when an index
            // has no entry, only circle 0 gets the no-data text.
            if (chartData != null && chartData.getOrderedDataList() != null && chartData.getOrderedDataList().size() > i) {
                Entry<T, Integer> ct = chartData.getOrderedDataList().get(i);
                drawLabel(circle.getCx(), circle.getCy(), circle.getRadius(), canvas, labelPaint, ct.getKey().toString(), ct.getValue() + chartData.getUnit());
            
            } else if(i == 0) {
                // 当没有数据的时候，显示暂无数据放置在第一个星星上面
                drawSplitLabel(circle.getCx(), circle.getCy(), circle.getRadius(), canvas, labelPaint, getResources().getString(R.string.no_data));
            }
        }
    }
    
    
    /**
     * Fixed arrangement around (width/2, height/3) with r = maxRadius: a main circle of radius r
     * and five others offset by multiples of r with radii 0.75r, 0.6r, 0.6r, 0.5r and 0.4r. Width
     * 600 and height 480 give center (300, 160) and the second circle at (60, 100) with radius 90.
     * Returns null for a non-positive size.
     */
    private List<Bubble> createCircles(int width, int height) {
        
        List<Bubble> circles = null;
        if(width <=0 || height <=0) {
            return circles;
        }

        int centerX = width / 2;
        int centerY = height / 3;
        
        int r = maxRadius;
        
        circles = new ArrayList<Bubble>();
        
        //主圆为最大半径，位于水平中央
        circles.add(new Bubble(centerX, centerY, r, circleColors[0]));

        //左上
        float alpha_position1 = 2f;
        float beta_position1 = 0.5f;

        circles.add(new Bubble(centerX - r*alpha_position1, centerY -r*beta_position1, 0.75f*r, circleColors[1% (circleColors.length)]));
        
        // 右上
        float alpha_position2 = 2f;
        float beta_position2 = 0.5f;

        circles.add(new Bubble(centerX + r*alpha_position2, centerY -r*beta_position2, 0.6f*r, circleColors[2% (circleColors.length)]));

        // 左下
        float alpha_position3 = 2f;
        int beta_position3 = 1;

        circles.add(new Bubble(centerX - r*alpha_position3, centerY + r*beta_position3, 0.6f*r, circleColors[3% (circleColors.length)]));

        // 右下
        float alpha_position4 = (0.5f);
        float beta_position4 = 2f;

        circles.add(new Bubble(centerX + r*alpha_position4, centerY +r*beta_position4, 0.5f*r, circleColors[4% (circleColors.length)]));

        // 左下
        float alpha_position5 = 1f;
        float beta_position5 = (1.75f);

        circles.add(new Bubble(centerX - r*alpha_position5, centerY +r*beta_position5, 0.4f*r, circleColors[5% (circleColors.length)]));

        return circles;
    }
    
    
    /**
     * Draws the name with its baseline at cy and the value one text height below, each centered on
     * cx. Text size is (int) r / 3, e.g. 28 for r 85, and each line may use up to 1.5r pixels; an
     * overflowing line keeps count-1 characters plus "...", so a 10-character name of which 6 fit
     * shows 5 and "...". A line of which nothing fits is not drawn.
     */
    private void drawLabel(float cx, float cy, float r, Canvas canvas, Paint paint, String name, String count_str) {
        
        if (cy < 0 || cy < 0 || r <= 0 || paint == null || canvas == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(count_str)) {
            return;
        }

        float alpha_step = 0.0f / 2;
        // 决定字体的宽度可放文本的宽
        float r_width_ratio = 1.5f;

        // 根据半径显示字体大小
        paint.setTextSize((int) r / 3);

        float deltaCy = 0;
        FontMetrics fm = paint.getFontMetrics();

        //  取得文字的高度
        float txtHeight = fm.descent - fm.ascent;

        //  取得范围内字体的个数，如果小于总字体的个数，那显示最后一个用...表示
        int count_name = paint.breakText(name, true, r_width_ratio * r, null);

        if (count_name > 0 && count_name < name.length()) {
            deltaCy = alpha_step * txtHeight;
            String endName = name.substring(0, count_name - 1) + "...";
            canvas.drawText(endName,
                    cx - measureText(paint, endName) / 2.0f,
                    cy + deltaCy, paint);

        } else if(count_name >= name.length()){
            deltaCy = alpha_step * txtHeight;
            canvas.drawText(name,
                    cx - measureText(paint, name) / 2.0f,
                    cy + deltaCy, paint);
        }
        
        int count_count = paint.breakText(count_str, true, r_width_ratio * r, null);

        if (count_count > 0 && count_count < count_str.length()) {
            deltaCy = (alpha_step + 1) * txtHeight;

            String endCount = count_str.substring(0, count_count - 1) + "...";
            canvas.drawText(endCount, cx
                    - measureText(paint, endCount) / 2.0f, cy
                    + deltaCy, paint);
        } else if(count_count >= count_str.length()){
            deltaCy = (alpha_step + 1) * txtHeight;
            canvas.drawText(count_str, cx
                    - measureText(paint, count_str) / 2.0f, cy
                    + deltaCy, paint);
        }
    }
    
    /**
     * Text that fits goes on one line with its baseline half a text height below cy. Otherwise the
     * fitting prefix goes on the first line, and the second holds the rest when at least half
     * fitted, else the next count-2 characters plus "...": 10 characters with 4 fitting draw 4,
     * then 2 and "...".
     */
    private void drawSplitLabel(float cx, float cy, float r, Canvas canvas, Paint paint, String str) {
        if (cy < 0 || cy < 0 || r <= 0 || paint == null || canvas == null || TextUtils.isEmpty(str)) {
            return;
        }
        float alpha_step = 0.0f / 2;
        // 决定字体的宽度可放文本的宽
        float r_width_ratio = 1.5f;

        // 根据半径显示字体大小
        paint.setTextSize((int) r / 3);

        FontMetrics fm = paint.getFontMetrics();

        //  取得文字的高度
        float step = fm.descent - fm.ascent;

        //  取得范围内字体的个数，如果小于总字体的个数，那显示最后一个用...表示
        int count_fit = paint.breakText(str, true, r_width_ratio * r, null);

        if (count_fit < str.length()) {
            String text1 = str.substring(0, count_fit);
            canvas.drawText(text1,
                    cx - measureText(paint, text1) / 2,
                    cy + alpha_step * step, paint);

            // 小于总个数的一半，则用...代替
            String text2 = "";
            if (count_fit < str.length() / 2) {
                text2 = str.substring(count_fit, count_fit * 2 - 2) + "...";
            } else {
                text2 = str.substring(count_fit, str.length());
            }

            canvas.drawText(text2,
                    cx - measureText(paint, text2) / 2.0f,
                    cy + (alpha_step + 1) * step, paint);

        } else {
            canvas.drawText(str,
                    cx - measureText(paint, str) / 2.0f,
                    cy + step / 2, paint);
        }
    }
    
    /** 计算字符串实际所占像素宽度 */
    private int measureText(Paint paint, String str) {
        
        // Sums each character's width rounded up, so the result is never below the unrounded
        // total; used to center labels. Returns 0 for a null paint or empty text.
        int allW = 0;
        if (paint == null || TextUtils.isEmpty(str)) {
            return allW;
        }

        int numW = str.length();
        float[] widths = new float[numW];
        paint.getTextWidths(str, widths);
        for (int i = 0; i < numW; i++) {
            allW += (int) Math.ceil(widths[i]);
        }

        return allW;
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animation timer runs only while attached; onDetachedFromWindow cancels it.
        startTimer();
    }
    
    @Override
    protected void onDetachedFromWindow() {
        stopTimer();
        super.onDetachedFromWindow();
    }
    
    @Override
    public void bindData(ChartDataModel<T> data) {
        // Stores the model as given and requests layout; onLayout then rebuilds and resizes the
        // circles from it.
        this.chartData = data;
        requestLayout();
    }
    
    /**
     * Mutable circle state; circles.indexOf in onTouchEvent matches by identity since equals is
     * not overridden.
     */
    private class Bubble {
        
        private float centerX;
        private float centerY;
        private float radius;
        private int color;
        private String text;
        
        @Override
        protected Object clone() throws CloneNotSupportedException {
            return copy();
        }
        
        public Bubble(float centerX, float centerY, float radius, int color) {
            super();
            this.centerX = centerX;
            this.centerY = centerY;
            this.radius = radius;
            this.color = color;
        }
        
        public Bubble(float centerX, float centerY, float radius, int color, String text) {
            super();
            this.centerX = centerX;
            this.centerY = centerY;
            this.radius = radius;
            this.color = color;
            this.text = text;
        }
        
        public float getCx() {
            return centerX;
        }
        
        public void setCx(float cX) {
            this.centerX = cX;
        }
        
        public float getCy() {
            return centerY;
        }

        public void setCy(float cY) {
            this.centerY = cY;
        }
        
        public void setCenter(float centerX, float centerY) {
            this.centerX = centerX;
            this.centerY = centerY;
        }
        
        public float getRadius() {
            return radius;
        }
        
        public void setRadius(float radius) {
            this.radius = radius;
        }
        
        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
        
        public String getText() {
            return text;
        }
        
        public void setText(String text) {
            this.text = text;
        }
        
        /**
         * Returns a new Bubble with the same center, radius, color and text; clone delegates here.
         */
        protected Bubble copy() throws CloneNotSupportedException {
            Bubble bubble = new Bubble(centerX, centerY, radius, color, text);
            return bubble;
        }
    }

}
