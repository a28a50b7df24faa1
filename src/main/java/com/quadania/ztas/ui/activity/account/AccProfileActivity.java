/*
 * Reads the cached account profile from Hawk once in onCreate and fills the avatar, name, ID,
 * gender and age views from it. Nothing updates these views afterwards, so a profile stored after
 * the screen opens is not shown until the screen is opened again.
 */
package com.quadania.ztas.ui.activity.account;

import android.os.Bundle;
import android.widget.TextView;

import com.braredex.chat.socket.Util.common.CommonUtil;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.ztas.util.common.DateUtils;
import com.quadania.tw.view.RoundImageView;
import com.quadania.ztas.R;
import com.quadania.ztas.data.model.acc.AccUserInfo;
import com.quadania.ztas.ui.widget.common.HeaderLayout;
import com.quadania.ztas.util.common.HawkUtil;
import com.quadania.ztas.util.ui.image.ImageLoaderUtils;

/**
 * 帐号资料：帐号服务器给的头像、昵称、ID、性别和年龄（缓存在 Hawk 的 acc_user_info）
 */
public class AccProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_profile);
        ((HeaderLayout) findViewById(R.id.common_actionbar)).title(R.string.acc_profile).autoCancel(this);
        AccUserInfo info = HawkUtil.getFromJson(HawkUtil.KEY_ACC_USER_INFO, AccUserInfo.class);
        // When no profile object comes back, the method returns here and every field keeps its
        // layout default; the header title is set before this check, so it still shows.
        if (info == null) {
            return;
        }
        ImageLoaderUtils.displayImage(info.getAvatar(), (RoundImageView) findViewById(R.id.mIvAccAvatar));
        ((TextView) findViewById(R.id.mTvAccName)).setText(CommonUtil.formatEmptyStr(info.getName()));
        ((TextView) findViewById(R.id.mTvAccId)).setText("ID: " + info.getAccid());
        // 只有 sex 为 1 是男，其余按女
        ((TextView) findViewById(R.id.mTvAccGender)).setText(info.getSex() == 1 ? R.string.gender_male : R.string.gender_female);
        ((TextView) findViewById(R.id.mTvAge)).setText(DateUtils.getAge(info.getBirthday()) + "岁");
    }
}
