/*
 * Reads the device address book through the ContentResolver and flattens it into a list of
 * ContactModel entries, one per accepted phone number or email address, with any email address
 * stored in the phone field. getContactMap walks the contacts table and, for each contact flagged
 * as having a phone number, runs one phone query and one email query on that contact's lookup key.
 * getContactMap2 skips the per-contact step: it reads the phone and email data tables directly,
 * each sorted by primary sort key, and also fills the sort key. In both methods the phone entries
 * are added before the email entries.
 */
package com.quadania.tw.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.quadania.tw.model.ContactModel;

import java.util.ArrayList;
import java.util.List;

public class ContentUtils {

	/**
	 * Builds an unsorted list with no sort key set. A contact appears once per accepted number or
	 * address, so a contact with two numbers and one email yields three entries that share the
	 * same name.
	 */
	public static List<ContactModel> getContactMap(Context mContext) {
		List<ContactModel> contacts = new ArrayList<ContactModel>();
		Uri contentUri = ContactsContract.Contacts.CONTENT_URI;
		String[] projecton = new String[] {
				ContactsContract.Contacts.DISPLAY_NAME,
				ContactsContract.Contacts.HAS_PHONE_NUMBER,
				ContactsContract.Contacts.LOOKUP_KEY };
		ContentResolver cr = mContext.getContentResolver();
		// 查询所在行,projecton 是过滤条件,selection是选择条件,selectionArgs是对应的条件,orderBy是排序
		Cursor cursor = cr.query(contentUri, projecton, null, null, null);
		if (cursor.getCount() > 0) {
			// If the cursor returned is valid, get the phone number
			while (cursor.moveToNext()) {
				// Holds the HAS_PHONE_NUMBER flag read from the row, not a column index. Contacts
				// whose flag is zero are skipped entirely, so their email addresses are not
				// collected either.
				int numberFieldColumnIndex = cursor
						.getInt(cursor
								.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
				if (numberFieldColumnIndex > 0) {
					// Index 0 is DISPLAY_NAME only because it comes first in the projection, so
					// reordering the projection changes which value becomes the name.
					String name = cursor.getString(0);
					// 获取到用户名后，根据用户名去找电话号码
					String lookup_key = cursor.getString(cursor
							.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));

					Uri phoneuri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
					String[] phoneProjecton = { Phone.NUMBER };
					// The lookup key is bound through the "?" placeholder rather than joined into
					// the string. The same selection is reused for the email query, because both
					// data tables expose the same lookup column.
					String WHERE = ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY
							+ " = ?";
					String[] WHEREPARAMES = { lookup_key };
					Cursor phonecuror = null;
					// The try/finally closes the per-contact cursor even if reading a row throws,
					// so one cursor is not leaked for every contact.
					try {
						phonecuror = cr.query(phoneuri, phoneProjecton, WHERE,
								WHEREPARAMES, null);

						while (phonecuror.moveToNext()) {
							String phone = phonecuror.getString(0);
													// The value returned by checkMobileNO replaces the
													// raw number, and an empty result drops that row, so
													// only numbers that pass the check are listed.
													phone = StringUtils.checkMobileNO(phone);
													if(TextUtils.isEmpty(phone)) continue;
													
													ContactModel cm = new ContactModel();
													cm.setName(name);
													cm.setPhone(phone);
													
													contacts.add(cm);

						}
					} finally {
						if (phonecuror != null) {
							phonecuror.close();
						}
					}

					// 获取邮箱信息,也是在上面循环中（邮箱地址存入phone字段）
					String[] emailProjecton = { Email.DATA };
					Cursor emailcuror = null;
					try {
						emailcuror = cr.query(Email.CONTENT_URI,
								emailProjecton, WHERE, WHEREPARAMES, null);
						while (emailcuror.moveToNext()) {

							String emailaddress = emailcuror.getString(0);
														// Only strings that pass isEmail are kept, and each
														// one is attached to the same display name as the
														// contact's phone entries.
														if (StringUtils.isEmail(emailaddress)) {
															
															ContactModel cm = new ContactModel();
															cm.setName(name);
															cm.setPhone(emailaddress);
															contacts.add(cm);
														}
						}
					} finally {
						if (emailcuror != null) {
							emailcuror.close();
						}
					}
				}
			}
		}
		// The outer cursor is closed only here, after the loop, and not in a finally block.
		cursor.close();
		return contacts;

	}
	/*
	 * 获取通讯录信息
	 */
	public static List<ContactModel> getContactMap2(Context con) {
		// Phone rows come straight from the phone data table, so a contact with several numbers
		// produces several rows, already ordered by SORT_KEY_PRIMARY.
		List<ContactModel> contacts = new ArrayList<ContactModel>();
		
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY};
		Cursor cursor= null;
		try {
			cursor = con.getContentResolver().query(uri, projection, null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " asc");
			// A null cursor adds no phone entries, and the email pass still runs.
			if(cursor != null){
				while (cursor.moveToNext()) {
			// 取得电话号码(可能存在多个号码)
			String phoneNumber = cursor.getString(1);
			// 取得联系人名字
			String name = cursor.getString(0);
			String sortKey = cursor.getString(2);
			phoneNumber = StringUtils.checkMobileNO(phoneNumber);
			// A row is dropped when checkMobileNO returns empty or when the contact has no display
			// name.
			if(TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(name)) continue;
			
			ContactModel cm = new ContactModel();
			cm.setName(name);
			cm.setPhone(phoneNumber);
			cm.setSortKey(sortKey);
			
			contacts.add(cm);
				}
			}
		} finally{
			if(cursor != null){
				cursor.close();
			}
		}

		//获取EMAIL
		String[] emailProjecton = { Email.DISPLAY_NAME, Email.DATA,  Email.SORT_KEY_PRIMARY};
		Cursor emailcuror = null;
		try {
			// Emails are sorted by their own query and appended after all the phones, so the final
			// list is two sorted runs and is not sorted as a whole.
			emailcuror = con.getContentResolver().query(Email.CONTENT_URI,emailProjecton, null, null,  Email.SORT_KEY_PRIMARY + " asc");
			if(emailcuror != null){
				while (emailcuror.moveToNext()) {
					String name = emailcuror.getString(0);
					String emailaddress = emailcuror.getString(1);
					String sortkey = emailcuror.getString(2);
					
					// Both conditions are needed: the address must pass isEmail and the name must
					// be non-empty, matching the name rule used for phones.
					if (StringUtils.isEmail(emailaddress) && !TextUtils.isEmpty(name)) {
						ContactModel cm = new ContactModel();
						cm.setName(name);
						cm.setPhone(emailaddress);
						cm.setSortKey(sortkey);
						
						contacts.add(cm);
					}
				}
			}
		} 
		finally {
			if (emailcuror != null) {
				emailcuror.close();
			}
		}
		
		
		return contacts;
	}
}
