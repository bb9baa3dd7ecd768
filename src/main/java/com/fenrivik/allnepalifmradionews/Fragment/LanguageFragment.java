/*
 * Shows the language list from the API and, on a tap, swaps in that language's stations; both
 * lists share one progress bar and one empty-text view. Station taps go through Methods.showInter,
 * which calls the InterAdListener set up here once any interstitial is over, and that listener is
 * where playback starts. Both loaders run asynchronously and report through onStart and onEnd. The
 * songs list belongs to this fragment and is handed by reference to AdapterRadio, so the station
 * recycler's adapter is detached whenever the list is cleared.
 */
package com.fenrivik.allnepalifmradionews.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrivik.allnepalifmradionews.Activity.PlayService;
import com.fenrivik.allnepalifmradionews.Adapter.AdapterLanguage;
import com.fenrivik.allnepalifmradionews.Adapter.AdapterRadio;
import com.fenrivik.allnepalifmradionews.Methods.Methods;
import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.Utils.EndlessRecyclerViewScrollListener;
import com.fenrivik.allnepalifmradionews.asyncTask.LoadLan;
import com.fenrivik.allnepalifmradionews.asyncTask.LoadSongs;
import com.fenrivik.allnepalifmradionews.interfaces.InterAdListener;
import com.fenrivik.allnepalifmradionews.interfaces.LanListener;
import com.fenrivik.allnepalifmradionews.interfaces.SongsListener;
import com.fenrivik.allnepalifmradionews.item.ItemLan;
import com.fenrivik.allnepalifmradionews.item.ItemSong;

import java.util.ArrayList;

/**
 * The Language tab: the languages from "lan_list". Tapping one lists its stations ("lan_songs")
 * in place of the languages; tapping the language name above them goes back. A station tap fills
 * the shared play list and starts PlayService.
 */
public class LanguageFragment extends Fragment {

    public Methods methods;
    public ArrayList<ItemLan> languages;
    public ArrayList<ItemSong> songs;
    public RecyclerView languageRecycler, songsRecycler;
    public AdapterLanguage languageAdapter;
    public AdapterRadio songsAdapter;
    public LinearLayout songsLayout;
    public TextView languageName, emptyText;
    public ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.language_fragment, container, false);

        // The listener constructor also starts an interstitial load, and this listener is the only
        // place playback starts from this screen.
        methods = new Methods(getActivity(), new InterAdListener() {
            @Override
            public void onClick(int position, String type) {
                Setting.Radio = "radio";
                // The play list is replaced with the whole language's stations so the service can
                // move between them; playPos indexes into that list.
                Setting.arrayList_play.clear();
                Setting.arrayList_play.addAll(songs);
                Setting.playPos = position;

                Intent intent = new Intent(getActivity(), PlayService.class);
                PlayService.createInstance().initialize(getActivity());
                intent.setAction("action.PLAY");
                getActivity().startService(intent);
            }
        });

        languages = new ArrayList<>();
        songs = new ArrayList<>();
        progressBar = rootView.findViewById(R.id.pb_language);
        emptyText = rootView.findViewById(R.id.tv_language_empty);
        songsLayout = rootView.findViewById(R.id.ll_language_songs);
        languageName = rootView.findViewById(R.id.tv_language_name);
        // Going back only swaps views; the loaded stations stay in songs until the next language
        // is picked.
        languageName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanguages();
            }
        });

        languageRecycler = rootView.findViewById(R.id.rv_language);
        languageRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        languageAdapter = new AdapterLanguage(getActivity(), languages, new AdapterLanguage.RecyclerItemClickListener() {
            @Override
            public void onLanguageSelected(ItemLan language) {
                loadSongs(language);
            }
        });
        languageRecycler.setAdapter(languageAdapter);

        songsRecycler = rootView.findViewById(R.id.rv_language_songs);
        LinearLayoutManager songsLayoutManager = new LinearLayoutManager(getActivity());
        songsRecycler.setLayoutManager(songsLayoutManager);
        // Every station comes at once, so the first load-more only hides the footer.
        songsRecycler.addOnScrollListener(new EndlessRecyclerViewScrollListener(songsLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // hideFooter acts only the first time, so later load-more events do nothing.
                songsAdapter.hideFooter();
            }
        });

        // Offline at creation, the languages are never fetched; the empty text stays until the
        // view is created again.
        if (methods.isNetworkAvailable()) {
            // Only the method name "lan_list" is filled in; getAPIRequest's other values go as ""
            // and the null file makes a plain form body.
            new LoadLan(new LanListener() {
                @Override
                public void onStart() {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onEnd(String success, String verifyStatus, String message, ArrayList<ItemLan> itemLans) {
                    progressBar.setVisibility(View.GONE);
                    // The list was emptied at creation, so appending gives exactly the loaded set.
                    languages.addAll(itemLans);
                    languageAdapter.notifyDataSetChanged();
                    if (languages.isEmpty()) {
                        // success "1" with no items means the server had none; any other status is
                        // shown as a server error.
                        showEmpty(getString(success.equals("1") ? R.string.err_no_languages_found : R.string.err_server));
                    }
                }
            }, methods.getAPIRequest("lan_list", 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null)).execute();
        } else {
            showEmpty(getString(R.string.err_internet_not_conn));
        }

        return rootView;
    }

    public void showLanguages() {
        // Also hides any empty message left from a station load.
        songsLayout.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        languageRecycler.setVisibility(View.VISIBLE);
    }

    public void showEmpty(String message) {
        // Also stops the spinner, since the load paths that call this may have shown it.
        progressBar.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText(message);
    }

    /**
     * Lists every station of the language; the language list hides meanwhile.
     */
    public void loadSongs(ItemLan language) {
        // Offline, the language list stays in view and only a snackbar appears.
        if (!methods.isNetworkAvailable()) {
            methods.showSnackBarError(getString(R.string.err_internet_not_conn));
            return;
        }
        // Views swap before the request so the spinner shows over the station area.
        languageRecycler.setVisibility(View.GONE);
        songsLayout.setVisibility(View.VISIBLE);
        languageName.setText(language.getLanguage_name());
        // The request carries the language's id in getAPIRequest's lanID slot.
        new LoadSongs(new SongsListener() {
            @Override
            public void onStart() {
                // The list is cleared and the adapter detached together, so no old adapter draws
                // from a list being refilled.
                songs.clear();
                songsRecycler.setAdapter(null);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onEnd(String success, String verifyStatus, String message, ArrayList<ItemSong> itemSongs) {
                progressBar.setVisibility(View.GONE);
                // The fragment may be detached when the load ends; then nothing beyond the spinner
                // is touched.
                if (getActivity() == null) {
                    return;
                }
                songs.addAll(itemSongs);
                if (songs.isEmpty()) {
                    showEmpty(getString(success.equals("1") ? R.string.err_no_songs_found : R.string.err_server));
                    return;
                }
                // A new AdapterRadio per load, with its footer on; the scroll listener's first
                // load-more removes it.
                songsAdapter = new AdapterRadio(getActivity(), songs, "radio", new AdapterRadio.RecyclerItemClickListener() {
                    @Override
                    public void onClickListener(ItemSong item, int position) {
                        // The position reaches the InterAdListener above, which uses it as playPos
                        // into the list copied from songs.
                        methods.showInter(position, "");
                    }
                });
                songsRecycler.setAdapter(songsAdapter);
            }
        }, methods.getAPIRequest("lan_songs", 0, "", "", "", "", "", "", language.id, "", "", "", "", "", "", "", "", null)).execute();
    }
}
