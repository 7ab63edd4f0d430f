/*
 * Holds one image sticker's values as mutable fields behind plain getters and setters. Each setter
 * stores its argument as given, with no range or null check, so callers keep the fields consistent
 * with each other.
 */
package comm.boysmakeover.photoeditor.AppUtils;

import android.graphics.Bitmap;

/**
 * What an image sticker is made from: position (left/top in the canvas, px), size (px),
 * rotation (degrees), resource index, bitmap, colour type and kind.
 */
public class StickerDataUtils {
    /**
     * Until set, the ints read 0 and the bitmap and strings read null, so a fresh object describes
     * a zero-sized sticker at the origin.
     */
    private int POS_X, POS_Y, WIDTH, HEIGHT, RES_ID;
    private float ROTATION;
    private Bitmap BITMAP;
    /**
     * COLORTYPE and TYPE are free strings; nothing here limits their values.
     */
    private String COLORTYPE, TYPE;

    public int getPOS_X() {
        return POS_X;
    }

    public void setPOS_X(int POS_X) {
        this.POS_X = POS_X;
    }

    public int getPOS_Y() {
        return POS_Y;
    }

    public void setPOS_Y(int POS_Y) {
        this.POS_Y = POS_Y;
    }

    public int getWIDTH() {
        return WIDTH;
    }

    public void setWIDTH(int WIDTH) {
        this.WIDTH = WIDTH;
    }

    public int getHEIGHT() {
        return HEIGHT;
    }

    public void setHEIGHT(int HEIGHT) {
        this.HEIGHT = HEIGHT;
    }

    public float getROTATION() {
        return ROTATION;
    }

    public void setROTATION(float ROTATION) {
        this.ROTATION = ROTATION;
    }

    public void setRES_ID(int RES_ID) {
        this.RES_ID = RES_ID;
    }

    public Bitmap getBITMAP() {
        return BITMAP;
    }

    /**
     * Stores the reference passed in, so later changes to that bitmap show through this object.
     */
    public void setBITMAP(Bitmap BITMAP) {
        this.BITMAP = BITMAP;
    }

    public String getCOLORTYPE() {
        return COLORTYPE;
    }

    public void setCOLORTYPE(String COLORTYPE) {
        this.COLORTYPE = COLORTYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }
}
