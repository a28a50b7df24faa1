/*
 * Fills a profile card for the signed-in user with name, optional phone and email, avatar and a QR
 * code built from the user's id. onCreate must build the image options before initView, because
 * initView hands them to the avatar load. The avatar loads asynchronously, and the listener swaps
 * the loaded bitmap for a drawable from ImageUtils. The QR code is square, two-thirds of the
 * display width, and is generated in a runnable posted to the QR view rather than inline.
 */
package com.quadania.tw.activity.account;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quadania.component.qrcode.ZXQrCodeUtils;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.tw.utils.QrCodeUtils;
import com.quadania.zgas.R;

public class MineQrCodeActivity extends BaseActionBarActivity{

    private ImageView mImg;
    private TextView mName;
    private TextView mPhone;
    private TextView mEmail;
    private ImageView mQrImg;

    private DisplayImageOptions mOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_qr);
        setTitle(R.string.mine_detail_qrcode);

        // The ImageView is cleared before each load, and results are cached in memory and on disk,
        // so reopening the screen can skip the network.
        mOptions =  new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
                .cacheInMemory(true).cacheOnDisk(true)
                .build();

        initView();

    }

    private void initView(){
        mImg = (ImageView)findViewById(R.id.mine_img);
        mName = (TextView)findViewById(R.id.mine_name);
        mPhone = (TextView)findViewById(R.id.mine_phone);
        mEmail = (TextView)findViewById(R.id.mine_email);
        mQrImg = (ImageView)findViewById(R.id.qr_img);

        // With no login model every field keeps its layout default and no QR code is generated.
        if (mLoginModel!=null){
            mName.setText(mLoginModel.getName());

            // TextUtils.isEmpty counts null as empty, so a missing phone hides the row instead of
            // showing blank text.
            if (!TextUtils.isEmpty(mLoginModel.getPhone())) {
                mPhone.setVisibility(View.VISIBLE);
                mPhone.setText(mLoginModel.getPhone());
            }else {
                mPhone.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mLoginModel.getEmail())) {
                mEmail.setVisibility(View.VISIBLE);
                mEmail.setText(mLoginModel.getEmail());
            }else {
                mEmail.setVisibility(View.GONE);
            }

            ImageLoader.getInstance().displayImage(mLoginModel.getThumbAvatar(),mImg,mOptions,imageLoadListener);

            Point point = new Point();
            getWindow().getWindowManager().getDefaultDisplay()
                    .getSize(point);
            // Multiplying before dividing keeps precision in integer math, e.g. 1080 * 2 / 3 =
            // 720, giving a 720x720 code.
            int width = point.x * 2 / 3;
            final int qrWidth = width;
            final int qrHeight = width;

            // The encoding runs later in the main thread's queue, after the current setup
            // finishes, but still on the UI thread.
            mQrImg.post(new Runnable() {
                @Override
                public void run() {
                    String userQrCodeUrl = QrCodeUtils.getUserQrCodeUrl(mLoginModel.getId());
                    Bitmap qrCode = ZXQrCodeUtils.createQRImage(userQrCodeUrl, qrWidth, qrHeight);
                    mQrImg.setImageBitmap(qrCode);
                }
            });
        }
    }

    ImageLoadingListener imageLoadListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String arg0, View arg1) {

        }

        @Override
        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

        }

        // The cast holds because this listener is only passed with mImg.
        @Override
        public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
            ((ImageView)arg1).setImageDrawable(ImageUtils.getTWBigDrawable(arg2));
        }

        @Override
        public void onLoadingCancelled(String arg0, View arg1) {}
    };
}
