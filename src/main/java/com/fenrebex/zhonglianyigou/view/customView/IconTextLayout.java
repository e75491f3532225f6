/*
 * Builds a compound view of an icon, a gap and a text label as three children added in that order,
 * so the icon comes first and the label last. Both constructors call init to create and attach the
 * children. Only the XML constructor then reads the custom attributes to size and style them, so
 * code-built instances keep default child layout params. Selection state is pushed down to the
 * icon and the label.
 */
package com.fenrebex.zhonglianyigou.view.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrebex.zhonglianyigou.R;

public class IconTextLayout extends LinearLayout {
  private ImageView imageView;
  private TextView textView;
  private Space space;

  public IconTextLayout(Context context){
    super(context);
    init();
  }

  public IconTextLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
    // The attribute array is released at the end of this constructor, so every value must be read
    // before the recycle call.
    TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.IconTextLayout);
    // An unset width or height fills the parent.
    int image_w_params = array.getDimensionPixelSize(R.styleable.IconTextLayout_itl_imageWidth, LayoutParams.MATCH_PARENT);
    int image_h_params = array.getDimensionPixelSize(R.styleable.IconTextLayout_itl_imageHeight, LayoutParams.MATCH_PARENT);
    Drawable image = array.getDrawable(R.styleable.IconTextLayout_itl_image);
    int textColor = array.getColor(R.styleable.IconTextLayout_itl_textColor, getResources().getColor(R.color.greyTextColor));
    // The default of 15 is a raw pixel value, because the size is applied below as pixels; an
    // unset size gives 15px, not 15sp.
    float textSize = array.getDimension(R.styleable.IconTextLayout_itl_textSize, 15);
    CharSequence text = array.getText(R.styleable.IconTextLayout_itl_text);
    int space_px = array.getDimensionPixelSize(R.styleable.IconTextLayout_itl_space, 0);
    int lines = array.getInt(R.styleable.IconTextLayout_itl_lines, 1);
    imageView.setLayoutParams(new LayoutParams(image_w_params, image_h_params));
    if (image != null) {
      imageView.setImageDrawable(image);
    }
    // The gap uses the same size for width and height, so it separates the icon from the label
    // whether the children run across or down.
    space.setLayoutParams(new LayoutParams(space_px, space_px));
    textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    textView.setTextColor(textColor);
    textView.setText(text);
    // With the end ellipsis set below, text longer than the line count (one by default) is cut off
    // with a trailing ellipsis.
    textView.setLines(lines);
    textView.setEllipsize(TextUtils.TruncateAt.END);
    array.recycle();
  }

  public TextView getTextView() {
    return textView;
  }

  public ImageView getImageView() {
    return imageView;
  }

  private void init() {
    imageView = new ImageView(getContext());
    addView(imageView);
    space = new Space(getContext());
    addView(space);
    textView = new TextView(getContext());
    addView(textView);
  }

  /**
   * Passing the state to both children lets state-list drawables or colours on the icon and label
   * follow the whole row's selection.
   */
  @Override
  public void setSelected(boolean selected) {
    super.setSelected(selected);
    imageView.setSelected(selected);
    textView.setSelected(selected);
  }
}
