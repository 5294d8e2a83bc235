// Small working replacement for the support-v4 PreferenceFragment backport (not part of the support library), written from the app's callers.
package android.support.v4.preference;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * A support Fragment that shows a preference XML in a ListView. addPreferencesFromResource
 * inflates the XML (the platform's PreferenceManager does it; its constructor and
 * inflateFromResource are not public API, so they are reached by reflection). A click on a row
 * first lets the preference handle it (a checkbox flips and saves its value, a click listener
 * runs), then goes to onPreferenceTreeClick.
 */
public class PreferenceFragment extends Fragment {

    private PreferenceManager preferenceManager;
    private PreferenceScreen preferenceScreen;
    private ListView listView;

    public void addPreferencesFromResource(int preferencesResId) {
        try {
            if (preferenceManager == null) {
                Constructor<PreferenceManager> constructor =
                        PreferenceManager.class.getDeclaredConstructor(Activity.class, int.class);
                constructor.setAccessible(true);
                preferenceManager = constructor.newInstance(getActivity(), 100);
            }
            Method inflate = PreferenceManager.class.getDeclaredMethod("inflateFromResource",
                    Context.class, int.class, PreferenceScreen.class);
            inflate.setAccessible(true);
            preferenceScreen = (PreferenceScreen) inflate.invoke(preferenceManager, getActivity(),
                    preferencesResId, preferenceScreen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot inflate preferences " + preferencesResId, e);
        }
        bindPreferences();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindPreferences();
    }

    @Override
    public void onDestroyView() {
        listView = null;
        super.onDestroyView();
    }

    private void bindPreferences() {
        if (listView == null || preferenceScreen == null) {
            return;
        }
        preferenceScreen.bind(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                preferenceScreen.onItemClick(parent, view, position, id);
                Object item = parent.getItemAtPosition(position);
                if (item instanceof Preference) {
                    onPreferenceTreeClick(preferenceScreen, (Preference) item);
                }
            }
        });
    }

    /** Called after a preference has handled its click; returns true when the click is used up. */
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        return false;
    }
}
