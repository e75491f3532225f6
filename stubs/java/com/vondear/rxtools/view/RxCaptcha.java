package com.vondear.rxtools.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import java.util.Random;

/**
 * Stand-in for RxTools' image captcha, written from this app's calls (ForgetPasswordActivity):
 * one shared builder; into() draws a new random code onto a bitmap and shows it, getCode()
 * returns the code drawn last.
 */
public class RxCaptcha {

    public enum TYPE {
        NUMBER, LETTER, CHARS
    }

    private static final String NUMBERS = "23456789";
    // 去掉容易看混的 0/O、1/l/I
    private static final String LETTERS = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";

    private static RxCaptcha sInstance;

    private final Random mRandom = new Random();

    private int mBackColor = Color.WHITE;
    private int mCodeLength = 4;
    private int mFontSize = 40;
    private int mLineNumber = 2;
    private int mWidth = 200;
    private int mHeight = 70;
    private TYPE mType = TYPE.CHARS;
    private String mCode = "";

    private RxCaptcha() {
    }

    /**
     * The one shared builder; its settings and last code stay between calls.
     */
    public static synchronized RxCaptcha build() {
        if (sInstance == null) {
            sInstance = new RxCaptcha();
        }
        return sInstance;
    }

    /**
     * A colour, or a colour resource id (resolved from the ImageView's context in into()).
     */
    public RxCaptcha backColor(int backColor) {
        mBackColor = backColor;
        return this;
    }

    public RxCaptcha codeLength(int codeLength) {
        mCodeLength = codeLength;
        return this;
    }

    public RxCaptcha fontSize(int fontSize) {
        mFontSize = fontSize;
        return this;
    }

    public RxCaptcha lineNumber(int lineNumber) {
        mLineNumber = lineNumber;
        return this;
    }

    public RxCaptcha size(int width, int height) {
        mWidth = width;
        mHeight = height;
        return this;
    }

    public RxCaptcha type(TYPE type) {
        mType = type;
        return this;
    }

    /**
     * Draws a new code on a bitmap of the set size and shows it in the view.
     */
    public void into(ImageView imageView) {
        mCode = createCode();
        imageView.setImageBitmap(createBitmap(imageView.getContext()));
    }

    /**
     * The code drawn last; empty before the first into().
     */
    public String getCode() {
        return mCode;
    }

    private String createCode() {
        String chars;
        if (mType == TYPE.NUMBER) {
            chars = NUMBERS;
        } else if (mType == TYPE.LETTER) {
            chars = LETTERS;
        } else {
            chars = NUMBERS + LETTERS;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mCodeLength; i++) {
            sb.append(chars.charAt(mRandom.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private Bitmap createBitmap(Context context) {
        int backColor = mBackColor;
        // 资源 id（0x7fxxxxxx）按颜色资源取值
        if ((backColor >>> 24) == 0x7f) {
            backColor = ContextCompat.getColor(context, backColor);
        }
        Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backColor);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(mFontSize);
        paint.setFakeBoldText(true);
        int step = mWidth / (mCodeLength + 1);
        for (int i = 0; i < mCode.length(); i++) {
            paint.setColor(randomColor());
            paint.setTextSkewX(mRandom.nextFloat() * 0.6f - 0.3f);
            float x = step / 2f + i * step + mRandom.nextInt(Math.max(1, step / 3));
            float y = (mHeight + mFontSize) / 2f - mRandom.nextInt(Math.max(1, mHeight / 6));
            canvas.drawText(String.valueOf(mCode.charAt(i)), x, y, paint);
        }

        paint.setStrokeWidth(2);
        for (int i = 0; i < mLineNumber; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(mRandom.nextInt(mWidth), mRandom.nextInt(mHeight),
                    mRandom.nextInt(mWidth), mRandom.nextInt(mHeight), paint);
        }
        return bitmap;
    }

    private int randomColor() {
        // 偏深的颜色，浅底上看得清
        return Color.rgb(mRandom.nextInt(160), mRandom.nextInt(160), mRandom.nextInt(160));
    }
}
