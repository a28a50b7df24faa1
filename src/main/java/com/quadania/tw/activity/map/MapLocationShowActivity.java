/*
 * Shows a CardLocation passed as "location" as text only: a heading, the place name, and latitude
 * and longitude formatted through a string resource. Without a location the screen closes at once.
 */
package com.quadania.tw.activity.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.model.CardLocation;
import com.quadania.zgas.R;

/**
 * 位置显示：地点名称、地址和经纬度（没有地图引擎，只显示文字）
 */
public class MapLocationShowActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_location_show);
        setTitle(R.string.map_location_title);

        CardLocation location = getIntent().getParcelableExtra("location");
        TextView titleTv = (TextView) findViewById(R.id.map_location_title);
        TextView nameTv = (TextView) findViewById(R.id.map_location_name);
        TextView latLngTv = (TextView) findViewById(R.id.map_location_lat_lng);
        // The views are looked up first but used only after this check; finish alone does not end
        // onCreate, so the return is what skips the setText calls.
        if (location == null) {
            finish();
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so a location with title "" and name "Dock
        // 4" shows "Dock 4" as its heading.
        titleTv.setText(TextUtils.isEmpty(location.getLocationTitle()) ? location.getLocationName() : location.getLocationTitle());
        nameTv.setText(location.getLocationName());
        // Latitude and longitude are format arguments to the map_location_lat_lng resource, which
        // decides how they are laid out.
        latLngTv.setText(getString(R.string.map_location_lat_lng, location.getLatitude(), location.getLongitude()));
    }
}
