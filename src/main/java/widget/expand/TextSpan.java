/*
 * One tagged text run, with its style and the line regions laid out for it.
 */
package widget.expand;

import java.util.ArrayList;
import java.util.List;

public class TextSpan {
    public int tag;
    public String text;
    public final TextStyle style = new TextStyle();
    public final List<TextRegion> regions = new ArrayList<>();
}
