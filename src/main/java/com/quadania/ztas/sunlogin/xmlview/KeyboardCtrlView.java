/*
 * Modifier-key row whose Shift, Ctrl, Alt, Win and extra buttons act as sticky toggles. A click
 * flips the button's selected state and then forwards the click through XmlView. The Down queries
 * read that selected state back from the views.
 */
package com.quadania.ztas.sunlogin.xmlview;

import android.view.View;

import com.quadania.ztas.R;

import java.util.HashMap;
import java.util.Map;

public class KeyboardCtrlView extends XmlView{

	static int[] key_id = {R.id.btn_id_pack_up, R.id.btn_id_ctrl,
			R.id.btn_id_shift, R.id.btn_id_alt,
			R.id.btn_id_win, R.id.btn_id_more_one,};

	/**
	 * Only the four modifiers have names. The pack-up and extra buttons have no entry, so get
	 * returns null for them.
	 */
	public static final Map<Integer, String> mKey = new HashMap<Integer, String>(){
		private static final long serialVersionUID = 1L;
		{
			put(R.id.btn_id_shift, "SHIFT");
			put(R.id.btn_id_ctrl,  "CTRL");
			put(R.id.btn_id_alt,   "ALT");
			put(R.id.btn_id_win,   "LWIN");
		};
	};


	public KeyboardCtrlView(View view) {
		super(view);
	}
	
	@Override
	protected void onInitClickView(View rootView, View.OnClickListener l) {
		super.onInitClickView(rootView, l);
		for (int i = 0; i < key_id.length; i++) {
			View v = rootView.findViewById(key_id[i]);
			v.setOnClickListener(l);
		}
	}
	
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (R.id.btn_id_shift == vId || R.id.btn_id_ctrl == vId
				|| R.id.btn_id_alt == vId || R.id.btn_id_win == vId
				|| R.id.btn_id_more_one == vId) {
			boolean selected = v.isSelected();
			v.setSelected(!selected);
		}
		
		// Toggling before forwarding means the sub-view click listener already sees the new
		// selected state. The pack-up button is only forwarded, never toggled.
		super.onClick(v);
	}

	public boolean isCtrlDown() {
		View view = getView().findViewById(R.id.btn_id_ctrl);
		return view.isSelected();
	}
	
	public boolean isShiftDown() {
		View view = getView().findViewById(R.id.btn_id_shift);
		return view.isSelected();
	}
	
	public boolean isAltDown() {
		View view = getView().findViewById(R.id.btn_id_alt);
		return view.isSelected();
	}
	
	public boolean isWinDown() {
		View view = getView().findViewById(R.id.btn_id_win);
		return view.isSelected();
	}
	
	public boolean isMoreDown() {
		View view = getView().findViewById(R.id.btn_id_more_one);
		return view.isSelected();
	}
	
	/**
	 * The extra button is left out, so only the four named modifiers count here.
	 */
	public boolean isFunDown() {
		return isCtrlDown() || isShiftDown() 
				|| isAltDown() || isWinDown();
	}
	
	public void clearAllDown() {
		View rootView = getView();
		// Every id in key_id is reset, including the pack-up button, which onClick never selects.
		for(int i = 0;i<key_id.length;i++) {
			rootView.findViewById(key_id[i]).setSelected(false);
		}
	}


}
