/*
 * Turns a locally kept sign-in into a list row with LocationModel.convertToLocationActionModel and
 * renders that row through InspectorAdapter. It checks the row's address, remark, visible state
 * label and header id.
 */
package com.quadania.tw.attendance.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadania.tw.signin.LocationActionModel;
import com.quadania.tw.signin.LocationModel;
import com.quadania.zgas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InspectorAdapterTest {

    @Test
    public void unsentSignInShowsItsPlaceAsSyncing() {
        // a sign-in kept on the phone, read back as InspectorListActivity reads it
        LocationModel stored = new LocationModel();
        stored.setClientId("c-1");
        stored.setStartTime(1500000000L); // seconds
        stored.setLocationName("North store");
        stored.setRemark("shelf checked");
        LocationActionModel row = LocationModel.convertToLocationActionModel(stored);
        // The header id is set by hand, and getHeaderId must return it unchanged.
        row.setHeaderId(-1);
        List<LocationActionModel> rows = new ArrayList<LocationActionModel>();
        rows.add(row);

        InspectorAdapter adapter = new InspectorAdapter(RuntimeEnvironment.getApplication(), rows);
        // A FrameLayout serves as the parent, so the inflated row gets layout params; the null
        // convertView forces a fresh row.
        View item = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("North store", ((TextView) item.findViewById(R.id.inspector_address_tv)).getText().toString());
        assertEquals("shelf checked", ((TextView) item.findViewById(R.id.inspector_remark_tv)).getText().toString());
        // The state label must show for a row converted from a sign-in stored only on the phone.
        assertEquals(View.VISIBLE, item.findViewById(R.id.inspector_state_tv).getVisibility());
        assertEquals(-1, adapter.getHeaderId(0));
    }
}
