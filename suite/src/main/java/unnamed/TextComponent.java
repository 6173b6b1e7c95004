package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Single- or multi-line text label whose bounds are recomputed from the wrapped text whenever
 * text, font or shadow changes.
 */
public final class TextComponent extends Component {
	private String text;
	private Vector lines;
	private boolean shadow;
	private int foregroundColor;
	private int shadowColor;
	private Font font;
	private boolean unusedFlag;
	private int maxLines;

	public TextComponent(int prefWidth, String s) {
		super(prefWidth, 0);
		text = null;
		lines = null;
		shadow = false;
		foregroundColor = 0xFFFFFF;
		shadowColor = 0xC0C0C0;
		font = null;
		unusedFlag = false;
		maxLines = 0;
		init(s);
	}

	public TextComponent(String s) {
		text = null;
		lines = null;
		shadow = false;
		foregroundColor = 0xFFFFFF;
		shadowColor = 0xC0C0C0;
		font = null;
		unusedFlag = false;
		maxLines = 0;
		init(s);
	}

	private void init(String s) {
		if (s == null)
			throw new NullPointerException("Text may not be null in text component");
		text = s;
		font = Font.getDefaultFont();
		updateBounds();
		updateContentBounds();
	}

	/**
	 * Width is the widest wrapped line and height is line count times font height, each plus
	 * padding on both sides; x and y are then shifted by the anchor bits. With two 12 px lines,
	 * widest 40 px and padding 2, the size is 44 by 28.
	 */
	protected final void updateBounds() {
		Rect rect = getBounds();
		int left = x;
		int top = y;
		int width = 0;
		int height = 0;
		lines = null;
		int wrapWidth = 0;
		// wrap at the preferred width minus padding on both sides
		if (getPrefWidth() != 0)
			wrapWidth = getPrefWidth() - getPadding() - getPadding();
		if (text != null && !text.equals("")) {
			Vector wrapped = StringSplitter.wrapText(text, 10, font, wrapWidth);
			// With a line limit set, the wrapped lines past it are dropped before a paint sees them.
			if (wrapped != null && maxLines > 0 && wrapped.size() > maxLines)
				wrapped.setSize(maxLines);
			lines = wrapped;
			if (lines != null) {
				height += font.getHeight() * lines.size();
				for (int i = 0; i < lines.size(); i++)
					width = Math.max(width, font.stringWidth((String) lines.elementAt(i)));

			}
		}
		int padding = getPadding();
		// The shadow is drawn one pixel right and down, so the bounds grow by one, but only when
		// there is text to shadow.
		if (shadow && width != 0 && height != 0) {
			width++;
			height++;
		}
		width += padding + padding;
		height += padding + padding;
		// The LEFT, HCENTER and RIGHT anchor bits pick the horizontal reference; with none of them
		// set, x stays the left edge.
		if ((anchor & Graphics.LEFT) == 0)
			if ((anchor & Graphics.HCENTER) != 0)
				left -= width / 2;
			else if ((anchor & Graphics.RIGHT) != 0)
				left -= width;
		// TOP, VCENTER and BOTTOM pick the vertical reference in the same way.
		if ((anchor & Graphics.TOP) == 0)
			if ((anchor & Graphics.VCENTER) != 0)
				top -= height / 2;
			else if ((anchor & Graphics.BOTTOM) != 0)
				top -= height;
		rect.setLeft(left);
		rect.setTop(top);
		rect.setWidth(width);
		rect.setHeight(height);
	}

	public final void paint(Graphics graphics) {
		super.paint(graphics);
		if (!isVisible())
			return;
		Rect rect = getBounds();
		graphics.setFont(font);
		// drop the vertical anchor bits and always draw lines from the top
		int textAnchor = getAlignment() & ~(Graphics.VCENTER | Graphics.BOTTOM | Graphics.BASELINE) | Graphics.TOP;
		int padding = getPadding();
		int left = 0;
		if ((textAnchor & Graphics.LEFT) != 0)
			left = rect.getLeft() + padding;
		else if ((textAnchor & Graphics.RIGHT) != 0)
			left = rect.getRight() - padding;
		else
			left = rect.getLeft() + rect.getWidth() / 2;
		int top = rect.getTop() + padding;
		// Empty text leaves lines null, so nothing is drawn. The lines are read once: a text may
		// change on another thread while this paints.
		Vector lines = this.lines;
		if (lines == null)
			return;
		for (int i = 0; i < lines.size(); i++) {
			String s = (String) lines.elementAt(i);
			if (shadow) {
				graphics.setColor(shadowColor);
				graphics.drawString(s, left + 1, top + 1, textAnchor);
			}
			graphics.setColor(foregroundColor);
			graphics.drawString(s, left, top, textAnchor);
			top += graphics.getFont().getHeight();
		}

	}

	public final void setText(String s) {
		if (s == null)
			throw new NullPointerException("Text may not be null in TextComponent");
		text = s;
		// The old bounds are merged with the new ones so the area the text used to cover is
		// redrawn too.
		Rect rect = new Rect(getBounds());
		updateBounds();
		updateContentBounds();
		rect.includeRect(getBounds());
		notifyBoundsChanged(rect);
	}

	public final void setForeground(int rgb) {
		foregroundColor = rgb;
		notifyChanged();
	}

	public final void setShadowColor(int rgb) {
		shadowColor = rgb;
		notifyChanged();
	}

	public final void setShadow(boolean flag) {
		shadow = flag;
		Rect rect = new Rect(getBounds());
		updateBounds();
		updateContentBounds();
		rect.includeRect(getBounds());
		setBounds(rect);
	}

	/**
	 * Limits the wrapped lines shown to the given count; 0 shows them all.
	 */
	public final void setMaxLines(int count) {
		maxLines = count;
		Rect rect = new Rect(getBounds());
		updateBounds();
		updateContentBounds();
		rect.includeRect(getBounds());
		notifyBoundsChanged(rect);
	}

	public final void setFont(Font font) {
		// A null font falls back to the platform default, so font is never null after this.
		if (font == null)
			this.font = Font.getDefaultFont();
		else
			this.font = font;
		Rect rect = new Rect(getBounds());
		updateBounds();
		updateContentBounds();
		rect.includeRect(getBounds());
		setBounds(rect);
	}
}
