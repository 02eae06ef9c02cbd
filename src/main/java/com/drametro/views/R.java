package com.drametro.views;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int bold = 0x7f03005f;

    public static final int dashColor = 0x7f0300c8;

    public static final int dashGap = 0x7f0300c9;

    public static final int dashType = 0x7f0300ca;

    public static final int dashWidth = 0x7f0300cb;

    public static final int ellipsisColor = 0x7f0300f9;

    public static final int ellipsisText = 0x7f0300fa;

    public static final int fontColor = 0x7f03011b;

    public static final int fontSize = 0x7f030124;

    public static final int italic = 0x7f030143;

    public static final int lineHeight = 0x7f03019f;

    public static final int maxHeight = 0x7f0301c8;

    public static final int maxLines = 0x7f0301ca;

    public static final int paragraphSpace = 0x7f030202;

    public static final int strikeThru = 0x7f03024f;

    public static final int strokeWidth = 0x7f030250;

    public static final int triangle_color = 0x7f0302a2;

    /**
     * 三角形方向
     */
    public static final int triangle_direction = 0x7f0302a3;

    public static final int underline = 0x7f0302a8;
  }

  public static final class color {
    private color() {}

    public static final int dialog_default_cancel = 0x7f050052;

    public static final int dialog_default_confirm = 0x7f050053;

    public static final int dialog_default_message = 0x7f050054;

    public static final int dialog_default_split_line = 0x7f050055;

    public static final int dialog_default_title = 0x7f050056;
  }

  public static final class drawable {
    private drawable() {}

    public static final int shape_black_radius_8 = 0x7f0700b8;

    public static final int shape_white_border_acacac = 0x7f0700d3;

    public static final int shape_white_radius_10 = 0x7f0700d4;
  }

  public static final class id {
    private id() {}

    public static final int bottom = 0x7f080067;

    public static final int btn_cancel = 0x7f08007e;

    public static final int btn_confirm = 0x7f08007f;

    public static final int circle = 0x7f080092;

    public static final int et_input = 0x7f0800ec;

    public static final int horizontal = 0x7f080107;

    public static final int iv_icon = 0x7f080145;

    public static final int left = 0x7f080175;

    public static final int loadView = 0x7f080188;

    public static final int right = 0x7f0801fc;

    public static final int top = 0x7f08028e;

    public static final int tvLoadingPrompt_lib = 0x7f0802c4;

    public static final int tv_message = 0x7f080306;

    public static final int tv_title = 0x7f08030d;

    public static final int vertical = 0x7f08031c;

    public static final int view_line = 0x7f080328;
  }

  public static final class layout {
    private layout() {}

    public static final int views_dialog_ios_style = 0x7f0b008e;

    public static final int views_dialog_progress_loding = 0x7f0b008f;
  }

  public static final class string {
    private string() {}

    public static final int dialog_button_cancel = 0x7f0f00df;

    public static final int dialog_button_confirm = 0x7f0f00e0;

    public static final int dialog_process_loading = 0x7f0f00e1;
  }

  public static final class style {
    private style() {}

    public static final int customDialog = 0x7f100174;
  }

  public static final class styleable {
    private styleable() {}

    /**
     * Attributes that can be used with a DashedView.
     * <p>
     * Includes the following attributes:
     * <p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #DashedView_dashColor com.drametro.views:dashColor}</code></td><td></td></tr>
     * <tr><td><code>{@link #DashedView_dashGap com.drametro.views:dashGap}</code></td><td></td></tr>
     * <tr><td><code>{@link #DashedView_dashType com.drametro.views:dashType}</code></td><td></td></tr>
     * <tr><td><code>{@link #DashedView_dashWidth com.drametro.views:dashWidth}</code></td><td></td></tr>
     * <tr><td><code>{@link #DashedView_strokeWidth com.drametro.views:strokeWidth}</code></td><td></td></tr>
     * </table>
     *
     * @see #DashedView_dashColor
     * @see #DashedView_dashGap
     * @see #DashedView_dashType
     * @see #DashedView_dashWidth
     * @see #DashedView_strokeWidth
     */
    public static final int[] DashedView = {
      0x7f0300c8, 0x7f0300c9, 0x7f0300ca, 0x7f0300cb,
      0x7f030250
    };

    public static final int DashedView_dashColor = 0;

    public static final int DashedView_dashGap = 1;

    public static final int DashedView_dashType = 2;

    public static final int DashedView_dashWidth = 3;

    public static final int DashedView_strokeWidth = 4;

    public static final int[] TagTextView = {
      0x7f03005f, 0x7f0300f9, 0x7f0300fa, 0x7f03011b,
      0x7f030124, 0x7f030143, 0x7f03019f, 0x7f0301c8,
      0x7f0301ca, 0x7f030202, 0x7f03024f, 0x7f0302a8
    };

    public static final int TagTextView_bold = 0;

    public static final int TagTextView_ellipsisColor = 1;

    public static final int TagTextView_ellipsisText = 2;

    public static final int TagTextView_fontColor = 3;

    public static final int TagTextView_fontSize = 4;

    public static final int TagTextView_italic = 5;

    public static final int TagTextView_lineHeight = 6;

    public static final int TagTextView_maxHeight = 7;

    public static final int TagTextView_maxLines = 8;

    public static final int TagTextView_paragraphSpace = 9;

    public static final int TagTextView_strikeThru = 10;

    public static final int TagTextView_underline = 11;

    public static final int[] TriangleView = {
      0x7f0302a2, 0x7f0302a3
    };

    public static final int TriangleView_triangle_color = 0;

    /**
     * 三角形方向
     */
    public static final int TriangleView_triangle_direction = 1;
  }
}
