package com.evrobex.app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.evrobex.app.bean.ContactInfo;
import com.evrobex.app.bean.ContactInfo2;
import com.evrobex.app.bean.UploadContacts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 读取联系人通用方法
public class ContactsHelper {
    private static final String TAG = "MobileContacts";

    /**
     * Matches the whole string: 11 digits, a leading 1, then 3, 5, 8 or 7. "13800000001" passes;
     * "12800000001" and "+8613800000001" do not.
     */
    private static String phoneRegex = "[1][3587]\\d{9}";

    private ContactsCallback callback;

    public interface ContactsCallback {
        public void onContactsReady(List<UploadContacts> contactSet);
    }

    public void setCallback(ContactsCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns one entry per contact name and valid mobile number. If a callback is set, it gets
     * the same list on the calling thread before this returns.
     */
    public List<UploadContacts> getUploadContacts(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
        Uri dataUrI = Uri.parse("content://com.android.contacts/data");
        Cursor cursor;
        final String startTime = "-----start-----";
        final String endTime = "-----end-----";

        final String mimeTypePhone = "vnd.android.cursor.item/phone_v2";
        final String mimeTypeName = "vnd.android.cursor.item/name";

        long startMili = System.currentTimeMillis();
        Logger.info("AllContacts", startTime);
        String phoneNum = null;
        String name = null;
        Map<String, String> idAndSortkey = new HashMap<String, String>();
        Map<String, ContactInfo> contactMap = new HashMap<String, ContactInfo>();
        List<ContactInfo> list = new ArrayList<ContactInfo>();

        // Only raw contact ids found here are kept from the data query below. If there are none,
        // the data query is skipped and an empty list results.
        cursor = resolver.query(uri, new String[]{"_id", "sort_key"}, null, null, "sort_key");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                idAndSortkey.put(cursor.getString(0), cursor.getString(1));
            }
            cursor.close();
        }

        if (idAndSortkey.size() > 0) {
            // 读取通讯录的姓名和电话号码
            cursor = resolver.query(dataUrI, new String[]{"data1", "mimetype", "raw_contact_id"}, null, null, null);
            // Every data row of every contact is scanned once. data1 holds the name for name rows
            // and the number for phone rows.
            while (cursor.moveToNext()) {
                phoneNum = cursor.getString(0);
                String type = cursor.getString(1);
                String contact_id = cursor.getString(2);
                ContactInfo info = contactMap.get(contact_id);
                if (!TextUtils.isEmpty(contact_id) && idAndSortkey.containsKey(contact_id)) {
                    if (info == null) {
                        info = new ContactInfo();
                        info.setSb(new StringBuilder());
                        contactMap.put(contact_id, info);
                    }
                    info.setSort_key(idAndSortkey.get(contact_id));
                    if (mimeTypeName.equals(type)) {
                        // A later non-empty name row replaces an earlier one for the same contact.
                        name = phoneNum;
                        if (ReminderFormatter.isNotEmptyOrNull(name)) {
                            info.setName(name);
                        }
                    } else if (mimeTypePhone.equals(type)) {
                        // Numbers are joined with a trailing comma, e.g. "138 0000 0001,+86
                        // 138-0000-0002,", and the last comma is cut below.
                        info.getSb().append(phoneNum + ",");
                    }
                }
            }
            cursor.close();

            // The output order follows HashMap iteration, not the sort_key ordering of the first
            // query.
            for (Map.Entry<String, ContactInfo> entry : contactMap.entrySet()) {
                list.add(entry.getValue());
            }
        }

        long endMili = System.currentTimeMillis();
        Logger.info("AllContacts", endTime + " cost: " + (endMili - startMili) + ", count: " + list.size());
        Logger.info("AllContacts", "The Contacts are : " + list.toString());

        List<UploadContacts> validContacts = new ArrayList<>();
        for (ContactInfo info : list) {
            String cname = info.getName();
            StringBuilder phoneNums = info.getSb();
            // A contact needs a non-empty name and at least one phone row to produce any entry.
            boolean isValid = ReminderFormatter.isNotEmptyOrNull(cname) && phoneNums != null && phoneNums.length() > 0;
            if (isValid) {
                String pn = phoneNums.toString().substring(0, phoneNums.length() - 1);
                String[] pn_array = pn.split(",");
                UploadContacts contact;
                for (int i = 0; i < pn_array.length; i++) {
                    contact = new UploadContacts();
                    contact.setCname(cname);
                    contact.setShortPinyin(info.getShortPinyin());
                    String phoneNUmber = pn_array[i];
                    // Spaces and hyphens are removed first so that "+86 138-0000-0002" becomes
                    // "+8613800000002" before the prefix check.
                    if (phoneNUmber.contains(" ")) {
                        phoneNUmber = phoneNUmber.replaceAll(" ", "");
                    }
                    if (phoneNUmber.contains("-")) {
                        phoneNUmber = phoneNUmber.replaceAll("-", "");
                    }
                    if (phoneNUmber.startsWith("+86")) {
                        phoneNUmber = phoneNUmber.replace("+86", "");
                    } else if (phoneNUmber.startsWith("86")) {
                        // 只去掉开头的国家码
                        phoneNUmber = phoneNUmber.substring(2);
                    }
                    // Each matching number becomes its own entry, so a number listed twice yields
                    // two entries.
                    if (phoneNUmber.matches(phoneRegex)) {
                        contact.setCmobile(phoneNUmber);
                        contact.setSort_key(info.getSort_key());
                        validContacts.add(contact);
                    }
                }
            }
        }

        Log.i(TAG,"listener==null :"+(callback==null));
        if (callback != null) {
            callback.onContactsReady(validContacts);
        }

        return validContacts;
    }

    /**
     * Keeps entries with a non-empty name and a number that either matches the pattern or is
     * longer than 11 characters and starts with "86". In the second case the item passed in is
     * changed in place to drop those two digits and is kept without being matched again.
     */
    private static List<UploadContacts> filterValidContacts(List<UploadContacts> list) {
        List<UploadContacts> validContacts = new ArrayList<UploadContacts>();

        for (int i = 0; i < list.size(); i++) {
            UploadContacts info = list.get(i);
            String name = info.getCname();
            String phoneNum = info.getCmobile();
            boolean isValid = (name != null && phoneNum != null) &&
                    (ReminderFormatter.isNotEmptyOrNull(name) && ReminderFormatter.isNotEmptyOrNull(phoneNum));
            if (isValid) {
                if (phoneNum.matches(phoneRegex)) {
                    isValid = true;
                } else if (phoneNum.length() > 11 && info.getCmobile().startsWith("86")) {
                    String onlinePn = info.getCmobile();
                    info.setCmobile(onlinePn.substring(2, onlinePn.length()));
                    isValid = true;
                } else {
                    isValid = false;
                }
            }

            if (isValid) {
                validContacts.add(info);
            }
        }

        return validContacts;
    }

    // 读取所有手机联系人
    public static List<ContactInfo2> getContactsWithPhone(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
        Uri dataUrI = Uri.parse("content://com.android.contacts/data");

        Cursor cursor;

        String phoneNum = null;
        String name = null;

        // Issues one data query per raw contact, so the cost grows with the number of contacts.
        // Raw contacts with an empty contact_id are skipped.
        cursor = resolver.query(uri, new String[]{"contact_id"}, null, null, null);
        List<ContactInfo2> list = new ArrayList<ContactInfo2>();

        while (cursor.moveToNext()) {
            String id = cursor.getString(0);
            if (!TextUtils.isEmpty(id)) {
                ContactInfo2 info = new ContactInfo2();
                // 查询ID等于此时指定ID的记录
                Cursor dataCur = resolver.query(dataUrI, new String[]{"data1",
                        "mimetype"}, "raw_contact_id=?", new String[]{id},
                        null);
                while (dataCur.moveToNext()) {
                    String data = dataCur.getString(0);
                    String type = dataCur.getString(1);
                    if ("vnd.android.cursor.item/name".equals(type)) {
                        name = data;
                        info.setName(name);
                    } else if ("vnd.android.cursor.item/phone_v2".equals(type)) {
                        phoneNum = data;
                        if (ReminderFormatter.isNotEmptyOrNull(info.getPhone())) {
                            ContactInfo2 info1 = new ContactInfo2();
                            info1.setName(info.getName());
                            info1.setPhone(phoneNum);
                            list.add(info1);
                        } else {
                            info.setPhone(phoneNum);
                        }
                    }
                }
                dataCur.close();
                // Every raw contact with an id is added, even one with no name or number.
                list.add(info);
            }
        }

        cursor.close();
        List<ContactInfo2> validContacts = new ArrayList<ContactInfo2>();
        for (int i = 0; i < list.size(); i++) {
            ContactInfo2 info = list.get(i);
            String cname = info.getName();
            String phoneNum2 = info.getPhone();
            boolean isValid = (cname != null && phoneNum2 != null) &&
                    (ReminderFormatter.isNotEmptyOrNull(cname) && ReminderFormatter.isNotEmptyOrNull(phoneNum2));

            if (isValid) {
                if (phoneNum2.matches(phoneRegex)) {
                    isValid = true;
                } else if (phoneNum2.length() > 11 && phoneNum2.startsWith("86")) {
                    isValid = true;
                } else {
                    isValid = false;
                }
            }

            if (isValid) {
                validContacts.add(info);
            }
        }
        return list;
    }

    // 读取所有手机联系人
    public static List<ContactInfo2> getAllContacts(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
        Uri dataUrI = Uri.parse("content://com.android.contacts/data");

        List<ContactInfo2> list = new ArrayList<ContactInfo2>();

        int count = 0;

        // One data query per raw contact; data rows with empty data1 are skipped.
        Cursor cursor = resolver.query(uri, new String[]{"_id"}, null, null, null);

        while (cursor.moveToNext()) {
            String id = cursor.getString(0);
            System.out.println("联系人id:" + id + "  计时器：count"
                    + count);
            if (id != null) {
                ContactInfo2 info = new ContactInfo2();
                // 查询ID等于此时指定ID的记录
                Cursor dataCur = resolver.query(dataUrI, new String[]{"data1",
                        "mimetype"}, "raw_contact_id=?", new String[]{id},
                        null);
                while (dataCur.moveToNext()) {
                    String data = dataCur.getString(0);
                    if (ReminderFormatter.isEmptyOrNull(data)) {
                        continue;
                    }
                    String type = dataCur.getString(1);
                    if ("vnd.android.cursor.item/name".equals(type)) {
                        info.setName(data);
                    } else if ("vnd.android.cursor.item/phone_v2".equals(type)) {
                        // With several numbers, the last one read is kept.
                        info.setPhone(data);
                        if (data.length() >= 11) {
                            if (data.startsWith("86")) {
                                data = data.substring(2, data.length());
                            }
                        }
                    }
                }
                // Added even when no name or number was found.
                list.add(info);
                dataCur.close();
            }
        }

        cursor.close();
        System.out.println("最后  计时器：count" + count);

        return list;
    }

}
