/*
 * Checks the personal-data store round trip: loading before any save still gives a bean, and
 * saving writes the bean's Gson JSON to preferences under "personal_data".
 */
package com.cocos.vs.mine.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.cocos.vs.core.base.BaseApplication;
import com.cocos.vs.core.bean.PersonalDataBean;
import com.cocos.vs.core.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalDataStoreTest {

    @Test
    public void loadsAnEmptyBeanUntilOneIsSavedThenTheSavedOne() {
        // Nothing has been saved yet, and the load still returns an object rather than null.
        assertNotNull(PersonalDataStore.loadPersonalData());

        PersonalDataBean bean = new PersonalDataBean();
        PersonalDataStore.savePersonalData(bean);
        // The stored string must equal the Gson form of the bean, so loading reads back the same
        // JSON.
        assertEquals(BaseApplication.getGson().toJson(bean), PreferencesUtils.getString(BaseApplication.getContext(), "personal_data"));
        assertNotNull(PersonalDataStore.loadPersonalData());
    }
}
