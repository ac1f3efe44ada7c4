/*
 * Keeps a source Bitmap and a scaled, rotated copy of it, and draws the copy through a
 * BitmapDrawable at a position. Each resize rebuilds both the copy and the drawable from the
 * untouched source, so sizes never compound. draw stores the rectangle it used, so getRect returns
 * null before the first draw.
 */
package info.androidx.workcalenf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

// リサイズ可能画像
public class BitmapResizable {
	protected int x;
	protected int y;
	protected Bitmap bitmap;
	protected BitmapDrawable bitmapDrawAbel;
	protected Rect rect;
    protected Bitmap bitmapResize;

    public Rect getRect() {
        return rect;
    }

    public BitmapResizable(Bitmap bmp){
		this.bitmap =  bmp;
        this.bitmapResize = bmp;
		this.bitmapDrawAbel = new BitmapDrawable(bitmapResize);
	}
	
	public int getX() {
		return x;
	}
	public void setX(int x) {
		this.x = x;
	}
	public int getY() {
		return y;
	}
	public void setY(int y) {
		this.y = y;
	}

	/**
	 * Replaces only the source; the drawn image changes at the next resize.
	 */
	public void setBitmap(Bitmap bmp) {
		this.bitmap = bmp;
	}

    public Bitmap getBitmapResize() {
        return bitmapResize;
    }

    public int getWidth(){
		return bitmapDrawAbel.getIntrinsicWidth();
	}
	
	public int getHeight(){
		return bitmapDrawAbel.getIntrinsicHeight();
	}
	
	/**
	 * Cuts from the resized image, using its pixel coordinates.
	 */
	public BitmapResizable createCell(int x,int y,int width,int height){
		Bitmap bmp = Bitmap.createBitmap(this.bitmapResize, x, y, width, height);
		return new BitmapResizable(bmp);
	}

	public void resize(float width,float height) {
		resize(width,height,0);
	}

    /**
     * Rotation is applied after scaling: a 200x100 source with resize(100, 50, 90) scales to
     * 100x50, then turns to 50x100.
     */
    public void resize(float width,float height,int rotate) {
        // 拡大・縮小のための Matrix
        Matrix m = new Matrix();
        // 拡大・縮小
        m.postScale(
                width  / (float)bitmap.getWidth(),
                height / (float)bitmap.getHeight()
        );
        //回転
        m.postRotate(rotate);
        // 変形した Bitmap を取得
        bitmapResize = Bitmap.createBitmap( bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        this.bitmapDrawAbel = new BitmapDrawable(bitmapResize);
    }

	/**
	 * A single factor, taken from the smaller target side, keeps the aspect ratio: a 400x200
	 * source with a 300x100 target gets 100 / 200 = 0.5 and becomes 200x100.
	 */
	public void autoResize(float width,float height) {
		float bw = bitmap.getWidth();
		float bh = bitmap.getHeight();
		float bai;
		if(width > height) {
			bai = height / bh;
		}else {
			bai = width / bw;
		}
		resize(bw * bai,bh * bai);
	}

	/**
	 * Draws at the given point without updating the x and y fields.
	 */
	public void draw(int x,int y,Canvas canvas) {
		this.rect = new Rect(x, y, x + bitmapDrawAbel.getIntrinsicWidth(), y + bitmapDrawAbel.getIntrinsicHeight());
		this.bitmapDrawAbel.setBounds(this.rect);
		this.bitmapDrawAbel.draw(canvas);
	}

	public void draw(Canvas canvas) {
		this.rect = new Rect(x, y, x + bitmapDrawAbel.getIntrinsicWidth(), y + bitmapDrawAbel.getIntrinsicHeight());
		this.bitmapDrawAbel.setBounds(this.rect);
		this.bitmapDrawAbel.draw(canvas);
	}
}
