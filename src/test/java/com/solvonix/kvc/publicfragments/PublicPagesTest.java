/*
 * Drives the public-site screens of PublicNavDrawerActivity against the shared portal, whose
 * replies come from the Gson tree portal.seed. openSite reaches the site through the login
 * screen's button, and open taps a row of the site's R.id.recyclerview and waits for the page's
 * loading layout to hide. tap, layOut, image, words and shownIn turn lists, drawees and fragments
 * into strings and objects that assertions can compare. Tests that edit portal.seed do so before
 * the page loads and put the old values back in finally, because the seed lives on the static
 * server and outlasts the test. recreated rebuilds the last opened site to check that pages
 * survive a rotation.
 */
package com.solvonix.kvc.publicfragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvonix.kvc.BuildConfig;
import com.solvonix.kvc.PortalTest;
import com.solvonix.kvc.R;
import com.solvonix.kvc.view.login.LoginActivity;
import com.solvonix.kvc.view.publicprofile.PublicNavDrawerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class PublicPagesTest extends PortalTest {
    /**
     * Prefix of every image URL the seeded content leads the app to load.
     */
    public static final String IMAGES = BuildConfig.SERVER_URL + "images/";
    /**
     * Static because openSite is static. It holds the site built last, which recreated rebuilds.
     */
    private static ActivityController<PublicNavDrawerActivity> siteController;
    /**
     * Null until open or dashboard sets it. Within one test, open reuses the same site for each
     * menu.
     */
    private PublicNavDrawerActivity site;

    /** The public site as the login screen's "View School Details" opens it. */
    public static PublicNavDrawerActivity openSite() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.viewSchoolButton).performClick();
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Building the site from the intent the button started gives it whatever extras the login
        // screen put there.
        siteController = Robolectric.buildActivity(PublicNavDrawerActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        return siteController.get();
    }

    /** The site rebuilt as after a rotation: its fragments come back through their no-argument constructors. */
    private PublicNavDrawerActivity recreated() {
        // The result is assigned to site, so later helpers in the test act on the rebuilt activity
        // and not the destroyed one.
        return site = siteController.recreate().get();
    }

    /** Lays a list out tall enough for all its rows. */
    public static ViewGroup layOut(ViewGroup list) {
        // The list is forced to 800 by 8000 pixels. Lists only create child views for rows that
        // fit, and the tall height lets every seeded row become a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 8000);
        return list;
    }

    /** Taps the row of a list showing this text. */
    public static void tap(ViewGroup list, String text) {
        layOut(list);
        // Only rows that exist as children after layout can match.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row matches when one of its visible texts equals the given text exactly.
            if (!texts(row).contains(text)) continue;
            // A ListView delivers clicks through its own OnItemClickListener, so a plain row click
            // would not reach it. Other lists, such as RecyclerView, get a click on the row view.
            if (list instanceof ListView) ((ListView) list).performItemClick(row, ((ListView) list).getPositionForView(row), 0);
            else row.performClick();
            return;
        }
        // The failure message lists every visible text so a missing label is easy to see.
        throw new AssertionError(text + " not in " + texts(list));
    }

    private <T extends Fragment> T open(String menu, Class<T> type) {
        // Only the first open in a test builds the site.
        site = site == null ? openSite() : site;
        tap(site.findViewById(R.id.recyclerview), menu);
        // A menu page appears in R.id.container. Its content is only ready once the loading layout
        // hides.
        return loaded(shown(site, type));
    }

    /** Waits until the page's loading layout is gone. */
    public static <T extends Fragment> T loaded(T page) {
        // The page must already have a view that contains R.id.loadingLayout.
        idleUntil(() -> page.getView().findViewById(R.id.loadingLayout).getVisibility() == View.GONE);
        return page;
    }

    public static String title(PublicNavDrawerActivity site) {
        // String.valueOf turns a null title into "null" instead of throwing.
        return String.valueOf(((Toolbar) site.findViewById(R.id.toolbar_actionbar)).getTitle());
    }

    /** The image a drawee was asked to load ("" for none): no pixels are decoded here. */
    public static String image(View root, int id) {
        return image((SimpleDraweeView) root.findViewById(id));
    }

    public static String image(SimpleDraweeView view) {
        // No image is decoded, so the URL is read from the drawee controller's toString.
        String controller = String.valueOf(view.getController());
        // The greedy prefix picks the last "uri=" and keeps the text up to the next comma, so a
        // string holding "uri=U, more" yields U. A hidden drawee, or a controller with no "uri=",
        // yields "".
        return view.getVisibility() != View.VISIBLE || !controller.contains("uri=") ? "" : controller.replaceAll(".*uri=([^,]*),.*", "$1");
    }

    /** The visible texts under a view, trimmed. */
    public static List<String> words(View view) {
        // Trimming lets expected strings ignore padding in row and detail texts.
        return texts(view).stream().map(String::trim).collect(Collectors.toList());
    }

    /** The fragment in a host's container, once shown. */
    public static <T extends Fragment> T shownIn(FragmentActivity host, int container, Class<T> type) {
        idleUntil(() -> type.isInstance(host.getSupportFragmentManager().findFragmentById(container)));
        // type.cast checks the fragment's type, where shown uses an unchecked cast.
        return type.cast(host.getSupportFragmentManager().findFragmentById(container));
    }

    private DashboardFragment dashboard() {
        // Each call opens a fresh site, which first shows the dashboard in R.id.fullContainer
        // rather than R.id.container.
        site = openSite();
        return loaded(shownIn(site, R.id.fullContainer, DashboardFragment.class));
    }

    @Test
    public void dashboardShowsTheLatestNewsServicesAndSlidersAndLeadsToTheirPages() {
        DashboardFragment dashboard = dashboard();
        View page = dashboard.getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.full_dashboard).getVisibility());
        List<String> shown = texts(page);
        // Each news date shows as three texts: day, month and year.
        assertTrue(shown.containsAll(Arrays.asList("News & Notices", "10", "May", "2024", "Admissions open", "28", "Apr", "Results published",
                "5", "Library hours extended", "Services & Facilities", "Library", "Transport", "Canteen", "Gallery")));
        // The dashboard shows only three news items. The fourth, "New science lab", appears on the
        // news page but not here.
        assertTrue(!shown.contains("New science lab"));
        SliderLayout banner = page.findViewById(R.id.slider), gallery = page.findViewById(R.id.sliderGallery);
        // The sliders cycle on a real-time timer: hold them on their first slide.
        for (SliderLayout slider : new SliderLayout[] {banner, gallery}) slider.stopAutoCycle();
        // A condition that holds at once gives exactly one looper pass, which flushes tasks queued
        // before the cycling stopped.
        idleUntil(() -> true);
        // Resetting to slide 0 undoes any advance made before stopAutoCycle, so the first seeded
        // banner and gallery image are current.
        banner.setCurrentPosition(0);
        gallery.setCurrentPosition(0);
        assertEquals(IMAGES + "banner1.png", banner.getCurrentSlider().getUrl());
        assertEquals("Admissions open for the new session", banner.getCurrentSlider().getDescription());
        // Clicking the banner slide opens its link in a browser intent.
        banner.getCurrentSlider().getView().performClick();
        Intent link = shadowOf(site).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(BuildConfig.SERVER_URL + "page/home", link.getDataString());
        assertEquals(IMAGES + "album7-1.png", gallery.getCurrentSlider().getUrl());

        // The second news box opens its item in R.id.fullNewsContainer, not in the menu container.
        page.findViewById(R.id.full_container_news_2).performClick();
        NewsAndEventDetailFragment news = shownIn(site, R.id.fullNewsContainer, NewsAndEventDetailFragment.class);
        assertEquals("Results published", String.valueOf(((CollapsingToolbarLayout) news.getView().findViewById(R.id.collapsing_toolbar)).getTitle()));
        assertEquals(IMAGES + "news2.png", image(news.getView(), R.id.event_header));
        // Popping back returns to the dashboard, so the next taps hit its views.
        site.getSupportFragmentManager().popBackStackImmediate();

        // A service row on the dashboard opens the same detail page the services list uses, in
        // R.id.container.
        tap(page.findViewById(R.id.serviceList), "Transport");
        ServiceDetailFragment service = shownIn(site, R.id.container, ServiceDetailFragment.class);
        assertEquals("Transport", title(site));
        assertEquals("School buses on six routes.", ((TextView) service.getView().findViewById(R.id.executive_message)).getText().toString().trim());

        // The three arrays are parallel by index: the "contact" link opens AboutFragment titled
        // "About".
        int[] links = {R.id.newsviewall, R.id.eventsviewall, R.id.galleryviewall, R.id.contact};
        List<Class<? extends Fragment>> pages = Arrays.asList(NewsFragment.class, ServiceAndFacilityFragment.class, GallaryFragment.class, AboutFragment.class);
        String[] titles = {"News & Notices", "Services & Facilities", "Gallery", "About"};
        for (int i = 0; i < links.length; i++) {
            page.findViewById(links[i]).performClick();
            // Each link replaces the page in R.id.container. The page has to finish loading before
            // its title is read.
            loaded(shown(site, pages.get(i)));
            assertEquals(titles[i], title(site));
        }
    }

    @Test
    public void dashboardThatFailsToLoadShowsTheErrorUntilTryAgainLoadsIt() {
        // Parts removed from the seed change what the server replies for the dashboard's request.
        JsonObject cms = portal.seed.getAsJsonObject("cms");
        // Without news the reply lacks a part; without the gallery the server answers 400 with no body.
        for (String part : new String[]{"cmsNews", "cmsGallery"}) {
            // remove returns the old value, kept so the finally block can restore it.
            JsonElement kept = cms.remove(part);
            View page;
            try {
                page = dashboard().getView();
                assertEquals(View.VISIBLE, page.findViewById(R.id.errorLayout).getVisibility());
                assertEquals(View.GONE, page.findViewById(R.id.full_dashboard).getVisibility());
            } finally {
                // Restored in finally even when an assertion fails, and before Try Again, so the
                // retry gets a full reply.
                cms.add(part, kept);
            }
            // The loading and error states must switch straight after the click, before any
            // idling.
            page.findViewById(R.id.tryagain).performClick();
            assertEquals(View.VISIBLE, page.findViewById(R.id.loadingLayout).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.errorLayout).getVisibility());
            // The retried request succeeds because the seed is whole again.
            idleUntil(() -> page.findViewById(R.id.full_dashboard).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, page.findViewById(R.id.loadingLayout).getVisibility());
            assertTrue(texts(page).contains("Admissions open"));
        }
    }

    @Test
    public void dashboardLeftBeforeItsReplyLeavesTheNewDashboardWorking() {
        // Try Again starts another dashboard request, and the site then leaves this dashboard
        // before that reply arrives.
        dashboard().getView().findViewById(R.id.tryagain).performClick();
        tap(site.findViewById(R.id.recyclerview), "Dashboard");
        // Running the pending transaction puts the new dashboard in place before waiting on it.
        site.getSupportFragmentManager().executePendingTransactions();
        View page = loaded(shownIn(site, R.id.fullContainer, DashboardFragment.class)).getView();
        // Pumping the looper for at least 500 ms lets any late reply from the first dashboard
        // arrive while the new one is shown.
        long end = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > end);
        // The new dashboard must still show its content after that reply.
        assertTrue(texts(page).contains("Admissions open"));
    }

    @Test
    public void dashboardHidesTheHeadingsOfEmptyParts() {
        JsonObject cms = portal.seed.getAsJsonObject("cms");
        String[] parts = {"cmsNews", "cmsService", "cmsGallery"};
        JsonElement[] kept = new JsonElement[parts.length];
        // Banners are swapped for an empty array as well. The finally block puts them back.
        JsonElement banners = portal.seed.remove("banners");
        portal.seed.add("banners", new JsonArray());
        View page;
        try {
            for (int i = 0; i < parts.length; i++) {
                kept[i] = cms.remove(parts[i]);
                // Parts are set to empty arrays, not removed. A removed part makes the dashboard
                // show its error, as the previous test shows.
                cms.add(parts[i], new JsonArray());
            }
            page = dashboard().getView();
        } finally {
            for (int i = 0; i < parts.length; i++) cms.add(parts[i], kept[i]);
            portal.seed.add("banners", banners);
        }
        assertEquals(View.VISIBLE, page.findViewById(R.id.full_dashboard).getVisibility());
        // Each empty part hides its heading. The empty gallery also hides its slider, and the
        // empty news hides the first news box.
        for (int id : new int[]{R.id.newstitle, R.id.eventtitle, R.id.gallerytitle, R.id.sliderGallery, R.id.full_container_news_1}) {
            assertEquals(View.GONE, page.findViewById(id).getVisibility());
        }
    }

    @Test
    public void aboutUsShowsItsHeaderImageAndHtmlDescription() {
        View page = open("About Us", AboutUsFragment.class).getView();
        assertEquals("About Us", title(site));
        assertEquals(IMAGES + "about.png", image(page, R.id.about_image));
        // The description is HTML loaded into a WebView, so its data is read from the shadow's
        // last loadDataWithBaseURL call.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.about_description)).getLastLoadDataWithBaseURL().data.contains("<p>Hillside Model College was founded in 1995"));
    }

    @Test
    public void contactUsShowsTheCollegeAndItsButtonsStartTheMatchingIntents() {
        View page = open("Contact Us", AboutFragment.class).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.school_description).getVisibility());
        // The six fields are compared in this fixed order: name, P.O. box, address, phone, email
        // and fax.
        assertEquals(Arrays.asList("Hillside Model College", "P.O. Box: GPO Box 1234", "12 Lake Road, Pokhara", "+977-61-555111", "info@hillside.test", "Fax: +977-61-555112"),
                Arrays.asList(R.id.college_name, R.id.poboxnumber, R.id.address, R.id.telephonenumber, R.id.email, R.id.fax).stream()
                        .map(id -> ((TextView) page.findViewById(id)).getText().toString()).collect(Collectors.toList()));
        // Buttons and expected intents are parallel by index. getNextStartedActivity removes each
        // intent, so every click must start exactly one activity.
        int[] buttons = {R.id.call, R.id.send_email, R.id.facebook, R.id.gmail, R.id.twitter, R.id.youtube, R.id.getDirection};
        String[] expected = {Intent.ACTION_DIAL + " tel:+977-61-555111", Intent.ACTION_SENDTO + " mailto:info@hillside.test",
                Intent.ACTION_VIEW + " https://facebook.test/hillside", Intent.ACTION_SENDTO + " mailto:info@hillside.test",
                Intent.ACTION_VIEW + " https://twitter.test/hillside", Intent.ACTION_VIEW + " https://youtube.test/hillside",
                Intent.ACTION_VIEW + " geo:28.2096,83.9856?q=12%20Lake%20Road%2C%20Pokhara"};
        for (int i = 0; i < buttons.length; i++) {
            page.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(site).getNextStartedActivity();
            assertEquals(expected[i], started.getAction() + " " + started.getData());
        }
    }

    @Test
    public void galleryListsAlbumsWhoseImagesOpenInTheViewerAtTheTappedOne() {
        RecyclerView albums = open("Gallery", GallaryFragment.class).getView().findViewById(R.id.albums_list);
        // tap lays the list out, so both album rows exist as children for the reads below.
        tap(albums, "Sports week 2023");
        View sports = albums.getChildAt(0), science = albums.getChildAt(1);
        // Only the album with a description shows the "Description" toggle. The "3" matches the
        // three images its page lists further down.
        assertEquals(Arrays.asList("Sports week 2023", "Jun 15 2023", "3", "Description"), texts(sports));
        assertEquals(Arrays.asList("Science fair", "Jul 03 2023", "2"), texts(science));
        assertEquals(IMAGES + "album7.png", image(sports, R.id.album_image));
        // The first click on the description box shows the description and the second hides it
        // again.
        sports.findViewById(R.id.description_box).performClick();
        assertTrue(texts(sports).contains("Pictures from last year's sports week."));
        sports.findViewById(R.id.description_box).performClick();
        assertTrue(!texts(sports).contains("Pictures from last year's sports week."));

        // Tapping the album image opens its page in R.id.container, titled with the album name.
        sports.findViewById(R.id.album_image).performClick();
        AlbumDetailFragment album = loaded(shown(site, AlbumDetailFragment.class));
        assertEquals("Sports week 2023", title(site));
        RecyclerView images = album.getView().findViewById(R.id.gallery_list);
        assertEquals(3, layOut(images).getChildCount());
        assertEquals(IMAGES + "album7-3.png", image(images.getChildAt(2), R.id.gallary_image));
        // Tapping the third image opens the viewer at index 2.
        images.getChildAt(2).findViewById(R.id.gallary_image).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        // The viewer's pager is the first child of the dialog's content view.
        ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        // One idle pass lets the pager create its page views.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<String> pages = new ArrayList<>();
        // A ViewPager keeps only pages near the current one as children, and not in item order, so
        // the check looks for the URL among them.
        for (int i = 0; i < pager.getChildCount(); i++) pages.add(image((SimpleDraweeView) pager.getChildAt(i)));
        assertTrue(pages.toString(), pages.contains(IMAGES + "album7-3.png"));
    }

    @Test
    public void newsListsItemsWithTheirDatesAndOpensTheDetail() {
        ListView list = open("News & Notices", NewsFragment.class).getView().findViewById(R.id.newslist);
        // This item's detail hides its header image. Its text is then found among the trimmed
        // words.
        tap(list, "Library hours extended");
        NewsAndEventDetailFragment detail = shownIn(site, R.id.fullNewsContainer, NewsAndEventDetailFragment.class);
        assertEquals(View.GONE, detail.getView().findViewById(R.id.event_header).getVisibility());
        assertTrue(words(detail.getView()).contains("The library now opens until 7 pm."));
        // Popping back returns to the list so the next row can be tapped.
        site.getSupportFragmentManager().popBackStackImmediate();
        tap(list, "New science lab");
        // Row 3 is the fourth item, and it carries its date, title and summary.
        assertEquals(Arrays.asList("18", "Mar", "2024", "New science lab", "The new physics lab opened on March 18."), words(list.getChildAt(3)));
        detail = shownIn(site, R.id.fullNewsContainer, NewsAndEventDetailFragment.class);
        assertEquals(IMAGES + "news4.png", image(detail.getView(), R.id.event_header));
    }

    /** The tabs and pages an ExecutiveFragment shows once loaded: "title image message" per tab. */
    private static String tabs(ExecutiveFragment page) {
        // The tabs fill only after the reply, so their count is waited on first.
        idleUntil(() -> ((TabLayout) page.getView().findViewById(R.id.tabs)).getTabCount() > 0);
        TabLayout tabs = page.getView().findViewById(R.id.tabs);
        ViewPager pager = page.getView().findViewById(R.id.viewpager);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Selecting a tab and idling makes the pager create that tab's page.
            tabs.getTabAt(i).select();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // The adapter's getItem must return the fragment the pager shows, with its view
            // already created.
            View tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
            // Each tab adds one line, "title image message", which a single string comparison can
            // check.
            out.append(tabs.getTabAt(i).getText()).append(' ').append(image(tab, R.id.executive_image)).append(' ')
                    .append(shadowOf((WebView) tab.findViewById(R.id.executive_message)).getLastLoadDataWithBaseURL().data.trim()).append('\n');
        }
        return out.toString();
    }

    @Test
    public void executivesAndProgramsShowOneTabEachWithImageAndMessage() {
        ExecutiveFragment executives = open("Executives", ExecutiveFragment.class);
        assertEquals("Executives", title(site));
        assertEquals("Principal " + IMAGES + "exec1.png <p>Our aim is to make every student curious and kind.</p>\n"
                + "Vice Principal " + IMAGES + "exec2.png <p>Discipline and hard work bring results.</p>\n"
                + "Chairperson " + IMAGES + "exec3.png <p>The board supports every learner.</p>\n", tabs(executives));
        // The same fragment class serves "Academic Programs", and the menu entry chosen decides
        // its content.
        ExecutiveFragment programs = open("Academic Programs", ExecutiveFragment.class);
        assertEquals("Academic Programs", title(site));
        // Only the first program tab is checked.
        assertTrue(tabs(programs).startsWith("+2 Science " + IMAGES + "program1.png <p>Physics"));
    }

    @Test
    public void servicesListOpensTheDetailAndSaysWhenThereIsNoDescription() {
        JsonArray services = portal.seed.getAsJsonObject("cms").getAsJsonArray("cmsService");
        JsonObject hostel = new JsonObject();
        hostel.addProperty("title", "Hostel");
        // The image is the text "null", and the entry has no description.
        hostel.addProperty("image", "null");
        services.add(hostel);
        ListView list;
        try {
            list = open("Services & Facilities", ServiceAndFacilityFragment.class).getView().findViewById(R.id.service_list);
        } finally {
            // The entry is removed once the list has loaded, so the list still holds it while the
            // seed goes back to normal.
            services.remove(hostel);
        }
        tap(list, "Library");
        ServiceDetailFragment library = shownIn(site, R.id.container, ServiceDetailFragment.class);
        assertEquals("Library", title(site));
        assertEquals(IMAGES + "service1.png", image(library.getView(), R.id.executive_image));
        assertEquals("Ten thousand books and a quiet reading room.", ((TextView) library.getView().findViewById(R.id.executive_message)).getText().toString().trim());
        site.getSupportFragmentManager().popBackStackImmediate();
        tap(list, "Hostel");
        // The row says "No description found." with a full stop, and the detail page below says it
        // without one.
        assertTrue(texts(list.getChildAt(3)).contains("No description found."));
        ServiceDetailFragment hostelPage = shownIn(site, R.id.container, ServiceDetailFragment.class);
        assertEquals("No description found", ((TextView) hostelPage.getView().findViewById(R.id.executive_message)).getText().toString());
        // An image of "null" leaves the detail drawee hidden or without a URI.
        assertEquals("", image(hostelPage.getView(), R.id.executive_image));
    }

    @Test
    public void pagesAndDetailsKeepTheirEntryWhenTheSiteIsRecreated() {
        String[] menus = {"About Us", "Contact Us", "Executives"};
        List<Class<? extends Fragment>> pages = Arrays.asList(AboutUsFragment.class, AboutFragment.class, ExecutiveFragment.class);
        for (int i = 0; i < menus.length; i++) {
            open(menus[i], pages.get(i));
            // Each menu page must come back as the same page with the same title after the
            // rebuild.
            loaded(shown(recreated(), pages.get(i)));
            assertEquals(menus[i], title(site));
        }
        tap(open("News & Notices", NewsFragment.class).getView().findViewById(R.id.newslist), "Library hours extended");
        shownIn(site, R.id.fullNewsContainer, NewsAndEventDetailFragment.class);
        // Detail pages must survive the rebuild too, still showing the entry that was tapped.
        View news = shownIn(recreated(), R.id.fullNewsContainer, NewsAndEventDetailFragment.class).getView();
        assertTrue(words(news).contains("The library now opens until 7 pm."));
        // Popping back leaves the news list before the next menu is opened.
        site.getSupportFragmentManager().popBackStackImmediate();

        tap(open("Services & Facilities", ServiceAndFacilityFragment.class).getView().findViewById(R.id.service_list), "Library");
        shownIn(site, R.id.container, ServiceDetailFragment.class);
        View library = shownIn(recreated(), R.id.container, ServiceDetailFragment.class).getView();
        assertEquals("Library", title(site));
        assertEquals("Ten thousand books and a quiet reading room.", ((TextView) library.findViewById(R.id.executive_message)).getText().toString().trim());

        RecyclerView albums = open("Gallery", GallaryFragment.class).getView().findViewById(R.id.albums_list);
        // The list is laid out first so the first album row exists to click.
        layOut(albums).getChildAt(0).findViewById(R.id.album_image).performClick();
        loaded(shown(site, AlbumDetailFragment.class));
        loaded(shown(recreated(), AlbumDetailFragment.class));
        assertEquals("Sports week 2023", title(site));
    }
}
