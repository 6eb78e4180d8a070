/*
 * Draws a block of text on a Canvas, broken at the line-break positions of a BreakIterator so that
 * each line fits the component's width. splitText does the wrapping. The size methods turn the
 * line count into a height, and paint draws the lines one font-height apart with the chosen
 * alignment. The font metrics and baseline are fetched lazily by whichever method needs them
 * first, and setFont clears them so they are measured again.
 */
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.text.BreakIterator;
import java.util.Locale;
import java.util.Vector;

public class WrappingLabel extends Canvas {

    // a multi-line label that wraps its text at the right border
    static int ALIGN_LEFT = 0;
    static int ALIGN_CENTERED = 1;
    static int ALIGN_RIGHT = 2;
    /**
     * Width cap in pixels used when the component has no width yet.
     */
    static int MAX_WIDTH = 250;
    protected String text = "";
    protected FontMetrics fm;
    protected int align;
    protected int baseline;
    protected int charsPerLine = 50;

    // constructors
    public WrappingLabel() {
        align = ALIGN_LEFT;
    }

    public WrappingLabel(String text) {
        this.align = ALIGN_LEFT;
        this.text = text;
    }

    public WrappingLabel(String text, int align) {
        this.align = align;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // Only repaints. Layout is not invalidated, so a caller that needs a new size must
        // invalidate it, as YesNoCopy.setMessage does.
        this.text = text;
        repaint();
    }

    public int getCharsPerLine() {
        return (charsPerLine);
    }

    public void setCharsPerLine(int charsPerLine) {
        this.charsPerLine = charsPerLine;
        invalidate();
    }

    public Dimension getPreferredSize() {
        Dimension d = new Dimension(0, 0);
        // With null text the size stays 0 by 0.
        if (text != null) {
            // A width of zero or less means the component has not been sized yet, so the width
            // comes from the text itself rather than the current width.
            if (getSize().width <= 0) {
                d = noHintPreferredSize();
                d.width += 3;
                d.height += 2;
            } else {
                d = hintPreferredSize();
                // The extra width is added only on these platform and locale combinations; on
                // other systems the wrapped size is used as is.
                if (System.getProperty("os.name").indexOf("AIX") != -1) {
                    d.width += 10;
                }
                if (System.getProperty("os.name").indexOf("Windows") != -1
                        && Locale.getDefault().equals(Locale.CHINA)
                        && System.getProperty("java.version").startsWith("1.3")) {
                    d.width += 25;
                }
            }
        }
        return d;
    }

    public Dimension getMinimumSize() {
        return (getPreferredSize());
    }

    Dimension noHintPreferredSize() {
        if (fm == null) {
            // Metrics come from the default toolkit rather than from the component.
            fm = Toolkit.getDefaultToolkit().getFontMetrics(getFont());
            baseline = fm.getAscent();
        }

        // Text narrower than the cap stays on one line: 180 pixels of text gives 180 by one line
        // height, then 183 wide after getPreferredSize pads it.
        if (fm.stringWidth(text) < MAX_WIDTH) {
            return (new Dimension(fm.stringWidth(text), fm.getHeight()));
        }
        // This resizes the component as a side effect, so splitText wraps at 249 pixels, and later
        // getPreferredSize calls see a positive width and take the other branch.
        setSize(MAX_WIDTH, 0);
        String[] s = splitText();
        return (new Dimension(getSize().width, fm.getHeight() * s.length));
    }

    Dimension hintPreferredSize() {
        if (fm == null) {
            fm = getFontMetrics(getFont());
            baseline = fm.getAscent();
        }
        String[] s = splitText();
        return (new Dimension(getSize().width, fm.getHeight() * s.length));
    }

    // splits the text into lines at locale line breaks so each line fits the current width
    String[] splitText() {
        if (fm == null) {
            fm = getFontMetrics(getFont());
            baseline = fm.getAscent();
        }
        if (text == null) {
            return (new String[0]);
        }

        Vector v = new Vector();
        // One pixel is held back, matching the x offset of 1 that paint starts from.
        int maxWidth = getSize().width - 1;
        if (System.getProperty("os.name").indexOf("Windows") != -1
                && Locale.getDefault().equals(Locale.KOREA)
                && System.getProperty("java.version").startsWith("1.3")) {
            maxWidth = getSize().width - 25;
        }
        String backlog = "";
        int width = 0;
        String locale = TEXT.getLocale();
        // The locale string needs at least five characters: characters 0-1 give the language and
        // 3-4 the country, or substring throws.
        BreakIterator breakIter = BreakIterator.getLineInstance(new Locale(locale.substring(0, 2), locale.substring(3, 5)));
        breakIter.setText(text);
        int downAt = breakIter.first();
        for (int breakAt = breakIter.next(); breakAt != -1; breakAt = breakIter.next()) {
            String substr = text.substring(downAt, breakAt);
            int addthis = fm.stringWidth(substr);
            // Segments join the current line while the total still fits. With room for 99 pixels
            // and segments of 40, 30 and 35, the first two make a line of 70 and the third starts
            // a new one. A single segment wider than the limit still goes on its own line unsplit.
            if (addthis + width <= maxWidth) {
                backlog = backlog + substr;
                width += addthis;
            } else {
                // When the very first segment is already too wide, there is no line yet to store.
                if (backlog.length() > 0)
                    v.addElement(backlog);
                backlog = substr;
                width = addthis;
            }
            downAt = breakAt;
        }
        // The last line is always added, so empty text gives one empty line.
        v.addElement(backlog);

        String[] s = new String[v.size()];
        v.copyInto(s);
        return (s);
    }

    public void paint(Graphics g) {
        if (text == null) {
            return;
        }
        g.setColor(getForeground());
        if (fm == null) {
            fm = getFontMetrics(getFont());
            baseline = fm.getAscent();
        }
        Dimension d = getSize();
        int width = d.width;
        int height = d.height;

        int x = 1;
        int y = 0;

        String[] s = splitText();
        // Stops before a line that would run past the bottom, so lines that do not fit are left
        // out entirely.
        for (int i = 0; (y + fm.getHeight() <= height) && (i < s.length);
                y += fm.getHeight(), ++i) {
            drawAlignedString(g, s[i], x, y, width);
        }
    }

    public int getAlignStyle() {
        return (align);
    }

    public void setAlignStyle(int a) {
        if (align != a) {
            align = a;
            repaint();
        }
    }

    public void setFont(Font f) {
        // Cleared so the next measurement reads the new font's metrics and ascent.
        fm = null;
        super.setFont(f);
    }

    protected void drawAlignedString(Graphics g, String text, int x, int y, int width) {
        // The y passed in is the top of the line; adding the ascent gives the baseline that
        // drawString expects.
        y = y + baseline;

        if (align != ALIGN_LEFT) {
            int textWidth = fm.stringWidth(text);
            if (align == ALIGN_CENTERED) {
                // Example: width 200, text 120 and x 1 give x 41; right alignment gives x 81.
                x += (width - textWidth) / 2;
            } else if (align == ALIGN_RIGHT) {
                x = x + width - textWidth;
            }
        }

        g.drawString(text, x, y);
    }
}
