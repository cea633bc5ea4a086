/*
 * Base activity that, after normal AppCompat creation, reads the chosen locale through LangEntry
 * and applies its language and country with LocaleManager, so subclasses such as MainActivity
 * inherit it.
 */
package com.norritec.rensadex;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.util.LocaleManager;
import com.norritec.act_lang.LangEntry;

import java.util.Locale;

public class MyLangCompat extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Locale locale = LangEntry.getLocale(this, this);
        LocaleManager localeManager = new LocaleManager(this);
        localeManager.setLocale(locale.getLanguage(), locale.getCountry());
    }
}
