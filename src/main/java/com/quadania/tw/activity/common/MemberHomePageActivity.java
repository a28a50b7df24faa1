/*
 * Shows a member's cover, avatar, name and signature, all taken from the intent extras.
 */
package com.quadania.tw.activity.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.model.MemberModel;
import com.quadania.zgas.R;

/**
 * 成员主页：extra "model" 为成员，"coverUrl" 为封面图；显示封面、头像、名字和签名
 */
public class MemberHomePageActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_home_page);
        MemberModel model = getIntent().getParcelableExtra("model");
        String coverUrl = getIntent().getStringExtra("coverUrl");
        // Cover and avatar are requested from ImageLoader only for non-empty URLs; otherwise the
        // layout's own images stay.
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoader.getInstance().displayImage(coverUrl, (ImageView) findViewById(R.id.img_cover));
        }
        // Without a model, the title, name, signature and avatar all keep their layout defaults.
        if (model != null) {
            setTitle(model.getName());
            ((TextView) findViewById(R.id.tv_name)).setText(model.getName());
            String sign = model.getSign();
            ((TextView) findViewById(R.id.tv_sign)).setText(TextUtils.isEmpty(sign) ? getString(R.string.member_no_sign_default) : sign);
            if (!TextUtils.isEmpty(model.getThumbAvatar())) {
                ImageLoader.getInstance().displayImage(model.getThumbAvatar(), (ImageView) findViewById(R.id.img_avatar));
            }
        }
    }
}
