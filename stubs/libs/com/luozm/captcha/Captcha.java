// Replacement for the Captcha library (com.luozm.captcha), written for this project: only the members
// the project calls. A slider puzzle: the picture shows a gap at a random place, and dragging the
// seek bar moves the cut-out piece along; letting go near the gap passes, otherwise it fails. The
// listener's answer is shown under the picture. The picture is the app's (setBitmap) or, until it
// sets one, the widget's own.
package com.luozm.captcha;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Random;

public class Captcha extends LinearLayout {
    private static final int MAX_FAILED = 3;
    private final Puzzle puzzle;
    private final SeekBar seekBar;
    private final TextView message;
    private final Random random = new Random();
    private CaptchaListener captchaListener;
    private int failCount;
    private long startTime;

    public Captcha(Context context) {
        this(context, null);
    }

    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        puzzle = new Puzzle(context);
        addView(puzzle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar = new SeekBar(context);
        seekBar.setMax(1000);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        message = new TextView(context);
        addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                puzzle.offset = progress / 1000f;
                puzzle.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                startTime = SystemClock.elapsedRealtime();
                message.setText("");
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                check();
            }
        });
        // Until the app sets a picture (setBitmap), the widget shows one of its own.
        puzzle.bitmap = defaultPicture();
        reset(false);
    }

    /** The widget's own picture: sky, sun and field. */
    private static Bitmap defaultPicture() {
        Bitmap bitmap = Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawColor(0xFF8FB8DE);
        paint.setColor(0xFFF2C94C);
        canvas.drawCircle(250, 45, 28, paint);
        paint.setColor(0xFF4E7F3A);
        canvas.drawRect(0, 110, 320, 160, paint);
        return bitmap;
    }

    public CaptchaListener getCaptchaListener() {
        return captchaListener;
    }

    public void setCaptchaListener(CaptchaListener captchaListener) {
        this.captchaListener = captchaListener;
    }

    public void setBitmap(int resId) {
        puzzle.bitmap = BitmapFactory.decodeResource(getResources(), resId);
        puzzle.requestLayout();
        reset(false);
    }

    /** Puts the gap somewhere new and the piece back at the start; clearFailed also forgets the failures. */
    public void reset(boolean clearFailed) {
        if (clearFailed) failCount = 0;
        puzzle.gap = 0.4f + random.nextFloat() * 0.5f;
        puzzle.gapTop = random.nextFloat();
        seekBar.setProgress(0);
        seekBar.setEnabled(failCount < MAX_FAILED);
        puzzle.offset = 0;
        puzzle.invalidate();
    }

    private void check() {
        if (puzzle.bitmap == null) return;
        String answer;
        if (Math.abs(puzzle.pieceLeft(puzzle.offset) - puzzle.pieceLeft(puzzle.gap)) <= puzzle.getWidth() * 0.02f) {
            long time = SystemClock.elapsedRealtime() - startTime;
            seekBar.setEnabled(false);
            answer = captchaListener == null ? null : captchaListener.onAccess(time);
        } else {
            failCount++;
            if (failCount >= MAX_FAILED) {
                answer = captchaListener == null ? null : captchaListener.onMaxFailed();
            } else {
                answer = captchaListener == null ? null : captchaListener.onFailed(failCount);
            }
            if (puzzle.bitmap != null) reset(false);
        }
        message.setText(answer);
    }

    public interface CaptchaListener {
        String onAccess(long time);

        String onFailed(int failCount);

        String onMaxFailed();
    }

    /** The picture with the gap and the movable piece; gap and offset are fractions of the track. */
    private static class Puzzle extends View {
        Bitmap bitmap;
        float gap;
        float gapTop;
        float offset;
        private final Paint shade = new Paint();
        private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

        Puzzle(Context context) {
            super(context);
            shade.setColor(0x99000000);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(Color.WHITE);
            border.setStrokeWidth(3);
        }

        int pieceSize() {
            return Math.max(1, Math.min(getWidth(), getHeight()) / 4);
        }

        float pieceLeft(float fraction) {
            return fraction * (getWidth() - pieceSize());
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = bitmap == null ? 0 : width * bitmap.getHeight() / Math.max(1, bitmap.getWidth());
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
            Bitmap picture = Bitmap.createScaledBitmap(bitmap, getWidth(), getHeight(), true);
            canvas.drawBitmap(picture, 0, 0, null);
            int size = pieceSize();
            int top = (int) (gapTop * (getHeight() - size));
            int gapLeft = (int) pieceLeft(gap);
            canvas.drawRect(gapLeft, top, gapLeft + size, top + size, shade);
            Bitmap piece = Bitmap.createBitmap(picture, gapLeft, top, size, size);
            float left = pieceLeft(offset);
            canvas.drawBitmap(piece, left, top, null);
            canvas.drawRect(left, top, left + size, top + size, border);
        }
    }
}
