/*
 * Hosts a ViewPageFragment in R.id.viewpager and hands it the launching intent's "companyUuid",
 * "findMenuModel" and "topicModel" as fragment arguments. When the menu model has a name, that
 * name becomes the action bar title.
 */
package com.quadania.tw.activity.find;

import android.os.Bundle;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.fragment.ViewPageFragment;
import com.quadania.tw.model.FindMenuModel;
import com.quadania.zgas.R;

/**
 * 广场某个菜单（话题、技术、新闻）的列表页：intent 的 "findMenuModel"、"topicModel"、"companyUuid"
 * 交给 ViewPageFragment
 */
public class FindDetailActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_detail);
        FindMenuModel menuModel = getIntent().getParcelableExtra("findMenuModel");
        // The model or its name may be absent; in that case the title is left as it was.
        if (menuModel != null && menuModel.getName() != null) {
            getSupportActionBar().setTitle(menuModel.getName());
        }
        // After recreation the FragmentManager restores the fragment it already holds, so adding
        // one only on a first create avoids stacking a second copy in the container.
        if (savedInstanceState == null) {
            ViewPageFragment fragment = new ViewPageFragment();
            Bundle bundle = new Bundle();
            // Absent extras go into the Bundle as null, so the fragment has to cope with missing
            // values.
            bundle.putString("companyUuid", getIntent().getStringExtra("companyUuid"));
            bundle.putParcelable("findMenuModel", menuModel);
            bundle.putParcelable("topicModel", getIntent().getParcelableExtra("topicModel"));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.viewpager, fragment).commit();
        }
    }
}
