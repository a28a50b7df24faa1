/*
 * Letter, digit, Tab and Delete keys of an on-screen keyboard layout. XmlView's constructor calls
 * the click hook here, which attaches the shared listener to each key view. Two static tables then
 * turn a clicked view id into either a key name string or an integer code. The id array and both
 * tables list the same 38 keys, so a key added to the layout must be added in all three places to
 * be both clickable and translatable.
 */
package com.quadania.ztas.sunlogin.xmlview;

import android.view.View;

import com.quadania.ztas.R;

import java.util.HashMap;
import java.util.Map;

public class KeyboardBaseView extends XmlView {

	/**
	 * Ids of the key views that receive the click listener, ordered by row: q to p, a to l plus
	 * Tab, z to m plus Delete, then digits 1 to 9 and 0. It is static because XmlView's
	 * constructor calls onInitClickView before any instance field of this class could be set.
	 */
	static int[] key_id = { R.id.desktop_keyboard_q, R.id.desktop_keyboard_w,
			R.id.desktop_keyboard_e, R.id.desktop_keyboard_r,
			R.id.desktop_keyboard_t, R.id.desktop_keyboard_y,
			R.id.desktop_keyboard_u, R.id.desktop_keyboard_i,
			R.id.desktop_keyboard_o, R.id.desktop_keyboard_p,
			R.id.desktop_keyboard_a, R.id.desktop_keyboard_s,
			R.id.desktop_keyboard_d, R.id.desktop_keyboard_f,
			R.id.desktop_keyboard_g, R.id.desktop_keyboard_h,
			R.id.desktop_keyboard_j, R.id.desktop_keyboard_k,
			R.id.desktop_keyboard_l, R.id.desktop_keyboard_tab,
			R.id.desktop_keyboard_z, R.id.desktop_keyboard_x,
			R.id.desktop_keyboard_c, R.id.desktop_keyboard_v,
			R.id.desktop_keyboard_b, R.id.desktop_keyboard_n,
			R.id.desktop_keyboard_m, R.id.desktop_keyboard_del,
			R.id.desktop_keyboard_1, R.id.desktop_keyboard_2,
			R.id.desktop_keyboard_3, R.id.desktop_keyboard_4,
			R.id.desktop_keyboard_5, R.id.desktop_keyboard_6,
			R.id.desktop_keyboard_7, R.id.desktop_keyboard_8,
			R.id.desktop_keyboard_9, R.id.desktop_keyboard_0 };

	/**
	 * Maps a key view id to that key's name. Letters and digits map to themselves in lowercase,
	 * and the two special keys map to the words TAB and DEL. An id not in the table gives null
	 * from get.
	 */
	public static final Map<Integer, String> mKey = new HashMap<Integer, String>() {
		private static final long serialVersionUID = 1L;
		{
			put(R.id.desktop_keyboard_q, "q");
			put(R.id.desktop_keyboard_w, "w");
			put(R.id.desktop_keyboard_e, "e");
			put(R.id.desktop_keyboard_r, "r");
			put(R.id.desktop_keyboard_t, "t");
			put(R.id.desktop_keyboard_y, "y");
			put(R.id.desktop_keyboard_u, "u");
			put(R.id.desktop_keyboard_i, "i");
			put(R.id.desktop_keyboard_o, "o");
			put(R.id.desktop_keyboard_p, "p");
			put(R.id.desktop_keyboard_a, "a");
			put(R.id.desktop_keyboard_s, "s");
			put(R.id.desktop_keyboard_d, "d");
			put(R.id.desktop_keyboard_f, "f");
			put(R.id.desktop_keyboard_g, "g");
			put(R.id.desktop_keyboard_h, "h");
			put(R.id.desktop_keyboard_j, "j");
			put(R.id.desktop_keyboard_k, "k");
			put(R.id.desktop_keyboard_l, "l");
			put(R.id.desktop_keyboard_tab, "TAB");
			put(R.id.desktop_keyboard_z, "z");
			put(R.id.desktop_keyboard_x, "x");
			put(R.id.desktop_keyboard_c, "c");
			put(R.id.desktop_keyboard_v, "v");
			put(R.id.desktop_keyboard_b, "b");
			put(R.id.desktop_keyboard_n, "n");
			put(R.id.desktop_keyboard_m, "m");
			put(R.id.desktop_keyboard_del, "DEL");
			put(R.id.desktop_keyboard_1, "1");
			put(R.id.desktop_keyboard_2, "2");
			put(R.id.desktop_keyboard_3, "3");
			put(R.id.desktop_keyboard_4, "4");
			put(R.id.desktop_keyboard_5, "5");
			put(R.id.desktop_keyboard_6, "6");
			put(R.id.desktop_keyboard_7, "7");
			put(R.id.desktop_keyboard_8, "8");
			put(R.id.desktop_keyboard_9, "9");
			put(R.id.desktop_keyboard_0, "0");
		}
	};

	/**
	 * Maps the same 38 key ids to integer codes instead of names. Letters take 29 plus their
	 * alphabet position counted from a as 0, so a is 29 and q is 45. Digits take the digit plus 7,
	 * so 0 is 7 and 9 is 16. Tab (61) and Delete (67) follow neither pattern.
	 */
	public static final Map<Integer, Integer> mSSHKey = new HashMap<Integer, Integer>() {
		private static final long serialVersionUID = 1L;
		{
			put(R.id.desktop_keyboard_q, 45);
			put(R.id.desktop_keyboard_w, 51);
			put(R.id.desktop_keyboard_e, 33);
			put(R.id.desktop_keyboard_r, 46);
			put(R.id.desktop_keyboard_t, 48);
			put(R.id.desktop_keyboard_y, 53);
			put(R.id.desktop_keyboard_u, 49);
			put(R.id.desktop_keyboard_i, 37);
			put(R.id.desktop_keyboard_o, 43);
			put(R.id.desktop_keyboard_p, 44);
			put(R.id.desktop_keyboard_a, 29);
			put(R.id.desktop_keyboard_s, 47);
			put(R.id.desktop_keyboard_d, 32);
			put(R.id.desktop_keyboard_f, 34);
			put(R.id.desktop_keyboard_g, 35);
			put(R.id.desktop_keyboard_h, 36);
			put(R.id.desktop_keyboard_j, 38);
			put(R.id.desktop_keyboard_k, 39);
			put(R.id.desktop_keyboard_l, 40);
			put(R.id.desktop_keyboard_tab, 61);
			put(R.id.desktop_keyboard_z, 54);
			put(R.id.desktop_keyboard_x, 52);
			put(R.id.desktop_keyboard_c, 31);
			put(R.id.desktop_keyboard_v, 50);
			put(R.id.desktop_keyboard_b, 30);
			put(R.id.desktop_keyboard_n, 42);
			put(R.id.desktop_keyboard_m, 41);
			put(R.id.desktop_keyboard_del, 67);
			put(R.id.desktop_keyboard_1, 8);
			put(R.id.desktop_keyboard_2, 9);
			put(R.id.desktop_keyboard_3, 10);
			put(R.id.desktop_keyboard_4, 11);
			put(R.id.desktop_keyboard_5, 12);
			put(R.id.desktop_keyboard_6, 13);
			put(R.id.desktop_keyboard_7, 14);
			put(R.id.desktop_keyboard_8, 15);
			put(R.id.desktop_keyboard_9, 16);
			put(R.id.desktop_keyboard_0, 7);
		}
	};

	/**
	 * All listener wiring has already run inside super(view) before this body executes, so nothing
	 * set up here can be seen by the hooks.
	 */
	public KeyboardBaseView(View view) {
		super(view);
	}

	@Override
	protected void onInitClickView(View rootView, View.OnClickListener l) {
		super.onInitClickView(rootView, l);
		for (int i = 0; i < key_id.length; i++) {
			// findViewById searches the whole root hierarchy. Every id in key_id must exist in the
			// inflated layout, because the result is used without a null check.
			View v = rootView.findViewById(key_id[i]);
			// The listener passed in is the XmlView itself, so each key click goes to
			// XmlView.onClick. That method forwards the clicked view to the registered
			// OnSubViewClickListener, which can look its id up in mKey or mSSHKey.
			v.setOnClickListener(l);
		}
	}

	

}
