/*
 * Draws a 3x3 pattern lock and turns a finger drag across its circles into a string of point
 * indices. Points are laid out on the first draw, once the view has a size, inside a centred
 * square, and touches are hit-tested against the circle centres. A drag must start on a circle. It
 * then adds each new circle it crosses and fills in any skipped middle circle. On release it
 * reports the pattern to the listener or flags it as an error. A Timer-driven reset task runs
 * after a delay and is cancelled by a new touch or by detaching.
 */
package com.evvinia.EvviniaClient.GestureLock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.evvinia.EvviniaClient.util.ImageUtils;
import com.evvinia.orchid.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GestureLockView extends View {
	private float width = 0;
	private float height = 0;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Indices 0 to 8 run row by row, so index/3 is the row and index%3 the column.
	 */
	private LockPoint[] points = new LockPoint[9];

	private float radius = 0;
	private List<LockPoint> selectedPoints = new ArrayList<LockPoint>();
	private Bitmap darkCircle, lightCircle, errorCircle;
	private boolean touching = false;
	private GestureCompleteListener completeListener;
	/**
	 * Patterns with fewer points than this are rejected on release.
	 */
	private int minLength = 3;

	private boolean initialized = false;

	public GestureLockView(Context context) {
		super(context);
		// Only this constructor tries early setup, and while the size is still zero every
		// constructor leaves setup to onDraw.
		initPoints();
	}

	public GestureLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GestureLockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private LockPoint findPointAt(float x, float y) {
		for (int i = 0; i < points.length; i++) {
			if (points[i] != null) {
				// 判断触点是否落在圆内
				if (Math.sqrt((points[i].x + radius - (int) x) * (points[i].x + radius - (int) x)
						+ (points[i].y + radius - (int) y) * (points[i].y + radius - (int) y)) < radius) {
					return points[i];
				}
			} else {
				// A null slot means layout has not happened yet, so no hit is possible.
				return null;
			}
		}
		return null;
	}

	private void initPoints() {
		// 知道了屏幕尺寸，需要初始化所有点的位置。
		// 0,1,2是第一行。
		// Before layout the view has no size; the first onDraw sets the points up then.
		if (getWidth() == 0) {
			return;
		}
		width = getWidth();
		height = getHeight();
		
		//前提得知道调用onDraw之前这句代码getWidth 和 getHeight才会有值
		float xOffSet = 0;
		float yOffSet = 0;
		if (width > height) {
			// The grid uses the shorter side; for example, a 1000x1500 view gets a 1000-pixel
			// square starting 250 pixels down.
			xOffSet = (width - height) / 2;
			width = height;
		} else {
			yOffSet = (height - width) / 2;
			height = width;
		}

		darkCircle = BitmapFactory.decodeResource(getResources(),
				R.drawable.big_circle_dark);
		lightCircle = BitmapFactory.decodeResource(getResources(),
				R.drawable.big_circle_light);
		errorCircle = BitmapFactory.decodeResource(getResources(),
				R.drawable.ges_error);
		// The square is split into five cells (circle, gap, circle, gap, circle), so with 1000
		// pixels perWidth is 200 and points sit at 0, 400 and 800 plus the offset.
		float perWidth = width / 5;
		// An oversized circle image is shrunk to one cell and perWidth follows the scaled width;
		// for example, a 300-pixel image scales by 2/3 to about 200.
		if (darkCircle.getWidth() > perWidth) {
			float scale = perWidth / darkCircle.getWidth();
			darkCircle = ImageUtils.scale(darkCircle, scale);
			lightCircle = ImageUtils.scale(lightCircle, scale);
			errorCircle = ImageUtils.scale(errorCircle, scale);
			perWidth = darkCircle.getWidth();
		}
		// 根据屏幕尺寸，为点设置坐标。
		for (int i = 0; i < 9; i++) {
			points[i] = new LockPoint(
					(i%3)*perWidth*2+xOffSet,
					(float) (i/3)*perWidth*2+yOffSet);
			points[i].index=i;
		}

		// Hits and lines centre on the drawn circle, which a wide cell leaves narrower than itself.
		radius = darkCircle.getWidth() / 2f;
		initialized = true;
	}

	final void clearSelection() {
		Iterator<LockPoint> itr = selectedPoints.iterator();
		while (itr.hasNext()) {
			itr.next().state = LockPoint.NORMAL;
		}
		selectedPoints.clear();
	}

	/**
	 * Only one reset is pending at a time, since a new call replaces the earlier task.
	 */
	public final void scheduleReset(long delay) {
		if (resetTask != null) {
			resetTask.cancel();
		}
		resetTask = new ResetTask(this);
		// The task runs on the Timer's own thread after the delay in milliseconds.
		timer.schedule(resetTask, delay);
	}

	public final void showErrorAndReset(String message, long delay) {
		// 将已选择的点标记为错误状态
		Iterator<LockPoint> itr = selectedPoints.iterator();
		while (itr.hasNext()) {
			itr.next().state = LockPoint.ERROR;
		}
		scheduleReset(delay);
		if (message != null) {
			Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

		}
	}

	private Timer timer = new Timer();
	private TimerTask resetTask = null;

	@Override
	public void onDraw(Canvas canvas) {
		if (!initialized)
			initPoints();

		for (int i = 0; i < points.length; i++) {
			LockPoint point = points[i];
			if (point.state == LockPoint.SELECTED) {
				canvas.drawBitmap(lightCircle, point.x, point.y, paint);
			} else if (point.state == LockPoint.ERROR) {
				canvas.drawBitmap(errorCircle, point.x, point.y, paint);
			} else {
				canvas.drawBitmap(darkCircle, point.x, point.y, paint);
			}
		}

		// 根据所有已选择的点集合，绘制连线
		if (selectedPoints.size() > 0) {
			int saveColor = paint.getColor();
			
			// The line colour follows the first selected point, so after showErrorAndReset the
			// whole path is drawn in the error colour.
			if(selectedPoints.get(0).state == LockPoint.ERROR){
				paint.setColor(Color.parseColor("#55e47171"));
			}else{
				paint.setColor(Color.parseColor("#552f7dc9"));
			}
			paint.setStrokeWidth(20);
			LockPoint p1 = selectedPoints.get(0), p2;
			for (int i = 1; i < selectedPoints.size(); i++) {
				p2 = selectedPoints.get(i);
				canvas.drawLine(p1.x + radius, p1.y + radius, p2.x + radius, p2.y
						+ radius, paint);
				p1 = p2;
			}
			
			// 绘制手指拖动时，最后一个点到手指的连线
			if (drawingTail) {
				// The tail runs from the last chosen circle's centre to the finger, and only while
				// the finger is between circles or over an earlier one.
				canvas.drawLine(p1.x + radius, p1.y + radius, touchX, touchY, paint);
			}
			
			paint.setColor(saveColor);
		}
	}

	float touchX = 0, touchY = 0;
	boolean drawingTail = false;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Cleared on every event, so the tail vanishes unless this event sets it again.
		drawingTail = false;
		float x = event.getX();
		float y = event.getY();
		int action = event.getAction();
		LockPoint currentPoint = null;
		boolean completed = false;

		/* 以下定义了切换逻辑 */
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A new touch cancels any pending reset and starts a fresh selection at once.
			if (resetTask != null) {
				resetTask.cancel();
				resetTask = null;
			}

			clearSelection();
			
			// 检测起点是否选中某一个点
			currentPoint = findPointAt(x, y);
			// Only a press on a circle sets touching, and moves are skipped while it is false.
			if (currentPoint != null) {
				touching = true;
			}

			break;
		case MotionEvent.ACTION_UP:
			currentPoint = findPointAt(x, y);
			// Completion is checked below, and the point under the finger at release is not added.
			completed = true;
			touching = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!touching) {
				break;
			}// 未按在点上时不处理ACTION_MOVE事件
			currentPoint = findPointAt(x, y);
			if (currentPoint == null) {
				drawingTail = true;
				touchX = x;
				touchY = y;
			}

			break;
		}

		if (!completed && touching && currentPoint != null) {
			// Value 1 means an earlier point, not the last, with more than two chosen, and it only
			// draws a tail. Value 2 means the last point or a path of at most two, and it does
			// nothing.
			byte isOldOne = 0;// 0新的点 1曾经画过的点 2头的那个点
			if (selectedPoints.contains(currentPoint)) {
				if (selectedPoints.size() > 2
						&& selectedPoints
								.get(selectedPoints.size() - 1).index != currentPoint.index) {
					isOldOne = 1;
				} else
					isOldOne = 2;
			}
			if (isOldOne == 1) {
				drawingTail = true;
				touchX = x;
				touchY = y;
			}

			else if (isOldOne == 0) {
				// 如果这个是新的点点
				currentPoint.state = LockPoint.SELECTED;// 设置这个点点的状态为选中后的
				if (selectedPoints.size() > 0) {
					// 如果此时本就存在选中点点

					int lastClicked = selectedPoints
							.get(selectedPoints.size() - 1).index;
					int toClick = currentPoint.index;

					boolean ifFillBetween = false;
					// Halving the index sum gives the middle point for every pair the switch
					// accepts: 0 to 8 gives 4, 0 to 2 gives 1, and 3 to 5 gives 4.
					int betIndex = (lastClicked + toClick) / 2;

					// Only pairs on one row, column or corner diagonal with a point between them
					// qualify; 4 is the centre and has none.
					switch (lastClicked) {
					case 0:
						if (2 == toClick || 6 == toClick || 8 == toClick) {
							ifFillBetween = true;
						}
						break;
					case 1:
						if (7 == toClick) {
							ifFillBetween = true;
						}
						break;
					case 2:
						if (0 == toClick || 6 == toClick || 8 == toClick) {
							ifFillBetween = true;
						}
						break;
					case 3:
						if (5 == toClick) {
							ifFillBetween = true;
						}
						break;
					case 4:
						break;
					case 5:
						if (3 == toClick) {
							ifFillBetween = true;
						}
						break;
					case 6:
						if (0 == toClick || 2 == toClick || 8 == toClick) {
							ifFillBetween = true;
						}
						break;
					case 7:
						if (1 == toClick) {
							ifFillBetween = true;
						}
						break;
					case 8:
						if (0 == toClick || 2 == toClick || 6 == toClick) {
							ifFillBetween = true;
						}
						break;
					}

					// A skipped middle point not yet chosen is added before the new one, so the order
					// stays along the line.
					if (ifFillBetween && !selectedPoints.contains(points[betIndex])) {
						LockPoint beBetWeen = points[betIndex];
						beBetWeen.state = LockPoint.SELECTED;
						selectedPoints.add(beBetWeen);
					}

				}

				selectedPoints.add(currentPoint);
			}
		}

		// 开始看是否要置为完成的状态
		if (completed) {
			// A single tapped circle is cleared silently, while two circles fall below minLength
			// and are flagged as an error with an immediate reset.
			if (selectedPoints.size() == 1) {
				clearSelection();// 只有一个点时取消选中状态
			} else if (selectedPoints.size() != 0) {
				if (selectedPoints.size() < minLength) {
					showErrorAndReset(null, 0L);
				} else {
					if (this.completeListener != null) {
						// The indices are joined in order, so the diagonal 0, 4, 8 reports "048";
						// the selection stays drawn until the next touch or a reset.
						StringBuffer buffer = new StringBuffer();
						Iterator<LockPoint> itr = selectedPoints.iterator();
						while (itr.hasNext()) {
							buffer.append(itr.next().index);
						}
						this.completeListener
								.onPatternComplete(buffer.toString());
					}
				}
			}

		}
		// 如果状态有改变就重新刷一下view
		this.postInvalidate();

		// Returning true keeps the move and up events of this gesture coming to this view.
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling stops the timer thread and drops any pending reset.
		timer.cancel();
		super.onDetachedFromWindow();
	}

	public void setOnCompleteListener(GestureCompleteListener listener) {
		this.completeListener = listener;
	}
}
