/*
 * Lets the user draw freehand strokes into an off-screen bitmap that fills the screen width and
 * one sixth of its height, and saves that bitmap as a PNG file. Touch events build a smoothed path
 * that onDraw shows live, and on release the path is painted into the bitmap. Before each stroke
 * begins, the current bitmap is pushed into a three-slot undo history, and undo pops it back. The
 * view also records the leftmost and rightmost x of stroke start and end points and when the last
 * stroke ended.
 */
package info.androidx.workcalenf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DrawView extends View {

    /**
     * Movement below 4 pixels on both axes since the last accepted point is dropped, which keeps
     * the path from growing on jitter.
     */
    private static final float TOUCH_TOLERANCE = 4;
    private Bitmap  mBitmap;
    private Canvas  mCanvas;
    private Path    mPath;
    private Paint mBitmapPaint;
    private Paint mPaint;
    private float mX, mY;
    private int mviewWidth = 0;
    private int mviewHeight = 0;
    private int mStrokeWidth = INISTROKEWIDTH;
    private int mColor = INICOLOR;
    private Bitmap mIniBitmap;
    /**
     * Built once when the class loads; it ends with a slash because the file name is appended to
     * it directly.
     */
    private static final String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/handcalen/";
    private String pathname = "";
    private String dirname = "";
    private String inifile = "";
    /**
     * -1 means no touch has been recorded yet.
     */
    private float mMinX;
    private float mMaxX;
    private Bitmap mBitmapback;
    /**
     * Slot 0 holds the newest snapshot and slot 2 the oldest.
     */
    private Bitmap[] undoBitmapArray;
    /**
     * Zero after a clear; otherwise the time in milliseconds when the last stroke ended.
     */
    private long mLastTime = 0;

    public static final String SCREENFILE = "pic.png";
    public static final int INISTROKEWIDTH = 6;
    public static final int INICOLOR = Color.BLACK;

    public DrawView(Context context) {
        super(context);
        ini();
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ini();
    }

    /**
     * Called from the constructors, when both size fields are still 0, so the size always comes
     * from the display here: a 1080 by 1920 screen gives a 1080 by 320 bitmap.
     */
    public void ini() {
        undoBitmapArray =new Bitmap[3] ;
        mMinX = -1;
        mMaxX = -1;

        Display mDisplay = ((Activity)getContext()).getWindowManager().getDefaultDisplay();
        if (mviewWidth <= 0) mviewWidth = mDisplay.getWidth();
        if (mviewHeight <= 0) mviewHeight = mDisplay.getHeight()/6;
        clearCanvas();
        // Seeds the history with the blank image, so undoing the first stroke returns to it.
        undoBitmapArray[0] = mBitmap.copy(mBitmap.getConfig(), true);
    }

    public void clearCanvas() {
        mLastTime = 0;
        // Rebuilds the stroke paint; on the call from ini this is what creates mPaint before
        // onDraw can use it.
        setStrokeWidth(mStrokeWidth);

        mPath = new Path();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);

        // Uses the size fields as they stand now, so a width or height given through the setters
        // takes effect only at the next clear.
        mBitmap = Bitmap.createBitmap(mviewWidth, mviewHeight, Bitmap.Config.RGB_565);
        mCanvas = new Canvas(mBitmap);

        if (mIniBitmap == null) {
            Paint paint= new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            mCanvas.drawRect(0, 0, mviewWidth, mviewHeight, paint);
        } else {
            // 初期画像をビュー全体に拡大縮小して描く
            int width = mIniBitmap.getWidth();
            int height = mIniBitmap.getHeight();
            Rect srcRect = new Rect(0, 0, width, height);
            Rect destRect = new Rect(0, 0, mviewWidth, mviewHeight);

            mCanvas.drawBitmap(mIniBitmap, srcRect, destRect, null);

            // The initial image is drawn only once; the next clear gives a white page.
            mIniBitmap = null;
        }

        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);

        canvas.drawBitmap( mBitmap, 0, 0, mBitmapPaint);
        // The stroke in progress is drawn over the bitmap here until touch_up paints it into the
        // bitmap itself.
        canvas.drawPath( mPath, mPaint);
    }

    /**
     * Runs on each ACTION_DOWN before the new stroke reaches the bitmap. The history shifts from
     * oldest to newest so each slot is copied before it is overwritten, and the old contents of
     * slot 2 are dropped.
     */
    private void touch_start(float x, float y) {
        // UNDO 用に履歴を一つずつずらして現在の画像を保存する
        if (undoBitmapArray[1] != null) {
            undoBitmapArray[2] = undoBitmapArray[1].copy(undoBitmapArray[1].getConfig(), true);
        }
        if (undoBitmapArray[0] != null) {
            undoBitmapArray[1] = undoBitmapArray[0].copy(undoBitmapArray[0].getConfig(), true);
        }
        if (mBitmap != null) {
            undoBitmapArray[0] = mBitmap.copy(mBitmap.getConfig(), true);
        }

        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    private void touch_move(float x, float y) {
        final float dx = Math.abs(x - mX);
        final float dy = Math.abs(y - mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // Curves through the midpoint of the last two points with the last point as control:
            // from (10,10) to (20,14) the curve ends at (15,12) and (20,14) becomes the next
            // start.
            mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
            mX = x;
            mY = y;
        }
    }

    private void touch_up() {
        mLastTime = System.currentTimeMillis();
        // Closes the path at the last accepted point, which the midpoint curves have not yet
        // reached.
        mPath.lineTo(mX, mY);
        mCanvas.drawPath( mPath, mPaint);
        mPath.reset();
    }

    // 保存済みの直前の画像に戻す
    public boolean undo() {
        // Restores slot 0 and moves the older snapshots up one slot. Slot 0 is never emptied here,
        // so once history exists undo keeps returning true, repeating the oldest snapshot when the
        // rest has run out.
        if (undoBitmapArray[0] != null) {
            mBitmap = undoBitmapArray[0].copy(undoBitmapArray[0].getConfig(), true);
            if (undoBitmapArray[1] != null) {
                undoBitmapArray[0] = undoBitmapArray[1].copy(undoBitmapArray[1].getConfig(), true);
            }
            if (undoBitmapArray[2] != null) {
                undoBitmapArray[1] = undoBitmapArray[2].copy(undoBitmapArray[2].getConfig(), true);
            }
            undoBitmapArray[2] = null;

            // The old canvas still draws into the replaced bitmap, so a new one is needed for
            // later strokes to land in the restored image.
            mCanvas = new Canvas(mBitmap);
            invalidate();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // 横方向のミニマムとマックスを取っておく
                if (getMinX() > x || getMinX() == -1) setMinX(x);
                // mMaxX starts at -1, so the first touch at any x of zero or more sets it.
                if (getMaxX() < x) setMaxX(x);

                touch_start(x, y);

                invalidate();

                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:

                // 横方向のミニマムとマックスを取っておく
                if (getMinX() > x || getMinX() == -1) setMinX(x);
                if (getMaxX() < x) setMaxX(x);

                touch_up();
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Clears to white, or to a pending initial image, without touching the undo history or the
     * horizontal bounds.
     */
    public boolean onLongClick(View v) {
        clearCanvas();
        invalidate();
        return true;
    }

    public String getInifile() {
        return inifile;
    }

    public void setInifile(String inifile) {
        this.inifile = inifile;
    }

    public String getPathname() {
        return pathname;
    }

    public void setPathname(String value) {
        pathname = value;
    }

    public String getDirname() {
        return dirname;
    }

    public void setDirname(String value) {
        dirname = value;
    }

    public void writePicture() {
        outputPicture(mBitmap);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap value) {
        mBitmap = value;
    }

    public float getMinX() {
        return mMinX;
    }

    public void setMinX(float value) {
        mMinX = value;
    }

    public float getMaxX() {
        return mMaxX;
    }

    public void setMaxX(float value) {
        mMaxX = value;
    }

    public int getStrokeWidth() {
        return mStrokeWidth;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int value) {
        mColor = value;
        // Only strokes drawn after this use the new paint; those already in the bitmap keep
        // theirs.
        createPaint();
    }

    public void setStrokeWidth(int value) {
        mStrokeWidth = value;
        createPaint();
    }

    private void createPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(mColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mStrokeWidth);
    }

    private void outputPicture(Bitmap viewBmp) {
        try {
            // An empty directory or file name falls back to the defaults and is stored, so later
            // calls reuse them.
            if ( getDirname().equals("") ) setDirname(APPDIR);
            //作成したbitmapファイル保存を想定したフォルダを作成
            File dir = new File(getDirname());
            dir.mkdirs();
            if ( getPathname().equals("") ) setPathname(SCREENFILE);
            File file = new File(getDirname() + getPathname());
            if (file.exists()) {
                file.delete();
            }
            // The file was just deleted, so this append-mode stream starts from an empty file.
            FileOutputStream outputStream = new FileOutputStream(getDirname() + getPathname(), true);
            //bitmapを圧縮
            viewBmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public int getViewWidth() {
        return mviewWidth;
    }

    public void setViewWidth(int value) {
        mviewWidth = value;
    }

    public int getViewHeight() {
        return mviewHeight;
    }

    public void setViewHeight(int value) {
        mviewHeight = value;
    }

    public long getLastTime() {
        return mLastTime;
    }

    public void setLastTime(long value) {
        mLastTime = value;
    }

    public Bitmap getIniBitmap() {
        return mIniBitmap;
    }

    public void setIniBitmap(Bitmap value) {
        // The next clearCanvas consumes it, scaling it to the whole view and then dropping it.
        mIniBitmap = value;
    }

}
