package com.evrobex.app.test;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.telephony.PhoneNumberUtils;
import android.test.AndroidTestCase;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.bean.UploadContacts;
import com.evrobex.app.util.CalendarUtils2;
import com.evrobex.app.util.ContactsHelper;
import com.evrobex.app.util.CronExpUtils;
import com.evrobex.app.util.DeviceInfo;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.PhoneNumComparator;
import com.evrobex.app.view.coustom.address.SortModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * These tests only print or log their results and assert nothing, so each one passes unless it
 * throws.
 */
public class AppFunctionTest extends AndroidTestCase {

    private static final String TAG = "Test";

    SharedPreferences preferences;
    String userId;

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        preferences = getContext().getSharedPreferences("config",Context.MODE_PRIVATE);
        userId = preferences.getString("uid", "");
    }

    //测试是不是 国际电话号码
    public void testGlobalPhoneNumber() {
        String phone = "1312321";
        boolean globalPhoneNumber = PhoneNumberUtils.isGlobalPhoneNumber(phone);
        System.out.println("num:" + globalPhoneNumber);
    }

    //测试 判断是不是明天的方法
    public void testTomorrowRange() {
        Calendar calendar = Calendar.getInstance();
        long currentTime = System.currentTimeMillis();
        calendar.setTimeInMillis(currentTime);
        System.out.println("判断是不是今天：" + CalendarUtils2.isToday(calendar));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        // The six-argument set leaves MILLISECOND unchanged, so both bounds carry the current
        // millisecond value rather than .000 and .999.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        long endOfTomorrow = calendar.getTimeInMillis();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 00, 00, 00);
        long startOfTomorrow = calendar.getTimeInMillis();
        // Barring a clock change, now plus 48 hours lands on the day after tomorrow, so this check
        // prints false.
        long twoDaysLater = currentTime + TimeUnit.DAYS.toMillis(2);
        boolean isTomorrow = twoDaysLater >= startOfTomorrow && twoDaysLater <= endOfTomorrow;
        System.out.println("1 判断是不是明天："+isTomorrow);
        long millis = TimeUnit.HOURS.toMillis(7);
        // The offset is 7 h minus 30 min, which is 6.5 h. From 18:00 it reaches 00:30 tomorrow and
        // prints true. From 10:00 it reaches 16:30 today and prints false.
        long offset = millis - TimeUnit.MINUTES.toMillis(30);
        currentTime+=offset;
        isTomorrow = (currentTime >= startOfTomorrow && currentTime <= endOfTomorrow);
        System.out.println("2 判断是不是明天："+isTomorrow);
    }

    public void testPlaceholder(){
    }

    public void testContactList(){
        ContactsHelper contactsHelper = new ContactsHelper();
        List<UploadContacts> listContacts = contactsHelper.getUploadContacts(getContext());
        System.out.println("lianxiren size:"+listContacts.size());
        for (UploadContacts contacts : listContacts) {
            System.out.println("name:"+contacts.getCname()+"  phone:"+contacts.getCmobile());
        }
    }

    /**
     * The inner break at x == 2 means each outer pass prints only x = 0 and x = 1, so there are
     * six inner lines in all.
     */
    @SuppressWarnings("all")
    public void testNestedLoops(){
        for (int i=0;i<3;i++){
        System.out.println("wai:"+i);
            for (int x=0;x<3;x++){
                if(x==2) break ;
                System.out.println("nei x:"+x+"  wai i:"+i);
            }
        }
    }

    //测试设备信息
    public void testDeviceInfo(){
        String deviceInfo = DeviceInfo.buildDeviceInfoJson(getContext());
        System.out.println("deviceinfo:"+deviceInfo);
    }

    public void testContactSortEquality() {
        List<SortModel> list=new ArrayList<SortModel>();
        SortModel model=new SortModel();
        model.setPhonenum("13800000001");
        model.setName("张三");
        list.add(model);
        SortModel secondModel=new SortModel();
        model.setPhonenum("13800000002");
        list.add(secondModel);
        model=new SortModel();
        model.setPhonenum("13800000003");
        list.add(model);


        List<SortModel> list2=new ArrayList<SortModel>();
        model=new SortModel();
        model.setName("张三");
        model.setPhonenum("13800000002");
        list2.add(model);
        model=new SortModel();
        model.setPhonenum("13800000003");
        list2.add(model);
        model=new SortModel();
        model.setPhonenum("13800000001");
        list2.add(model);

        // Equality is judged on the JSON text. After sorting, both lists must match in every
        // serialized field, names included, not just in phone numbers.
        Collections.sort(list, new PhoneNumComparator());
        Collections.sort(list2, new PhoneNumComparator());
        String s = JSON.toJSONString(list);
        String s2 = JSON.toJSONString(list2);
        System.out.println("比较两个集合是否想相等：" + s.equals(s2));
    }

    //测试读assets文件
    public void testReadAssetFile() {
        AssetManager am = getContext().getAssets();
        try {
            InputStream is = am.open("music/reflesh.ogg");
            // The asset is an audio file decoded with the default charset, so the logged text only
            // shows that it opened and was read. A missing asset prints the IOException and the
            // test still passes.
            Log.i(TAG, "path:" + new String(readStream(is)));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads one byte per call until end of stream. An empty stream yields an empty array.
     */
    private byte[] readStream(InputStream is) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int read = 0;
        while ((read = is.read()) != -1) {
            outputStream.write(read);
        }

        byte[] bytes = outputStream.toByteArray();
        outputStream.close();

        return bytes;
    }

    //测试时间转换
    public void testDateFormat(){
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        try {
            // If parsing fails, the calendar keeps the current time, and that time is what gets
            // passed on.
            calendar.setTime(sdf.parse("2015-02-13"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Logger.debug("Test", CronExpUtils.getNextWorkdayDate(calendar.getTime()));
    }

}
