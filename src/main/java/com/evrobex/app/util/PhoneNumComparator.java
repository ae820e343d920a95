/*
 * Orders SortModel objects by comparing their phone number strings with String.compareTo; compare
 * casts both arguments, so any other type throws ClassCastException.
 */
package com.evrobex.app.util;

import com.evrobex.app.view.coustom.address.SortModel;

import java.util.Comparator;

public class PhoneNumComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareByPhoneNum((SortModel) o1, (SortModel) o2);
        }

        public int compareByPhoneNum(SortModel d1, SortModel d2) {
            return d1.getPhonenum().compareTo(d2.getPhonenum());
        }

}
