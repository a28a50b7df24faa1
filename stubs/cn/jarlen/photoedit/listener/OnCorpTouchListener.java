/**
 * Stand-in for PhotoEdit's cn.jarlen.photoedit.listener.OnCorpTouchListener (not served): told when
 * the user has moved the crop window of a CropImageView (on lifting the finger).
 */
package cn.jarlen.photoedit.listener;

public interface OnCorpTouchListener {

    void onTouchOn();
}
