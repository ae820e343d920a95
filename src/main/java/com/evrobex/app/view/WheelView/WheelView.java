/*
 * Draws a vertical picker that lays out a window of adapter items as one multi-line StaticLayout.
 * Around it sit a separately drawn current value in the label paint, an optional label on the
 * right, a center highlight, and top and bottom fades. Measuring builds the layouts, and drawing
 * rebuilds them after clearCaches drops them. Touches go to a GestureDetector with
 * WheelGestureListener, while animated moves run on a Scroller whose steps are posted to
 * ScrollHandler. doScroll turns a pixel delta into item changes, justifyScroll snaps to the
 * nearest item, and finishScrolling ends a run. Listeners hear about scroll starts, scroll
 * finishes and index changes.
 */
package com.evrobex.app.view.WheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.evrobex.app.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Numeric wheel view.
 * 
 */
public class WheelView extends View {
	/**
	 * 惯性滚动消息
	 */
	private static final int DEFAULT_FLING_MESSAGE = 1;

	/**
	 * 字体颜色
	 */
	private static final int LABEL_COLOR = 0xF0000000;
	
	private static final int TEXT_COLOR = 0xFF000000;

	/**
	 * 额外填充长度
	 */
	private static final int EXTRA_HEIGHT_PADDING = 15;
	
	/**
	 * Added to itemsWidth in measureWidth after the character-based width.
	 */
	private static final int TEXT_PADDING = 10;

	/**
	 * 滚动延时
	 */
	private static final int SCROLL_DURATION = 400;

	/**
	 * 标签之：间距
	 */
	private static final int LABEL_GAP = 8;

	/**
	 * 间隙填充
	 */
	private static final int EDGE_PADDING = 10;

	/**
	 * 默认可见条目数目
	 */
	private static final int DEFAULT_VISIBLE_ITEMS = 5;

	/**
	 * 基本颜色
	 */
	private static final int[] SHADE_COLORS = new int[] { 0xFF111111, 0x00AAAAAA, 0x00AAAAAA };
	
	/**
	 * 滚动片段上色
	 */
	private GradientDrawable TOP_SHADE;

	/**
	 * 滚动片段上色
	 */
	private GradientDrawable BOTTOM_SHADE;

	// 条目内距
	private final int itemInset = this.textSize / 5;

	// 适配器
	WheelAdapter adapter = null;

	// 滚动助手
	Scroller scroller;
	/**
	 * True between startScrolling and finishScrolling. While it is set, buildLayouts keeps the
	 * current item inside itemsLayout and drops currentItemLayout, and doScroll clamps at the list
	 * ends.
	 */
	boolean scrolling;
	/**
	 * Set to scrollOffset when scrollToItem starts the scroller from that position, and reset to
	 * zero by justifyScroll.
	 */
	int lastScrollOffset;
	/**
	 * Pixel shift of the drawn items from the resting position of currentItem. doScroll moves
	 * currentItem by the whole item heights it contains, and clearCaches sets it to zero.
	 */
	int scrollOffset;

	// 当前显示项目
	int currentItem = 0;

	// 元件尺寸
	private int itemsWidth = 0;
	/**
	 * Width given to labelLayout; measureWidth recomputes it on each call and may shrink it to
	 * fit.
	 */
	private int labelWidth = 0;

	// 可见项目数目
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;

	// 条目高度
	private int cachedItemHeight = 0;

	// 循环显示
	boolean cyclic = false;

	// 绘制画笔
	private TextPaint itemPaint;

	/**
	 * Used both for the label and for the separately drawn current value.
	 */
	private TextPaint labelPaint;

	// 中间选中区域
	private Drawable centerDrawable;

	// 监听器
	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	/**
	 * 构造器
	 */
	public WheelView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Constructor
	 */
	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Constructor
	 */
	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 初始化
	 */
	private void init(Context context) {
		// gestureListener is a field initializer, so it already exists when the constructor body
		// calls init.
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);

		scroller = new Scroller(context);
	}

	/**
	 * 获得适配器
	 */
	public WheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 设置适配器
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		clearCaches();
		invalidate();
	}

	/**
	 * 设置插值器
	 */
	public void setInterpolator(Interpolator interpolator) {
		scroller.forceFinished(true);
		// A scroll in progress is cut short before the Scroller is replaced; the new one starts
		// idle.
		scroller = new Scroller(getContext(), interpolator);
	}

	/**
	 * 计算绘制多少个列表条目
	 */
	public int getVisibleItems() {
		return visibleItems;
	}

	/**
	 * 设置绘制多少个列表条目
	 */
	public void setVisibleItems(int count) {
		// count has to be positive, because getItemHeight and drawShades divide by it.
		visibleItems = count;
		invalidate();
	}

	/**
	 * 获得列表标签
	 */
	public String getLabel() {
		return label;
	}
	
	private String label;
	
	/**
	 * 设置列表标签
	 */
	public void setLabel(String newLabel) {
		// Only a real change drops labelLayout, so repeated calls with the same text keep the
		// cached layout.
		if (label == null || !label.equals(newLabel)) {
			label = newLabel;
			labelLayout = null;
			invalidate();
		}
	}

	/**
	 * 向列表添加监听器
	 */
	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/**
	 * 删除监听器
	 */
	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	/**
	 * 通知监听
	 */
	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	/**
	 * 向列表添加滚动监听器
	 */
	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/**
	 * 删除滚动监听器
	 */
	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	/**
	 * 通知滚动条监听者开始滚动
	 */
	protected void notifyScrollingStarted() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
	}

	/**
	 * 通知滚动条监听者结束滚动
	 */
	protected void notifyScrollingFinished() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingFinished(this);
		}
	}

	/**
	 * 获得当前条目
	 */
	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前条目。索引无效且列表不循环时不做任何事
	 * 
	 * @param index
	 *            条目索引
	 * @param animated
	 *            是否动画
	 */
	public void setCurrentItem2(int index, boolean animated) {
		// With no adapter or no items the call does nothing, and currentItem keeps its value.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}

		if (index < 0 || index >= adapter.getItemsCount()) {
			if (cyclic) {				
				// Cyclic wrapping, e.g. with 10 items: -3 becomes 7 and 12 becomes 2.
				while (index < 0) {
					index += adapter.getItemsCount();
				}
				index %= adapter.getItemsCount();
			} else{
				return;
			}
		}
		if (index != currentItem) {
			if (animated) {
				// Animated moves pass the signed item distance to scrollToItem, which starts a
				// Scroller run instead of changing currentItem here.
				scrollToItem(index - currentItem, SCROLL_DURATION);
			} else {
				// Non-animated changes drop the text layouts and the offset, then notify listeners
				// with the old and new index.
				clearCaches();				
				int old = currentItem;
				currentItem = index;
				notifyChangingListeners(old, currentItem);
				invalidate();
			}
		}
	}

	/**
	 * 设置当前条目，不使用动画
	 * 
	 * @param item
	 *            条目索引
	 */
	public void setCurrentItem(int item) {
		setCurrentItem2(item, false);
	}

	/**
	 * 如果列表循环，则获取true
	 */
	public boolean isCyclic() {
		return cyclic;
	}

	/**
	 * 设置列表是否循环
	 */
	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		invalidate();
		clearCaches();
	}

	/**
	 * 清除布局缓存以及当前滚动偏移
	 */
	private void clearCaches() {
		// labelLayout is kept, since it depends only on the label text and width.
		itemsLayout = null;
		currentItemLayout = null;
		scrollOffset = 0;
	}

	/**
	 * 初始化绘制资源
	 */
	private void initResources(){
		if (itemPaint == null) {
			itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
			itemPaint.setTextSize(textSize);
		}
		
		if (labelPaint == null) {
			labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
			labelPaint.setTextSize(textSize);
			labelPaint.setShadowLayer(0.1f, 0, 0.1f, 0xFFC0C0C0);
		}
		
		if (centerDrawable == null) {
			centerDrawable = getContext().getResources().getDrawable(R.drawable.wheel_val);
		}
		
		if (TOP_SHADE == null) {
			TOP_SHADE = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADE_COLORS);
		}
		
		if (BOTTOM_SHADE == null) {
			BOTTOM_SHADE = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADE_COLORS);
		}
		
		// Runs on every measure pass, while the paints and drawables above are created only once.
		setBackgroundResource(R.drawable.wheel_bg);
	}
	
	/**
	 * 计算所需的列表高度
	 */
	private int calculateDesiredHeight(Layout layout) {
		
		if (layout == null) {
			return 0;
		}
		
		// e.g. 40 px items, 5 visible and an itemInset of 2 give 200 - 4 - 15 = 181, raised to the
		// suggested minimum if that is larger.
		int desired = getItemHeight() * visibleItems - itemInset * 2 - EXTRA_HEIGHT_PADDING;
		
		// 适应建议的最小高度
		return Math.max(desired, getSuggestedMinimumHeight());
	}

	/**
	 * 返回列表条目
	 * 
	 * @param index
	 *            item索引
	 * @return 
	 *            Item值
	 */
	private String getItemText(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return null;
		}
		
		int count = adapter.getItemsCount();
		
		// Out-of-range indexes give null unless the list is cyclic, in which case they wrap; e.g.
		// with 4 items, -1 becomes 3 and 5 becomes 1.
		if ((index < 0 || index >= count) && !cyclic) {
			return null;
		} else {			
			while (index < 0) {
				index = count + index;
			}
		}
		
		index %= count;
		return adapter.getItem(index);
	}

	/**
	 * 通过适配器创建列表条目
	 * 
	 * @param useCurrentValue
	 *            是否包含当前条目
	 * @return 
	 *            条目字符串
	 */
	private String buildItemsText(boolean useCurrentValue) {
		StringBuilder itemsText = new StringBuilder();
		int addItems = visibleItems / 2 + 1;

		for (int i = currentItem - addItems; i <= currentItem + addItems; i++) {
			// When not scrolling, the current line is left blank because currentItemLayout draws
			// it. The newline is still added so line positions stay fixed.
			if (useCurrentValue || i != currentItem) {
				String text = getItemText(i);
				if (text != null) {
					itemsText.append(text);
				}
			}
			if (i < currentItem + addItems) {
				itemsText.append("\n");
			}
		}

		return itemsText.toString();
	}

	/**
	 * 获取当前显示列表中最长条目的长度
	 * 
	 * @return 
	 *            当前显示列表中最长条目的长度
	 */
	private int getMaxTextLength() {
		WheelAdapter adapter = getAdapter();
		if (adapter == null) {
			return 0;
		}

		// A positive width from the adapter wins; otherwise the longest text near the current item
		// is measured.
		int adapterLength = adapter.getMaxIndex();
		if (adapterLength > 0) {
			return adapterLength;
		}

		String maxText = null;
		int addItems = visibleItems / 2;
		// e.g. currentItem 3, 5 visible and 20 items scan indexes 1 to 7.
		for (int i = Math.max(currentItem - addItems, 0); i < Math.min(currentItem + visibleItems, adapter.getItemsCount()); i++) {
			String text = adapter.getItem(i);
			if (text != null && (maxText == null || maxText.length() < text.length())) {
				maxText = text;
			}
		}

		return maxText != null ? maxText.length() : 0;
	}

	/**
	 * 返回每个条目高度，单位：像素 
	 * 由条目布局的行距计算
	 * 
	 * @return 
	 *            条目高度
	 */
	final int getItemHeight() {
		// Once computed, the height stays cached; clearCaches does not reset it.
		if (cachedItemHeight != 0) {
			return cachedItemHeight;
		} else if (itemsLayout != null && itemsLayout.getLineCount() > 2) {
			// The gap between the second and third lines includes the 15 px extra line spacing
			// given to itemsLayout.
			cachedItemHeight = itemsLayout.getLineTop(2) - itemsLayout.getLineTop(1);
			return cachedItemHeight;
		}
		// Before a layout with more than two lines exists, the view height is split evenly; e.g.
		// 250 / 5 = 50.
		return getHeight() / visibleItems;
	}

	/**
	 * 计算控件宽度并创建文本层次
	 * 
	 * @param widthSize
	 *            可用空间
	 * @param mode
	 *            测量模式
	 * @return 计算宽度
	 */
	private int measureWidth(int widthSize, int mode) {
		
		initResources();
		
		int width;
		int maxLength = getMaxTextLength();
		if (maxLength > 0) {			
			// Every character is assumed to be as wide as "0"; e.g. a length of 4 and a 12.3 px
			// zero give 4 * 13 = 52, before TEXT_PADDING is added.
			itemsWidth = (int) (maxLength * FloatMath.ceil(Layout.getDesiredWidth("0", itemPaint)));
		} else {
			itemsWidth = 0;
		}
		itemsWidth += TEXT_PADDING;  
	
		labelWidth = 0;
		if (label != null && label.length() > 0) {
			labelWidth = (int) FloatMath.ceil(Layout.getDesiredWidth(label, labelPaint));
		}

		boolean recalculate = false;
		// An exact size is taken as given; the item and label widths are then shared out of it
		// below.
		if (mode == MeasureSpec.EXACTLY) {
			width = widthSize;
			recalculate = true;
		} else {
			width = itemsWidth + labelWidth + EDGE_PADDING*2;
			if (labelWidth > 0) {
				width += LABEL_GAP;
			}
			
			// 适应建议的最小宽度
			width = Math.max(width, getSuggestedMinimumWidth());
			
			if (mode == MeasureSpec.AT_MOST && widthSize < width) {
				width = widthSize;
				recalculate = true;
			}
		}

		// Splits the available width in proportion to the measured widths; e.g. width 200, items
		// 60 and label 40 give pureWidth 172, items 60 * 172 / 100 = 103 and label 69.
		if (recalculate) {
			// 按可用宽度重新分配条目和标签的宽度
			int pureWidth = width - LABEL_GAP - EDGE_PADDING*2;
			if (pureWidth <= 0) {
				labelWidth = itemsWidth = 0;
			}
			if (labelWidth > 0) {
				double newWidthItems = (double) itemsWidth * pureWidth / (itemsWidth + labelWidth);
				itemsWidth = (int) newWidthItems;
				labelWidth = pureWidth - itemsWidth;
			} else {
				// With no label the gap is given to the items, so itemsWidth = pureWidth +
				// LABEL_GAP.
				itemsWidth = pureWidth + LABEL_GAP;
			}
		}
		
		// With no width, no layouts are built, and onDraw skips the item and label drawing.
		if (itemsWidth > 0) {			
			buildLayouts(itemsWidth, labelWidth);
		}

		return width;		
	}
	
	private void buildLayouts(int itemsW, int labelW){
		
		// A cached layout is rebuilt only when it is wider than the new width; otherwise it is
		// widened in place. Its text is refreshed only after clearCaches sets it to null.
		if (itemsLayout == null || itemsLayout.getWidth() > itemsW) {
			// Spacing multiplier 1 and 15 px added per line, with no font padding; getItemHeight
			// depends on these.
			itemsLayout = new StaticLayout(buildItemsText(scrolling), itemPaint, itemsW,
					labelW > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER, 1, 15, false);
		} else {
			itemsLayout.increaseWidthTo(itemsW);
		}
		
		if (!scrolling 
				&& (currentItemLayout == null || currentItemLayout.getWidth() > itemsW)) {
			String currentStr = adapter != null ? adapter.getItem(currentItem) : null;
			if (currentStr == null) currentStr = ""; 					
			currentItemLayout = new StaticLayout(currentStr, labelPaint, itemsW,
						labelW > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER, 1, 15, false);
		}else if (scrolling == true) { 
			// While scrolling, the current value is part of itemsLayout, so the separate layout is
			// dropped and drawLabels skips it.
			currentItemLayout = null;
		} else {
			// Reached only when not scrolling and the cached layout is not wider than itemsW, so
			// currentItemLayout is non-null here.
			currentItemLayout.increaseWidthTo(itemsW);
		}
		
		if (labelW > 0) {
			if (labelLayout == null || labelLayout.getWidth() > labelW) {
				labelLayout = new StaticLayout(label, labelPaint, labelW, Layout.Alignment.ALIGN_NORMAL, 1, 15, false);
			} else {
				labelLayout.increaseWidthTo(labelW);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width = measureWidth(widthSize, widthMode);

		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			// Uses the itemsLayout just built by measureWidth; with no layout the desired height
			// is 0.
			height = calculateDesiredHeight(itemsLayout);

			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Layouts are rebuilt lazily after clearCaches; if no width has been measured yet, the
		// current width is treated as exact.
		if (itemsLayout == null) {
			if (itemsWidth == 0) {
				measureWidth(getWidth(), MeasureSpec.EXACTLY);
			} else{
				buildLayouts(itemsWidth, labelWidth);
			}
		}

		if (itemsWidth > 0) {
			// Items and label are shifted right by EDGE_PADDING and up by itemInset; the center
			// highlight and shades are drawn after restore, across the full view.
			canvas.save();
			// 切割顶部和底部
			canvas.translate(EDGE_PADDING, -itemInset);
			drawItems(canvas);
			drawLabels(canvas);
			canvas.restore();
		}

		// Drawn after the text, so the highlight and shades cover it.
		drawCenterDrawable(canvas);
		
		drawShades(canvas);
	}
	
	/**
	 * 绘制上下阴影
	 * 
	 * @param canvas
	 * 		画布
	 */
	private void drawShades(Canvas canvas) {
		// Each shade covers one item slot; e.g. a height of 250 with 5 visible gives 50 px at the
		// top and 50 px at the bottom.
		TOP_SHADE.setBounds(0, 0, getWidth(), (int)(getHeight() / visibleItems));
		TOP_SHADE.draw(canvas);
		
		BOTTOM_SHADE.setBounds(0, (int)(getHeight() - getHeight() / visibleItems), getWidth(), getHeight());
		BOTTOM_SHADE.draw(canvas);
	}

	/**
	 * 绘制标签
	 * 
	 * @param canvas
	 * 		画布
	 */
	private void drawLabels(Canvas canvas) {
		// 绘制标签，列表保持不变
		labelPaint.setColor(LABEL_COLOR);
		labelPaint.drawableState = getDrawableState();

		Rect bounds = new Rect();
		itemsLayout.getLineBounds(visibleItems / 2, bounds);

		// 右绘制列表标签
		if (labelLayout != null) {
			// The label sits right of the items column, at the current item's row, and does not
			// move with scrollOffset.
			canvas.save();
			canvas.translate(itemsLayout.getWidth() + LABEL_GAP, bounds.top);
			labelLayout.draw(canvas);
			canvas.restore();
		}

		// 绘制当前值
		if (currentItemLayout != null) {
			canvas.save();
			// The current value moves with scrollOffset so it stays aligned with the lines drawn
			// by drawItems.
			canvas.translate(0, bounds.top + scrollOffset);
			currentItemLayout.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * 绘制条目
	 * 
	 * @param canvas
	 * 		画布
	 */
	private void drawItems(Canvas canvas) {
		canvas.save();
		// The first line is pushed above the top edge, and scrollOffset moves all lines together.
		canvas.translate(0, - itemsLayout.getLineTop(1) + scrollOffset);
		itemPaint.setColor(TEXT_COLOR);
		itemPaint.drawableState = getDrawableState();
		itemsLayout.draw(canvas);
		canvas.restore();
	}
	
	/**
	 * 绘制前景
	 * 
	 * @param canvas
	 * 		画布
	 */
	private void drawCenterDrawable(Canvas canvas) {
		// The highlight is one item tall, centered vertically.
		int centerY = getHeight() / 2;
		int itemH = getItemHeight() / 2;
		centerDrawable.setBounds(0, centerY - itemH, getWidth(), centerY + itemH);
		centerDrawable.draw(canvas);
	}

	// 手势事件监听器
	private GestureDetector.SimpleOnGestureListener gestureListener = new WheelGestureListener(this);

	// 手势事件探测器
	private GestureDetector gestureDetector;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getAdapter() == null) {
			return true;
		}

		// An ACTION_UP that the detector does not consume snaps to the nearest item. Every event
		// is reported as handled, so the view keeps receiving the gesture.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justifyScroll();
		}

		return true;
	}

	/**
	 * 滚动并重画
	 * 
	 * @param delta
	 * 		位移数量
	 */
	void doScroll(int delta) {
		scrollOffset += delta;

		// Whole items passed; e.g. item height 50 and offset 120 give count 2, so currentItem 5
		// becomes 3 and 20 px remain.
		int count = scrollOffset / getItemHeight();
		int pos = currentItem - count;
		if (cyclic && adapter.getItemsCount() > 0) {
			// 规范化列表位置为[0, itemCount]
			while (pos < 0) {
				pos += adapter.getItemsCount();
			}
			pos %= adapter.getItemsCount();
		} else if (scrolling) {
			// 当旋转到限制时转储滚动偏移量
			if (pos < 0) {
				// At an end, count is cut to the items actually passed and the rest stays in the
				// offset; e.g. currentItem 1, height 50 and offset 150 give count 1, pos 0 and 100
				// px left.
				count = currentItem;
				pos = 0;
			} else if (pos >= adapter.getItemsCount()) {
				count = currentItem - adapter.getItemsCount() + 1;
				pos = adapter.getItemsCount() - 1;
			}
		} else {
			// 非循环且未在滚动时，将位置限制在列表范围内
			pos = Math.min(Math.max(pos, 0), adapter.getItemsCount() - 1);
		}
		// Saved because setCurrentItem2 calls clearCaches, which sets scrollOffset to zero.
		int offset = scrollOffset;
		if (pos != currentItem) {
			setCurrentItem2(pos, false);
		} else {
			invalidate();
		}

		// 更新偏移
		scrollOffset = offset - count * getItemHeight();
		// Offsets larger than the view are folded back to between one and two view heights.
		if (scrollOffset > getHeight()) {
			scrollOffset = scrollOffset % getHeight() + getHeight();
		}
	}

	/**
	 * 发送Handler信息，更新滚动动画
	 */
	final void setNextMessage(int message) {
		// Pending scroll messages are removed first, so only one animation message is queued at a
		// time.
		clearMessages();
		animationHandler.sendEmptyMessage(message);
	}

	/**
	 * 清理Handler信息
	 */
	final void clearMessages() {
		animationHandler.removeMessages(MESSAGE_SCROLL_TO_ITEM);
		animationHandler.removeMessages(MESSAGE_FLING);
	}
	
	/**
	 * 将滚动位置对齐到最近的条目
	 */
	final void justifyScroll(){
		if(adapter == null){
			return;
		}
		lastScrollOffset = 0;
		int offset = scrollOffset;
		int itemHeight = getItemHeight();
		// Positive offsets check the upper end and negative ones the lower end. Cyclic lists skip
		// this check.
		boolean needToIncrease = offset > 0 ? currentItem < adapter.getItemsCount() : currentItem > 0;

		// Past half an item, the distance moves on by a further itemHeight + 1; e.g. height 50: 30
		// becomes -21, while 20 stays 20.
		if ((cyclic || needToIncrease) && Math.abs((float) offset) > (float) itemHeight / 2) {
			if (offset < 0)
				offset += itemHeight + 1;
			else
				offset -= itemHeight + 1;
		}
		// Remaining distances of 1 px or less end the scroll at once.
		if (Math.abs(offset) > 1) {
			scroller.startScroll(0, 0, 0, offset, SCROLL_DURATION);
			// DEFAULT_FLING_MESSAGE has the same value as MESSAGE_FLING, so clearMessages removes
			// it as well.
			setNextMessage(DEFAULT_FLING_MESSAGE);
		} else {
			finishScrolling();
		}		
	}
	
	/**
	 * 启动滚动
	 */
	final void startScrolling(){
		if (!scrolling) {
			scrolling = true;
			notifyScrollingStarted();
		}
	}

	/**
	 * 结束滚动
	 */
	void finishScrolling() {
		// Listeners are told only if a run was active, but the caches are always cleared so the
		// next draw rebuilds the layouts around currentItem.
		if (scrolling) {
			notifyScrollingFinished();
			scrolling = false;
		}
		clearCaches();
		invalidate();
	}

	/**
	 * 滚动列表
	 */
	public void scrollToItem(int item, int time) {
		scroller.forceFinished(true);
		lastScrollOffset = scrollOffset;
		// The Scroller runs from the current scrollOffset to item * itemHeight; e.g. 2 items of 50
		// px starting at offset 10 run 90 px.
		int offset = item * getItemHeight();

		scroller.startScroll(0, lastScrollOffset, 0, offset - lastScrollOffset, time);
		setNextMessage(MESSAGE_SCROLL_TO_ITEM);
		// startScrolling notifies listeners only on the first call of a run.
		startScrolling();
	}

	// 条目文本布局
	private StaticLayout itemsLayout;

	// 标签布局
	private StaticLayout labelLayout;

	// 当前值布局
	private StaticLayout currentItemLayout;

	// 滚动消息
	private final int MESSAGE_SCROLL_TO_ITEM = 0;
	private final int MESSAGE_FLING = 1;
	/**
	 * initResources copies it into both paints only when they are created, so it has to be set
	 * before the first measure.
	 */
	public int textSize;
	// 定义处理程序，更新滚动动画
	Handler animationHandler = new ScrollHandler(this);
}
