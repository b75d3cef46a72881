/*
 * Collapses a contact list in place to one contact per phone number. A HashMap from number to name
 * is built first. Then each number's selected and sent flags are combined by OR over all contacts
 * sharing that number. Finally, fresh entities replace the list's contents, and an empty list
 * stays empty.
 */
package com.dalsaza.minsns.commonutils;

import com.dalsaza.minsns.entity.ContactPersonEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactCacheUtils {

    /**
     * Removes contacts with duplicate phone numbers, keeping one entry per number whose
     * selected and sent flags are set if any duplicate had them set.
     * 
     * @param contactsList
     */
    public static void saveContacts(List<ContactPersonEntity> contactsList) {
        List<ContactPersonEntity> cacheList = new ArrayList<ContactPersonEntity>();
        Map<String, String> cacheMap = new HashMap<String, String>();

        if (contactsList.size() > 0) {
            for (ContactPersonEntity entity : contactsList) {
                // A later contact with the same number overwrites the name, so the kept name is
                // the last one in list order. For example, 111/Ann selected followed by 111/Bo
                // sent gives one contact, 111/Bo, with both flags set.
                cacheMap.put(entity.getPhoneNum(), entity.getName());
            }

            Iterator<Map.Entry<String, String>> iterator = cacheMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();

                String phoneKey = entry.getKey().toString();
                String value = entry.getValue().toString();
                boolean isSelected = false;
                boolean isSends = false;

                for (ContactPersonEntity entity : contactsList) {
                    if (!isSelected && entity.getPhoneNum().equals(phoneKey) && entity.isSelected()) {
                        isSelected = true;
                    }
                    if (!isSends && entity.getPhoneNum().equals(phoneKey) && entity.isHavesend()) {
                        isSends = true;
                    }
                    if (isSelected && isSends) {
                        break;
                    }
                }

                // The new entities carry only the number, the name and the two flags. Other fields
                // are not kept, and the result order follows HashMap iteration, not input order.
                ContactPersonEntity entity = new ContactPersonEntity();
                entity.setPhoneNum(phoneKey);
                entity.setName(value);
                entity.setSelected(isSelected);
                entity.setHavesend(isSends);

                cacheList.add(entity);

            }
        }
        contactsList.clear();
        contactsList.addAll(cacheList);
    }
}
