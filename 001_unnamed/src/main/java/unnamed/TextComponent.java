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

	public TextComponent(int i, String s) {
		super(i, 0);
		text = null;
		lines = null;
		shadow = false;
		foregroundColor = 16777215;
		shadowColor = 12632256;
		font = null;
		unusedFlag = false;
		maxLines = 0;
		init(s);
	}

	public TextComponent(String s) {
		text = null;
		lines = null;
		shadow = false;
		foregroundColor = 16777215;
		shadowColor = 12632256;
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
		int i = x;
		int j = y;
		int k = 0;
		int l = 0;
		lines = null;
		int i1 = 0;
		// wrap at the preferred width minus padding on both sides
		if (getPrefWidth() != 0)
			i1 = getPrefWidth() - getPadding() - getPadding();
		if (text != null && !text.equals("")) {
			Vector wrapped = StringSplitter.wrapText(text, 10, font, i1);
			// With a line limit set, the wrapped lines past it are dropped before a paint sees them.
			if (wrapped != null && maxLines > 0 && wrapped.size() > maxLines)
				wrapped.setSize(maxLines);
			lines = wrapped;
			if (lines != null) {
				l += font.getHeight() * lines.size();
				for (int j1 = 0; j1 < lines.size(); j1++)
					k = Math.max(k, font.stringWidth((String) lines.elementAt(j1)));

			}
		}
		int k1 = getPadding();
		// The shadow is drawn one pixel right and down, so the bounds grow by one, but only when
		// there is text to shadow.
		if (shadow && k != 0 && l != 0) {
			k++;
			l++;
		}
		k += k1 + k1;
		l += k1 + k1;
		// Anchor bits 4, 1 and 8 pick the horizontal reference; with none of them set, x stays the
		// left edge.
		if ((anchor & 4) == 0)
			if ((anchor & 1) != 0)
				i -= k / 2;
			else if ((anchor & 8) != 0)
				i -= k;
		// Anchor bits 0x10, 2 and 0x20 pick the vertical reference in the same way.
		if ((anchor & 0x10) == 0)
			if ((anchor & 2) != 0)
				j -= l / 2;
			else if ((anchor & 0x20) != 0)
				j -= l;
		rect.setLeft(i);
		rect.setTop(j);
		rect.setWidth(k);
		rect.setHeight(l);
	}

	public final void paint(Graphics graphics) {
		super.paint(graphics);
		if (!isVisible())
			return;
		Rect rect = getBounds();
		graphics.setFont(font);
		// drop the vertical anchor bits and always draw lines from the top
		int i = getAlignment() & 0xffffff9d | 0x10;
		int k = getPadding();
		int l = 0;
		int i1 = 0;
		if ((i & 4) != 0)
			i1 = rect.getLeft() + k;
		else if ((i & 8) != 0)
			i1 = rect.getRight() - k;
		else
			i1 = rect.getLeft() + rect.getWidth() / 2;
		int j = rect.getTop() + k;
		// Empty text leaves lines null, so nothing is drawn. The lines are read once: a text may
		// change on another thread while this paints.
		Vector lines = this.lines;
		if (lines == null)
			return;
		for (int j1 = 0; j1 < lines.size(); j1++) {
			String s = (String) lines.elementAt(j1);
			if (shadow) {
				graphics.setColor(shadowColor);
				graphics.drawString(s, i1 + 1, j + 1, i);
			}
			graphics.setColor(foregroundColor);
			graphics.drawString(s, i1, j, i);
			j += graphics.getFont().getHeight();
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

	public final void setForeground(int i) {
		foregroundColor = i;
		notifyChanged();
	}

	public final void setShadowColor(int i) {
		shadowColor = i;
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
	public final void setMaxLines(int i) {
		maxLines = i;
		Rect rect = new Rect(getBounds());
		updateBounds();
		updateContentBounds();
		rect.includeRect(getBounds());
		notifyBoundsChanged(rect);
	}

	public final void setFont(Font font1) {
		// A null font falls back to the platform default, so font is never null after this.
		if (font1 == null)
			font = Font.getDefaultFont();
		else
			font = font1;
		Rect rect = new Rect(getBounds());
		updateBounds();
		updateContentBounds();
		rect.includeRect(getBounds());
		setBounds(rect);
	}
}
