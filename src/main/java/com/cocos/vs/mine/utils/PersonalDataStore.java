/*
 * Saves a PersonalDataBean as a JSON string under the preference key "personal_data" using the
 * app-wide Gson, and parses it back.
 */
package com.cocos.vs.mine.utils;

import com.cocos.vs.core.base.BaseApplication;
import com.cocos.vs.core.bean.PersonalDataBean;
import com.cocos.vs.core.utils.CorePreferencesManager;
import com.cocos.vs.core.utils.PreferencesUtils;

public class PersonalDataStore extends CorePreferencesManager{
    public static void savePersonalData(PersonalDataBean personalDataBean) {
        String str = BaseApplication.getGson().toJson(personalDataBean);
        PreferencesUtils.putString(BaseApplication.getContext(), "personal_data", str);
    }

    public static PersonalDataBean loadPersonalData() {
        String str = PreferencesUtils.getString(BaseApplication.getContext(), "personal_data");
        PersonalDataBean personalDataBean = BaseApplication.getGson().fromJson(str, PersonalDataBean.class);
        // When parsing yields null, such as when nothing was stored, a new empty bean is returned,
        // so callers never receive null.
        if (personalDataBean == null) {
            return  new PersonalDataBean();
        }
        return personalDataBean;

    }
}
