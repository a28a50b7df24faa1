/*
 * Lets the user draw and stamp text on an image read from the "path" argument, then exports the
 * result as a JPEG. onCreateView reads the arguments and calls compressed(true). compressed
 * decodes the file, scales it to drawLayout, sizes drawView to match and creates the ScrawlTools
 * pen. updateFragment reloads a new path the same way but skips the pen setup. Text comes back
 * from AddTextActivity under request code 4098 and goes into drawView's item list. The host must
 * be an ImageEditActivity, because touch events are forwarded to it through a cast.
 */
package com.quadania.tw.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.jarlen.photoedit.operate.OperateUtils;
import cn.jarlen.photoedit.operate.TextObject;
import cn.jarlen.photoedit.scrawl.DrawAttribute;
import cn.jarlen.photoedit.scrawl.DrawingBoardView;
import cn.jarlen.photoedit.scrawl.ScrawlTools;

import com.quadania.tw.activity.common.AddTextActivity;
import com.quadania.tw.activity.common.ImageEditActivity;
import com.quadania.tw.utils.FileUtils;
import com.quadania.tw.utils.Utils;
import com.quadania.zgas.R;

import java.io.File;

public class DrawBaseFragment extends Fragment {

    /**
     * Created by compressed once an image decodes. setPaintColor uses it, so it only works after a
     * successful load.
     */
    private ScrawlTools casualWaterUtil = null;

    private String mPath; //传进来的图片路径
    private boolean mIsFromCamera; //是否是相机进来

    private View rootView;
    private DrawingBoardView drawView;
    private LinearLayout drawLayout;
    /**
     * The last text applied as a stamp. Tapping the stamp reopens it for editing, and
     * deleteTextObject clears it.
     */
    public String mAddText; //文本框内容

    public int mTextColor;
    OperateUtils operateUtils;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.layout_draw, container, false);
        drawView = rootView.findViewById(R.id.drawView);
        drawLayout = rootView.findViewById(R.id.drawLayout);
        drawView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dragging hides the host's bottom layout and lifting the finger shows it again.
                // Returning false leaves the event to drawView's own touch handling.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        ((ImageEditActivity) getActivity()).showOrHideBottomLayout(View.GONE);

                        break;
                    case MotionEvent.ACTION_UP:
                        ((ImageEditActivity) getActivity()).showOrHideBottomLayout(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        Bundle bundle = getArguments();
        mPath = bundle.getString("path");
        // A missing flag counts as coming from the camera, which skips the setMode call in
        // compressed.
        mIsFromCamera = bundle.getBoolean("isFromCamera", true);
        this.mTextColor = getResources().getColor(R.color.paint_red);
        // Kept in a field because onActivityResult uses it to build new text objects.
        this.operateUtils = new OperateUtils(getActivity());
        compressed(true);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setMode(int mode) {
        drawView.setMode(mode);
    }

    public int getMode() {
        return drawView.getMode();
    }

    public void updateFragment(String path, boolean isForceUpdate) {
        // Reloads when forced, when no path is held yet, or when the new path differs. Passing the
        // current path without force does nothing.
        if (isForceUpdate || (TextUtils.isEmpty(mPath) || !mPath.equals(path))) {
            mPath = path;
            // Passing false rebuilds only the image, the view size and the tools, keeping the pen
            // setup from the first load.
            compressed(false);
            drawView.invalidate();
        }
    }

    //压缩图
    private void compressed(boolean isInit) {
        OperateUtils operateUtils = new OperateUtils(getActivity());
        Bitmap bit = BitmapFactory.decodeFile(mPath);
        // If the file cannot be decoded, the view size and the tools are left as they were.
        if (bit != null) {
            // The decoded bitmap is scaled to fit drawLayout. drawView is then sized to exactly
            // the scaled bitmap, so the drawing surface matches the image.
            Bitmap resizeBmp = operateUtils.compressionFiller(bit, drawLayout);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(resizeBmp.getWidth(), resizeBmp.getHeight());
            drawView.setLayoutParams(layoutParams);
            casualWaterUtil = new ScrawlTools(getActivity(), drawView, resizeBmp);
            if (isInit) {
                Bitmap paintBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.crayon);
                // On first load a crayon painter is created. setPaintColor then replaces it with a
                // marker painter in the red paint color.
                casualWaterUtil.creatDrawPainter(DrawAttribute.DrawStatus.PEN_WATER, paintBitmap, 0xFFADB8BD);
                setPaintColor(getResources().getColor(R.color.paint_red));
                if (!mIsFromCamera) {
                    this.setMode(4097);
                }
            }
        }
    }

    public String getImagePath() {
        drawView.save(); //保存图片到新的路径
        String imgPath = "";
        Bitmap bmp = getBitmapByView(drawView);
        if (null != bmp) {
            // The name uses the current time in milliseconds, so each export writes a new file in
            // the editor cache folder. An empty string is returned when no bitmap is produced.
            String path = FileUtils.getCaChePictureEditorPath() + File.separator + "photo_edit_" + System.currentTimeMillis() + ".jpg";
            imgPath = FileUtils.saveBitmapRePath(bmp, path);
        }
        return imgPath;
    }

    /**
     * 把一个View的对象转换成bitmap
     */
    public Bitmap getBitmapByView(View v) {
        // The view must already be laid out, because a width or height of 0 makes createBitmap
        // throw. ARGB_8888 uses 4 bytes per pixel, so a 1080 by 1440 view needs about 6.2 MB.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }


    /**
     * 设置画笔颜色
     */
    public void setPaintColor(int color) {
        // Needs casualWaterUtil from a successful load. The marker bitmap is recycled right after
        // the painter is built from it.
        Bitmap paintBitmap4 = BitmapFactory.decodeResource(getResources(), R.drawable.marker);
        casualWaterUtil.creatDrawPainter(DrawAttribute.DrawStatus.PEN_WATER, paintBitmap4, color);
        if (paintBitmap4 != null) {
            paintBitmap4.recycle();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // 4098 is the request code this fragment uses when it opens AddTextActivity. Any other
        // result is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 4098 && data != null) {
            //如果添加成功，设置drawView的文本戳记
            mAddText = data.getStringExtra("addText");
            if (!TextUtils.isEmpty(mAddText)) {
                // The returned color replaces mTextColor. If exactly one item exists, it is edited
                // in place. With none or several, operateUtils builds a new text object and it is
                // added.
                mTextColor = data.getIntExtra("paintColor", R.color.paint_red);
                //用户唯一文本戳记
                if (drawView.getImgLists() != null && drawView.getImgLists().size() == 1) {
                    TextObject textObj = drawView.getImgLists().get(0);
                    textObj.setText(mAddText);
                    textObj.setColor(mTextColor);
                    textObj.commit();
                    drawView.invalidate();
                } else {
                    TextObject textObj = operateUtils.getTextObject(mAddText, drawView, 5, 150, 100);
                    if (textObj != null) {
                        textObj.setColor(mTextColor);
                        textObj.commit();
                        drawView.addItem(textObj);
                    }
                }
                //点击编辑数据
                drawView.setOnListener(new DrawingBoardView.MyListener() {
                    @Override
                    public void onClick(TextObject tObject) {
                        // The listener is set again after each non-empty text result. Tapping the
                        // stamp reopens AddTextActivity with the current text under the same
                        // request code, unless Utils.isFastDoubleClick() returns true.
                        if (!Utils.isFastDoubleClick()) {
                            Intent intent = new Intent(getContext(), AddTextActivity.class);
                            intent.putExtra("text", mAddText);
                            startActivityForResult(intent, 4098);
                        }
                    }
                });
            } else {
                // An empty returned text removes the item instead of stamping it.
                drawView.deleteItem();
            }
        }
    }

    public void deleteTextObject() {
        // Clearing mAddText means the next tap on a stamp opens AddTextActivity with no text.
        drawView.deleteItem();
        mAddText = "";
    }
}
