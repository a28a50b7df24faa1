/*
 * Fills the inherited organisation tree with countries and their septs, taken from the country
 * list cached in GameManager. onCreate subscribes to events and then asks for the list. The list
 * event calls the inherited no-argument initData. getOrgData then appends nodes through the
 * private overload, each country node followed by its sept nodes, which point back to it through
 * their parent ID.
 */
package com.quadania.ztas.ui.activity.org;

import android.os.Bundle;

import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Util.game.MessageCenterBrige;
import com.braredex.chat.socket.data.entry.MobileAppSeptInfo;
import com.braredex.chat.socket.data.response.MobileAppCountryInfoRsp;
import com.braredex.chat.socket.event.MobileAppCountryListEvent;
import com.quadania.tw.activity.chat.OrgGroupActivity;
import com.quadania.tw.model.OrgGroupNode;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CountryOrgActivity extends OrgGroupActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the request means a subscriber already exists when the reply event is
        // posted.
        EventBus.getDefault().register(this);
        GameManager.getInst().requestCountryList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MobileAppCountryListEvent event) {
        initData();
    }

    @Override
    protected ArrayList<OrgGroupNode> getOrgData(ArrayList<OrgGroupNode> treeList) {
        return initData(treeList);
    }

    private ArrayList<OrgGroupNode> initData(ArrayList<OrgGroupNode> treeList) {
        List<MobileAppCountryInfoRsp> list = GameManager.getInst().getCountryList();
        // While no list has arrived, the caller's list comes back unchanged.
        if (list == null || list.size() <= 0) return treeList;
        for (int i = 0; i < list.size(); i++) {
            MobileAppCountryInfoRsp info = list.get(i);
            OrgGroupNode node = new OrgGroupNode();
            node.setId(info.countryid + "");
            node.setName(MessageCenterBrige.getCountryName(info.countryid));
            // A country's count is its number of septs, and a null sept list counts as zero; for
            // country 3 with two septs, three nodes are appended: "3" with count 2, then two nodes
            // with parent ID "3".
            int childnum = info.sept_list == null ? 0 : info.sept_list.size();
            node.setEmpNum(childnum);
            treeList.add(node);
            for (int j = 0; j < childnum; j++) {
                MobileAppSeptInfo child = info.sept_list.get(j);
                OrgGroupNode cnode = new OrgGroupNode();
                cnode.setId(child.entry.id + "");
                cnode.setParentID(info.countryid + "");
                cnode.setEmpNum(child.num);
                cnode.setName(child.entry.getShowName());
                treeList.add(cnode);
            }

        }


        return treeList;
    }


}
