package com.quadania.ztas.ui.activity.game;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.protobuf.ByteString;
import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Protocol.LaoShiGiftProto.LaoShiGiftItemInfo;
import com.braredex.chat.socket.Protocol.LaoShiGiftProto.LaoShiGiftRaffleRcd;
import com.braredex.chat.socket.Protocol.LaoShiGiftProto.LaoShiGiveGiftInfoRsp;
import com.braredex.chat.socket.Protocol.LaoShiGiftProto.LaoShiGiveGiftRaffleRsp;
import com.braredex.chat.socket.Protocol.LaoShiGiftProto.LaoShiGiveGiftSwitchInfoRsp;
import com.braredex.chat.socket.Util.common.CommonUtil;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.stream.StreamUtils;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.adapter.game.LaoShiGiftRecordAdapter;
import com.quadania.ztas.ui.widget.common.HeaderLayout;
import com.quadania.ztas.ui.widget.lucky.LuckyMonkeyPanelView;
import com.quadania.ztas.util.common.HawkUtil;
import com.quadania.ztas.util.common.IHandleListener;
import com.quadania.ztas.util.common.MyHandler;
import com.quadania.ztas.util.ui.FormatUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Gift raffle screen. Server replies arrive through EventBus on the main thread; the cached switch
 * info sets the time tip, the prize panel and whether the action button is enabled.
 */
public class NewYearGiftActivity extends BaseActivity implements IHandleListener {

    @Bind(R.id.common_actionbar)
    HeaderLayout mHeader;
    @Bind(com.quadania.ztas.R.id.tv_tip_time)
    TextView mTvTimeTip;
    @Bind(com.quadania.ztas.R.id.lucky_panel)
    LuckyMonkeyPanelView mLuckyPanel;
    @Bind(com.quadania.ztas.R.id.tv_action)
    TextView mTvAction;
    @Bind(com.quadania.ztas.R.id.adapter_view_flipper)
    AdapterViewFlipper mViewFlipper;
    @Bind(com.quadania.ztas.R.id.rl_record)
    RelativeLayout mRlRecord;

    private Handler mHandler = new MyHandler(this);

    private boolean mGotGiftToday = false;

    private long mGameStartTime; //记录游戏开始时间
    private LaoShiGiveGiftInfoRsp mGiftInfoRsp; //抽奖信息, 用于判断是否可抽奖


    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(com.quadania.ztas.R.layout.activity_new_year_gift);
        ButterKnife.bind(this);

        initView();

        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            LogUtil.exception(e);
        }

        // Requested after registering with EventBus so the reply event is not missed.
        initData(); //数据获取去
    }

    /**
     * Builds 14 fake records (which makes 4 pages) for the record flipper. No code shown calls it.
     */
    private void initEEEEEEData() {
        List<LaoShiGiftRaffleRcd> list = new ArrayList<>();

        for (int i = 0; i < 14; i++) {
            LaoShiGiftRaffleRcd rcd = LaoShiGiftRaffleRcd.newBuilder()
                    .setBind(i % 4 == 0 ? 0 : 1)
                    .setCharid(1)
                    .setCountry(2)
                    .setMulti(i)
                    .setName(ByteString.copyFrom(new String("Name" + i).getBytes()))
                    .setObjname(ByteString.copyFrom(new String("ObjName" + i).getBytes()))
                    .build();

            list.add(rcd);
        }
        refreshRecordList(list);
    }

    @Override
    protected void initStatusBar() {
    }

    /**
     * 数据获取
     */
    private void initData() {
        GameManager.getInst().requestLaoShiGiveGiftInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Unregisters so events are no longer delivered to a destroyed activity. Failures are
            // logged, not thrown.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    private void initView() {

        mHeader.title("老史送大礼")
                .autoCancel(this)
                .transparent();

        // Shows the cached switch info before any server reply. Runs before EventBus registration,
        // so this first refresh comes only from the cache.
        loadSwitchInfo(); //先加载本地数据
    }

    /**
     * 先加载本地数据
     */
    private void loadSwitchInfo() {
        //老史送大礼开关
        LaoShiGiveGiftSwitchInfoRsp rsp = HawkUtil.getLaoShiGiveGiftSwitchInfoRsp("laoshi_switch");
        if (rsp != null)
            refreshLaoShiGiftSwitchInfo(rsp);
    }

    /**
     * 抽奖按钮
     *
     * @param view
     */
    @OnClick(R.id.tv_action)
    public void onActionClick(View view) {

        // Raffles need gift info to have arrived at least once and the panel to be idle; otherwise
        // the click does nothing.
        if (mGiftInfoRsp != null && !mLuckyPanel.isGameRunning())
            GameManager.getInst().requestLaoShiGiveGiftRaffle();
    }


    /**
     * 喜从天降list 4个一组循环显示
     *
     * @param rcdsList
     */
    private void refreshRecordList(List<LaoShiGiftRaffleRcd> rcdsList) {

        // The record area is hidden for null or empty input. The flipper still gets an adapter
        // with zero pages.
        mRlRecord.setVisibility(rcdsList != null && rcdsList.size() > 0 ? View.VISIBLE : View.GONE);

        List<ArrayList<LaoShiGiftRaffleRcd>> list = new ArrayList<>();

        if (rcdsList != null && rcdsList.size() > 0) {

            int pageSize = 4; //每页4条数据
            // Number of pages rounded up, e.g. 14 records give 4 pages: three pages of 4 and a
            // last page of 2.
            int pageCount = (int) Math.ceil(rcdsList.size() / (pageSize * 1.0)); //总页数

            for (int i = 0; i < pageCount; i++) {
                ArrayList<LaoShiGiftRaffleRcd> subList = new ArrayList<>();
                for (int j = 0; j < pageSize; j++) {
                    int current = i * pageSize + j;
                    // Stops the inner loop at the end of the list, so only the last page can be
                    // shorter than 4.
                    if (i * pageSize + j < rcdsList.size()) {
                        subList.add(rcdsList.get(current));
                    } else {
                        break;
                    }
                }

                list.add(subList);
            }
        }

        LaoShiGiftRecordAdapter adapter = new LaoShiGiftRecordAdapter(mContext, list);
        mViewFlipper.setAdapter(adapter);
        mViewFlipper.startFlipping(); //四条滚动
    }

    /**
     * 刷新活动状态，是否是可点击状态
     *
     * @param rsp
     */
    private void refreshActivityState(LaoShiGiveGiftSwitchInfoRsp rsp) {

        boolean inTime = isInActivityTime(rsp);
        //时间判断
        if (inTime && !mGotGiftToday
                && rsp != null && rsp.getOpenswitch() == 1)
            mTvAction.setEnabled(true);
        else
            mTvAction.setEnabled(false);
    }

    /**
     * 是否是活动进行期间
     *
     * @param rsp
     * @return
     */
    private boolean isInActivityTime(LaoShiGiveGiftSwitchInfoRsp rsp) {
        boolean inTime = false;
        if (rsp != null) {

            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            int currentMonth = calendar.get(Calendar.MONTH) + 1;
            int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

            int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            int currentMin = calendar.get(Calendar.MINUTE);
            int currentSec = calendar.get(Calendar.SECOND);

            inTime = true;

            //日期判断
            inTime = inTime && currentYear >= rsp.getStartDate().getYear()
                    && currentYear <= rsp.getEndDate().getYear();
            inTime = inTime && (currentYear != rsp.getStartDate().getYear() || currentMonth >= rsp.getStartDate().getMonth());
            inTime = inTime && (currentYear != rsp.getEndDate().getYear() || currentMonth <= rsp.getEndDate().getMonth());
            // Day bounds only apply in the exact start or end year and month. Earlier lines have
            // already filtered on year and month.
            inTime = inTime && (currentYear != rsp.getStartDate().getYear() || currentMonth != rsp.getStartDate().getMonth() || currentDay >= rsp.getStartDate().getDay());
            inTime = inTime && (currentYear != rsp.getEndDate().getYear() || currentMonth != rsp.getEndDate().getMonth() || currentDay <= rsp.getEndDate().getDay());

            //时间判断
            inTime = inTime && currentHour >= rsp.getStartTime().getHour()
                    && currentHour <= rsp.getEndTime().getHour();

            // When the start and end hour are the same, only the end-minute branch runs, so the
            // start minute is not checked.
            if (currentHour == rsp.getEndTime().getHour()) {
                //当前小时等于结束小时, 分钟小于等于结束分钟
                inTime = inTime && currentMin <= rsp.getEndTime().getMin();
                //同上且分钟等于结束分钟，则判断秒
                inTime = inTime && (currentMin != rsp.getEndTime().getMin() || currentSec <= rsp.getEndTime().getSec());
            } else if (currentHour == rsp.getStartTime().getHour()) {
                //当前小时等于开始小时, 则分钟需大于等于开始分钟
                inTime = inTime && currentMin >= rsp.getStartTime().getMin();
                //同上且分钟等于开始分钟，则比较秒数
                inTime = inTime && (currentMin != rsp.getStartTime().getMin() || currentSec >= rsp.getEndTime().getSec());
            }
        }

        return inTime;
    }

    /**
     * 处理抽奖数据
     *
     * @param rsp
     */
    private void refreshGiftState(LaoShiGiveGiftInfoRsp rsp) {
        //当天是否领取过
        long gotTime = StreamUtils.getUnsignedInt(rsp.getGottime()) * 1000L;
        String gotDate = FormatUtil.formatDate(gotTime);
        String currentDate = FormatUtil.formatDate(System.currentTimeMillis());
        if (TextUtils.equals(gotDate, currentDate)) {
            // Gotpos is converted to a 0-based panel focus index, with no wrap, unlike the raffle
            // stop index.
            int pos = rsp.getGotpos().getNumber() - 1;
            mGotGiftToday = true;
            mLuckyPanel.setFocus(pos);
            mTvAction.setEnabled(false);
        } else {
            mGotGiftToday = false;
            mLuckyPanel.setFocus(-1);
            mTvAction.setEnabled(true);
        }

        //读取本地缓存的开关信息
        LaoShiGiveGiftSwitchInfoRsp switchRsp = HawkUtil.getLaoShiGiveGiftSwitchInfoRsp("laoshi_switch");
        if (switchRsp != null)
            refreshActivityState(switchRsp);
    }

    /**
     * 刷新老时大礼开关情况
     *
     * @param rsp
     */
    private void refreshLaoShiGiftSwitchInfo(LaoShiGiveGiftSwitchInfoRsp rsp) {

        try {

            StringBuilder builder = new StringBuilder();
            builder.append("\n").append(rsp.getStartDate().getMonth()).append("月");
            builder.append(rsp.getStartDate().getDay()).append("日");

            //日期判断
            if (rsp.getStartDate().getDay() != rsp.getEndDate().getDay()) {
                builder.append("-").append(rsp.getEndDate().getDay()).append("日 ");
            }

            //时间段
            builder.append(FormatUtil.unitFormat(rsp.getStartTime().getHour())).append(":")
                    .append(FormatUtil.unitFormat(rsp.getStartTime().getMin()))
                    .append("-")
                    .append(rsp.getEndTime().getHour()).append(":")
                    .append(rsp.getEndTime().getMin());


            String tip1 = getString(com.quadania.ztas.R.string.tip_laoshi_gift_time);


            mTvTimeTip.setText(tip1 + builder.toString());

            //初始化物品列表, 只保留1-8号位置的物品
            List<LaoShiGiftItemInfo> list = new ArrayList<>();
            // Keeps only items at positions 1 to 8, in the server's order. Items outside that
            // range are dropped; a duplicate position adds more than one item.
            for (LaoShiGiftItemInfo item : rsp.getItemsList()) {
                for (int i = 1; i <= 8; i++) { //8 就是八个按钮位置
                    if (item.getPos().getNumber() == i)
                        list.add(item);
                }
            }

            mLuckyPanel.setGiftList(list);

            //其他地方也有调用本方法，这里触发开关判断
            refreshActivityState(rsp);

        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**=========================================================================
     * EventBus 处理消息
     ========================================================================**/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LaoShiGiveGiftInfoRsp rsp) {

        mGiftInfoRsp = rsp;

        refreshRecordList(rsp.getRcdsList());
        refreshGiftState(rsp);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final LaoShiGiveGiftRaffleRsp rsp) {

        // A raffle reply that arrives while the panel is spinning is ignored, so a second reply
        // cannot restart the game.
        if (!mLuckyPanel.isGameRunning()) {
            mGameStartTime = System.currentTimeMillis();
            mLuckyPanel.startGame();                                   //开始游戏

            // The panel spins for 3 seconds before it is told where to stop. If the activity is
            // destroyed first, the runnable still runs against the bound views.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Server positions are 1-based (leftup = 1), the panel's cells 0-based, as
                    // for the gift got today.
                    int pos = rsp.getPos().getNumber() - 1;
                    if (pos < 0) pos += 8;

                    mLuckyPanel.tryToStop(pos, CommonUtil.getGBKString(rsp.getObjname())); //停止游戏, 参数为目标item的index, 用于停在他身上
                    mTvAction.setEnabled(false);
                }
            }, 3 * 1000);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LaoShiGiveGiftSwitchInfoRsp rsp) {
        refreshLaoShiGiftSwitchInfo(rsp);
    }
}
