/*
 * Covers the public site, opened without an account, and the school pages reached from a logged-in
 * user's drawer. The first test reads each public drawer row's text and icon, follows Login back
 * to the login activity, and checks that a saved sub-menu is found through its main menu. The
 * second taps school rows in the private drawer and waits for each fragment's content to load. It
 * then checks the page, the action bar title, and the detail screens opened from an event and an
 * album. Helpers such as opening the site, laying out lists, tapping by text and reading words
 * come from PublicPagesTest.
 */
package com.solvonix.kvc.view.publicprofile;

import static com.solvonix.kvc.publicfragments.PublicPagesTest.IMAGES;
import static com.solvonix.kvc.publicfragments.PublicPagesTest.image;
import static com.solvonix.kvc.publicfragments.PublicPagesTest.layOut;
import static com.solvonix.kvc.publicfragments.PublicPagesTest.loaded;
import static com.solvonix.kvc.publicfragments.PublicPagesTest.openSite;
import static com.solvonix.kvc.publicfragments.PublicPagesTest.shownIn;
import static com.solvonix.kvc.publicfragments.PublicPagesTest.tap;
import static com.solvonix.kvc.publicfragments.PublicPagesTest.words;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvonix.kvc.PortalTest;
import com.solvonix.kvc.PublicMainMenu;
import com.solvonix.kvc.PublicSubMenu;
import com.solvonix.kvc.R;
import com.solvonix.kvc.publicfragments.AboutFragment;
import com.solvonix.kvc.publicfragments.AlbumDetailFragment;
import com.solvonix.kvc.publicfragments.EventsFragment;
import com.solvonix.kvc.publicfragments.GallaryFragment;
import com.solvonix.kvc.publicfragments.NewsAndEventDetailFragment;
import com.solvonix.kvc.publicfragments.NewsFragment;
import com.solvonix.kvc.view.drawer.NavHomeActivity;
import com.solvonix.kvc.view.login.LoginActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PublicSiteTest extends PortalTest {

    @Test
    public void publicEntryListsTheMenuWithPlaceholderIconsAndLoginLeadsBack() {
        PublicNavDrawerActivity site = openSite();
        // The list is laid out before reading so its row views exist as children.
        RecyclerView drawer = (RecyclerView) layOut(site.findViewById(R.id.recyclerview));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < drawer.getChildCount(); i++) {
            names.addAll(texts(drawer.getChildAt(i)));
            ImageView icon = drawer.getChildAt(i).findViewById(R.id.mainIconImageView);
            // Every row shows the default placeholder icon, identified by the resource the
            // drawable was created from.
            assertEquals(R.drawable.star_nav_default, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        assertEquals(Arrays.asList("Dashboard", "About Us", "Contact Us", "News & Notices", "Executives", "Services & Facilities",
                "Gallery", "Academic Programs", "Login"), names);
        tap(drawer, "Login");
        Intent started = shadowOf(site).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // Choosing Login starts the login activity and closes the public site.
        assertTrue(site.isFinishing());
        // Sub-menus are found through their main menu's id.
        PublicMainMenu about = PublicMainMenu.getAll().get(1);
        new PublicSubMenu(about, "History", false, "cmsHistory/", "").save();
        assertEquals("History", PublicSubMenu.getAll(about).get(0).getName());
    }

    @Test
    public void privateDrawersSchoolPagesLoadTheCollegesPagesInsideHome() {
        NavHomeActivity home = login(PARENT_EMAIL, PARENT_PASSWORD);
        RecyclerView drawer = home.findViewById(R.id.recyclerview);
        TextView title = home.findViewById(R.id.action_bar_title);
        // School is a parent row that expands; About and the other school pages appear as its
        // children.
        tap(drawer, "School");
        tap(drawer, "About");
        // After its content loads, the About page makes the description visible and fills in the
        // college name from the portal.
        View about = loaded(shown(home, AboutFragment.class)).getView();
        assertEquals(View.VISIBLE, about.findViewById(R.id.school_description).getVisibility());
        assertEquals("Hillside Model College", ((TextView) about.findViewById(R.id.college_name)).getText().toString());
        assertEquals("About", title.getText().toString());

        tap(drawer, "News");
        assertTrue(words(loaded(shown(home, NewsFragment.class)).getView()).contains("Admissions open"));
        assertEquals("News", title.getText().toString());

        tap(drawer, "Events & Activities");
        ListView events = loaded(shown(home, EventsFragment.class)).getView().findViewById(R.id.newslist);
        assertEquals("Events & Activities", title.getText().toString());
        // Tapping an event opens its detail in the full-news container; the row's words are day,
        // month, year, title and body.
        tap(events, "Science fair");
        assertEquals(Arrays.asList("2", "Jul", "2024", "Science fair", "Students show their projects in the main hall."), words(events.getChildAt(1)));
        // The detail header loads its image from the portal's image folder by file name.
        assertEquals(IMAGES + "event2.png", image(shownIn(home, R.id.fullNewsContainer, NewsAndEventDetailFragment.class).getView(), R.id.event_header));
        // Removes the detail fragment from the back stack before moving on to the gallery.
        home.getSupportFragmentManager().popBackStackImmediate();

        tap(drawer, "Gallery");
        RecyclerView albums = loaded(shown(home, GallaryFragment.class)).getView().findViewById(R.id.albums_list);
        assertEquals("Gallery", title.getText().toString());
        // Tapping the second album's image opens its detail, and the title changes to the album's
        // name.
        layOut(albums).getChildAt(1).findViewById(R.id.album_image).performClick();
        loaded(shown(home, AlbumDetailFragment.class));
        assertEquals("Science fair", title.getText().toString());
    }
}
