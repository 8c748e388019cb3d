/*
 * Checks how a list loads page after page, on three levels: the PagingState steps alone,
 * FeaturedModelDelegate over a WallpaperRepository whose BralazoApi is a reflection proxy, and the
 * extra row FeaturedAdapter puts after the items. The proxy records each request as topic, page
 * and search words and pops one queued answer per call, so each answer must be queued before the
 * call that uses it. Loads run on trampoline schedulers, so each one finishes inside the call that
 * starts it. The state helper turns a PagingState into one string, so a whole run of states can be
 * compared at once.
 */
package com.bralazo.app.ui.main.featured;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralazo.app.AppTestRunner;
import com.bralazo.app.BralazoApp;
import com.bralazo.app.R;
import com.bralazo.app.data.api.BralazoApi;
import com.bralazo.app.data.api.model.WallpaperRequest;
import com.bralazo.app.data.model.Topic;
import com.bralazo.app.data.model.Wallpaper;
import com.bralazo.app.data.repository.WallpaperRepository;
import com.bralazo.app.data.repository.filter.WallpaperFilter;
import com.bralazo.app.ui.main.PagingState;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The paging rules of the main lists: PagingState, the page results of the repository, the load-more row. */
@RunWith(AppTestRunner.class)
public class PagingRulesTest {

    /**
     * The scheduler handlers set in a test are global static hooks; without this reset, later
     * tests would also run on trampoline.
     */
    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Only the size matters: nCopies returns one shared Wallpaper repeated size times, in a list
     * that cannot be changed.
     */
    private static List<Wallpaper> page(int size) {
        return Collections.nCopies(size, new Wallpaper());
    }

    /**
     * For example, a state with null items, page -1 and inProgress set gives "- items, page -1,
     * loading"; the flags and the error are appended only when set.
     */
    private static String state(PagingState<?> s) {
        return (s.items == null ? "-" : s.items.size()) + " items, page " + s.currentPage
                + (s.inProgress ? ", loading" : "") + (s.allPagesLoaded ? ", all" : "")
                + (s.errorMessage != null ? ", " + s.errorMessage : "");
    }

    @Test
    public void pagingStateAppendsPagesUntilAShortOneAndKeepsItemsOnFailure() {
        PagingState<Wallpaper> fresh = PagingState.init(true);
        assertEquals("- items, page -1, loading", state(fresh));
        // A first page of 100 moves the page from -1 to 0 and does not set "all".
        PagingState<Wallpaper> first = fresh.nextPage(page(100));
        assertEquals("100 items, page 0", state(first));
        assertEquals("100 items, page 0, loading", state(first.inProgress()));
        assertEquals("100 items, page 0, Connection error", state(first.failure("Connection error")));
        // A page of 40 after one of 100 is appended (140 items), advances the page and sets "all".
        assertEquals("140 items, page 1, all", state(first.nextPage(page(40))));
        // An empty page also sets "all" and still advances the page.
        assertEquals("100 items, page 1, all", state(first.nextPage(page(0))));
        assertEquals(100, first.items.size()); // a new state, the old one unchanged
    }

    @Test
    public void loadMoreAsksTheNextPageRetriesAFailedOneAndAFilterOrRefreshStartsAgain() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        List<String> asked = new ArrayList<>();
        Deque<Object> answers = new ArrayDeque<>();
        BralazoApi api = (BralazoApi) Proxy.newProxyInstance(BralazoApi.class.getClassLoader(),
                new Class<?>[]{BralazoApi.class}, (proxy, method, args) -> {
                    WallpaperRequest request = (WallpaperRequest) args[0];
                    asked.add(request.getTopic() + " " + request.getPage() + " " + request.getSearchWords());
                    // An empty queue makes remove() throw, so a request with no queued answer
                    // fails the test.
                    Object answer = answers.remove();
                    // A queued Throwable becomes a failing Observable; anything else is emitted
                    // once as the page.
                    return answer instanceof Throwable ? Observable.error((Throwable) answer) : Observable.just(answer);
                });
        // The delegate reads the default filter on subscribing and loads page 0 at once, so
        // page(100) has to be queued before it is constructed.
        BehaviorSubject<WallpaperFilter> filters = BehaviorSubject.createDefault(WallpaperFilter.init());
        answers.add(page(100));
        FeaturedModelDelegate delegate = new FeaturedModelDelegate(
                new WallpaperRepository(api, BralazoApp.get(RuntimeEnvironment.getApplication()).getAppPreferences()), filters);
        List<String> states = new ArrayList<>();
        delegate.getStates().observeForever(s -> states.add(state(s)));
        // The trampoline load has finished before the observer is added, so the first state it
        // gets is the loaded page, not the loading one.
        assertEquals("100 items, page 0", states.get(0));

        // An IOException is shown as "Connection error" and the 100 items are kept; the retry
        // below asks page 1 again, as asked shows.
        answers.add(new IOException("no route"));
        delegate.loadMore();
        answers.add(page(30));
        delegate.loadMore();
        assertEquals(Arrays.asList("100 items, page 0, loading", "100 items, page 0, Connection error",
                "100 items, page 0, loading", "130 items, page 1, all"), states.subList(1, 5));

        Topic ocean = new Gson().fromJson("{\"name\":\"Ocean\"}", Topic.class);
        // A new filter drops the items and reloads from page 0; any other failure, here the
        // IllegalStateException, gives the general message.
        answers.add(new IllegalStateException("HTTP 500"));
        filters.onNext(new WallpaperFilter(ocean, Arrays.asList("#sea")));
        answers.add(page(5));
        // With nothing loaded, loadMore asks page 0 again; the 5 items are marked as all.
        delegate.loadMore();
        answers.add(page(100));
        // refresh clears the items and reloads page 0 with the same filter.
        delegate.refresh();
        assertEquals(Arrays.asList("- items, page -1, loading", "- items, page -1, Failed to load wallpapers. Please try later",
                "- items, page -1, loading", "5 items, page 0, all", "- items, page -1, loading", "100 items, page 0"),
                states.subList(5, 11));
        // The default filter reaches the request as topic "*", and the filter's "#sea" reaches it
        // as sea.
        assertEquals(Arrays.asList("* 0 []", "* 1 []", "* 1 []", "Ocean 0 [sea]", "Ocean 0 [sea]", "Ocean 0 [sea]"), asked);
    }

    @Test
    public void loadMoreRowShowsTheSpinnerOrTheButtonAndGoesWhenAllAreLoaded() {
        FeaturedAdapter adapter = new FeaturedAdapter(RuntimeEnvironment.getApplication());
        adapter.setItems(page(2));
        assertEquals(2, adapter.getItemCount());
        // The parent that the load-more row is created in.
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));

        // In state 2 the adapter adds one row after the items: the count goes from 2 to 3, and
        // position 2 has no item.
        adapter.setLoadMoreState(2);
        assertEquals(3, adapter.getItemCount());
        assertTrue(adapter.isLoadMorePosition(2));
        assertNull(adapter.getItem(2));
        RecyclerView.ViewHolder row = adapter.createViewHolder(parent, adapter.getItemViewType(2));
        adapter.bindViewHolder(row, 2);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.load_more_progress).getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.load_more_button).getVisibility());

        // State 3 keeps the row; binding the same holder again switches it from the spinner to the
        // button, so bind sets both views each time.
        adapter.setLoadMoreState(3);
        assertEquals(3, adapter.getItemCount());
        adapter.bindViewHolder(row, 2);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.load_more_progress).getVisibility());
        List<Object> clicks = new ArrayList<>();
        adapter.getLoadMoreClickObservable().subscribe(clicks::add);
        row.itemView.findViewById(R.id.load_more_button).performClick();
        assertEquals(1, clicks.size());

        // State 1 removes the row, so position 2 is past the end.
        adapter.setLoadMoreState(1);
        assertEquals(2, adapter.getItemCount());
        assertFalse(adapter.isLoadMorePosition(2));
        adapter.setItems(null);
        assertFalse(adapter.hasItems());
    }
}
