package kr.norrario.easyphone.util.dragndroplistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * Touches within 120 px of the right edge drag a floating image of the row and report a drop.
 * Other touches go to the list, with a long press reported after the system timeout.
 */
public class DragNDropListView extends ListView {
	/* private instance values */
	private boolean touchingHandle = false; // touch state of handle view
	private int downPosition = 0; // position when touch down
	private int dropPosition = 0; // position when touch up
	private int dragOffsetY = 0; // base position for elevating drag view
	private ImageView dragView = null; // view for dragging to elevate

	/* listeners */
	private DragListener dragListener = null;
	private DropListener dropListener = null;

	/* for long touch detect */
	private int downX = 0;
	private int downY = 0;
	private int touchSlop = 0;
	boolean longPressFired = false;
	private LongPressRunnable longPressTask = null;
	private Handler handler = null;
	private LongTouchListener longTouchListener = null;
	int dragPosition = -1;
	
	public DragNDropListView(Context context) {
		super(context);
		initialize(context);
	}

	public DragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public DragNDropListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	/**
	 * <p>cancel scheduled long press task</p>
	 */
	private void cancelLongPressTask() {
	    if(longPressTask != null) {
	    	handler.removeCallbacks(longPressTask);
	    }
	}
	
	/**
	 * <p>update position of drag view</p>
	 * 
	 * @param x x-position
	 * @param y y-position
	 */
	private void updateDragView(int x, int y) {
		if (dragView != null) {
			WindowManager.LayoutParams param = (WindowManager.LayoutParams) dragView.getLayoutParams();
			param.x = x;
			param.y = y - dragOffsetY;

			WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			windowManager.updateViewLayout(dragView, param);
			
			if(dragListener != null) {
				dragListener.onDrag(x, y, null);
			}
		}
	}

	private void initialize(Context context) {
		handler = new Handler();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * <p>start drag list item</p>
	 * 
	 * @param listIndex item index
	 * @param y y-position
	 */
	private void startDrag(int listIndex, int y) {
		// Removes any floating image still attached, so only one is ever added to the window
		// manager.
		stopDrag(listIndex);
		View listItem = getChildAt(listIndex);
		if (listItem == null) {
			return;
		}

		// getDrawingCache returns a bitmap only while the drawing cache is enabled.
		listItem.setDrawingCacheEnabled(true);

		if (dragListener != null) {
			dragListener.onDragStart(listItem);
		}

		// make view(transparency)
		Bitmap dragBitmap = Bitmap.createBitmap(listItem.getDrawingCache());

		WindowManager.LayoutParams param = new WindowManager.LayoutParams();
		param.gravity = Gravity.TOP;
		param.x = 0;
		param.y = y - dragOffsetY;

		param.height = WindowManager.LayoutParams.WRAP_CONTENT;
		param.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// Not focusable and not touchable, so the floating image never takes the touch stream away
		// from the list. The layout flags let y be a screen coordinate, even past the list bounds.
		param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
			| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		param.format = PixelFormat.TRANSLUCENT;
		param.windowAnimations = 0;

		Context context = getContext();
		ImageView imageView = new ImageView(context);
		imageView.setImageBitmap(dragBitmap);

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.addView(imageView, param);
		dragView = imageView;
	}

	/**
	 * <p>stop drag list item</p>
	 * 
	 * @param listIndex item index
	 */
	private void stopDrag(int listIndex) {
		if (dragView != null) {
			if (dragListener != null) {
				dragListener.onDragEnd(getChildAt(listIndex));
			}

			dragView.setVisibility(GONE);
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(dragView);
			dragView.setImageDrawable(null);
			// Clearing the field makes later updateDragView calls do nothing until the next drag
			// starts.
			dragView = null;
		}
	}
	
	private void scheduleLongPress(int timeout) {
	    longPressFired = false;
	    if (longPressTask == null) {
	    	longPressTask = new LongPressRunnable(this);
	    }
	    // The delay is the system long-press timeout minus the argument; the only caller passes 0.
	    // The same runnable is reused so cancelLongPressTask can remove it.
	    handler.postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout() - timeout);
	}
	
	/**
	 * Notify your long touch listener by long pressed list item's index.
	 * 
	 * @param position index
	 * @return if true, mark long press fired.
	 */
	public boolean notifyLongPress(int position) {
		if(longTouchListener != null) {
			longTouchListener.onItemLongPress(position);
			longTouchListener.onItemLongPressStart(getChildAt(position));
		}
		
		return true;
	}
	
	/**
	 * Notify your long touch listener of the released list item's index.
	 * 
	 * @param position index
	 * @return always true
	 */
	public boolean notifyLongPressRelease(int position) {
		if(longTouchListener != null) {
			longTouchListener.onItemLongPressRelease(getChildAt(position));
		}
		
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		final int x = (int) event.getX();
		final int y = (int) event.getY();

		// start drag
		if (action == MotionEvent.ACTION_DOWN && x > getWidth() - 120) {
			touchingHandle = true;
		}

		// dragging
		if (touchingHandle) {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				downPosition = pointToPosition(x, y);
				if (downPosition == AdapterView.INVALID_POSITION) {
					break;
				}

				int listIndex = downPosition - getFirstVisiblePosition();
				View listItem = getChildAt(listIndex);
				int itemTop = listItem.getTop();
				dragOffsetY = y - itemTop;
				// This converts to screen coordinates, so y - dragOffsetY is the row's top on
				// screen. Example: y 300, row top 260, rawY 400 gives an offset of 40 - 100 = -60,
				// and the image is placed at 360.
				dragOffsetY -= ((int) event.getRawY()) - y;
				startDrag(listIndex, y);
				updateDragView(0, y);
				break;
			case MotionEvent.ACTION_MOVE:
				updateDragView(0, y);
				break;
			default:
				// stop drag
				touchingHandle = false;

				dropPosition = pointToPosition(x, y);
				int dragIndex = downPosition - getFirstVisiblePosition();
				stopDrag(dragIndex);

				// Both are adapter positions; a drop outside any row is not reported.
				if (dropListener != null && downPosition != AdapterView.INVALID_POSITION && dropPosition != AdapterView.INVALID_POSITION) {
					dropListener.onDrop(downPosition, dropPosition);
				}
				break;
			}
		} else {
			boolean onTouch = true;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downPosition = pointToPosition(x, y);
				// Can be negative when the touch misses every row.
				dragPosition = downPosition - getFirstVisiblePosition();
				
				longPressFired = false;
				downX = (int) event.getX();
				downY = (int) event.getY();
				scheduleLongPress(0);
	            break;
			case MotionEvent.ACTION_MOVE:
				final int deltaX = Math.abs(downX - x);
				final int deltaY = Math.abs(downY - y);
				// Inside the slop the pending long press stays scheduled. Once the finger moves
				// further, it is cancelled unless it has already fired.
				if(deltaX < touchSlop && deltaY < touchSlop) {
					// still in tap area
				} else {
					if(!longPressFired) {
						cancelLongPressTask();
					}
				}
				
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// The release callback runs only when the finger lifts before the long press
				// fires. dragPosition is reset only on that path.
				if(!longPressFired) {
					// handle as click
					cancelLongPressTask();
					
					notifyLongPressRelease(dragPosition);
					
					dragPosition = -1;
				}
				
				onTouch = true;
				break;
			}
			
			// Always true, so the list still scrolls and clicks normally outside handle mode.
			if(onTouch) {
				onTouch = super.onTouchEvent(event);
			}
			
			return onTouch;
		}

		// In handle mode every event is consumed, and the ListView itself never sees it.
		return true;
	}

	/**
	 * set listener for drag event
	 * 
	 * @param listener 
	 */
	public void setDragListener(DragListener listener) {
		dragListener = listener;
	}

	/**
	 * set listener for drop event
	 * 
	 * @param listener
	 */
	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	/**
	 * set listener for long touch(press) event
	 * 
	 * @param listener
	 */
	public void setLongTouchListener(LongTouchListener listener) {
		longTouchListener = listener;
	}
}
