/*
 * Runnable that merges a server list of registered users into the local contact list and saves the
 * result. For each RegisterUser parsed from the JSON string, every contact with the same mobile
 * number gets that user's blocked state and user id and is marked registered. The whole list,
 * matched or not, is then inserted for owner.activity.uid through contactDao.
 */
package com.evrobex.app.view;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.AppConstants;
import com.evrobex.app.bean.RegisterUser;
import com.evrobex.app.bean.UploadContacts;

import java.util.Iterator;
import java.util.List;

class RegisteredContactsUpdater implements Runnable {

    private final List contacts;
    private final String json;
    final RegisteredUserCallback owner;

    RegisteredContactsUpdater(RegisteredUserCallback registeredusercallback, String s, List list)
    {
        owner = registeredusercallback;
        json = s;
        contacts = list;
    }

    @Override
    public void run()
    {
        // Mark every local contact whose number belongs to a registered user, then store the list
        Iterator i = JSON.parseArray(json, RegisterUser.class).iterator();
        do
        {
            if(!i.hasNext())
                break;
            RegisterUser registeruser = (RegisterUser)i.next();
            // Every user is compared with every contact, so the cost is users times contacts; for
            // example, 200 users against 1,000 contacts makes 200,000 comparisons.
            Iterator j = contacts.iterator();
            while(j.hasNext()) 
            {
                UploadContacts uploadcontacts = (UploadContacts)j.next();
                // Numbers must match exactly as strings, so differently formatted numbers are not
                // linked. A contact matched by several users keeps the values of the last one.
                if(uploadcontacts.getCmobile().equals(registeruser.getMobile()))
                {
                    uploadcontacts.setBlocked(registeruser.getBlocked());
                    uploadcontacts.setBlockid(registeruser.getUserId());
                    uploadcontacts.setRegistered(AppConstants.FLAG_ONE_K);
                }
            }
        } while(true);
        // The insert runs on whatever thread runs this Runnable, after all matching is finished.
        owner.activity.contactDao.insert_ListContacts(owner.activity.uid, contacts);
    }
}
