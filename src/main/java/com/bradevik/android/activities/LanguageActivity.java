/*
 * Shows a vertical list of language names, tracks which one is selected, and on save turns the
 * selected name into a locale code for LocaleHelper before starting the app's launch activity
 * again. onCreate must build the adapter before it marks the current language, because row lookups
 * go through the adapter. Taps come back through onSelectAction, which clears the old row and
 * swaps the tracked Language. saveLanguage then matches the tracked name against the same string
 * resources used to build the list.
 */
package com.bradevik.android.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.bradevik.android.R;
import com.bradevik.android.decorators.SeparatorDecoration;
import com.bradevik.android.helpers.LanguageUtils;
import com.bradevik.android.helpers.LocaleHelper;
import com.bradevik.android.helpers.resources.FontHelper;
import com.bradevik.android.models.Language;
import com.bradevik.android.renderers.RecycleViewRendererAdapter;
import com.bradevik.android.renderers.listeners.ActionSelectListener;
import com.bradevik.android.renderers.rendere.LanguageRenderer;
import com.bradevik.android.renderers.rendere.LanguageRendererBuilder;
import com.bradevik.android.ui.CustomTextView;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LanguageActivity extends BaseActivity implements ActionSelectListener<Language> {
    public static final String LANG = "lang";

    @BindView(R.id.languages)
    RecyclerView recyclerView;
    @BindView(R.id.subtitle)
    CustomTextView subtitle;

    private LinearLayoutManager layoutManager;
    private RecycleViewRendererAdapter<Language> adapter;

    /**
     * The currently chosen entry; after a tap it is the list item passed to onSelectAction, and
     * before any tap it is a separate object built from the current language name.
     */
    private Language language;

    @Override
    protected int getFragmentContainer() {
        return 0;
    }

    @Override
    protected int onActivityContentView() {
        return R.layout.activity_language;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first: selectLanguage below asks the adapter for positions, and the adapter is
        // null until initAdapter creates it.
        initAdapter();
        String lang = LanguageUtils.getLanguageName(this);
        // Built unselected and outside the list; selectLanguage marks whichever list row matches
        // it, and the next line flags this tracked copy as well.
        language = new Language(lang,false);
        selectLanguage();
        language.setSelected(true);

        subtitle.setTypeface(FontHelper.getBookFont(this));
    }

    public String getLang() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to an empty string when the "lang" preference has never been stored.
        return pref.getString(LANG, "");
    }

    /**
     * The connection callbacks take no action on this screen.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @OnClick(R.id.discover_back_btn)
    public void onBackClick(){finish();}

    @OnClick(R.id.discover_next_btn)
    public void onSaveClick() {
        // Saving comes before the relaunch, so the locale is already set when the launch activity
        // starts.
        saveLanguage();
        // relaunch the app from its launch activity
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        // With CLEAR_TOP, if the launch activity is already in the task, the activities above it,
        // this one included, are finished before it is delivered.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);

    }

    /**
     * Sets up a vertical list with one renderer, which is given this activity as its listener so
     * row taps reach onSelectAction, plus a separator drawn from a drawable between rows.
     */
    private void initAdapter() {

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new RecycleViewRendererAdapter<>(this,
                new LanguageRendererBuilder(Arrays.<LanguageRenderer>asList(
                        new LanguageRenderer(R.layout.renderer_language, this)
                )));
        recyclerView.setLayoutManager(layoutManager);
        SeparatorDecoration decoration = new SeparatorDecoration(recyclerView.getContext(),
                R.drawable.decorator_language);
        recyclerView.addItemDecoration(decoration);

        recyclerView.setAdapter(adapter);
        adapter.addAll(languages());
        // A full refresh is needed because all rows were added at once after the adapter was
        // attached.
        adapter.notifyDataSetChanged();
    }


    /**
     * The order here is the on-screen order. Names come from string resources, so they follow the
     * current locale, and saveLanguage compares against the same resources.
     */
    private List<Language> languages(){
        return Arrays.asList(
                new Language(getString(R.string.settings_language_english)),
                new Language(getString(R.string.settings_language_deutsch)),
                new Language(getString(R.string.settings_language_francais)),
                new Language(getString(R.string.settings_language_espanol)),
                new Language(getString(R.string.settings_language_italiano)),
                new Language(getString(R.string.settings_language_dansk)),
                new Language(getString(R.string.settings_language_dutch)),
                new Language(getString(R.string.settings_language_portugese)),
                new Language(getString(R.string.settings_language_chinese)),
                new Language(getString(R.string.settings_language_russian)),
                new Language(getString(R.string.settings_language_swedish)),
                new Language(getString(R.string.settings_language_norwegian)),
                new Language(getString(R.string.settings_language_polish)),
                new Language(getString(R.string.settings_language_korean)),
                new Language(getString(R.string.settings_language_japan))

        );


    }
    /**
     * Finds the tracked language's row and clears only that row's flag and drawing; a missing
     * tracked language or a position of -1 (not in the list) leaves everything unchanged.
     */
    private void deselectLanguage(){
        if(language!=null) {
            int elementPosition = adapter.getElementPosition(language);
            if(elementPosition!=-1) {
                adapter.getItem(elementPosition).setSelected(false);
                adapter.notifyItemChanged(elementPosition);
            }
        }
    }
    /**
     * Marks the row matching the tracked language and redraws just that row; it is called only
     * from onCreate, after language has been assigned.
     */
    private void selectLanguage(){
        int elementPosition = adapter.getElementPosition(language);
        if(elementPosition!=-1) {
            adapter.getItem(elementPosition).setSelected(true);
            adapter.notifyItemChanged(elementPosition);
        }
    }

    @Override
    public void onSelectAction(Language model) {
        // Re-tapping the same name keeps its row selected; any other name first clears the
        // previous row.
        if(language!=null && !language.getLanguage().equals(model.getLanguage()))
            deselectLanguage();
        language = model;
    }
    /**
     * Compares the selected name with each localized string in turn, and the first match picks the
     * code. For example, the name equal to settings_language_polish gives new
     * Locale("pl").toString(), which is "pl". Any name that matches none of them, English
     * included, falls through to Locale.ENGLISH, which is "en".
     */
    private void saveLanguage(){
        if (language.getLanguage().equals(getString(R.string.settings_language_deutsch)))
            LocaleHelper.setLocale(this, new Locale("de").toString());
        else if (language.getLanguage().equals(getString(R.string.settings_language_francais)))
            LocaleHelper.setLocale(this, new Locale("fr").toString());
        else if (language.getLanguage().equals(getString(R.string.settings_language_espanol)))
            LocaleHelper.setLocale(this, new Locale("es").toString());
        else if (language.getLanguage().equals(getString(R.string.settings_language_italiano)))
            LocaleHelper.setLocale(this, new Locale("it").toString());
        else if (language.getLanguage().equals(getString(R.string.settings_language_dansk)))
            LocaleHelper.setLocale(this, new Locale("da").toString());
        else if (language.getLanguage().equals(getString(R.string.settings_language_dutch)))
            LocaleHelper.setLocale(this, new Locale("nl").toString());
        else if (language.getLanguage().equals(getString(R.string.settings_language_portugese)))
            LocaleHelper.setLocale(this, new Locale("pt").toString());
        else if (language.getLanguage().equals(getString(R.string.settings_language_chinese)))
            LocaleHelper.setLocale(this, new Locale("zh").toString());
        else if (language.getLanguage().equals(getString(R.string.settings_language_russian)))
            LocaleHelper.setLocale(this, new Locale("ru").toString());
        else if (language.getLanguage().equals(getString(R.string.settings_language_swedish)))
            LocaleHelper.setLocale(this, new Locale("sv").toString());
        else if (language.getLanguage().equals(getString(R.string.settings_language_norwegian)))
            LocaleHelper.setLocale(this, new Locale("no").toString());
        else if (language.getLanguage().equals(getString(R.string.settings_language_polish)))
            LocaleHelper.setLocale(this, new Locale("pl").toString());
        else if (language.getLanguage().equals(getString(R.string.settings_language_korean)))
            LocaleHelper.setLocale(this, new Locale("ko").toString());
        else if (language.getLanguage().equals(getString(R.string.settings_language_japan)))
            LocaleHelper.setLocale(this, new Locale("ja").toString());
        else

            LocaleHelper.setLocale(this, Locale.ENGLISH.toString());
    }
}
