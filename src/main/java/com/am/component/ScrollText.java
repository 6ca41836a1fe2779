package com.am.component;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Displays a scrollable piece of text
 */
public final class ScrollText extends SimpleComponent {

	/**
	 * A newline always ends a line and stays at the end of that line.
	 */
	private static final char[] DEFAULT_FORCE_SEPARATORS = "\n".toCharArray();
	/**
	 * Index 0 has the highest priority. Once a whitespace break point is found on a line, later
	 * punctuation no longer moves it.
	 */
	private static final char[][] DEFAULT_SEPARATORS = {
			"\t\r ".toCharArray(), 
			".;,:?@".toCharArray()
	};

	private char[] forceSeparators = DEFAULT_FORCE_SEPARATORS;
	private char[][] separators = DEFAULT_SEPARATORS;

	private String sourceText;
	private String[] lines;
	private Font font;

	private int textHeight;
	private int scrollPosition = 0;
	private int maxScrollPosition;
	private double scrollSpeed = 0.2;

	private int textColor = 0x000000;
	private int scrollColor = 0x000000;
	private int scrollWidth = 3;

	private boolean scrolling;
	private int capturedY;
	private int capturedScrollPosition;

	/**
	 * Creates a new {@link ScrollText} component with the specified dimensions and a given position on the screen and
	 * parses the given text using the specified {@link Font}. In this way you can initialize the component with a
	 * starting text.
	 * <p>
	 * The "scroll width" property is set to the default value of three.
	 * The size of the scroll bar is proportional to the number of text lines that don't fit on the screen.
	 * </p>
	 * 
	 * @param font the font to be used for parsing the text and for rendering
	 * @param xpos the x position of the {@link ScrollText} component
	 * @param ypos the y position of the {@link ScrollText} component
	 * @param width the width of the {@link ScrollText} component
	 * @param height the height of the {@link ScrollText} component
	 * @param text the initial text of the {@link ScrollText} component
	 */
	public ScrollText(Font font, int xpos, int ypos, int width, int height, String text) {
		// Font and text must be set before setSize, because setSize parses the text.
		this.font = font;
		sourceText = text;
		setPosition(xpos, ypos);
		setSize(width, height);
	}
	

	/**
	 * Creates a new empty {@link ScrollText} component with the specified dimensions and a given position on the screen.
	 * 
	 * @param font the font to be used for parsing the text and for rendering
	 * @param xpos the x position of the {@link ScrollText} component
	 * @param ypos the y position of the {@link ScrollText} component
	 * @param width the width of the {@link ScrollText} component
	 * @param height the height of the {@link ScrollText} component
	 * 
	 * @see ScrollText#ScrollText(Font, int, int, int, int, String)
	 */
	public ScrollText(Font font, int xpos, int ypos, int width, int height) {
		this(font, xpos, ypos, width, height, "");
	}

	/**
	 * A simple constructor for a ScrollText without setting the xpos, ypos values.
	 * Usually you will add the component directly to some {@link Container}.
	 * @see ScrollText#ScrollText(Font, int, int, int, int, String)
	 */
	public ScrollText(Font font,  int width,int height,String text) {
		this(font,0,0,width,height,text);
	}

	/**
	 * A simple constructor for a ScrollText without setting the xpos, ypos values.
	 * Usually you will add the component directly to some {@link Container}.
	 * @see ScrollText#ScrollText(Font, int, int, int, int)
	 */
	public ScrollText(Font font,  int width,int height) {
		this(font,0,0,width,height,"");
	}

	/** Updates the text of the ScrollText component after properties changes. */
	private void updateText() {
		// The scroll bar width is excluded from the wrap width. If the width is smaller than
		// scrollWidth, parseString throws.
		lines = parseString(sourceText, getWidth() - scrollWidth, font, forceSeparators, separators);
		textHeight = lines.length * font.getHeight();
		// For example, 10 lines at 12 px give a textHeight of 120. In an 80 px high view,
		// maxScrollPosition is then 40. Clamping keeps the position valid after the text shrinks.
		maxScrollPosition = Math.max(textHeight - getHeight(), 0);
		scrollPosition = Math.min(scrollPosition, maxScrollPosition);
	}

	/**
	 * Sets the text to be displayed by the ScrollText.
	 * 
	 * Setting null text clears the previous text.
	 * @param text text to display
	 */
	public void setText(String text) {
		// Null becomes empty, because parseString rejects null.
		sourceText = (text != null) ? text : "";
		updateText();
	}

	public void setFont(Font font) {
		this.font = font;
		updateText();
	}

	public void setSize(int width, int height) {
		if (width < 0)
			throw new IllegalArgumentException("Width can't be negative");
		if (height < 0)
			throw new IllegalArgumentException("Height can't be negative");
		super.setSize(width, height);
		updateText();
	}

	/**
	 * Sets the speed at which the text will scroll using the pointer.
	 * The default speed value is 0.2
	 */
	public void setScrollSpeed(double speed) {
		scrollSpeed = speed;
	}

	/**
	 * Sets the foreground color for the text. This is in the 0x00RRGGBB format.
	 * The default is black.
	 */
	public void setTextColor(int color) {
		textColor = color;
	}

	/**
	 * Sets the foreground color for the scroll bar. This is in the 0x00RRGGBB format.
	 * The default is black.
	 */
	public void setScrollColor(int color) {
		scrollColor = color;
	}

	/**
	 * Sets the width of the scrollbar in pixels. The width of the 
	 * scrollbar is subtracted from the text width in order to 
	 * be sure that the text does not get hidden behind the scrollbar.
	 */
	public void setScrollWidth(int scrollWidth) {
		if (scrollWidth < 0)
			throw new IllegalArgumentException("Scrollbar width can't be negative");
		// The text is not rewrapped here. The new width applies from the next setText, setFont,
		// setSize or setSeparators.
		this.scrollWidth = scrollWidth;
	}

	public void setSeparators(char[][] separators) {
		// With null separators, lines break only at forced separators or at the width limit.
		this.separators = separators;
		updateText();
	}

	/**
	 * Returns the text displayed by the component.
	 */
	public String getText() {
		return sourceText;
	}

	public Font getFont() {
		return font;
	}

	/**
	 * See {@link #setScrollSpeed} for details.
	 */
	public double getScrollSpeed() {
		return scrollSpeed;
	}

	/**
	 * See {@link #setTextColor} for details.
	 */
	public int getTextColor() {
		return textColor;
	}

	/**
	 * See {@link #setScrollColor} for details.
	 */
	public int getScrollColor() {
		return scrollColor;
	}

	/**
	 * See {@link #setScrollWidth} for details.
	 */
	public int getScrollWidth() {
		return scrollWidth;
	}

	public boolean pointerPressed(int x, int y) {
		if (containsPoint(x, y)) {
			// The press point stays the reference for every drag event until the next press.
			scrolling = true;
			capturedY = y;
			capturedScrollPosition = scrollPosition;
			return true;
		} else {
			scrolling = false;
			return false;
		}
	}

	/**
	 * Updates the {@link #scrollPosition} field while dragging the component.
	 * The {@link #scrolling} field is set to true by {@link #pointerPressed}.
	 */
	public boolean pointerDragged(int x, int y) {
		if (scrolling && containsPoint(x, y)) {
			// Calculate how far the pointer was moved since the press.
			int pos = capturedScrollPosition - (int) (scrollSpeed * (y - capturedY));
			// Clamp the scroll position between the top and the bottom of the text.
			scrollPosition = Math.min(maxScrollPosition, Math.max(0, pos));
			return true;
		} else {
			// Leaving the bounds ends scrolling until the next press inside them.
			scrolling = false;
			return false;
		}
	}

	public boolean pointerReleased(int x, int y) {
		// Consumes the release only if a scroll was in progress.
		boolean result = scrolling;
		scrolling = false;
		return result;
	}

	private boolean containsPoint(int x, int y) {
		int rx = x - getX(), ry = y - getY();
		// The right and bottom edges are inclusive.
		return rx >= 0 && ry >= 0 && rx <= getWidth() && ry <= getHeight();
	}

	public void paint(Graphics g) {
		// Save everything to restore it.
		int oldClipX = g.getClipX();
		int oldClipY = g.getClipY();
		int oldClipWidth = g.getClipWidth();
		int oldClipHeight = g.getClipHeight();
		int oldColor = g.getColor();
		Font oldFont = g.getFont();
		
		// clipRect intersects with the caller's clip, so nothing is drawn outside either region.
		g.clipRect(getX(), getY(), getWidth(), getHeight());

		g.setFont(font);
		g.setColor(textColor);

		// Calculate the first and the last line.
		int startLine = scrollPosition / font.getHeight();
		int endLine = 1 + (scrollPosition + getHeight()) / font.getHeight();
		// With empty text, endLine is -1 and no line is drawn.
		endLine = Math.min(endLine, lines.length - 1);

		// Draw each line separately to have more control over the positioning of the text.
		int lineY = getY() + startLine * font.getHeight() - scrollPosition;
		for (int line = startLine; line <= endLine; line++) {
			g.drawString(lines[line], getX(), lineY, Graphics.LEFT | Graphics.TOP);
			lineY += font.getHeight();
		}

		if (maxScrollPosition > 0) {
			g.setColor(scrollColor);
			// Calculate the dimensions of the scroll bar and draw it.
			int scrollX = getX() + getWidth() - scrollWidth;
			// This branch runs only when textHeight exceeds the height, so the division is never
			// by zero. For example, height 80, textHeight 160 and position 40 give a bar at +20
			// that is 40 px tall.
			int scrollY = getY() + scrollPosition * getHeight() / textHeight;
			int scrollHeight = getHeight() * getHeight() / textHeight;
			g.fillRect(scrollX, scrollY, scrollWidth, scrollHeight);
		}

		// Restore original Graphics object state.
		g.setColor(oldColor);
		g.setFont(oldFont);
		// setClip is needed because clipRect can only shrink the clip.
		g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
	}

	/**
	 * Splits a string into lines that fit into the given width.
	 * 
	 * @param str source string
	 * @param width maximum width of a line in pixels
	 * @param f font which you will use
	 * @param forceSeps characters that force a new line when occured
	 * @param seps An array of char sequences used for word wrapping, in 
	 * priority order: the first element has the highest priority. A separator 
	 * only replaces the previously found one if its priority is not lower.
	 * @return the lines
	 */
	private static String[] parseString(String str, int width, 
    		Font f, char[] forceSeps, 
    		char[][] seps) {
		if (str == null) {
			throw new IllegalArgumentException("Source string can't be null");
		}
		if (width < 0) {
			// A width of 0 is accepted and puts one character on each line.
			throw new IllegalArgumentException("Width must be greater than 0");
		}
		if (f == null) {
			throw new IllegalArgumentException("Font can't be null");
		}
		if (forceSeps == null) {
			forceSeps = new char[0];
		}
		if (seps == null) {
			seps = new char[0][0];
		}

		// Contains the strings this function returns
		Vector accumulator = new Vector();

		int pos;

		// An empty string yields zero lines.
		while (str.length() > 0) {
			int lastSeparatorPos = -1;
			// Starting at the lowest priority lets the first separator of any level be taken.
			int lastSeparatorLevel = seps.length - 1;
			int currentWidth = 0;

			for (pos = 0; pos < str.length(); pos++) {
				char currentChar = str.charAt(pos);
				currentWidth += f.charWidth(currentChar);

				if (currentWidth > width) {
					// Truncate the string up to the last separator.
					if (lastSeparatorPos >= 0) {
						// The line breaks just after the separator, which stays at the end of the
						// line.
						pos = lastSeparatorPos + 1;
					} 
					//if we have a line without separators to fit we need a
					//at least one character to fit to avoid infinite looping here
					else if (pos == 0) {
						// A first character that is wider than the line goes on a line by itself.
						pos = 1;
					}
					break;
				}

				// Break if a character is escape sequence, but include it in the string.
				if (containsChar(forceSeps, currentChar)) {
					pos++;
					break;
				}

				// Check all separator levels and select only the higher-level separators.
				for (int i = 0; i <= lastSeparatorLevel; i++) {
					if (containsChar(seps[i], currentChar)) {
						lastSeparatorPos = pos;
						lastSeparatorLevel = i;
						break;
					}
				}
			}

			// If the inner loop reached the end, pos equals the length and the remainder becomes
			// the last line.
			accumulator.addElement(str.substring(0, pos));
			str = str.substring(pos);
		}

		String[] ret = new String[accumulator.size()];
		accumulator.copyInto(ret);

		return ret;
	}

	private static boolean containsChar(char[] array, char c) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == c)
				return true;
		}
		return false;
	}
}
