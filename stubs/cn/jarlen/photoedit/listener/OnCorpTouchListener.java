package cn.jarlen.photoedit.listener;

/**
 * Stand-in for PhotoEdit's cn.jarlen.photoedit.listener.OnCorpTouchListener (not served): told when
 * the user has moved the crop window of a CropImageView (on lifting the finger).
 */
public interface OnCorpTouchListener {

    void onTouchOn();
}
